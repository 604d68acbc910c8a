/*
 * Turns each ScoreBean in Utils.listQuizScore into one text row and shows the rows in a ListView
 * built in code. The list is read once, in onCreate, so scores added later appear only when the
 * screen is created again.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the quiz scores held in Utils.listQuizScore, one row per score: date, verse and grade.
 */
public class ScoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        for (ScoreBean bean : Utils.listQuizScore) {
            // For a score with book order 5, chapter 3 and verse 16, the middle part of the row
            // reads "5 3:16", with two spaces on each side of it.
            rows.add(bean.getScore_date() + "  " + bean.getBook_order() + " " + bean.getChapter_id() + ":"
                    + bean.getVerse_id() + "  " + bean.getScore());
        }
        ListView listScore = new ListView(this);
        listScore.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listScore);
    }
}
