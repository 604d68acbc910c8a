/*
 * Tests the memory-verse module, which runs in MMMainActivity with drawer pages for home, the
 * central verse pool, settings and the quiz. Settings are kept through Utils, and verses, dates,
 * scores and favourites through BibleDatabase. Alarms, notifications, sharing, wallpaper and
 * background images are also covered. The method under @Before resets static fields in Utils and
 * MemoryFragment, because building a new activity does not clear them. The helpers are open,
 * navigate, submit and answerBlankScreen: each acts, idles the main looper, and then reads back
 * the views or dialogs the tests assert on.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.valneren.ambbible.R;
import com.valneren.ambbible.upwork.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemoryVersesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcessState() {
        // An empty TodayVersesList makes the next open read today's verse again, and clearing the
        // notification flag makes it open on the home page, not the quiz.
        Utils.TodayVersesList = new ArrayList<>();
        Utils.isCallFragmentOnNotificationClick = false;
        MemoryFragment.isTodayVerseQuiz = true;
        // Storage permissions are granted up front for the share and background-image tests, which
        // read and write files.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void opensOnTodaysVerseFromTheDatabaseAndKeepsItAllDay() {
        MMMainActivity first = open(new Intent());
        String heading = text(first, R.id.txtVerseHeading);
        // The heading must look like "Book chapter : verse": a non-space first character, then a
        // space, digits, " : " and digits.
        assertTrue(heading, heading.matches("\\S.* \\d+ : \\d+"));
        // Exactly one row in tb_verses is dated today, and its text is the verse shown.
        assertEquals(1, rowsDatedToday(text(first, R.id.txttodayVerseText)));

        // Clearing the in-memory list forces the second open back to the database, which must
        // return the same verse and still date only one row.
        Utils.TodayVersesList = new ArrayList<>();
        MMMainActivity second = open(new Intent());
        assertEquals(heading, text(second, R.id.txtVerseHeading));
        assertEquals(1, rowsDatedToday(null));
    }

    @Test
    public void blankScreenQuizGradesTheReferenceAndWarnsOnAnEmptyAnswer() {
        MMMainActivity a = open(new Intent());
        // A heading such as "John 3 : 16" becomes "John 3:16", the form the quiz answer is checked
        // against.
        String reference = text(a, R.id.txtVerseHeading).replace(" : ", ":");
        a.findViewById(R.id.imgPlayQuiz).performClick();
        idle();

        assertTrue(a.findViewById(R.id.txtVerseText).isShown());
        a.findViewById(R.id.txtQuizTitleOk).performClick();
        // Pressing OK with no reference entered shows the err_verse_title_blank toast.
        assertEquals(a.getString(R.string.err_verse_title_blank), ShadowToast.getTextOfLatestToast());

        assertEquals("Score : EXCELLENT", answerBlankScreen(a, reference));
        // An existing book with a wrong chapter and verse grades TRY AGAIN.
        assertEquals("Score : TRY AGAIN", answerBlankScreen(a, "Jude 1:99"));
    }

    @Test
    public void fillInQuizBlanksThreeWordsAndGradesThem() {
        // The quiz type is stored before the activity opens so the quiz starts in fill-in mode.
        Utils.setQuizType(app, Utils.QUIZ_TYPE_FILLBLANKS);
        MMMainActivity a = open(new Intent());
        a.findViewById(R.id.imgPlayQuiz).performClick();
        idle();
        assertFalse(a.findViewById(R.id.txtVerseText).isShown());
        assertTrue(a.findViewById(R.id.txtVerseBookTitle).isShown());
        // Words come from the verse text with - + . ^ : and commas removed, split on spaces, and
        // there must be one field for each word in the same order.
        String[] words = text(a, R.id.txtVerseText).replaceAll("[-+.^:,]", "").split(" ");
        ViewGroup fields = a.findViewById(R.id.laybel_layout);
        assertEquals(words.length, fields.getChildCount());
        List<EditText> blanks = new ArrayList<>();
        for (int i = 0; i < words.length; i++) {
            EditText field = (EditText) fields.getChildAt(i);
            // Enabled fields are the blanks; disabled ones already hold their word.
            if (field.isEnabled()) {
                blanks.add(field);
            } else {
                assertEquals(words[i], field.getText().toString());
            }
        }
        assertEquals(3, blanks.size());

        for (EditText blank : blanks) {
            // Each blank's id is its word index; answers typed in upper case still grade
            // EXCELLENT, so case is ignored.
            blank.setText(words[blank.getId()].toUpperCase());
        }
        assertEquals("Score : EXCELLENT", submit(a, R.id.txtFillBlankSubmit));
        for (EditText blank : blanks) {
            blank.setText("zzz");
        }
        assertEquals("Score : TRY AGAIN", submit(a, R.id.txtFillBlankSubmit));

        // A verse made only of words that end in "?" goes first in TodayVersesList, and navigating
        // home reloads it; answers typed with their question marks must still grade EXCELLENT.
        DailyVerseBean questions = new DailyVerseBean();
        questions.setBook_name("Questions");
        questions.setChapter_id("1");
        questions.setVerse_id("1");
        questions.setVerse_text("Who? what? where? when? why? how?");
        Utils.TodayVersesList.add(0, questions);
        navigate(a, R.id.nav_home);
        a.findViewById(R.id.imgPlayQuiz).performClick();
        idle();
        fields = a.findViewById(R.id.laybel_layout);
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i).isEnabled()) {
                ((EditText) fields.getChildAt(i)).setText("Who? what? where? when? why? how?".split(" ")[i]);
            }
        }
        assertEquals("Score : EXCELLENT", submit(a, R.id.txtFillBlankSubmit));
    }

    @Test
    public void centralPoolPagesForwardAndBack() {
        MMMainActivity a = open(new Intent());
        String today = text(a, R.id.txtVerseHeading);
        navigate(a, R.id.nav_central_verses_pool);
        // The pool starts at Genesis 1 : 1 and the next entry is Psalms 23 : 1; two backs from the
        // second entry stop at the first instead of wrapping.
        assertEquals("Genesis 1 : 1", text(a, R.id.txtVerseHeading));
        a.findViewById(R.id.imgBtnforword).performClick();
        assertEquals("Psalms 23 : 1", text(a, R.id.txtVerseHeading));
        a.findViewById(R.id.imgBtnback).performClick();
        a.findViewById(R.id.imgBtnback).performClick();
        assertEquals("Genesis 1 : 1", text(a, R.id.txtVerseHeading));
        // Forty forward taps run past the pool's last entry, after which the heading equals
        // today's verse; one back then shows Revelation 3 : 20.
        for (int i = 0; i < 40; i++) {
            a.findViewById(R.id.imgBtnforword).performClick();
        }
        assertEquals(today, text(a, R.id.txtVerseHeading));
        a.findViewById(R.id.imgBtnback).performClick();
        assertEquals("Revelation 3 : 20", text(a, R.id.txtVerseHeading));
    }

    @Test
    public void settingsStoreFontSizeFontAndQuizTypeAndShowThem() {
        MMMainActivity a = open(new Intent());
        navigate(a, R.id.nav_setting);
        TextView preview = a.findViewById(R.id.txtVerseTextEffects);

        ((SeekBar) a.findViewById(R.id.seekbarFontSize)).setProgress(30);
        assertEquals(30, Utils.getFontSize(a));
        // A progress of 30 is stored as font size 30 and applied in sp, so the preview's pixel
        // size is 30 times scaledDensity.
        assertEquals(30 * a.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        assertEquals(String.format(a.getString(R.string.fontsize), "30"), text(a, R.id.txtSize));

        Object typefaceBefore = preview.getTypeface();
        HorizontalListView fonts = a.findViewById(R.id.listFont);
        // HorizontalListView is tapped through touch events at the centre of its second child: x
        // is left plus half the width, and y is half the height.
        View serif = fonts.getChildAt(1);
        tap(fonts, serif.getLeft() + serif.getWidth() / 2f, serif.getHeight() / 2f);
        assertEquals(a.getResources().getStringArray(R.array.font_name)[1], Utils.getFontType(a));
        assertNotEquals(typefaceBefore, preview.getTypeface());

        a.findViewById(R.id.layoutDialogQuizChoose).performClick();
        // The quiz-type dialog's fill-words option stores QUIZ_TYPE_FILLBLANKS and changes the
        // label to fill_words.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtFillWords).performClick();
        assertEquals(Utils.QUIZ_TYPE_FILLBLANKS, Utils.getQuizType(a));
        assertEquals(a.getString(R.string.fill_words), text(a, R.id.txtChooseDialog));
    }

    @Test
    public void pickedColourIsStoredAndUsedByTheVerseScreens() {
        MMMainActivity a = open(new Intent());
        navigate(a, R.id.nav_setting);
        a.findViewById(R.id.txtVerseTextEffects).performClick();
        // Clicking the preview starts ColorPickerActivity, which is then built from that very
        // intent.
        ColorPickerActivity pickerScreen = Robolectric.buildActivity(ColorPickerActivity.class, nextStarted(a, ColorPickerActivity.class)).setup().get();
        ColorPicker picker = pickerScreen.findViewById(R.id.picker);
        picker.setColor(Color.RED);
        pickerScreen.findViewById(R.id.txtPickColor).performClick();

        assertTrue(pickerScreen.isFinishing());
        int stored = Utils.getFontColor(a);
        // The stored colour is compared with picker.getColor() rather than Color.RED, so it
        // matches whatever value the picker ends up holding.
        assertEquals(picker.getColor(), stored);
        assertNotEquals(0, stored);
        // The preview shows the colour on return, and after navigating home the verse text shows
        // it too.
        assertEquals(stored, ((TextView) a.findViewById(R.id.txtVerseTextEffects)).getCurrentTextColor());
        navigate(a, R.id.nav_home);
        assertEquals(stored, ((TextView) a.findViewById(R.id.txttodayVerseText)).getCurrentTextColor());
    }

    @Test
    public void imageFromImageSelectOrTheGalleryBecomesTheBackground() {
        MMMainActivity a = open(new Intent());
        navigate(a, R.id.nav_setting);
        a.findViewById(R.id.imgBakgrounds).performClick();
        // The neutral button of the background dialog leads to ImageSelectActivity; the positive
        // button, used below, leads to a gallery pick.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, nextStarted(a, ImageSelectActivity.class)).setup().get();
        GridView grid = select.findViewById(R.id.gridImages);
        shadowOf(grid).performItemClick(1);
        assertTrue(select.isFinishing());

        navigate(a, R.id.nav_home);
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgBakgrounds)).getDrawable()).getBitmap();
        Bitmap chosen = BitmapFactory.decodeResource(a.getResources(), R.drawable.download1);
        // Grid item 1 is expected to be download1; decoded bitmaps are compared by size because
        // they are separate objects.
        assertEquals(chosen.getWidth(), shown.getWidth());
        assertEquals(chosen.getHeight(), shown.getHeight());

        navigate(a, R.id.nav_setting);
        a.findViewById(R.id.imgBakgrounds).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick = shadowOf(a).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow decoder reports 30 by 20 for this uri, so a width of 30 shows the picked
        // image was decoded and set.
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 30, 20);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imgBakgrounds)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
    }

    @Test
    public void shareWritesAnImageAndOffersItAsAContentStream() throws Exception {
        MMMainActivity a = open(new Intent());
        a.findViewById(R.id.imgBtnShareVerse).performClick();
        Intent chooser = null;
        // The share image is written off the main thread, so the loop polls up to 500 times, 10 ms
        // apart, idling each time; if no chooser appears the next line fails on null.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(10);
            idle();
            chooser = shadowOf(a).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.valneren.ambbible.provider", stream.getAuthority());
        // Exactly one file is left in the folder_name folder on external storage, and the content
        // uri from the provider can be decoded back to a bitmap.
        File[] saved = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.folder_name)).listFiles();
        assertEquals(1, saved.length);
        assertNotNull(BitmapFactory.decodeStream(a.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperSetsTheVerseBitmap() {
        MMMainActivity a = open(new Intent());
        shadowOf(a).clickMenuItem(R.id.action_setwallpaper);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper is rendered from the static VersesFragment.layoutRenderVerses, so their
        // widths must match.
        assertEquals(VersesFragment.layoutRenderVerses.getWidth(), wallpaper.getWidth());
    }

    @Test
    public void quizReminderTimeSchedulesANotificationThatOpensTheQuizWhileOn() {
        MMMainActivity a = open(new Intent());
        navigate(a, R.id.nav_setting);
        a.findViewById(R.id.txt_noti_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Setting 7:30 shows "7:30 AM" and schedules a daily repeating alarm at that time that
        // targets AlarmReceiver.
        assertEquals("7:30 AM", text(a, R.id.txt_noti_time));

        ShadowAlarmManager alarms = shadowOf(a.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        NotificationManager notifications = a.getSystemService(NotificationManager.class);
        alarms.fireAlarm(alarm);
        idle();
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MMMainActivity.class.getName(), opens.getComponent().getClassName());
        // The notification from the fired alarm opens MMMainActivity with MemoryFragment in the
        // container.
        assertTrue(open(opens).getFragmentManager().findFragmentById(R.id.container) instanceof MemoryFragment);

        notifications.cancelAll();
        // One click turns reminders off, which relies on them being on by default; a later fired
        // alarm must then post no notification.
        a.findViewById(R.id.toggle_noti).performClick();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void quizNotificationOpensTheSplashWhichOpensTheQuiz() {
        app.sendBroadcast(new Intent(app, QuizNotification.class).putExtra("notifi_type", 10));
        idle();
        // The notification is posted under the id given in notifi_type, and both receivers'
        // notifications open NotificationSplashActivity.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationSplashActivity.class.getName(), opens.getComponent().getClassName());
        app.sendBroadcast(new Intent(app, DailyVerseNotificatin.class).putExtra("notifi_type", Utils.VERSE_NOTIFY_TIME));
        idle();
        notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(Utils.VERSE_NOTIFY_TIME);
        assertEquals(NotificationSplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationSplashActivity splash = Robolectric.buildActivity(NotificationSplashActivity.class, opens).setup().get();
        // Five seconds of clock time let the splash's delay run out, after which it starts
        // MMMainActivity on the quiz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MMMainActivity a = open(nextStarted(splash, MMMainActivity.class));
        assertTrue(a.getFragmentManager().findFragmentById(R.id.container) instanceof MemoryFragment);
    }

    @Test
    public void scoreScreenListsTheStoredScores() {
        MMMainActivity a = open(new Intent());
        Utils.updareScore(a, 0, Utils.SCORE_GOOD);
        Utils.updareScore(a, 0, Utils.SCORE_EXCELLENT);
        // ScoreActivity reads Utils.listQuizScore, so it is filled from storage before the
        // activity is built.
        Utils.listQuizScore = Utils.getQuizScore(a);
        ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) scores.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getCount());
        String row = list.getItemAtPosition(0).toString();
        // Rows come back in the order saved, each starting with today's date and ending with its
        // score.
        assertTrue(row, row.startsWith(Utils.getCurrentDate()) && row.endsWith(Utils.SCORE_GOOD));
        assertTrue(list.getItemAtPosition(1).toString().endsWith(Utils.SCORE_EXCELLENT));
    }

    @Test
    public void favouriteMarkIsReadBack() {
        // The database must be opened before use; isDailyVerseFev writes the favourite flag, and
        // CheckDailyVerseFev reads it back for the same id.
        BibleDatabase db = new BibleDatabase(app);
        db.openDataBase();
        db.isDailyVerseFev(2, 1);
        assertEquals(1, db.CheckDailyVerseFev(2));
        db.isDailyVerseFev(2, 0);
        assertEquals(0, db.CheckDailyVerseFev(2));
        db.close();
    }

    private MMMainActivity open(Intent intent) {
        // setClass keeps the given intent's extras, which lets the notification intents be opened
        // through here.
        MMMainActivity a = Robolectric.buildActivity(MMMainActivity.class, intent.setClass(app, MMMainActivity.class)).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void navigate(MMMainActivity a, int item) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private static Intent nextStarted(android.app.Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * A DOWN and an UP at the same point, 50 ms apart, make a single tap for views that read raw
     * touch events.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static String answerBlankScreen(MMMainActivity a, String answer) {
        // txtAddVerse opens a dialog whose view is an EditText; the answer is entered and
        // confirmed there, then graded by OK.
        a.findViewById(R.id.txtAddVerse).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(answer);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return submit(a, R.id.txtQuizTitleOk);
    }

    /**
     * Reads the score text from the dialog the button opened, then dismisses the dialog so no
     * score dialog is left open after each call.
     */
    private static String submit(MMMainActivity a, int button) {
        a.findViewById(button).performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        String score = ((TextView) result.findViewById(R.id.txtScore)).getText().toString();
        result.dismiss();
        return score;
    }

    /**
     * Opens the app database file read-only and counts tb_verses rows whose current_dy equals
     * today's date string; when verseText is given, the first row's text must equal it.
     */
    private int rowsDatedToday(String verseText) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("BibleDatbase.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select verse_text from tb_verses where current_dy = ?", new String[]{Utils.getCurrentDate()})) {
            if (verseText != null) {
                assertTrue(c.moveToFirst());
                assertEquals(verseText, c.getString(0));
            }
            return c.getCount();
        } finally {
            // The cursor is closed by try-with-resources and the database in finally, so a failed
            // assertion still closes both.
            db.close();
        }
    }
}
