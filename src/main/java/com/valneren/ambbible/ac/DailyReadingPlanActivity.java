/*
 * Shows one Bible chapter per calendar day as a tappable verse list, and lets the user schedule a
 * daily reading notification. On the first open of a day, a random book and chapter are picked and
 * saved under keys ending in the MM/dd/yyyy date. Later opens that day read the same keys back, so
 * the chapter stays fixed until the date changes. Tapping a verse opens the reader at that verse
 * address. The options menu opens a dialog whose toggle stores the notification setting and whose
 * time label opens a picker; picking a time saves it, schedules a repeating daily broadcast and
 * refreshes the label.
 */
package com.valneren.ambbible.ac;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneren.ambbible.App;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.S;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;
import com.valneren.ambbible.ac.knowyourmemoryverses.Utils;
import com.valneren.ambbible.upwork.DailyBibleReadingNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;
import yuku.alkitab.util.Ari;

public class DailyReadingPlanActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.chapter)
    ListView chapter;

    /**
     * Replaced in onCreate by the chosen chapter's verse texts, one string per verse in order, so
     * list position 0 is verse 1.
     */
    ArrayList<String> verses = new ArrayList<>();

    ArrayAdapter<String> adapter;
    /**
     * The private "MyPrefs" store that holds the per-day flag, book and chapter keys; it is
     * assigned in onCreate before any read.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reading_plan_activity);
        ButterKnife.bind(this);
        Toolbar toolbar = V.get(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDailyReadingPlan));
        toolbar.setNavigationIcon(
                R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> navigateUp());
        alarmBReading = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The flag becomes true only after getRandomChapter runs on this date. A new date gives a
        // key never written, so the default false triggers a fresh pick.
        boolean chapterStatus = sharedPreferences.getBoolean("chapter" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), false);
        if (chapterStatus) {
            verses = getChapterByNumber(sharedPreferences.getInt("book_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0), sharedPreferences.getInt("chapter_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0));
            adapter = new ArrayAdapter<String>(this, R.layout.custom_list_item, verses);
            chapter.setAdapter(adapter);
            Log.d("TAG", "not random");
        } else {
            // getRandomChapter saves the book and chapter before returning, and apply updates the
            // in-memory preferences at once, so the title below reads the values just picked.
            verses = getRandomChapter();
            adapter = new ArrayAdapter<String>(this, R.layout.custom_list_item, verses);
            chapter.setAdapter(adapter);
            Log.d("TAG", "random");
        }
        // The day whose chapter is shown, for taps after midnight too.
        final String shownDay = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        chapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Defaults here are 1, not 0. position is zero-based and verse numbers start at 1,
                // hence position + 1.
                int ariKs = Ari.encode(sharedPreferences.getInt("book_id" + shownDay, 1),
                        sharedPreferences.getInt("chapter_id" + shownDay, 1),
                        position + 1);
                // NEW_TASK together with CLEAR_TASK clears the current task before the reader
                // starts, so the reader becomes the task's root and this screen is not left behind
                // it.
                startActivity(IsiActivity.createIntent(ariKs).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
        // The stored book's shortName, a space and the chapter number; chapter 3 gives the short
        // name followed by " 3".
        title.setText(S.activeVersion.getBook(sharedPreferences.getInt("book_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0)).shortName + " " + sharedPreferences.getInt("chapter_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0));
        AdMobAdsUtils adsUtils = new AdMobAdsUtils(this);
        adsUtils.loadBanner();
    }

    /**
     * Picks a book index from 0 to getMaxBookIdPlusOne() - 1 and a chapter from 1 to chapter_count
     * (nextInt(5) + 1 gives 1 to 5 for a five-chapter book). It then records the flag, chapter and
     * book under today's keys and returns that chapter's verses.
     */
    private ArrayList<String> getRandomChapter() {
        Book randomBook = S.activeVersion.getBook(new Random().nextInt(S.activeVersion.getMaxBookIdPlusOne()));
        int randomChapterNumber = new Random().nextInt(randomBook.chapter_count) + 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Each apply writes everything queued on the editor so far, so after the third call all
        // three keys are stored.
        editor.putBoolean("chapter" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), true).apply();
        editor.putInt("chapter_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), randomChapterNumber).apply();
        editor.putInt("book_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), randomBook.bookId).apply();
        Log.d("TAG", "randomBook=" + randomBook + " randomChapterNumber=" + randomChapterNumber);
        return getChapterByNumber(randomBook.bookId, randomChapterNumber);
    }

    /**
     * Loads verses 1, 2, 3 and on until loadVerseText returns null or any exception is thrown,
     * which ends the chapter. The "stop" string only marks the loop's end and is never added to
     * the list.
     */
    private ArrayList<String> getChapterByNumber(int bookId, int chapter) {
        ArrayList<String> verses = new ArrayList();
        int i = 1;

        String content = "";
        Book book = S.activeVersion.getBook(bookId);
        while (!content.equals("stop")) {
            try {
                int ariKs = Ari.encode(book.bookId, chapter,
                        i);
                content = S.activeVersion.loadVerseText(ariKs);
                if (content != null) {
                    try {
                        // Strips these two-character sequences so they do not appear in the list
                        // rows.
                        content = content.replace("@@", "");
                        content = content.replace("@9", "");
                        content = content.replace("@7", "");
                        content = content.replace("@6", "");
                        content = content.replace("@5", "");
                    } catch (NullPointerException e) {

                    }
                    verses.add(content);
                    i++;
                    Log.d("TAG", "i=" + i);
                } else {
                    content = "stop";
                }
            } catch (Exception ex) {
                content = "stop";
                ex.printStackTrace();
            }
        }

        return verses;
    }

    /**
     * Built on the application context; a caller outside an activity must add
     * FLAG_ACTIVITY_NEW_TASK before starting it.
     */
    public static Intent createIntent() {
        return new Intent(App.context, DailyReadingPlanActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the theme colour from the "MyPref" store, which is separate from the "MyPrefs"
        // store used for reading-plan state. Color.parseColor throws IllegalArgumentException if
        // the stored string is not a colour.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_bible_reading, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mId=item.getItemId();
        // Only the reading-alarm item is handled here; any other item goes to the base activity.
        if (mId == R.id.menuReadingAlarm) {
            notificationPrayer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    AlarmManager alarmBReading;
    /**
     * These dialog controls stay null until initPopupViewControls runs, and they are replaced by
     * fresh views each time the dialog opens, so listeners must be attached after that call.
     */
    ToggleButton switchOnOffNotificationPlan = null;
    TextView txtNotiTime;
    Button btnSaveNoti = null;
    Button btnCancelNoti = null;

    /**
     * initPopupViewControls must run first: it inflates the view passed to setView and fills the
     * control fields used below. Both buttons only dismiss the dialog, because settings are stored
     * as soon as the toggle changes or a time is picked.
     */
    private void notificationPrayer() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.alarm_text_reading);
        alertDialogBuilder.setIcon(R.drawable.ic_add_alarm);
        alertDialogBuilder.setCancelable(true);
        initPopupViewControls();
        alertDialogBuilder.setView(popupInputDialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        btnCancelNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The time label is clickable and accent-coloured only while the stored notification
        // setting is on.
        txtNotiTime.setEnabled(Utility.getBibleREadingNotification(this));
        if (Utility.getBibleREadingNotification(this))
            txtNotiTime.setTextColor(getResources().getColor(R.color.accent));
        else
            txtNotiTime.setTextColor(getResources().getColor(R.color.white));

        txtNotiTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showTimePicker();
            }
        });
        btnSaveNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The checked state is set before the listener is attached, so restoring it does not write
        // the setting back.
        switchOnOffNotificationPlan.setChecked(Utility.getBibleREadingNotification(this));
        switchOnOffNotificationPlan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The setting is stored in two places, Utility and the Preferences key, and then
                // the label is enabled or dimmed to match.
                Utility.setBibleREadingNotification(DailyReadingPlanActivity.this, isChecked);
                Preferences.setBoolean(getString(R.string.pref__daily_reading__noti_show_key), isChecked);
                txtNotiTime.setEnabled(isChecked);
                if (isChecked)
                    txtNotiTime.setTextColor(getResources().getColor(R.color.accent));
                else
                    txtNotiTime.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }


    int mHour, mMinute;

    /**
     * Opens in 12-hour mode (the final false) at the saved time, falling back to the Utils
     * defaults. Choosing a time saves the hour and minute, reschedules the alarm and rewrites the
     * label.
     */
    public void showTimePicker() {
        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        Preferences.setInt(getString(R.string.pref_daily_reading_noti_hour_key), hourOfDay);
                        Preferences.setInt(getString(R.string.pref__daily_reading__noti_min_key), minute);
                        setDailyNotificationAlarm(hourOfDay, minute);
                        showTime(hourOfDay, minute);

                    }
                }, Preferences.getInt(getString(R.string.pref_daily_reading_noti_hour_key), Utils.READ_NOTIFICATION_HOUR), Preferences.getInt(getString(R.string.pref__daily_reading__noti_min_key), Utils.READ_NOTIFICATION_MIN), false);
        timePickerDialog.setTitle("Notification Time");
        timePickerDialog.show();
    }

    /*Set Notification*/
    public void setDailyNotificationAlarm(int mHour, int mMinute) {
        // The first trigger is the next occurrence of mHour:mMinute. At 14:30, a choice of 14:45
        // fires today, while 09:00 fires tomorrow at 09:00:00.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // schedule today if the chosen time has not passed yet, otherwise tomorrow
        if (cal.getTime().getHours() < mHour
                || (cal.getTime().getHours() == mHour && cal.getTime().getMinutes() <= mMinute)) {

            cal.set(Calendar.HOUR_OF_DAY, mHour);
            cal.set(Calendar.MINUTE, mMinute);
            cal.set(Calendar.SECOND, 0);

        } else {
            // Calendar is lenient by default, so day 31 plus one rolls over to the first of the
            // next month.
            cal.set(Calendar.DATE, cal.getTime().getDate() + 1);
            cal.set(Calendar.HOUR_OF_DAY, mHour);
            cal.set(Calendar.MINUTE, mMinute);
            cal.set(Calendar.SECOND, 0);

        }
        Intent intent = new Intent(this, DailyBibleReadingNotification.class);
        // The fixed request code 11 with FLAG_UPDATE_CURRENT yields the same PendingIntent each
        // time, so AlarmManager replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // After the first trigger, RTC_WAKEUP fires again every INTERVAL_DAY and wakes the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Formats a 24-hour time as 12-hour text: hour 0 becomes 12 AM, 12 stays 12 PM, and 13 becomes
     * 1 PM. Minutes below 10 get a leading zero, so 13:05 shows "1:05 PM".
     */
    public void showTime(int hour, int min) {
        String format;
        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";

        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }
        if (min < 10)
            txtNotiTime.setText(hour + ":0" + min + " " + format);
        else
            txtNotiTime.setText(hour + ":" + min + " " + format);
    }

    /**
     * Replaced by a newly inflated layout each time the dialog opens.
     */
    private View popupInputDialogView = null;

    /**
     * Inflates with a null parent because AlertDialog attaches the view through setView. It then
     * looks up the four controls and fills the label with the saved time or the Utils defaults.
     */
    private void initPopupViewControls() {
        popupInputDialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_plan_notification, null);
        // Get Controls object
        switchOnOffNotificationPlan = popupInputDialogView.findViewById(R.id.toggle_noti);
        txtNotiTime = popupInputDialogView.findViewById(R.id.txtNotiTime);
        btnSaveNoti = popupInputDialogView.findViewById(R.id.txtSaveNotificationPlan);
        btnCancelNoti = popupInputDialogView.findViewById(R.id.txtCancelNotificationPlan);
        showTime(Preferences.getInt(getString(R.string.pref_daily_reading_noti_hour_key), Utils.READ_NOTIFICATION_HOUR), Preferences.getInt(getString(R.string.pref__daily_reading__noti_min_key), Utils.READ_NOTIFICATION_MIN));
    }
}
