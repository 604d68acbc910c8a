/*
 * Builds the settings screen that previews how a verse will look and stores the quiz and
 * notification choices. When the view is created, setupUI finds every view and tints the headers
 * with the theme colour saved in the "MyPref" preferences. It then loads the saved values, wires
 * listeners, and finally refreshes the preview text and background. Each listener writes its
 * choice through Utils or Preferences and then redraws the preview or label it affects. Choosing a
 * time in the picker saves it and replaces the single daily quiz alarm; a separate routine cancels
 * and re-creates the per-slot repeating alarms.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valneren.ambbible.R;
import com.valneren.ambbible.upwork.AlarmReceiver;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.gc.materialdesign.views.Slider;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import yuku.afw.storage.Preferences;

public class SettingFragment extends Fragment implements Slider.OnValueChangedListener {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick from a camera capture.
     */
    private static final int ACTIVITY_PICK_IMAGE = 0;
    private static final int ACTIVITY_TAKE_PHOTO = 1;

    /**
     * System alarm service fetched in setupUI; setQuizNotification uses it to schedule its
     * repeating alarms, so that routine needs setupUI to have run first.
     */
    AlarmManager amVerse;

    LinearLayout layoutDialogQuizChoose;

    CrystalSeekbar seekbarFontSize;

    TextView txtChooseDialog, txtSize;
    ImageView imgBakgrounds;
    HorizontalListView listFont;

    TextView txtNotiTime;
    ToggleButton toggleNoti;
    /**
     * Preview text that shows the chosen size, colour and typeface. Because the field is static,
     * it holds the view bound by the most recent setupUI and can be reached without a fragment
     * instance.
     */
    public static TextView txtVerseTextEffects;

    TextView txtChooseQuiz;
    TextView txtNotiHeader;
    TextView txtVerseDaySett;
    TextView txtFont;
    TextView txtNoti;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_fragment_setting, container, false);
        setupUI(view);
        return view;
    }

    private void setupUI(View view) {
        amVerse = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        layoutDialogQuizChoose = view.findViewById(R.id.layoutDialogQuizChoose);
        seekbarFontSize = view.findViewById(R.id.seekbarFontSize);

        txtChooseDialog = view.findViewById(R.id.txtChooseDialog);
        txtSize = view.findViewById(R.id.txtSize);
        txtVerseTextEffects = view.findViewById(R.id.txtVerseTextEffects);
        imgBakgrounds = view.findViewById(R.id.imgBakgrounds);
        listFont = view.findViewById(R.id.listFont);

        txtNotiTime = view.findViewById(R.id.txt_noti_time);
        toggleNoti = view.findViewById(R.id.toggle_noti);

        txtChooseQuiz = view.findViewById(R.id.txt_choose_quiz);
        txtNotiHeader = view.findViewById(R.id.txt_noti_header);
        txtVerseDaySett = view.findViewById(R.id.txt_verse_day_sett);
        txtFont = view.findViewById(R.id.txt_font);
        txtNoti = view.findViewById(R.id.txt_noti);

        final String[] fontArrayList = getResources().getStringArray(R.array.font_name);

        // Starts the seekbar at the saved font size; apply() commits the new start value to the
        // widget.
        seekbarFontSize.setMinStartValue(Utils.getFontSize(getActivity())).apply();
        listFont.setAdapter(new AdapterFontChanges(getActivity(), fontArrayList));
        // The label first shows the default size integer resource and is rewritten with the chosen
        // value once the seekbar reports a change.
        txtSize.setText(String.format(getResources().getString(R.string.fontsize), "" + getResources().getInteger(R.integer.font_default_size)));

        // Color.parseColor throws IllegalArgumentException on text it cannot parse, so the stored
        // ThemeColour and its default string must both be colour strings such as "#RRGGBB".
        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        txtChooseQuiz.setTextColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtNotiHeader.setTextColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtVerseDaySett.setTextColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtChooseDialog.setBackgroundColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtNoti.setTextColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtSize.setTextColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtFont.setTextColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));

        //Choose Quiz
        txtChooseDialog.setText(Utils.getQuizType(getActivity()));

        //NotificationTime
        int hour = Preferences.getInt(getString(R.string.pref_quiz_noti_hour_key), Utils.QUIZ_NOTIFICATION_HOUR);
        int min = Preferences.getInt(getString(R.string.pref_quiz_noti_min_key), Utils.QUIZ_NOTIFICATION_MIN);
        // The saved time, or the Utils default when none is stored, is shown as a 12-hour label.
        showTime(hour, min);
        // The toggle is restored before its listener is attached, so restoring the state does not
        // write it back to Preferences. A missing key counts as enabled, and the time label's
        // enabled state follows the toggle.
        toggleNoti.setChecked(Preferences.getBoolean(getString(R.string.pref_quiz_noti_show_key), true));
        txtNotiTime.setEnabled(Preferences.getBoolean(getString(R.string.pref_quiz_noti_show_key), true));

        // Only the stored flag and the label change here; no alarm is set or cancelled by the
        // toggle.
        toggleNoti.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setBoolean(getString(R.string.pref_quiz_noti_show_key), isChecked);
                txtNotiTime.setEnabled(isChecked);
            }
        });
        txtNotiTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });

        // Every reported value is saved at once, shown in the label and applied to the preview, so
        // the preview follows the thumb while it is dragged.
        seekbarFontSize.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                Utils.setFontSize(getActivity(), value.intValue());
                txtSize.setText(String.format(getResources().getString(R.string.fontsize), value + ""));
                setVerseTextSize();
            }
        });

        imgBakgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePickDialog();
            }
        });
        txtVerseTextEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ColorPickerActivity.class));
            }
        });

        listFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same string array given to the adapter, so list
                // order and array order must match. setVerseTypeFace then uses the stored name as
                // an asset path.
                Utils.setFontType(getActivity(), fontArrayList[position]);
                setVerseTypeFace();
            }
        });

        layoutDialogQuizChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuizChooseDialog();
            }
        });

        // Redraws the preview from stored settings. It must come after all views are bound,
        // because each helper touches fields assigned above.
        setVerseTextColor();
        setVerseTextSize();
        setVerseTypeFace();
        setVersesImageBackgrounds();
        setTotalNpOfVerseToDisplay();
    }

    /**
     * Cancels six alarms, one for each of the first six ARRAY_NOTIFICATION entries, by rebuilding
     * the same QuizNotification intent with that entry as request code; an equal PendingIntent
     * matches the scheduled one. It then schedules one daily repeating alarm per configured slot
     * at that entry's hour, minute 0. The configured count indexes ARRAY_NOTIFICATION, so it must
     * not exceed the array length.
     */
    private void setQuizNotification() {
        for (int i = 0; i < 6; i++) {
            Intent notificationIntent = new Intent(getActivity(), QuizNotification.class).putExtra("notifi_type", Utils.ARRAY_NOTIFICATION[i]);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), Utils.ARRAY_NOTIFICATION[i], notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
        for (int i = 0; i < Utils.getNoOfNotification(getActivity()); i++) {
            // Only hour and minute are overwritten, so the current seconds and milliseconds carry
            // into the trigger time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Utils.ARRAY_NOTIFICATION[i]);
            calendar.set(Calendar.MINUTE, 0);

            Intent notificationIntent = new Intent(getActivity(), QuizNotification.class).putExtra("notifi_type", Utils.ARRAY_NOTIFICATION[i]);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), Utils.ARRAY_NOTIFICATION[i], notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            long currentTime = calendar.getTimeInMillis();
            // A slot already past today is pushed one day ahead. For example, at 14:30 a slot of 9
            // gives 9:00 today, which has passed, so the first alarm fires at 9:00 tomorrow.
            if (System.currentTimeMillis() > currentTime) {
                currentTime = currentTime + (24 * 60 * 60 * 1000);
            }
            amVerse.setRepeating(AlarmManager.RTC_WAKEUP, currentTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        Toast.makeText(getActivity(), "Notification Set Sucessfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a custom dialog with two quiz types. Each choice saves its type through Utils, updates
     * the txtChooseDialog label and closes the dialog.
     */
    private void openQuizChooseDialog() {
        Dialog configDialog = new Dialog(getActivity());
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        configDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        configDialog.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_quiz_type, null));
        if (configDialog.getWindow() != null)
            configDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationNew;
        ImageView imgClose = configDialog.findViewById(R.id.imgClose);
        TextView txtBlankScreen = configDialog.findViewById(R.id.txtBlankScreen);
        TextView txtFillWords = configDialog.findViewById(R.id.txtFillWords);
        SharedPreferences myPref = getActivity().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        txtBlankScreen.setBackgroundColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        txtFillWords.setBackgroundColor(Color.parseColor(myPref.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        // Consumes the back key after dismissing, so the event does not also reach the activity.
        configDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configDialog.dismiss();
            }
        });
        txtBlankScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setQuizType(getActivity(), Utils.QUIZ_TYPE_BLANKSCREE);
                txtChooseDialog.setText(getResources().getString(R.string.blank_screen));
                configDialog.dismiss();
            }
        });
        txtFillWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setQuizType(getActivity(), Utils.QUIZ_TYPE_FILLBLANKS);
                txtChooseDialog.setText(getResources().getString(R.string.fill_words));
                configDialog.dismiss();
            }
        });
        configDialog.show();
    }

    private void setTotalNpOfVerseToDisplay() {
        String verses = String.format(getResources().getString(R.string.
                        verses_count), ""
                + Utils.getNoOfNotification(getActivity()));
    }

    // Show dialogue for choose image
    private void openImagePickDialog() {
        // Offers three sources. Gallery and Camera return through onActivityResult with their
        // request codes, while Images opens ImageSelectActivity without waiting for a result.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("Pictures Option");
        builder.setMessage("Select Picture Mode");
        builder.setPositiveButton("Gallery",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickImageIntent,
                                ACTIVITY_PICK_IMAGE);
                    }
                });

        builder.setNegativeButton("Camera",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The camera writes the full image to this file, and onActivityResult
                        // builds the same Uri again instead of reading the returned data.
                        Uri uri = Uri.fromFile(getTempFile(getActivity()
                                .getApplicationContext()));
                        Intent takePhotoIntent = createIntentForCamera(uri);
                        startActivityForResult(takePhotoIntent,
                                ACTIVITY_TAKE_PHOTO);
                    }
                });
        builder.setNeutralButton("Images",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), ImageSelectActivity.class));
                    }
                });
        builder.show();
    }

    private Intent createIntentForCamera(Uri uri) {
        Intent takePhotoIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app save the full-size photo to the given Uri rather than
        // returning a small bitmap in the result.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takePhotoIntent
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return takePhotoIntent;
    }

    /**
     * Returns a file with a fixed name in a directory named after the package at the external
     * storage root. It creates the directory the first time, and each capture overwrites the
     * previous photo.
     */
    private File getTempFile(Context context) {
        File imageFile = new File(
                Environment.getExternalStorageDirectory(),
                getActivity().getPackageName());
        if (!imageFile.exists()) {
            imageFile.mkdir();
        }
        return new File(imageFile, "temp_photo.jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Anything other than RESULT_OK, such as a cancelled pick, leaves the background
        // unchanged. A gallery pick uses the Uri it returns; a capture uses the temp file.
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage;
            switch (requestCode) {
                case ACTIVITY_PICK_IMAGE:
                    setImage(data.getData().toString());
                    break;
                case ACTIVITY_TAKE_PHOTO:
                    selectedImage = Uri.fromFile(getTempFile(getActivity().getApplicationContext()));
                    setImage(selectedImage.toString());
                    break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setImage(String selectedImage) {
        Bitmap bitmap;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getActivity()
                    .getContentResolver(), Uri.parse(selectedImage));
            Utils.storeImage(bitmap, getActivity());
            imgBakgrounds.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void setVerseTextColor() {
        // A stored colour of 0 is treated as "not chosen" and keeps the layout's colour. Since 0
        // is fully transparent black, that exact colour cannot be applied.
        if (Utils.getFontColor(getActivity()) != 0)
            txtVerseTextEffects.setTextColor(Utils
                    .getFontColor(getActivity()));
    }

    private void setVerseTypeFace() {
        // An empty stored name means no font was picked; otherwise the name is loaded as a file
        // from the app's assets.
        if (!Utils.getFontType(getActivity()).matches("")) {
            Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                    Utils.getFontType(getActivity()));
            txtVerseTextEffects.setTypeface(typeFace);
        }
    }

    private void setVersesImageBackgrounds() {
        // Reads background.jpg from the package's Android/data Files folder on external storage.
        // If the file is absent, the bundled background drawable is shown instead.
        File imgFile = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/" + getActivity().getPackageName()
                + "/Files" + File.separator + "background.jpg");
        if (imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imgBakgrounds.setImageBitmap(myBitmap);
        } else {
            imgBakgrounds.setImageDrawable(getResources().getDrawable(
                    R.drawable.background));
        }
    }

    private void setVerseTextSize() {
        // TextView.setTextSize(float) takes scaled pixels, so the stored size is in sp.
        txtVerseTextEffects.setTextSize(Utils.getFontSize(getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu, whose clear() hides the host
        // activity's menu items while this screen is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }

    @Override
    public void onValueChanged(int value) {
        Utils.setNoOfNotification(getActivity(), value);
        setTotalNpOfVerseToDisplay();
    }

    public void showTimePicker() {
        // The picker opens at the saved time or the Utils default and shows a 12-hour clock
        // (is24HourView is false). Setting a time saves both parts, replaces the daily alarm and
        // rewrites the label.
        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Preferences.setInt(getString(R.string.pref_quiz_noti_hour_key), selectedHour);
                Preferences.setInt(getString(R.string.pref_quiz_noti_min_key), selectedMinute);

                setDailyNotificationAlarm(selectedHour, selectedMinute);
                showTime(selectedHour, selectedMinute);
            }
        }, Preferences.getInt(getString(R.string.pref_quiz_noti_hour_key), Utils.QUIZ_NOTIFICATION_HOUR),
                Preferences.getInt(getString(R.string.pref_quiz_noti_min_key), Utils.QUIZ_NOTIFICATION_MIN)
                , false);
        mTimePicker.setTitle("Notification Time");
        mTimePicker.show();
    }

    /**
     * Converts a 24-hour time to a 12-hour label: 0 becomes 12 AM, 12 stays 12 PM and 13–23 become
     * 1–11 PM. Minutes are zero-padded, so (17, 5) gives "5:05 PM" and (0, 30) gives "12:30 AM".
     */
    public void showTime(int hour, int min) {
        String format = "AM";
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
            txtNotiTime.setText(hour + ":" + "0" + min + " " + format);
        } else {
            txtNotiTime.setText(hour + ":" + min + " " + format);
        }
    }

    public void setDailyNotificationAlarm(int hour, int min) {
        Calendar calNow = Calendar.getInstance();
        calNow.setTimeInMillis(System.currentTimeMillis());
        // Schedule for today unless the chosen time has already passed
        if (calNow.getTime().getHours() < hour
                || (calNow.getTime().getHours() == hour
                && calNow.getTime().getMinutes() <= min)) {
            calNow.set(Calendar.HOUR_OF_DAY, hour);
            calNow.set(Calendar.MINUTE, min);
            calNow.set(Calendar.SECOND, 00);

        } else {
            // Calendar is lenient by default, so setting the day of month past its end rolls into
            // the next month; for example, day 31 + 1 becomes the 1st.
            calNow.set(Calendar.DATE, calNow.getTime().getDate() + 1);
            calNow.set(Calendar.HOUR_OF_DAY, hour);
            calNow.set(Calendar.MINUTE, min);
            calNow.set(Calendar.SECOND, 00);
        }

        Intent myIntent = new Intent(getActivity(), AlarmReceiver.class);
        myIntent.putExtra("IS_FOR_QUIZ", true);
        // The fixed request code and the same AlarmReceiver intent make each call match the
        // earlier PendingIntent, so FLAG_UPDATE_CURRENT updates it and setRepeating replaces the
        // old alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
                11, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getActivity()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calNow.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
