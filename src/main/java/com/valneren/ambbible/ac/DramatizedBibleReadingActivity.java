/*
 * Plays one dramatized audio chapter per day and lets the user schedule a daily reminder for it.
 * onCreate looks for today's book and chapter in shared preferences, under keys that end with the
 * current date. If none is stored, it picks a random one and stores it. getChapterByNumber then
 * plays a local mp3 with the expected name if one exists. Otherwise it runs
 * FetchAudioFileFromServer to get a streaming URL through the Dbt client, or it shows a
 * no-connection dialog. The options menu opens a dialog whose switch and time picker store the
 * reminder settings and schedule a repeating alarm.
 */
package com.valneren.ambbible.ac;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneren.ambbible.App;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.S;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;
import com.valneren.ambbible.ac.knowyourmemoryverses.Utils;
import com.valneren.ambbible.fr.PermissionFragment;
import com.valneren.ambbible.fr.PermissionListener;
import com.valneren.ambbible.upwork.DailyBibleReadingDramatizedNotification;
import com.faithcomesbyhearing.dbt.Dbt;
import com.faithcomesbyhearing.dbt.callback.AudioLocationCallback;
import com.faithcomesbyhearing.dbt.callback.AudioPathCallback;
import com.faithcomesbyhearing.dbt.model.AudioLocation;
import com.faithcomesbyhearing.dbt.model.AudioPath;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.model.Book;

public class DramatizedBibleReadingActivity extends BaseActivity {
  @BindView(R.id.txtBookName)
  TextView txtBookName;
  @BindView(R.id.imgPlayPause)
  ImageView imgPlayPause;
  /**
   * initAudio creates this player, and stopMediaPlayer releases it. While it is null no chapter is
   * loaded, so playPauseAudio ignores taps.
   */
  MediaPlayer mPlayer;
  DataBaseHelper dBHelper;
  AlarmManager alarmBReading;
  /**
   * This is the "MyPrefs" file, which holds today's chosen chapter. onResume reads the theme
   * colour from a different file named "MyPref".
   */
  private SharedPreferences sharedPreferences;
  /**
   * initPopupViewControls fills this field and the four controls below each time the reminder
   * dialog is built.
   */
  private View popupInputDialogView = null;
  ToggleButton switchOnOffNotificationPlan = null;
  TextView txtNotiTime;
  Button btnSaveNoti = null;
  Button btnCancelNoti = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dramatized_bible_reading);
    ButterKnife.bind(this);
    Toolbar toolbar = V.get(this, R.id.toolbar);
    setSupportActionBar(toolbar);
    setTitle(getResources().getString(R.string.menuDramatizedBibleChapter));
    toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    toolbar.setNavigationOnClickListener(view -> navigateUp());
    dBHelper = new DataBaseHelper(this);
    alarmBReading = (AlarmManager) getSystemService(ALARM_SERVICE);
    sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
    // All three per-day keys end with today's date formatted as month/day/year. On a new day the
    // "chapter" flag is missing, so a fresh random chapter is chosen. Reopening the screen on the
    // same day replays the stored chapter. Entries from earlier days stay in the file.
    boolean isPreviousChapterIsAvailable = sharedPreferences.getBoolean("chapter" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), false);
    if (isPreviousChapterIsAvailable) {
      int bookID = sharedPreferences.getInt("book_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0);
      int chapterID = sharedPreferences.getInt("chapter_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0);
      getChapterByNumber(bookID, chapterID);
    } else {
      getRandomChapter();
    }
    // These values are read again after either branch has run. getRandomChapter stores its choice
    // with apply(), which updates the in-memory preferences at once, so these reads return what it
    // just stored.
    int bookID = sharedPreferences.getInt("book_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0);
    Book randomBook = S.activeVersion.getBook(bookID);
    int chapterID = sharedPreferences.getInt("chapter_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), 0);
    txtBookName.setText(randomBook.shortName + " " + chapterID);
    AdMobAdsUtils adMobAdsUtils = new AdMobAdsUtils(this);
    adMobAdsUtils.loadBanner();
    checkPermissions();
  }

  private void checkPermissions() {
    // Only the first entry of the permission array is checked. If it is missing, a permission
    // dialog fragment is shown. Granting does nothing further here; denying shows a long toast.
    boolean isReadPermGranted = (ContextCompat.checkSelfPermission(this, Utility.READ_WRITE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED);
    if (!isReadPermGranted) {
      PermissionFragment permissionFragment = new PermissionFragment(Utility.READ_WRITE_PERMISSION, new PermissionListener() {
        @Override
        public void onPermissionGrant() {
        }

        @Override
        public void onPermissionDeny() {
          Toast.makeText(DramatizedBibleReadingActivity.this, getResources().getString(R.string.permission_deny_msg), Toast.LENGTH_LONG).show();
        }
      });
      permissionFragment.show(getSupportFragmentManager(), "fragment_permission_dialog");
    }
  }

  @OnClick(R.id.imgPlayPause)
  public void performClick(View v) {
    // The id check makes the handler act only for the play/pause image.
    if (v.getId() == R.id.imgPlayPause) {
      playPauseAudio();
    }
  }

  private void playPauseAudio() {
    // Taps do nothing until initAudio has created a player. Afterwards the icon shows the action
    // the next tap will perform: pause while playing, play while paused.
    if (null != mPlayer) {
      if (mPlayer.isPlaying()) {
        mPlayer.pause();
        imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_play));
      } else {
        mPlayer.start();
        imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_pause));
      }
    }
  }

  //pick a random book and chapter, remember them for today and play the chapter
  private void getRandomChapter() {
    // nextInt returns a number from 0 to one less than getMaxBookIdPlusOne(), and that number is
    // used directly as the book id.
    int randomBookNumber = new Random().nextInt(S.activeVersion.getMaxBookIdPlusOne());
    Book randomBook = S.activeVersion.getBook(randomBookNumber);
    // Adding 1 moves the range to 1..chapter_count. For example, a chapter_count of 50 gives a
    // number from 1 to 50.
    int randomChapterNumber = new Random().nextInt(randomBook.chapter_count) + 1;
    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Each value is applied separately. The flag, chapter and book id are what onCreate reads on
    // the next launch that day. The stored book id is taken from the book object, not from the
    // random number.
    editor.putBoolean("chapter" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), true).apply();
    editor.putInt("chapter_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), randomChapterNumber).apply();
    editor.putInt("book_id" + new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()), randomBook.bookId).apply();
    Log.d("TAG", "randomBook=" + randomBook + " randomChapterNumber=" + randomChapterNumber);
    getChapterByNumber(randomBook.bookId, randomChapterNumber);
  }

  //play the audio for the given chapter, from a local file or streamed from the server
  private void getChapterByNumber(int bookId, int chapterNumber) {
    Book selectedBook = S.activeVersion.getBook(bookId);
    // This name must match a file in the dramatized audio directory; checkIfAudioFileExists
    // compares it without regard to case.
    String fileName = createFileNameForAudio(selectedBook, chapterNumber);
    if (checkIfAudioFileExists(fileName)) {
      initAudio(IsiActivity.audioDirPathDramatized + "/" + fileName);
    } else {
      if (Utility.isConnectingToInternet(this)) {
        //get the new file from internet
        String damID = getDAMID(selectedBook);
        FetchAudioFileFromServer fetchAudioFileFromServer = new FetchAudioFileFromServer();
        // The three string arguments arrive in doInBackground as params[0], params[1] and
        // params[2]: the DAM id, the book id mapped by the database helper, and the chapter
        // number.
        fetchAudioFileFromServer.execute(damID, dBHelper.getBookIdForAudio(selectedBook.bookId) + "", chapterNumber + "");
      } else {
        showDilogforInternetConnection();
      }
    }
  }

  //to check if the dramatized audio file for the selected chapter exists or not
  public static boolean checkIfAudioFileExists(String chapterFileName) {
    boolean exist = false;
    File dir = new File(IsiActivity.audioDirPathDramatized);
    // If the directory is missing and mkdirs succeeds, the method returns false at once, because a
    // new directory cannot hold the file. If mkdirs fails, the listing below is null and the
    // result is also false.
    if (!dir.exists()) {
      exist = dir.mkdirs();
    }
    if (exist == true) {
      return false;
    } else {
      File folder = new File(IsiActivity.audioDirPathDramatized);
      File[] listOfFiles = folder.listFiles();
      if (listOfFiles != null && listOfFiles.length > 0) {
        Log.d("Files", "Size: " + listOfFiles.length);
        // Only direct children are checked, and the name comparison ignores case.
        for (int i = 0; i < listOfFiles.length; i++) {
          if (listOfFiles[i].getName().equalsIgnoreCase(chapterFileName)) {
            Log.d("Files", "FileName:" + listOfFiles[i].getName());
            return true;
          }
        }
      }
    }
    return false;
  }

  private void showDilogforInternetConnection() {
    AlertDialog.Builder b = new AlertDialog.Builder(this);
    b.setTitle("No Internet Connection!");
    b.setMessage("You are not connected to internet. You can enable the internet connection by pressing SETTINGS button for good audio quality, else you can press CANCEL for bad quality");
    b.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Opens the data usage settings screen through an explicit component. Coming back from
        // settings does not retry the download.
        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        startActivity(intent);
      }
    });
    b.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    b.show();
  }

  //Old Testament books use the first DAM id, New Testament books the second
  private String getDAMID(Book selectedBook) {
    // A book id above 38 selects the id ending N2DA, and any other id selects the one ending O2DA.
    // For example, 39 gives the first and 38 gives the second.
    return selectedBook.bookId > 38 ? "ENGKJVN2DA" : "ENGKJVO2DA";
  }

  //create file name for audio
  public String createFileNameForAudio(Book selectedBook, int chapterNumber) {
    // Uses the same id choice as getDAMID. For example, a book with short name X, bookId 40 and
    // chapter 3 gives "X_3_ENGKJVN2DA.mp3".
    return selectedBook.bookId > 38 ? selectedBook.shortName + "_" + chapterNumber + "_ENGKJVN2DA.mp3" : selectedBook.shortName + "_" + chapterNumber + "_ENGKJVO2DA.mp3";
  }

  /*
   * to play audio pass Audio file path or Audio url
   *
   * */
  private void initAudio(String url) {
    System.out.println("===== initAudio : " + url);
    // The image stays hidden while the player is set up. prepare() blocks until the source is
    // ready, and for a streamed URL that includes network access.
    imgPlayPause.setVisibility(View.GONE);
    try {
      mPlayer = new MediaPlayer();
      mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mPlayer.setDataSource(getApplicationContext(), Uri.parse(url));
      mPlayer.prepare();
      mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          imgPlayPause.setVisibility(View.VISIBLE);
          imgPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_pause));
        }
      });
      mPlayer.start();
    } catch (IOException e) {
      e.printStackTrace();
      Toast.makeText(this, "Cannot play this chapter", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onBackPressed() {
    // stopMediaPlayer also runs in onDestroy. Because it checks for null and then nulls the field,
    // the second call does nothing.
    super.onBackPressed();
    stopMediaPlayer();
  }

  //to release Media player object
  private void stopMediaPlayer() {
    if (null != mPlayer) {
      // The player is stopped before it is released. Nulling the field afterwards makes later taps
      // and the second stop call see no player.
      mPlayer.stop();
      mPlayer.release();
      mPlayer = null;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    stopMediaPlayer();
  }

  /**
   * Create intent to launch activity
   */

  public static Intent createIntent() {
    // Builds the intent from the application-wide context, so callers do not need an activity
    // reference.
    return new Intent(App.context, DramatizedBibleReadingActivity.class);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reads the colour string from "MyPref" and parses it with Color.parseColor, which throws
    // IllegalArgumentException for a value it cannot parse. The status bar colour is set only on
    // API 21 and above, because setStatusBarColor was added then.
    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(sharedPreferences.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
      }
    }

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main_bible_reading, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      // Only the alarm item is handled here. Any other item goes to the base activity.
      case R.id.menuReadingAlarm:
        notificationPrayer();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void notificationPrayer() {
    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilderUserInput = new androidx.appcompat.app.AlertDialog.Builder(this);
    // set dialog message
    alertDialogBuilderUserInput.setTitle(R.string.alarm_text_dramatized_reading);
    alertDialogBuilderUserInput.setIcon(R.drawable.ic_add_alarm);
    alertDialogBuilderUserInput.setCancelable(true);
    // This must run before setView. It inflates the dialog layout and assigns every control used
    // below.
    initPopupViewControls();
    alertDialogBuilderUserInput.setView(popupInputDialogView);

    // create alert dialog
    final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilderUserInput.create();
    alertDialog.show();
    btnCancelNoti.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
    // The time text is enabled and coloured according to the stored on/off state. The switch
    // listener below keeps both in step with later changes.
    txtNotiTime.setEnabled(Utility.getDramatizedBibleREadingNotification(this));
    if (Utility.getDramatizedBibleREadingNotification(this)) {
      txtNotiTime.setTextColor(getResources().getColor(R.color.accent));
    } else {
      txtNotiTime.setTextColor(getResources().getColor(R.color.white));
    }
    txtNotiTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showTimePicker();
      }
    });
    // Save only closes the dialog. The switch state and the time are already stored at the moment
    // they change.
    btnSaveNoti.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
    // The checked state is set before the listener is attached, so setting the initial value does
    // not store it again.
    switchOnOffNotificationPlan.setChecked(Utility.getDramatizedBibleREadingNotification(this));
    switchOnOffNotificationPlan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The on/off state is stored in two places: through Utility and under a key in the
        // Preferences library.
        Utility.setDramatizedBibleREadingNotification(DramatizedBibleReadingActivity.this, isChecked);
        Preferences.setBoolean(getString(R.string.pref__daily_dramatixed_reading__noti_show_key), isChecked);
        txtNotiTime.setEnabled(isChecked);
        if (isChecked) {
          txtNotiTime.setTextColor(getResources().getColor(R.color.accent));
        } else {
          txtNotiTime.setTextColor(getResources().getColor(R.color.white));
        }
      }
    });
  }

  public void showTimePicker() {
    TimePickerDialog mTimePicker;
    // The picker opens at the stored hour and minute, or the Utils defaults if none is stored;
    // false selects a 12-hour picker. When a time is chosen, it is stored, the alarm is
    // rescheduled and the dialog text is updated.
    mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
      @Override
      public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMin) {
        Preferences.setInt(getString(R.string.pref_daily_dramatized_reading_noti_hour_key), selectedHour);
        Preferences.setInt(getString(R.string.pref__daily_dramatized_reading__noti_min_key), selectedMin);
        setDailyNotificationAlarm(selectedHour, selectedMin);
        showTime(selectedHour, selectedMin);
      }
    }, Preferences.getInt(getString(R.string.pref_daily_dramatized_reading_noti_hour_key), Utils.READ_NOTIFICATION_HOUR),
      Preferences.getInt(getString(R.string.pref__daily_dramatized_reading__noti_min_key), Utils.READ_NOTIFICATION_MIN),
        false);
    mTimePicker.setTitle("Notification Time");
    mTimePicker.show();
  }

  public void setDailyNotificationAlarm(int hourOfDay, int minute) {
    Calendar calNoti = Calendar.getInstance();
    calNoti.setTimeInMillis(System.currentTimeMillis());
    // schedule for today if the chosen time has not passed yet, otherwise for tomorrow
    if (calNoti.getTime().getHours() < hourOfDay
        || (calNoti.getTime().getHours() == hourOfDay && calNoti.getTime().getMinutes() <= minute)) {
      // Example: at 22:30, choosing 21:00 takes the else branch and schedules tomorrow at
      // 21:00:00. At 08:15, choosing 08:15 keeps today, because the minutes are equal.
      calNoti.set(Calendar.HOUR_OF_DAY, hourOfDay);
      calNoti.set(Calendar.MINUTE, minute);
      calNoti.set(Calendar.SECOND, 0);
    } else {
      // Adding one to the day of month relies on Calendar's lenient rollover, so on the last day
      // of a month the alarm moves to the first day of the next.
      calNoti.set(Calendar.DAY_OF_MONTH, calNoti.getTime().getDate() + 1);
      calNoti.set(Calendar.HOUR_OF_DAY, hourOfDay);
      calNoti.set(Calendar.MINUTE, minute);
      calNoti.set(Calendar.SECOND, 0);
    }
    Intent service = new Intent(this, DailyBibleReadingDramatizedNotification.class);
    // Request code 12 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call. The new
    // alarm therefore replaces the earlier one instead of adding a second.
    PendingIntent pendingIntentDailyBibleReading = PendingIntent.getBroadcast(this, 12, service, PendingIntent.FLAG_UPDATE_CURRENT); //4th argument is optional flag with updates the older intent with new one
    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calNoti.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntentDailyBibleReading); //repeating every 24 hour with above specific time
  }

  public void showTime(int hour, int min) {
    String format = "";
    // Converts a 24-hour time to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1 PM,
    // and 1 to 11 are AM. Minutes below 10 get a leading zero, so 13 and 5 display as "1:05 PM".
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
    if (min < 10) {
      txtNotiTime.setText(new StringBuilder().append(hour).append(":0")
              .append(min).append(" ").append(format));
    } else {
      txtNotiTime.setText(new StringBuilder().append(hour).append(":")
              .append(min).append(" ").append(format));
    }
  }

  private void initPopupViewControls() {
    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
    // A new view is inflated on each call, so every dialog gets fresh controls, which replace the
    // ones held in the fields.
    popupInputDialogView = layoutInflaterAndroid.inflate(R.layout.layout_dialog_plan_notification, null);
    switchOnOffNotificationPlan = popupInputDialogView.findViewById(R.id.toggle_noti);
    txtNotiTime = popupInputDialogView.findViewById(R.id.txtNotiTime);
    btnSaveNoti = popupInputDialogView.findViewById(R.id.txtSaveNotificationPlan);
    btnCancelNoti = popupInputDialogView.findViewById(R.id.txtCancelNotificationPlan);
    // The dialog shows the stored time, or 9:00 PM if none is stored.
    showTime(Preferences.getInt(getString(R.string.pref_daily_dramatized_reading_noti_hour_key), 21),
            Preferences.getInt(getString(R.string.pref__daily_dramatized_reading__noti_min_key), 0));
  }

  /**
   * onPreExecute shows a progress dialog that cannot be cancelled. doInBackground only starts the
   * asynchronous location lookup, so the Dbt callbacks close the dialog. A failure or an empty
   * response at either step just closes the dialog, with no message.
   */
  private class FetchAudioFileFromServer extends AsyncTask<String, Integer, String> {
    ProgressDialog pDialog = new ProgressDialog(DramatizedBibleReadingActivity.this);


    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      pDialog.setMessage("Please wait fetching file from server");
      pDialog.setCancelable(false);
      pDialog.show();
    }


    @Override
    protected String doInBackground(String... params) {

      Dbt.getAudioLocation(new AudioLocationCallback() {
        @Override
        public void success(List<AudioLocation> response) {
          if (null != response && !response.isEmpty()) {
            // Only the first location's base URL is used.
            final AudioLocation audioLocation = response.get(0);

            Dbt.getAudioPath(params[0], params[1], params[2], new AudioPathCallback() {
              @Override
              public void success(List<AudioPath> response) {
                if (null != response && !response.isEmpty()) {
                  AudioPath audioPath = response.get(0);
                  String audioPathToPlay = new StringBuilder(audioLocation.getBaseUrl()).append("/").append(audioPath.getPath()).toString();
                  if (pDialog.isShowing()) {
                    pDialog.dismiss();
                  }
                  String streamingUrl = "http://" + audioPathToPlay;
                  initAudio(streamingUrl);

                } else if (pDialog.isShowing()) {
                  pDialog.dismiss();
                }
              }

              @Override
              public void failure(Exception exception) {
                if (pDialog.isShowing()) {
                  pDialog.dismiss();
                }
              }
            });
          } else if (pDialog.isShowing()) {
            pDialog.dismiss();
          }
        }

        @Override
        public void failure(Exception exception) {
          if (pDialog.isShowing()) {
            pDialog.dismiss();
          }
        }
      });

      // The result is null every time, and onPostExecute adds nothing beyond its superclass.
      return null;
    }

    @Override
    protected void onPostExecute(String file_url) {
      super.onPostExecute(file_url);
    }
  }
}
