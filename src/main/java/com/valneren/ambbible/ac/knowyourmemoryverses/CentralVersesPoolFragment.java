/*
 * Shows one memory verse at a time from a list made of all stored verses followed by today's
 * verses, and the back and forward buttons step an index through that list. The verse text and
 * heading take their size, typeface and colour from the Utils settings, and a saved background
 * image is drawn behind them. The quiz buttons set a static flag on MemoryFragment and then
 * replace the container with a MemoryFragment that gets the list and the current index; on every
 * sixth tap an interstitial ad is tried first. The share button captures the rendered verse layout
 * as a bitmap on the UI thread, writes it to an export folder and opens a share chooser.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.app.Fragment;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CentralVersesPoolFragment extends Fragment implements View.OnClickListener {

    TextView txttodayVerseText, txtVerseHeading;
    ImageButton imgBtnShareVerse;
    /**
     * Static, so it holds the layout from the most recently created instance of this fragment; the
     * share task captures this view.
     */
    public static FrameLayout layoutRenderVerses;
    RelativeLayout layoutVerse;
    ProgressDialog progressDialog;
    /**
     * Set by the UI-thread capture in SaveImageTask and read in its onPostExecute; it is the
     * view's own drawing cache bitmap.
     */
    Bitmap bitmap;
    public static ImageView imgBakgrounds;
    int ColorCode;
    ImageView imgPlayQuiz, imgPlayQuizYesterday;
    private InterstitialAd interstitialAd;
    /**
     * Index into listAllVerse of the verse on screen; the back and forward handlers keep it
     * between 0 and size - 1, and it is passed to MemoryFragment.
     */
    private int mCurrentPageCount = 0;
    /**
     * Counters that space interstitial ads between quiz taps; see displayInterstitial for how they
     * cycle.
     */
    private int finalCount = 5;
    private int currentCount = 0;

    ArrayList<DailyVerseBean> listAllVerse;
    private ImageView imgBtnback, imgBtnforword;
    private int allVersesCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_central_verses, container, false);

        setupUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after setupUI, since onCreateView comes before onActivityCreated;
        // displayInterstitial checks the ad for null, so a tap before this still opens the quiz.
        setupStrickMode();
        initInterstitialAd();
    }

    private void setupStrickMode() {
        //Replaces the VM policy with one that detects nothing
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void setupUI(View view) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Color.parseColor throws IllegalArgumentException if the stored or default string is not
        // a valid colour such as #RRGGBB.
        ColorCode = Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)));

        // Shared static list of today's verses held by Utils; addAll adds references, so the same
        // DailyVerseBean objects are shared.
        ArrayList<DailyVerseBean> list = Utils.TodayVersesList;

        imgBtnforword = view.findViewById(R.id.imgBtnforword);
        imgBtnback = view.findViewById(R.id.imgBtnback);

        txttodayVerseText = view.findViewById(R.id.txttodayVerseText);
        txtVerseHeading = view.findViewById(R.id.txtVerseHeading);
        imgBakgrounds = view.findViewById(R.id.imgBakgrounds);
        layoutRenderVerses = view.findViewById(R.id.layoutRenderVerses);
        layoutVerse = view.findViewById(R.id.layoutVerse);
        imgPlayQuiz = view.findViewById(R.id.imgPlayQuiz);
        imgPlayQuizYesterday = view.findViewById(R.id.imgPlayQuizYesterday);

        imgBtnShareVerse = view.findViewById(R.id.imgBtnShareVerse);

        // Styling runs after every view lookup, because these methods read the text views and
        // imgBakgrounds.
        setVerseTextSize();
        setVerseTypeFace();
        setVerseTextColor();
        setVersesImageBackgrounds();

        ArrayList<DailyVerseBean> listT = Utils.getAllVerse(getActivity());
        listAllVerse = new ArrayList<>();
        // Both inserts go at index 0, so the result is listT followed by list: with 10 stored
        // verses and 2 for today, indexes 0-9 hold stored verses and 10-11 today's.
        listAllVerse.addAll(0, list);
        listAllVerse.addAll(0, listT);

        if (listAllVerse != null && listAllVerse.size() > 0) {
            allVersesCount = listAllVerse.size();
        }

        // mCurrentPageCount is 0 here, so the first stored verse is shown; an empty list leaves
        // the text views with their layout contents.
        displayNextVerses();

        // Raises the verse panel above the background image in its parent's drawing order, so the
        // text and buttons stay visible.
        layoutVerse.bringToFront();
        imgPlayQuiz.setOnClickListener(this);
        imgPlayQuizYesterday.setOnClickListener(this);

        imgBtnShareVerse.setOnClickListener(this);
        imgBtnforword.setOnClickListener(this);
        imgBtnback.setOnClickListener(this);
    }

    /**
     * Shows the verse at mCurrentPageCount only when that index is inside the list. The heading
     * reads book, chapter and verse, for example "John 3 : 16". Any exception is printed, and the
     * text already on screen stays.
     */
    private void displayNextVerses() {
        try {
            if (listAllVerse != null && listAllVerse.size() > 0 && (listAllVerse.size() - 1 >= mCurrentPageCount)) {
                DailyVerseBean dailyVerseBean = listAllVerse.get(mCurrentPageCount);
                if (dailyVerseBean != null) {
                    String verseText = dailyVerseBean.verse_text;
                    String strHeading = dailyVerseBean.book_name + " " + String.valueOf(dailyVerseBean.chapter_id) + " : " + String.valueOf(dailyVerseBean.verse_id);
                    txttodayVerseText.setText(verseText);
                    txtVerseHeading.setText(strHeading);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same display as displayNextVerses, but it checks only that the index is not negative; the
     * back handler calls it only after decrementing a positive index, so the index is at least 0.
     */
    private void displayPreviousVerses() {
        try {
            if (listAllVerse != null && listAllVerse.size() > 0 && (mCurrentPageCount >= 0)) {
                DailyVerseBean dailyVerseBean = listAllVerse.get(mCurrentPageCount);
                if (dailyVerseBean != null) {
                    String verseText = dailyVerseBean.verse_text;
                    String strHeading = dailyVerseBean.book_name + " " + String.valueOf(dailyVerseBean.chapter_id) + " : " + String.valueOf(dailyVerseBean.verse_id);
                    txttodayVerseText.setText(verseText);
                    txtVerseHeading.setText(strHeading);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads background.jpg from the app's folder under external storage; if the file is missing,
     * the image view keeps its layout drawable.
     */
    private void setVersesImageBackgrounds() {
        File imgFile = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getActivity().getPackageName()
                + "/Files"
                + File.separator + "background.jpg");

        if (imgFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imgBakgrounds.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnShareVerse:
                // A new task runs for each tap; the capture, save and share happen across its
                // callbacks.
                new SaveImageTask().execute();
                break;
            case R.id.imgPlayQuiz:
                // The flag is static and is set before the ad logic, so MemoryFragment can read it
                // when it is created, which may be after an ad closes.
                MemoryFragment.isTodayVerseQuiz = true;
                // Today's quiz needs both the text and the heading; yesterday's checks only the
                // heading and shows a toast when it is empty.
                if (txttodayVerseText.getText().toString().length() > 0 && txtVerseHeading.getText().toString().length() > 0) {
                    displayInterstitial();
                }
                break;
            case R.id.imgPlayQuizYesterday:
                MemoryFragment.isTodayVerseQuiz = false;
                if (txtVerseHeading.getText().toString().length() > 0) {
                    displayInterstitial();
                } else {
                    Toast.makeText(getActivity(), "No yesterday verse found yet.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imgBtnforword:
                // On the last verse the counter stays on it, so the last verse stays on screen.
                if (listAllVerse != null && listAllVerse.size() - 1 == mCurrentPageCount) {
                    mCurrentPageCount = listAllVerse.size() - 1;
                } else {
                    mCurrentPageCount = (mCurrentPageCount) + 1;

                }
                displayNextVerses();
                break;

            case R.id.imgBtnback:
                // At index 0 a back tap does nothing, and the first verse stays on screen.
                if (mCurrentPageCount > 0) {
                    mCurrentPageCount = (mCurrentPageCount) - 1;
                    displayPreviousVerses();
                }
                break;
        }
    }

    private void callQuizFragment() {
        // The quiz gets the whole list and the index of the verse on screen, so it starts from
        // what the user was viewing.
        MemoryFragment fragment = new MemoryFragment(listAllVerse, mCurrentPageCount);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void setVerseTextColor() {
        // A stored colour of 0 leaves the layout's text colours as they are.
        if (Utils.getFontColor(getActivity()) != 0) {
            txttodayVerseText.setTextColor(Utils.getFontColor(getActivity()));
            txtVerseHeading.setTextColor(Utils.getFontColor(getActivity()));
        }
    }

    private void setVerseTextSize() {
        txttodayVerseText.setTextSize(Utils.getFontSize(getActivity()));
        txtVerseHeading.setTextSize(Utils.getFontSize(getActivity()));
    }

    private void setVerseTypeFace() {
        // An empty font setting keeps the default typeface; otherwise the value is an asset path
        // loaded with createFromAsset, which throws if the asset is missing.
        if (!Utils.getFontType(getActivity()).matches("")) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), Utils.getFontType(getActivity()));
            txttodayVerseText.setTypeface(typeface);
            txtVerseHeading.setTypeface(typeface);
        }
    }

    /**
     * Shows a progress dialog on the UI thread, queues the capture from the background thread,
     * then saves and shares in onPostExecute; the byte[] params are not used.
     */
    class SaveImageTask extends AsyncTask<byte[], Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the fragment field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Preparing...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(byte[]... params) {

            // The drawing cache must be read on the UI thread. This runnable is queued on the main
            // thread before doInBackground returns, so it runs ahead of onPostExecute, which reads
            // bitmap. Once the fragment has left its activity, nothing is captured.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        layoutRenderVerses.setDrawingCacheEnabled(true);
                        bitmap = layoutRenderVerses.getDrawingCache();
                    }
                });
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Skips saving when the fragment is detached, because saveCaptureImage needs
            // getResources and getActivity.
            if (isAdded())
                saveCaptureImage(bitmap);
            // Turning the cache off releases the captured bitmap, so this must come after
            // saveCaptureImage has written it.
            layoutRenderVerses.setDrawingCacheEnabled(false);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Clears the export folder before writing, so only the newest shared image remains there. The
     * timestamp in the file name gives each share a distinct name. When the image can't be written,
     * nothing is shared.
     */
    public void saveCaptureImage(Bitmap capturedBitmap) {
        String folder_main = Environment.getExternalStorageDirectory().toString();
        File exportImage = new File(folder_main + File.separator + getResources().getString(R.string.folder_name));
        if (!exportImage.exists()) {
            exportImage.mkdirs();
        }
        if (exportImage.isDirectory()) {
            // Deletes every file directly inside the folder; a subfolder that is not empty stays,
            // since File.delete fails on it.
            String[] children = exportImage.list();
            for (int i = 0; i < children.length; i++) {
                new File(exportImage, children[i]).delete();
            }
        }
        File file = new File(exportImage, getResources().getString(R.string.share_file_name) + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream output;
        try {
            output = new FileOutputStream(file);
            try {
                // Written as PNG; the quality argument 100 has no effect for that lossless format.
                capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            } finally {
                // Closed in finally so the stream is released even when compress throws; any
                // failure returns before the share intent is built.
                output.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        // FileProvider turns the file into a content URI; the authority string must match a
        // provider declared for the app, or getUriForFile throws IllegalArgumentException.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.valneren.ambbible.provider", file));
        share.putExtra(Intent.EXTRA_TEXT, "Share from:\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());

        // The wildcard type lets any app that accepts ACTION_SEND appear in the chooser.
        share.setType("*/*");
        startActivity(Intent.createChooser(share, "Share Verse"));
    }

    private void initInterstitialAd() {
        // The listener loads a new ad and opens the quiz when an ad is closed, so the quiz appears
        // after the ad rather than under it.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.admob_intertestial_id));
        requestInterstitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestInterstitial();
                processMethod();
            }
        });
    }

    private void requestInterstitial() {
        if (interstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void displayInterstitial() {
        // With finalCount 5, taps one to five raise currentCount to 5 and open the quiz at once.
        // The sixth tap resets it to 0 and shows a loaded ad, and onAdClosed opens the quiz; if no
        // ad is loaded, the quiz opens directly.
        if (currentCount == finalCount) {
            currentCount = 0;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                requestInterstitial();
                processMethod();
            }
        } else {
            currentCount = currentCount + 1;
            requestInterstitial();
            processMethod();
        }
    }

    /**
     * The single path that both the no-ad branch and onAdClosed use to open the quiz.
     */
    private void processMethod() {
        callQuizFragment();
    }
}
