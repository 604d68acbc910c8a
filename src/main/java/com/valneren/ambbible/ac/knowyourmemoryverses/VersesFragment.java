/*
 * Shows a memory verse for today or yesterday in themed text views, lets the user open a quiz on
 * the verse shown, and shares a captured image of the rendered verse. setupUI reads the theme
 * colour, binds the views, applies the saved font size, typeface and colour, loads an optional
 * background image, and fills the text from Utils.TodayVersesList. Both tabs write into the same
 * two text views, and the quiz buttons read those views to decide whether to open the quiz.
 * Sharing runs SaveImageTask, which captures layoutRenderVerses and hands the bitmap to
 * saveCaptureImage. The two static view fields hold the views of the most recently created
 * instance.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.firebase.SettingsPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VersesFragment extends Fragment implements View.OnClickListener {
    TextView txtTodayVerse, txtYesterdayVerse;
    TextView txttodayVerseText, txtVerseHeading;
   /**
    * Static and assigned in setupUI; layoutRenderVerses is also read through the class name inside
    * SaveImageTask.
    */
   public static ImageView imgBakgrounds;
   ImageButton imgBtnShareVerse;
    /**
     * Refers to Utils.TodayVersesList itself, not a copy, and may be null; only its first element
     * is shown.
     */
    ArrayList<DailyVerseBean> listAllVerse;
    ImageView imgPlayQuiz,imgPlayQuizYesterday;
    /**
     * Written by the capture runnable on the UI thread and read in onPostExecute.
     */
    Bitmap bitmap;
    ProgressDialog progressDialog;
    /**
     * Theme colour parsed from the "ThemeColour" preference; it marks whichever tab is selected.
     */
    int ColorCode;
    public static FrameLayout layoutRenderVerses;
    RelativeLayout layoutVerse;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_fragment_verses, container, false);
        setupUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupStrickMode();
    }
    private void setupStrickMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void setupUI(View view) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Falls back to the default_theme_color resource when the key is absent; Color.parseColor
        // throws IllegalArgumentException if the stored string is not a valid colour.
        ColorCode = Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)));
        listAllVerse = Utils.TodayVersesList;
        txtTodayVerse = view.findViewById(R.id.txtTodayVerse);
        txtYesterdayVerse = view.findViewById(R.id.txtYesterdayVerse);
        txttodayVerseText = view.findViewById(R.id.txttodayVerseText);
        txtVerseHeading = view.findViewById(R.id.txtVerseHeading);
        imgBakgrounds = view.findViewById(R.id.imgBakgrounds);
        layoutRenderVerses = view.findViewById(R.id.layoutRenderVerses);
        layoutVerse = view.findViewById(R.id.layoutVerse);
        imgPlayQuiz = view.findViewById(R.id.imgPlayQuiz);
        imgPlayQuizYesterday = view.findViewById(R.id.imgPlayQuizYesterday);
        imgBtnShareVerse = view.findViewById(R.id.imgBtnShareVerse);
        // The today tab starts selected, filled with the theme colour, while the yesterday tab
        // uses it only for its text.
        txtTodayVerse.setBackgroundColor(ColorCode);
        txtYesterdayVerse.setTextColor(ColorCode);

        setVerseTextSize();

        setVerseTypeFace();
        setVerseTextColor();
        setVersesImageBackgrounds();
        displayVerses();

         // Raises layoutVerse above its siblings in the parent so it is drawn on top of them.
         layoutVerse.bringToFront();

        imgPlayQuiz.setOnClickListener(this);
        imgPlayQuizYesterday.setOnClickListener(this);
        txtTodayVerse.setOnClickListener(this);
        txtYesterdayVerse.setOnClickListener(this);
        imgBtnShareVerse.setOnClickListener(this);
    }

    private void displayVerses() {

        // When the list is null or empty, both views keep whatever text they already hold.
        if (listAllVerse != null && listAllVerse.size() > 0) {
            String verseText = listAllVerse.get(0).verse_text.toString();
            // Heading is "book chapter : verse", e.g. book_name "John", chapter_id 3, verse_id 16
            // gives "John 3 : 16".
            String verseHeading = listAllVerse.get(0).book_name + " " + listAllVerse.get(0).chapter_id + " : " + listAllVerse.get(0).verse_id;
            txttodayVerseText.setText(verseText);
            txtVerseHeading.setText(verseHeading);
        }


    }

    private void setVersesImageBackgrounds() {
        // Path is the external storage root, then /Android/data/<package
        // name>/Files/background.jpg; when the file is absent the layout's own image stays.
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Files" + File.separator + "background.jpg");
        if (file.exists()) {
            Bitmap uploadImageBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imgBakgrounds.setImageBitmap(uploadImageBitmap);
        }
    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtTodayVerse:
                // Selecting a tab swaps the styling: the selected tab gets a theme-colour fill
                // with white text, the other a white fill with theme-colour text.
                txtTodayVerse.setBackgroundColor(ColorCode);
                txtTodayVerse.setTextColor(getResources().getColor(R.color.white));
                txtYesterdayVerse.setBackgroundColor(getResources().getColor(R.color.white));
                txtYesterdayVerse.setTextColor(ColorCode);
                imgPlayQuiz.setVisibility(View.VISIBLE);
                imgPlayQuizYesterday.setVisibility(View.GONE);
                displayVerses();

                break;
            case R.id.txtYesterdayVerse:
                imgPlayQuiz.setVisibility(View.GONE);
                imgPlayQuizYesterday.setVisibility(View.VISIBLE);
                txtTodayVerse.setBackgroundColor(getResources().getColor(R.color.white));
                txtTodayVerse.setTextColor(ColorCode);
                txtYesterdayVerse.setBackgroundColor(ColorCode);
                txtYesterdayVerse.setTextColor(getResources().getColor(R.color.white));
                displayPreviousVerses();

                break;
            case R.id.imgPlayQuiz:
                // Static flag on MemoryFragment, set before the transaction, recording that
                // today's tab launched the quiz.
                MemoryFragment.isTodayVerseQuiz = true;
                // Both the verse text and the heading must be non-empty; otherwise nothing happens
                // and no message is shown.
                if (txttodayVerseText.getText().toString().length()>0&&
                        txtVerseHeading.getText().toString().length()>0)
                callQuizFragment();

                break;
            case R.id.imgPlayQuizYesterday:
                MemoryFragment.isTodayVerseQuiz = false;
                // Only the heading is checked because displayPreviousVerses puts a message in the
                // text view and clears the heading when no verse is found.
                if (txtVerseHeading.getText().toString().length()>0)
                callQuizFragment();
                else
                    Toast.makeText(getActivity(), "No yesterday verse found yet.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.imgBtnShareVerse:
                // An AsyncTask instance can execute only once, so each tap builds a new one.
                new SaveImageTask().execute();
                break;
        }
    }

    private void displayPreviousVerses() {
        // First lookup is by yesterday's date.
        ArrayList<DailyVerseBean> listVerses = Utils.getYesterdayVerse(getActivity(), Utils.getYesterdayDate());

        // A fallback lookup without a date runs only when the stored yesterday date differs from
        // the current date and the dated lookup returned null or nothing; if the stored date
        // equals today, an empty dated result stays empty.
        if (!SettingsPreferences.getYesterdayDate(getActivity()).equalsIgnoreCase(Utils.getCurrentDate()))
        {
            if (listVerses == null || (listVerses != null && listVerses.size() == 0)) {
                listVerses = Utils.getYesterdayVerse(getActivity());}
        }

        if (listVerses != null && listVerses.size() > 0) {
            String verseText = listVerses.get(0).verse_text.toString();
            String verseHeading = listVerses.get(0).book_name + " " + listVerses.get(0).chapter_id + " : " + listVerses.get(0).verse_id;
            txttodayVerseText.setText(verseText);
            txtVerseHeading.setText(verseHeading);


        }else{
            // The empty heading is the signal the yesterday quiz button uses to show its toast
            // instead of opening the quiz.
            txttodayVerseText.setText("No yesterday verse found yet.");
             txtVerseHeading.setText("");
        }

    }

    private void callQuizFragment() {
        MemoryFragment fragment = new MemoryFragment(null, -1);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The quiz replaces whatever is in R.id.container; no back-stack entry is added, so Back
        // does not return to this fragment.
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    private void setVerseTextColor() {
        // A font colour of 0 is taken to mean none saved, leaving the layout's text colours in
        // place.
        if(Utils.getFontColor(getActivity())!=0){
            txttodayVerseText.setTextColor(Utils.getFontColor(getActivity()));
            txtVerseHeading.setTextColor(Utils.getFontColor(getActivity()));
        }

    }

    private void setVerseTextSize() {
        // The single-argument setTextSize reads the value in scaled pixels.
        txttodayVerseText.setTextSize(Utils.getFontSize(getActivity()));
        txtVerseHeading.setTextSize(Utils.getFontSize(getActivity()));
    }

    private void setVerseTypeFace() {
        // An empty font type keeps the default typeface; any other value is used as an asset path
        // and must name an existing font asset, or createFromAsset throws.
        if(!(Utils.getFontType(getActivity())).matches("")){
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), Utils.getFontType(getActivity()));
            txttodayVerseText.setTypeface(typeface);
            txtVerseHeading.setTypeface(typeface);
        }

    }


    /**
     * Inner class so it can use the fragment's progressDialog and bitmap fields and call
     * saveCaptureImage; it takes no parameters.
     */
    class SaveImageTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in a field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Preparing...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(byte[]... data) {

            // The view's drawing cache may only be touched on the UI thread, so the capture is
            // posted there. Once the fragment has left its activity, nothing is captured.
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enabling the drawing cache first lets getDrawingCache build the bitmap;
                        // the returned bitmap belongs to the view's cache.
                        layoutRenderVerses.setDrawingCacheEnabled(true);
                        bitmap = VersesFragment.layoutRenderVerses.getDrawingCache();

                    }
                });
            }


            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // saveCaptureImage calls getResources and getActivity, which need the fragment to
            // still be attached.
            if (isAdded())
                saveCaptureImage(bitmap);
            // Comes after saveCaptureImage has written the bitmap, since turning the cache off
            // releases the cached bitmap.
            VersesFragment.layoutRenderVerses.setDrawingCacheEnabled(false);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
    /**
     * Writes the bitmap into the folder_name directory on external storage and opens a share
     * chooser with it attached. When the bitmap can't be written, no chooser opens.
     */
    public void saveCaptureImage(Bitmap bitmap) {
        //create a file to write bitmap data
        String root = Environment.getExternalStorageDirectory()
                .toString();
        // Directory name comes from the folder_name string resource under the external storage
        // root.
        File myDir = new File(root + File.separator + getResources().getString(R.string.folder_name));

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        // Every existing entry in the directory is deleted before writing, so only the newest
        // share image is kept there.
        if (myDir.isDirectory()) {
            String children[] = myDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(myDir, children[i]).delete();
            }
        }
        // The millisecond timestamp makes each name unique, e.g. "<share_file_name>_<millis>.jpg".
        File file = new File(myDir, getResources().getString(R.string.share_file_name) + "_" + System.currentTimeMillis() + ".jpg");
        // The finally block closes the stream even when compress throws; any failure logs the
        // stack trace and returns before the share intent is built.
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The authority string must match the FileProvider declared in the manifest, or
        // getUriForFile throws IllegalArgumentException.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.valneren.ambbible.provider", file));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Share from:\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        shareIntent.setType("*/*");
        // createChooser makes the system show the app picker each time instead of reusing a
        // default app.
        startActivity(Intent.createChooser(shareIntent, "Share Verse"));

    }
}
