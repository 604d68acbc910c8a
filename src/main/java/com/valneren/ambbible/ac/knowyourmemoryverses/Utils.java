/*
 * Static helpers shared across the app: typed getters and setters for settings kept in one private
 * SharedPreferences file, date strings built from one shared pattern, random number picks,
 * wrappers that open a BibleDatabase, run one query or update and close it again, and saving a
 * view or bitmap as an image on external storage. Shared state lives in static fields. updareScore
 * looks up verses by position in TodayVersesList, so that list must be filled first. showProgress
 * stores the dialog that hideProgress later dismisses, so hideProgress must come after
 * showProgress.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.valneren.ambbible.R;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import static android.content.Context.MODE_PRIVATE;

public class Utils {

    public static boolean isCallFragmentOnNotificationClick = false;
    /**
     * Name of the single SharedPreferences file, opened with MODE_PRIVATE, that every preference
     * getter and setter below reads or writes; each PREF_ constant is a key inside it.
     */
    public static String MY_PREFS_SETTINGS = "pref_setting";
    /**
     * Holds the dialog from the latest showProgress call so hideProgress can dismiss it; it stays
     * null until showProgress runs once.
     */
    public static ProgressDialog dialog = null;
    public static String PREF_TODAY_DATE = "today_date";
    public static String PREF_PREVIOUS_DATE = "previous_date";
    public static String PREF_FONT_KEY = "fontsize";
    public static String PREF_FONTCOLOR_KEY = "fontcolor";
    public static String PREF_FONTTYPE_KEY = "fontname";
    public static String PREF_VERSENOTIFICATION_KEY = "verse_notification";
    public static String PREF_QUIZ_TYPE = "quiz_type";
    public static String PREF_DISPLAY_NOTIFICATION = "no_of_notification";
    public static String PREF_SHOW_ADDDS_INTERTITIAL = "intertitials_add";

    /**
     * These four strings are the only values getScoreOfVerse returns.
     */
    public static String SCORE_EXCELLENT = "EXCELLENT";
    public static String SCORE_VERY_GOOD = "VERY GOOD";
    public static String SCORE_GOOD = "GOOD";
    public static String SCORE_TRY_AGAIN = "TRY AGAIN";

    /**
     * QUIZ_TYPE_BLANKSCREE is also the value getQuizType returns when no quiz type has been saved.
     */
    public static String QUIZ_TYPE_BLANKSCREE = "Blank Screen";
    public static String QUIZ_TYPE_FILLBLANKS = "Fill in the missing words";

    public static boolean isShowDrawerAdd = true;

    public static int[] ARRAY_NOTIFICATION = new int[]{8, 10, 12, 14, 16, 18};
    public static int QUIZ_NOTIFICATION_HOUR = 10;
    public static int QUIZ_NOTIFICATION_MIN = 0;
    public static int READ_NOTIFICATION_HOUR = 6;
    public static int READ_NOTIFICATION_MIN = 0;
    public static int VERSE_NOTIFY_TIME = 6;
    public static String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * getCurrentDate and getYesterdayDate both format with this one pattern, so their strings can
     * be compared and stored side by side.
     */
    public static String DATE_FORMAT = "MMM dd, yyy";
    /**
     * updareScore reads entries here by position, so the list must be filled before it is called.
     */
    public static ArrayList<DailyVerseBean> TodayVersesList = new ArrayList<DailyVerseBean>();
    public static ArrayList<ScoreBean> listQuizScore = new ArrayList<>();

    /**
     * These values are passed as the status argument of showToast, which hands them straight to
     * TastyToast.
     */
    public static int TOAST_WARNING = 2;
    public static int TOAST_SUCESS = 1;
    public static int TOAST_INFO = 4;
    public static int TOAST_ERROR = 3;

    public static String getYesterdayDate() {
        String yesterdayAsString = "";
        try {
            // The current date is turned into text and parsed back, which drops the time of day
            // and leaves midnight.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            String dateAsString = getCurrentDate();
            Date dateAsObj = format.parse(dateAsString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateAsObj);
            // Calendar.add carries over month and year borders, so the first of a month becomes
            // the last day of the month before.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date currentDateMinusOneDay = calendar.getTime();
            yesterdayAsString = format.format(currentDateMinusOneDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yesterdayAsString;
    }

    public static String getCurrentDate() {
        Date c = Calendar.getInstance().getTime();
        // With no locale given, SimpleDateFormat uses the default locale, so month names follow
        // the device language.
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
        String currentDateandTime = df.format(c);
        return currentDateandTime;
    }

    public static boolean getShowAdmobInterstitialAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // Returns false until setShowAdmobInterstitialAd has stored a value.
        boolean isShow = prefs.getBoolean(PREF_SHOW_ADDDS_INTERTITIAL, false);
        return isShow;
    }

    public static void setShowAdmobInterstitialAd(Context context, boolean isShow) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(PREF_SHOW_ADDDS_INTERTITIAL, isShow);
        // commit writes to disk before it returns, so a getter called right after sees the new
        // value; its boolean result is not checked.
        edt.commit();
    }

    public static void setQuizType(Context context, String quizType) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(PREF_QUIZ_TYPE, quizType);
        edt.commit();
    }

    public static String getQuizType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // With no stored value, the blank-screen quiz type is the default.
        String quizType = prefs.getString(PREF_QUIZ_TYPE, QUIZ_TYPE_BLANKSCREE);
        return quizType;
    }

    public static boolean getDailyNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // Daily verse notifications read as off until they are turned on.
        boolean isNotificationTurnOn = prefs.getBoolean(PREF_VERSENOTIFICATION_KEY, false);
        return isNotificationTurnOn;
    }

    public static void setDailyNotification(Context context, boolean isTurnOn) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putBoolean(PREF_VERSENOTIFICATION_KEY, isTurnOn);
        edt.commit();
    }

    public static void showToast(Context mContext, String to_the_user, int status) {
        // Every toast uses the long duration; status picks the TastyToast style, for example
        // TOAST_SUCESS (1).
        TastyToast.makeText(mContext, to_the_user, TastyToast.LENGTH_LONG, status);
    }

    public static void setFontColor(Context context, int fillColor) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(PREF_FONTCOLOR_KEY, fillColor);
        edt.commit();
    }

    public static int getFontColor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // A color that was never stored is read as 0.
        int color = prefs.getInt(PREF_FONTCOLOR_KEY, 0);
        return color;
    }

    public static void setFontSize(Context context, int size) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(PREF_FONT_KEY, size);
        edt.commit();
    }

    public static void setNoOfNotification(Context context, int value) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putInt(PREF_DISPLAY_NOTIFICATION, value);
        edt.commit();
    }

    public static int getNoOfNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // With no stored count, the default comes from the max_verses integer resource.
        int numbredays = prefs.getInt(PREF_DISPLAY_NOTIFICATION, context.getResources().getInteger(R.integer.max_verses));
        return numbredays;
    }

    public static void setTodayDate(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(PREF_TODAY_DATE, value);
        edt.commit();
    }

    public static String getTodayDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // An empty string means no date has been stored yet.
        String todaydate = prefs.getString(PREF_TODAY_DATE, "");
        return todaydate;
    }

    public static void setPreviousDate(Context context, String value) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(PREF_PREVIOUS_DATE, value);
        edt.commit();
    }

    public static String getPreviousDate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // Returns an empty string until setPreviousDate has been called.
        String today_memory_date = prefs.getString(PREF_PREVIOUS_DATE, "");
        return today_memory_date;
    }

    public static void setFontType(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edt = prefs.edit();
        edt.putString(PREF_FONTTYPE_KEY, name);
        edt.commit();
    }

    public static String getFontType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // An empty name means no font has been chosen.
        String font_name = prefs.getString(PREF_FONTTYPE_KEY, "");
        return font_name;
    }


    public static int getRandomInt(int min, int max) {
        // Both bounds are inclusive: min 8 and max 10 give nextInt(3), which yields 0 to 2, plus
        // 8, so 8 to 10.
        return new Random().nextInt((max - min) + 1) + min;
    }

    public static ArrayList<Integer> getRandomNonRepeatingIntegers(int size, int min, int max) {
        ArrayList<Integer> numbers = new ArrayList<Integer>();
        // The loop only ends once size distinct values are found, so size must be at most max -
        // min + 1; duplicates are simply drawn again.
        while (numbers.size() < size) {
            int random = getRandomInt(min, max);
            if (!numbers.contains(random)) {
                numbers.add(random);
            }
        }
        return numbers;
    }

    public static void storeImage(Bitmap image, Context mContext) {
        // A null file means the app folder could not be created, so nothing is written.
        File pictureFile = getOutputMediaFile(mContext);
        if (pictureFile == null) {
            Log.d("ContentValues", "Error creating media file, check storage permissions: ");

            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("ContentValues", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("ContentValues", "Error accessing file: " + e.getMessage());
        }
    }

    public static File getOutputMediaFile(Context mContext) {
        // The folder is Android/data/<package name>/Files under the external storage root and is
        // created on first use.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + mContext.getPackageName()
                + "/Files");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                // Returns null only when the folder is missing and mkdirs fails.
                return null;
            }
        }
        File mediaFile;
        // The name is fixed, so every call returns the same file and each storeImage call replaces
        // the previous image.
        String mImageName = "background.jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    public static void changeStatusBar(Activity activity) {
    }

    public static int getFontSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_SETTINGS, MODE_PRIVATE);
        // With no stored size, the default comes from the font_default_size integer resource.
        int fontsize = prefs.getInt(PREF_FONT_KEY, context.getResources().getInteger(R.integer.font_default_size));
        return fontsize;
    }


    /**
     * Returns the absolute number of whole days between the daily_date resource and today, as
     * text. Both dates are parsed from "MM/dd/yyyy", so both are at midnight. For example,
     * 259200000 ms / 86400000 gives "3". Because the difference is absolute, a resource date in
     * the future also gives a positive count. Any exception, including a badly formatted resource,
     * gives "0". The count is rounded, so an hour gained or lost at a daylight saving change
     * between the two dates still gives whole days.
     */
    public static String getDaysDiff(Context mContext) {
        long diff = 0;
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
            Calendar cal = Calendar.getInstance();
            // The start date comes from the daily_date string resource, which must use the same
            // MM/dd/yyyy pattern.
            String inputString1 = mContext.getResources().getString(R.string.daily_date);
            String inputString2 = myFormat.format(cal.getTime());
            Date date1 = myFormat.parse(inputString1);
            Date date2 = myFormat.parse(inputString2);
            diff = Math.round(Math.abs(date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000.0));


            String strDiff = Long.toString(diff);
            return strDiff;
        } catch (Exception e) {

        }
        String strDiff = Long.toString(diff);
        return strDiff;
    }

    public static void addDateinVerses(Context context, DailyVerseBean vb) {
        // Every database wrapper below opens its own BibleDatabase, runs one call and closes it,
        // so no connection stays open between calls.
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        db.addDateinVerses(vb);
        db.close();
    }

    public static ArrayList<DailyVerseBean> getTodayVerse(Context context) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        // The verse list is read before close, so the caller gets it after the connection is
        // released.
        ArrayList<DailyVerseBean> list = db.getAllDailyVerseList();
        db.close();
        return list;
    }

    /**
     * Each save gets a name from the current millisecond time, so earlier images are kept. Returns
     * null when the app folder cannot be created or the picture cannot be written; only a written
     * file is scanned and returned.
     */
    public static File saveBitMapToPicture(Context mContext, View mContentView) {

        String app_name = mContext.getResources().getString(R.string.app_name);
        // The target is a folder named after the app_name string, directly under the external
        // storage root.
        File file = new File(Environment.getExternalStorageDirectory().toString(), app_name);

        if (!file.exists()) {

            // This points at the same path as file; mkdirs creates it along with any missing
            // parent folders.
            File wallpaperDirectory = new File(Environment.getExternalStorageDirectory().toString(), app_name);

            if (!wallpaperDirectory.mkdirs()) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        // The current millisecond count gives the file name, so a later save never picks a name
        // already taken.
        String filePath = file.getPath() + File.separator + System.currentTimeMillis() + ".jpg";

        File saveFile = new File(filePath);

        // The view is drawn before any file is created, so getBitmapFromView's size rules apply
        // here as well.
        Bitmap bitmap = getBitmapFromView(mContentView);

        try {
            saveFile.createNewFile();
            FileOutputStream fout = new FileOutputStream(saveFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
            } finally {
                fout.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }

        // Scanning lets gallery apps list the new image without waiting for a full media rescan.
        scanGallery(mContext, saveFile.getAbsolutePath());

        return saveFile;
    }

    public static Bitmap getBitmapFromView(View view) {
        // The bitmap matches the view's current size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // A view without a background gets a white fill first, so areas the view leaves
        // transparent come out white in the image.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // The view draws its own content on top of the background already on the canvas.
        view.draw(canvas);
        return returnedBitmap;
    }

    public static void scanGallery(Context cntx, String path) {
        try {
            // The scan runs asynchronously and the completion callback does nothing, so this
            // returns before the scan finishes.
            MediaScannerConnection.scanFile(cntx, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgress(Context activityContext) {
        // The dialog cannot be cancelled, so it stays on screen until hideProgress dismisses it.
        dialog = new ProgressDialog(activityContext, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setCancelable(false);
        dialog.setMessage(activityContext.getResources().getString(R.string.wait_msg));
        // Calling this again replaces the stored dialog, and hideProgress can then reach only the
        // newest one.
        dialog.show();

    }

    public static void hideProgress() {
        // dialog must not be null here, so showProgress has to have run at least once.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void setWallpaper(Context context, Bitmap bitmap) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        try {

            // The success toast is shown only when setBitmap completes; an IOException is only
            // printed, and the user sees no message.
            wallpaperManager.setBitmap(bitmap);
            showToast(context, context.getResources().getString(R.string.set_wallpaper), Utils.TOAST_SUCESS);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void updareScore(Context context, int position, String score) {
        System.out.println("==== Score : " + score);
        // position indexes TodayVersesList, so it must fall inside the list's current size; the
        // verse is identified by book order, chapter id and verse id together.
        String book_order = TodayVersesList.get(position).getBook_order();
        String chapter_id = TodayVersesList.get(position).getChapter_id();
        String verse_id = TodayVersesList.get(position).getVerse_id();

        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        // The score string, usually one of the SCORE_ constants, is stored for that one verse.
        db.updateScore(book_order, chapter_id, verse_id, score);
        db.close();
    }

    public static ArrayList<DailyVerseBean> getRandomTodayVerses(Context context) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        ArrayList<DailyVerseBean> list = db.getRandomTodayVerses();
        db.close();
        return list;
    }

    public static ArrayList<DailyVerseBean> getTodayVerses(Context context, String today_date) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        ArrayList<DailyVerseBean> list = db.getTodateDateVerses(today_date);
        db.close();
        return list;
    }

    public static String getScoreOfVerse(int grade) {
        // Grades 0 to 3 map to EXCELLENT, VERY GOOD, GOOD and TRY AGAIN; any other value, negative
        // or larger, keeps this TRY AGAIN default.
        String quize_grade = Utils.SCORE_TRY_AGAIN;
        switch (grade) {
            case 0:
                quize_grade = Utils.SCORE_EXCELLENT;
                break;
            case 1:
                quize_grade = Utils.SCORE_VERY_GOOD;
                break;
            case 2:
                quize_grade = Utils.SCORE_GOOD;
                break;
            case 3:
                quize_grade = Utils.SCORE_TRY_AGAIN;
                break;

        }
        return quize_grade;
    }

    public static ArrayList<DailyVerseBean> getAllVerse(Context context) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        ArrayList<DailyVerseBean> list = db.getAllVerses();
        db.close();
        return list;
    }

    public static ArrayList<DailyVerseBean> getYesterdayVerse(Context context, String yesterdaydate) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        // Uses the same query as getTodayVerses, only with the caller's date string in place of
        // today's.
        ArrayList<DailyVerseBean> list = db.getTodateDateVerses(yesterdaydate);
        db.close();
        return list;
    }

    public static ArrayList<DailyVerseBean> getYesterdayVerse(Context context) {
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        // This overload takes no date; it passes the current date in DATE_FORMAT to getlastVerses,
        // a different query from the other overload.
        ArrayList<DailyVerseBean> list = db.getlastVerses(getCurrentDate());
        db.close();
        return list;
    }

    public static ArrayList<ScoreBean> getQuizScore(Context context) {
        ArrayList<ScoreBean> list = new ArrayList<>();
        BibleDatabase db = new BibleDatabase(context);
        db.openDataBase();
        // The empty list made above is replaced by the list the database returns.
        list = db.getQuizScore();
        db.close();
        return list;
    }
}
