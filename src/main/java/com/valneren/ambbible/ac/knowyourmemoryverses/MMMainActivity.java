/*
 * Hosts the memory-verse screen, where a navigation drawer swaps fragments in one container and
 * the daily verse list is refreshed by date on each launch. On creation it loads a banner, asks
 * for storage permission if the first one is missing, and colours the drawer from saved
 * preferences. It then runs checkDates, setupScreen and the first drawer item in that order, and
 * each replaces the container's fragment, so the last one wins; a notification launch then puts
 * the quiz fragment on top. Shared state lives in static Utils fields (today's verses, quiz
 * scores, the notification flag) and in mReferenceFragment, the fragment the toolbar back action
 * returns to.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.HomeMenuActivity;
import com.valneren.ambbible.ac.Utility;
import com.valneren.ambbible.fr.PermissionFragment;
import com.valneren.ambbible.fr.PermissionListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MMMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    NavigationView navigationView;
    PermissionFragment permissionFragment;
    /**
     * Set from the IS_FOR_QUIZ extra; when true, back and logout restart the home menu as a new
     * task instead of just closing.
     */
    boolean isFromNoti = false;
    /**
     * Last fragment placed by setupScreen or a drawer pick; launchBackFragment shows it again.
     */
    private Fragment mReferenceFragment;
    /**
     * Written only by onNavigationItemSelected, so it holds the id of the last drawer item
     * handled.
     */
    int navClickedItemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showAddd();
        AdRequest adRequest = new AdRequest.Builder().build();
        getPermissions();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        isFromNoti = getIntent().getBooleanExtra("IS_FOR_QUIZ", false);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //changing background drawer color according theme color
        SharedPreferences wmbPreference = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Color.parseColor throws IllegalArgumentException if the stored string is not a colour it
        // can parse.
        int themeColor = Color.parseColor(wmbPreference.getString("ThemeColour", getResources().getString(R.string.default_theme_color)));
        navigationView.setBackgroundColor(themeColor);

        // The daily list must be settled before any fragment that shows it is placed in the
        // container.
        checkDates();
        setupScreen();

        Fragment frag = null;
        if (navClickedItemId == R.id.nav_home) {
            frag = new VersesFragment();
        } else if (navClickedItemId == R.id.nav_setting) {
            frag = new SettingFragment();
        }


        if (frag != null) {
            getFragmentManager().beginTransaction().replace(R.id.container, frag).commitAllowingStateLoss();
        }

        DrawerLayout drawer_layout = findViewById(R.id.drawer_layout);
        drawer_layout.closeDrawer(Gravity.START);
        // Selecting item 0 by hand gives the same result as a user tap: its fragment replaces the
        // one setupScreen committed and becomes mReferenceFragment.
        navigationView.getMenu().getItem(0).setChecked(true);
        onNavigationItemSelected(navigationView.getMenu().getItem(0));
        // Runs after the first drawer item so the quiz replaces it and stays visible. Either the
        // static flag or the intent extra is enough.
        if (Utils.isCallFragmentOnNotificationClick || isFromNoti)
            callQuizFragment();
        Log.d("TEST", "MM MAIn");

    }

    private void getPermissions() {
        // Only the first entry of the permission array is checked; if it is granted, no dialog is
        // shown.
        boolean isGranded = ContextCompat.checkSelfPermission(this, Utility.READ_WRITE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;

        if (!isGranded) {
            // Granting needs no action here; denying only shows a long toast.
            permissionFragment = new PermissionFragment(Utility.READ_WRITE_PERMISSION, new PermissionListener() {
                @Override
                public void onPermissionGrant() {
                }

                @Override
                public void onPermissionDeny() {
                    Toast.makeText(MMMainActivity.this, getResources().getString(R.string.permission_deny_msg), Toast.LENGTH_LONG).show();
                }
            });
            permissionFragment.show(getSupportFragmentManager(), "fragment_permission_dialog");
        }
    }

    /**
     * Shows a dialog where yes dismisses it and closes the activity, while no opens the app's
     * store page.
     */
    public void dailogExit() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rateus);
        dialog.setCancelable(true);

        TextView yes = dialog.findViewById(R.id.txtYes);
        TextView no = dialog.findViewById(R.id.txtNo);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String appPackageName = getPackageName();
                // Tries the store app first. If no activity handles that scheme, it falls back to
                // the store's web page for the same package name.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void showAddd() {
        AdMobAdsUtils adMobAdsUtils = new AdMobAdsUtils(this);
        adMobAdsUtils.loadBanner();
    }

    private void callQuizFragment() {
        // Placed without updating mReferenceFragment, so the toolbar back action returns to the
        // fragment shown before the quiz.
        Fragment frag = new MemoryFragment(null, -1);

        getFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
        // Clears the static flag so later launches without the extra do not reopen the quiz.
        Utils.isCallFragmentOnNotificationClick = false;
    }

    private void checkDates() {
        SimpleDateFormat sdf = new SimpleDateFormat(Utils.DATE_FORMAT);

        String preDate = Utils.getTodayDate(this);
        // An empty stored today date means no run has saved a date yet, so both dates are set to
        // now and a fresh random set is picked.
        if (preDate.matches("")) {
            Utils.setTodayDate(this, Utils.getCurrentDate());
            Utils.setPreviousDate(this, Utils.getCurrentDate());
            getDisplayVerses();
        } else {
            try {
                // Today's date is overwritten before comparing, so the comparison is always
                // current date against the last day verses were picked.
                Utils.setTodayDate(this, Utils.getCurrentDate());
                String currentdt = Utils.getTodayDate(this);
                String previousedt = Utils.getPreviousDate(this);

                Date d1 = sdf.parse(currentdt);
                Date d2 = sdf.parse(previousedt);

                // For example, a previous date of the 3rd and a current date of the 4th picks new
                // verses and moves the previous date to the 4th; a second launch on the 4th takes
                // the else branch.
                if (d1.after(d2)) {
                    Utils.setPreviousDate(this, Utils.getTodayDate(this));

                    getDisplayVerses();

                } else {
                    if (Utils.TodayVersesList.size() > 0)
                        Utils.TodayVersesList.clear();
                }
                // Both branches then reload the list of verses stored for the current date, so the
                // shared list reflects what was saved for today.
                Utils.TodayVersesList = Utils.getTodayVerses(this, Utils.getCurrentDate());


            } catch (ParseException e) {
                // A stored date that does not match Utils.DATE_FORMAT ends up here, and the list
                // is left as it was.
                e.printStackTrace();
            }
        }
    }

    private void getDisplayVerses() {
        // The random list must hold at least one verse, because updateIsShowinDatabase reads index
        // 0.
        Utils.TodayVersesList = Utils.getRandomTodayVerses(this);
        updateIsShowinDatabase();
    }

    private void shareImages() {
        // Renders the verse layout held statically by VersesFragment to a file, and shares it only
        // if the file exists.
        File file = Utils.saveBitMapToPicture(MMMainActivity.this, VersesFragment.layoutRenderVerses);
        if (file != null && file.exists()) {
            Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType("image/*")
                    .setStream(Uri.parse(file.getAbsolutePath()))
                    .getIntent();
            startActivity(Intent.createChooser(shareIntent, "Share image using"));
        }

    }

    private void getScoreFromDatabase() {
        // Loads scores into the shared static list that ScoreActivity is started after; with no
        // scores, an info toast asks the user to play the quiz first.
        Utils.listQuizScore = Utils.getQuizScore(this);
        if (Utils.listQuizScore != null && Utils.listQuizScore.size() > 0) {
            Intent intent = new Intent(this, ScoreActivity.class);
            startActivity(intent);
        } else {
            Utils.showToast(this, getResources().getString(R.string.need_play_quiz), Utils.TOAST_INFO);
        }

    }


    private void updateIsShowinDatabase() {
        // Only the first of today's verses gets the date recorded.
        Utils.addDateinVerses(this, Utils.TodayVersesList.get(0));
    }


    private void setupScreen() {

        Fragment frag = new VersesFragment();
        // Remembered so the toolbar back action can return to the verse list.
        mReferenceFragment = frag;
        getFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer_layout = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; only a second press leaves the screen.
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
        } else {
            if (isFromNoti) {
                // NEW_TASK with CLEAR_TASK makes the home menu the only activity in a new task, so
                // a notification launch does not leave the user with an empty back stack.
                Intent intent = new Intent(this, HomeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void launchBackFragment() {
        if (mReferenceFragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.container, mReferenceFragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_back) {
            // Re-commits the remembered fragment, undoing the quiz or any other replacement that
            // did not update it.
            launchBackFragment();
            return true;
        }
        if (id == R.id.action_setwallpaper) {
            File file = Utils.saveBitMapToPicture(MMMainActivity.this, VersesFragment.layoutRenderVerses);
            if (file != null && file.exists()) {
                // The rendered image goes through a file first; the bitmap is decoded from that
                // file's path and set as wallpaper.
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                Utils.setWallpaper(MMMainActivity.this, myBitmap);
            }
            return true;
        }
        // Handled the same way as a back press with the drawer closed.
        if (id == R.id.action_logout) {
            if (isFromNoti) {
                Intent intent = new Intent(this, HomeMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so a theme colour changed in settings shows when the user
        // returns.
        SharedPreferences wmbPreference = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(wmbPreference.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // Status bar colour can only be set from API 21, so older devices just get the
            // coloured action bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(Color.parseColor(wmbPreference.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Only request code 100 is handled; other codes are ignored.
            case 100: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // A denial asks again through getPermissions, which shows the dialog again
                    // only while the first permission is still missing. Empty result arrays from a
                    // cancelled request cause nothing.
                    getPermissions();
                }
                return;
            }
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment frag = null;
        int id = item.getItemId();
        navClickedItemId = item.getItemId();


        if (id == R.id.nav_home) {

            frag = new VersesFragment();

        } else if (id == R.id.nav_setting) {

            frag = new SettingFragment();

        }
        // An id not matched here leaves frag null, so the container keeps its fragment but the
        // drawer still closes.
        if (id == R.id.nav_central_verses_pool) {
            frag = new CentralVersesPoolFragment();
        }




        if (frag != null) {
            mReferenceFragment = frag;
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, frag)
                    .commit();
        }
        DrawerLayout drawer_layout = findViewById(R.id.drawer_layout);
        drawer_layout.closeDrawer(Gravity.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }
}
