package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;

// SHELL (issue 7 fills it): lists Utils.listQuizScore.
public class ScoreActivity extends Activity {
}
