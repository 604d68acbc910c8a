/*
 * Shows one verse as a memory quiz in one of two modes, picked from the stored quiz type. In
 * blank-screen mode the user types the verse reference in a dialog, and it is compared with the
 * verse's book, chapter and verse. In fill-in mode three words of the verse become editable blanks
 * among read-only words. The verse comes from the list passed to the constructor, picked by rndNo,
 * or, when no list was passed, from today's or yesterday's verses with fallbacks through Utils.
 * Setup fills verseTitleForQuiz, verseText, arrVerseText, listIds and listEdiText, which the click
 * handlers later read to grade answers and show a result dialog.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneren.ambbible.R;
import com.paulyung.laybellayout.LaybelLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class MemoryFragment extends Fragment implements View.OnClickListener {
    View inflateView;
    TextView txtVerseText, txtVerseTitle, txtQuizTitleOk, txtQuizHeader, txtVerseBookTitle,
            txtFillBlankSubmit, txtAddVerse;
    /**
     * strEnterVerseTitle starts empty, so checkBalnkScreenQuiz only warns until the dialog has
     * stored an answer.
     */
    String verseTitleForQuiz, verseText, strEnterVerseTitle = "";
    /**
     * Index of the quiz verse in the verse list; the constructor turns negative values into 0, and
     * setScoreOfBlankScreen passes it to Utils.updareScore.
     */
    public int rndNo = 0;
    /**
     * Static, so the setting is shared by every instance; when false, generateQuizTitleDetails
     * tries yesterday's verses before today's.
     */
    public static boolean isTodayVerseQuiz = true;

    RelativeLayout layoutQuizBlankscreen, layoutQuizFillBlank;
    LaybelLayout laybel_layout;
    /**
     * Holds one EditText per word, in word order, so index i is also the view id i given in
     * generateDynamicTextViewForQuiz.
     */
    ArrayList<EditText> listEdiText;
    String[] arrVerseText;
    /**
     * Word positions of the three blanks, in ascending order, used to index both listEdiText and
     * arrVerseText.
     */
    ArrayList<Integer> listIds;
    ArrayList<String> listAnserValue;

    /**
     * When non-null, setupUI builds the quiz from this list instead of loading verses through
     * Utils.
     */
    ArrayList<DailyVerseBean> listAllVerse;

    /**
     * Leaves listAllVerse null and rndNo 0, so setupUI loads the verse through Utils.
     */
    public MemoryFragment() {

    }

    /**
     * The values given here are kept only in fields, not in the fragment's arguments Bundle; the
     * annotation silences the lint check on non-default fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public MemoryFragment(ArrayList<DailyVerseBean> listAllVerse, int rndNo) {
        // For example, rndNo -2 or 0 both leave this.rndNo at 0.
        if (rndNo > 0) {
            this.rndNo = rndNo;
        } else {
            this.rndNo = 0;
        }
        this.listAllVerse = listAllVerse;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        inflateView = inflater.inflate(R.layout.layout_fragment_memory,
                container, false);
        setHasOptionsMenu(true);

        setupUI(inflateView);

        return inflateView;
    }

    private void setupUI(View inflateView) {
        txtVerseText = inflateView.findViewById(R.id.txtVerseText);
        txtVerseTitle = inflateView.findViewById(R.id.txtVerseTitle);
        txtQuizTitleOk = inflateView.findViewById(R.id.txtQuizTitleOk);
        txtQuizHeader = inflateView.findViewById(R.id.txtQuizHeader);
        txtVerseBookTitle = inflateView.findViewById(R.id.txtVerseBookTitle);
        txtFillBlankSubmit = inflateView.findViewById(R.id.txtFillBlankSubmit);
        txtAddVerse = inflateView.findViewById(R.id.txtAddVerse);

        layoutQuizBlankscreen = inflateView.findViewById(R.id.layoutQuizBlankscreen);
        layoutQuizFillBlank = inflateView.findViewById(R.id.layoutQuizFillBlank);
        laybel_layout = inflateView.findViewById(R.id.laybel_layout);

        // get theme color
        SharedPreferences shared = getActivity().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        // Each colour comes from "ThemeColour" in the "MyPref" preferences, or the default
        // resource string; Color.parseColor throws IllegalArgumentException if the stored text is
        // not a colour it can parse.
        txtVerseText.setTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtVerseTitle.setTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtQuizTitleOk.setTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtQuizHeader.setTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtVerseBookTitle.setTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtFillBlankSubmit.setTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtAddVerse.setTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtAddVerse.setHintTextColor(Color.parseColor(shared.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));

        // Check which type quiz is selected by user
        if (Utils.getQuizType(getActivity()).matches(Utils.QUIZ_TYPE_BLANKSCREE)) {
            changeVisibility(true);
        } else {
            changeVisibility(false);
        }

        // A null list means the fragment was made without a verse list, so the verse is found
        // through the Utils fallbacks.
        if (listAllVerse == null) {
            Log.d("TEST", "generateQuizTitleDetails");
            generateQuizTitleDetails();
        } else {
            Log.d("TEST", "generateQuizTitleDetailsFromCentral");
            generateQuizTitleDetailsFromCentral(listAllVerse);
        }

        // Listeners are set after the quiz is built; onClick then dispatches on the clicked view's
        // id.
        txtQuizTitleOk.setOnClickListener(this);
        txtAddVerse.setOnClickListener(this);
        txtFillBlankSubmit.setOnClickListener(this);
    }

    /**
     * The list from Utils must hold at least three entries, because only its first three are used,
     * as blank word positions. With length below three those positions cannot all exist.
     */
    private void generateDynamicTextViewForQuiz(int length) {
        // get random no for verse
        ArrayList<Integer> arr = Utils.getRandomNonRepeatingIntegers(5, 1,
                length - 1);

        EditText tv;
        // One LayoutParams object with 3-pixel margins is shared by every word view.
        LinearLayout.LayoutParams paramsFor = null;
        paramsFor = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsFor.setMargins(3, 3, 3, 3);

        listAnserValue = new ArrayList<String>();
        listIds = new ArrayList<Integer>();
        listEdiText = new ArrayList<>();

        for (int i = 0; i < length; i++) {
            tv = new EditText(getActivity());
            tv.setLayoutParams(paramsFor);
            tv.setSingleLine();
            // The id equals the word index, so it lines up with the position in listEdiText and
            // arrVerseText.
            tv.setId(i);

            // compare with index
            if (arr.get(0) == i || arr.get(1) == i || arr.get(2) == i) {
                tv.setGravity(Gravity.CENTER);
                listAnserValue.add(arrVerseText[i]);
                tv.setMinEms(4);
                listIds.add(i);
            } else {
                // Non-blank words are shown read-only in black with no background, so they read as
                // plain text around the blanks.
                tv.setText(arrVerseText[i]);
                tv.setEnabled(false);
                tv.setTextColor(getResources().getColor(R.color.black));

                // View.setBackground needs API 16; older versions fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tv.setBackground(null);
                } else {
                    tv.setBackgroundDrawable(null);
                }
            }

            listEdiText.add(tv);

            // Views are added in word order, so the verse reads left to right with the blanks in
            // place.
            laybel_layout.addView(tv);
        }
    }

    // Change interface according to value.
    private void changeVisibility(boolean isBlankScreen) {

        // Both branches show the header; they differ only in its text and in which quiz panel is
        // visible.
        if (isBlankScreen) {

            txtQuizHeader.setText(getResources().getString(R.string.blank_screen));

            layoutQuizBlankscreen.setVisibility(View.VISIBLE);
            layoutQuizFillBlank.setVisibility(View.GONE);

            txtQuizHeader.setVisibility(View.VISIBLE);

        } else {
            txtQuizHeader.setText(getResources().getString(R.string.fill_words));

            layoutQuizBlankscreen.setVisibility(View.GONE);
            layoutQuizFillBlank.setVisibility(View.VISIBLE);

            txtQuizHeader.setVisibility(View.VISIBLE);
        }

    }

    // Set current date verse on screen and make set for quiz
    private void generateQuizTitleDetails() {
        ArrayList<DailyVerseBean> beanList;

        // Fallback chain, where each later step runs only if the list so far is null or empty.
        // First comes the cached today list, or yesterday's verses falling back to that cache.
        // Then today's verses fetched by current date and cached in Utils.TodayVersesList. Last,
        // random verses.
        if (isTodayVerseQuiz) {
            beanList = Utils.TodayVersesList;

        } else {

            beanList = Utils.getYesterdayVerse(getActivity(), Utils.getYesterdayDate());

            if (beanList == null || beanList.size() <= 0) {
                beanList = Utils.TodayVersesList;
            }

        }

        // A null beanList throws here; the exception is caught and logged, and the null goes on to
        // the later fallbacks.
        try {
            Log.d("TEST", "=== BEFOR  beanList.size() : "+ beanList.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("TEST", "===beanList.err : "+ Log.getStackTraceString(ex));
        }

        try {
            if (beanList == null || beanList.size() == 0) {
                beanList = Utils.getTodayVerses(getActivity(), Utils.getCurrentDate());
                // Storing the fetched list in the shared static field lets later quizzes skip the
                // fetch.
                Utils.TodayVersesList = beanList;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (beanList == null || beanList.size() == 0) {
                beanList = Utils.getRandomTodayVerses(getActivity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d("TEST", "=== AFTER  beanList.size() : "+ (beanList == null ? null : beanList.size()));

        Log.d("TEST", "=== rndNo : "+ rndNo);

        // If every fallback gave nothing, no quiz is built and verseTitleForQuiz, arrVerseText and
        // listIds stay unset.
        if (beanList != null && beanList.size() > 0) {
            try {

                // Builds the reference the user must type, for example book "John", chapter 3 and
                // verse "16 " give "John 3:16".
                verseTitleForQuiz = beanList.get(rndNo).getBook_name() + " "
                        + beanList.get(rndNo).getChapter_id() + ":"
                        + beanList.get(rndNo).getVerse_id().trim();

                verseText = beanList.get(rndNo).getVerse_text().trim();

                // The full text is shown before punctuation is stripped; only the copy used for
                // the blanks loses it.
                txtVerseText.setText(verseText);

                // Removes only the characters - + . ^ : and comma; for example "wept." becomes
                // "wept", while characters such as ; ! ? stay on the word.
                verseText = verseText.replaceAll("[-+.^:,]", "");

                txtVerseTitle.setText(getActivity().getString(
                        R.string.guess_quiz));
                txtVerseBookTitle.setText(verseTitleForQuiz);

                // Splits on single spaces, so two spaces in a row yield an empty word that becomes
                // its own view.
                arrVerseText = verseText.split(" ");

                Log.d("TEST", "=== Verse Text : "+ verseText);
                Log.d("TEST", "=== Verse Title : "+ verseTitleForQuiz);

                generateDynamicTextViewForQuiz(arrVerseText.length);

            } catch (Exception e) {
                e.printStackTrace();

                Log.d("TEST", "Err "+Log.getStackTraceString(e));
            }

        }
    }

    // Set passage of central verse on screen.
    private void generateQuizTitleDetailsFromCentral(ArrayList<DailyVerseBean> beanList) {
        // Same steps as generateQuizTitleDetails but with the given list only, so an empty or null
        // list builds no quiz.
        if (beanList != null && beanList.size() > 0) {
            try {

                verseTitleForQuiz = beanList.get(rndNo).getBook_name() + " "
                        + beanList.get(rndNo).getChapter_id() + ":"
                        + beanList.get(rndNo).getVerse_id().trim();

                verseText = beanList.get(rndNo).getVerse_text().trim();

                txtVerseText.setText(verseText);

                verseText = verseText.replaceAll("[-+.^:,]", "");

                txtVerseTitle.setText(getActivity().getString(
                        R.string.guess_quiz));
                txtVerseBookTitle.setText(verseTitleForQuiz);

                arrVerseText = verseText.split(" ");

                Log.d("TEST", "=== Verse Text : "+ verseText);
                Log.d("TEST", "=== Verse Title : "+ verseTitleForQuiz);

                generateDynamicTextViewForQuiz(arrVerseText.length);

            } catch (Exception e) {
                e.printStackTrace();

            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtQuizTitleOk:
                checkBalnkScreenQuiz();
                break;

            case R.id.txtFillBlankSubmit:
                getEnterTextinFillBlank();
                break;

            case R.id.txtAddVerse:
                openDailogToEnterVerseText();
                break;

            default:
                break;
        }
    }

    /*
     * Open dialog to enter verse text.
     */
    private void openDailogToEnterVerseText() {
        // Not cancelable, so only the OK and Cancel buttons close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.hint_quiz_answer));

        final EditText input = new EditText(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(5, 5, 5, 5);
        input.setLayoutParams(params);
        builder.setView(input);

        builder.setPositiveButton(getResources().getString(R.string.action_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The answer is trimmed and lowercased before being stored and shown on
                        // txtAddVerse; Cancel keeps any earlier answer.
                        strEnterVerseTitle = input.getText().toString().trim()
                                .toLowerCase();
                        txtAddVerse.setText(strEnterVerseTitle);
                    }

                });

        builder.setNegativeButton(getResources().getString(R.string.action_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });

        builder.show();
    }

    /*
     * Check inter ed text is correct or not
     */
    private void checkBalnkScreenQuiz() {
        // Stops with a warning while no answer has been entered.
        if (TextUtils.isEmpty(strEnterVerseTitle) || strEnterVerseTitle.matches("")) {
            Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.err_verse_title_blank), Utils.TOAST_WARNING);

            return;
        }

        // Both sides are trimmed and lowercased, and the title is used as the regex pattern. For
        // example, "john 3:16" against "John 3:16" matches. A wrong answer or missing title scores
        // 3 and a match scores 0, with nothing in between.
        if (TextUtils.isEmpty(strEnterVerseTitle) || TextUtils.isEmpty(verseTitleForQuiz)
                || !strEnterVerseTitle.trim().toLowerCase().matches(verseTitleForQuiz.trim().toLowerCase())) {

            showSuccessOrFailDialog(3);

            return;
        }

        // for completly win
        showSuccessOrFailDialog(0);
    }

    /*
     * Here check listEdiText field is blank or not.
     */
    private void getEnterTextinFillBlank() {
        // If the quiz was not built, or has fewer than three blanks, reading listIds or
        // listEdiText throws, and the catch below finishes the activity.
        try {
            String word_1 = listEdiText.get(listIds.get(0)).getText().toString().trim();
            String word_2 = listEdiText.get(listIds.get(1)).getText().toString().trim();
            String word_3 = listEdiText.get(listIds.get(2)).getText().toString().trim();

            // set default color to all ed text
            listEdiText.get(listIds.get(0)).setTextColor(getResources().getColor(R.color.black));
            listEdiText.get(listIds.get(1)).setTextColor(getResources().getColor(R.color.black));
            listEdiText.get(listIds.get(2)).setTextColor(getResources().getColor(R.color.black));

            // Check ed text fields
            checkAllFields(word_1, word_2, word_3);

        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }

    }

    /*
     * Check field should not as blank.
     */
    private void checkAllFields(String word_1, String word_2, String word_3) {

        // Counts blanks that are wrong or empty, one each, so 0 means all three correct and 3
        // means none.
        int counter = 0;
        if (!word_1.matches("")) {

            // The expected word is quoted so its characters match literally, and both sides are
            // lowercased. For example, "lord" typed for "Lord" turns green.
            if (!word_1
                    .toLowerCase()
                    .matches(
                            Pattern.quote(arrVerseText[listIds.get(0)]
                                    .toLowerCase().trim())) && word_1.length() > 0) {

                // Plain assignment works here because this is the first blank checked and counter
                // is still 0.
                counter = 1;

                listEdiText.get(listIds.get(0)).setTextColor(getResources().getColor(R.color.red));
            } else {
                listEdiText.get(listIds.get(0)).setTextColor(getResources().getColor(R.color.green));
            }
        } else {
            // An empty blank gets the "sorry" string resource as a red hint and counts as wrong.
            listEdiText.get(listIds.get(0)).setHint(getResources().getString(R.string.sorry));
            listEdiText.get(listIds.get(0)).setHintTextColor(getResources().getColor(R.color.red));
            counter = 1;
        }

        if (!word_2.matches("")) {

            if (!word_2
                    .toLowerCase()
                    .matches(
                            Pattern.quote(arrVerseText[listIds.get(1)]
                                    .toLowerCase().trim())) && word_2.length() > 0) {
                counter = counter + 1;

                listEdiText.get(listIds.get(1)).setTextColor(getResources().getColor(R.color.red));

            } else {
                listEdiText.get(listIds.get(1)).setTextColor(getResources().getColor(R.color.green));
            }

        } else {
            counter = counter + 1;

            listEdiText.get(listIds.get(1)).setHint(getResources().getString(R.string.sorry));
            listEdiText.get(listIds.get(1)).setHintTextColor(getResources().getColor(R.color.red));
        }

        if (!word_3.matches("")) {

            if (!word_3
                    .toLowerCase()
                    .matches(
                            Pattern.quote(arrVerseText[listIds.get(2)].toLowerCase().trim())) && word_3.length() > 0) {

                counter = counter + 1;

                listEdiText.get(listIds.get(2)).setTextColor(getResources().getColor(R.color.red));

            } else {
                listEdiText.get(listIds.get(2)).setTextColor(getResources().getColor(R.color.green));
            }

        } else {
            counter = counter + 1;

            listEdiText.get(listIds.get(2)).setHint(getResources().getString(R.string.sorry));
            listEdiText.get(listIds.get(2)).setHintTextColor(getResources().getColor(R.color.red));
        }

        // Show result of the quiz
        saveScoreOfFillBlanks(counter);
    }

    // Show result of the fill-in-the-blank quiz
    private void saveScoreOfFillBlanks(int score) {
        // Passes the score straight to the dialog; nothing is stored here.
        showSuccessOrFailDialog(score);

    }

    // Show result dialog with the score; 3 means all answers wrong.
    private void showSuccessOrFailDialog(int score) {
        // The transparent window background lets only the inflated layout's own shape show.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sucess_fail, null);

        // Not cancelable; a tap on layoutResuls is what dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        RelativeLayout layoutResuls = dialog.findViewById(R.id.layoutResuls);
        ImageView imgResult = dialog.findViewById(R.id.imgResult);
        TextView txtReslt = dialog.findViewById(R.id.txtReslt);
        TextView txtScore = dialog.findViewById(R.id.txtScore);

        txtScore.setTextColor(Color.parseColor(getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("ThemeColour", getResources().getString(R.string.default_theme_color))));

        // Only 3 shows the sad image; scores 1 and 2 still show congratulations.
        if (score == 3) {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.sad));
            txtReslt.setText(getResources().getString(R.string.try_again));
        } else {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.happiness));
            txtReslt.setText(getResources().getString(R.string.congratulations));

        }

        // The shown score text comes from Utils.getScoreOfVerse for the wrong-answer count.
        txtScore.setText(getResources().getString(R.string.score) + " : " + Utils.getScoreOfVerse(score));

        layoutResuls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    // Set score to database table
    private void setScoreOfBlankScreen(String score) {

        // Stores the score against the verse index rndNo through Utils.
        Utils.updareScore(getActivity(), rndNo, score);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the options menu here and in onCreateView makes onPrepareOptionsMenu run for
        // this fragment.
        setHasOptionsMenu(true);
    }

    // for remove menu item other then back button
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Any item may be missing from the host's menu, hence the null checks; only the back item
        // is left visible.
        MenuItem backItem = menu.findItem(R.id.action_back);
        MenuItem wallpaperItem = menu.findItem(R.id.action_setwallpaper);
        MenuItem logoutItem = menu.findItem(R.id.action_logout);

        if (backItem != null) {
            backItem.setVisible(true);
        }

        if (wallpaperItem != null) {
            wallpaperItem.setVisible(false);
        }

        if (logoutItem != null) {
            logoutItem.setVisible(false);
        }
    }

}
