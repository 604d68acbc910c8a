/*
 * Shows a book's chapters and plays dramatized audio for the chapter the user taps. A played
 * chapter comes from a matching file in the dramatized audio folder if one exists; otherwise it is
 * streamed from a URL that the Dbt library resolves. A download uses the same resolution and then
 * saves the file into that folder. Both actions first pass a storage-permission check through
 * PermissionFragment, then a network check, and playback ends in initAudio, which starts
 * SongServiceDramatized. Player views, the book, the chapter position, the current audio path and
 * the progress dialog live in static fields so that static helpers can reach them without an
 * instance. The pause and repeat state is read from and written to the PlayerConstantsDramatized
 * flags.
 */
package com.valneren.ambbible.ac;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appizona.yehiahd.fastsave.FastSave;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.base.BaseActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.AdMobAdsUtils;
import com.valneren.ambbible.adapter.AdapterChapterList;
import com.valneren.ambbible.audiodramatized.ControlsDramatized;
import com.valneren.ambbible.audiodramatized.PlayerConstantsDramatized;
import com.valneren.ambbible.audiodramatized.SongServiceDramatized;
import com.valneren.ambbible.audiodramatized.UtilFunctionsDramatized;
import com.valneren.ambbible.fr.PermissionFragment;
import com.valneren.ambbible.fr.PermissionListener;
import com.valneren.ambbible.listeners.RecycleviewChapterClick;
import com.faithcomesbyhearing.dbt.Dbt;
import com.faithcomesbyhearing.dbt.callback.AudioLocationCallback;
import com.faithcomesbyhearing.dbt.callback.AudioPathCallback;
import com.faithcomesbyhearing.dbt.model.AudioLocation;
import com.faithcomesbyhearing.dbt.model.AudioPath;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import yuku.alkitab.model.Book;

public class DramaizedChapterActivity extends BaseActivity implements RecycleviewChapterClick
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btnPrevious)
    Button btnPrevious;
    @BindView(R.id.btnSongRepeat)
    Button btnSongRepeat;
    @BindView(R.id.btnStop)
    Button btnStop;
    @BindView(R.id.btnNext)
    Button btnNext;
    /**
     * Shows data[1] of each progress message, formatted by UtilFunctionsDramatized.getDuration.
     */
    @BindView(R.id.textDuration)
    TextView textDuration;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imageViewAlbumArt)
    ImageView imageViewAlbumArt;
    /**
     * Shows data[0] of each progress message, formatted the same way as textDuration.
     */
    @BindView(R.id.textBufferDuration)
    TextView textBufferDuration;

    /**
     * Set in onCreate and cleared in onDestroy; DownloadAudioFile.onPostExecute checks it to skip
     * UI work once the activity is gone.
     */
    private Context mContext;
    public static RecyclerView recycleview_chapter_list;
    /**
     * Book whose chapters are listed; its bookId picks the audio set and its shortName builds
     * titles and file names.
     */
    public static Book bookInfo;
    public static TextView textNowPlaying;
    /**
     * Holds either a local file path (audioDirPathDramatized + "/" + name) or an https URL, and is
     * set before initAudio runs.
     */
    public static String currentAudioFilePath;
    /**
     * Zero-based adapter position of the last tapped chapter, so the chapter number is this plus
     * one. playOnlineAudio reads it because the asynchronous fetch chain does not carry the
     * position.
     */
    public static int clickPositionOfChapter;
    public static RelativeLayout layoutBottomPlayer;
    public static Button btnPause;
    public static Button btnPlay;
    public static LinearLayout linearLayoutPlayingSong;
    public static FrameLayout linearLayoutMusicList;
    /**
     * Kept in a field so onRequestPermissionsResult can forward the system's answer to the dialog
     * that asked.
     */
    PermissionFragment permissionFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_dramatized_chapter);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("bookinfo"))
        {
            // The book arrives as a Parcelable extra under the "bookinfo" key.
            bookInfo = getIntent().getExtras().getParcelable("bookinfo");
        }
        else
        {
            // Without the extra, the book is read back from FastSave storage under
            // "bookinfo_fsave".
            bookInfo = FastSave.getInstance().getObject("bookinfo_fsave", Book.class);
        }
        // Must run before loadChapters, because setupToolbar assigns the static
        // recycleview_chapter_list and dBHelper that the list and the click handlers use.
        setupToolbar();
        new AdMobAdsUtils(this).loadBanner();
        loadChapters();
    }

    private void loadChapters()
    {
        recycleview_chapter_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recycleview_chapter_list.setItemAnimator(new DefaultItemAnimator());
        // The last argument is this activity as the RecycleviewChapterClick listener, whose
        // clickOnPlay and clickOnDownload are implemented below.
        recycleview_chapter_list.setAdapter(new AdapterChapterList(this, bookInfo, this));
    }

    private void setupToolbar()
    {
        setSupportActionBar(toolbar);
        setTitle(bookInfo.shortName);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(view -> navigateUp());
        // These views are looked up by id into static fields, not bound by ButterKnife, so that
        // static helpers such as changeButton and showPlayerLayout can reach them.
        btnPause = findViewById(R.id.btnPause);
        btnPlay = findViewById(R.id.btnPlay);
        layoutBottomPlayer = findViewById(R.id.layoutBottomPlayer);
        textNowPlaying = findViewById(R.id.textNowPlaying);
        linearLayoutPlayingSong = findViewById(R.id.linearLayoutPlayingSong);
        linearLayoutMusicList = findViewById(R.id.linearLayoutMusicList);
        recycleview_chapter_list = findViewById(R.id.recycleview_chapter_list);
        // Created here so it exists before any chapter click; both fetch paths call
        // dBHelper.getBookIdForAudio.
        dBHelper = new DataBaseHelper(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The theme colour string is read from the "MyPref" preferences, falling back to the
        // default_theme_color resource, and is parsed with Color.parseColor.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
            // default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
        try
        {
            // The player panel is shown again when the service is still running on return, for
            // example after leaving the screen during playback.
            if (UtilFunctionsDramatized.isServiceRunning(SongServiceDramatized.class.getName(), getApplicationContext()))
            {
                layoutBottomPlayer.setVisibility(View.VISIBLE);
                linearLayoutMusicList.setVisibility(View.VISIBLE);
                linearLayoutPlayingSong.setVisibility(View.VISIBLE);
            }
            else
            {
                linearLayoutPlayingSong.setVisibility(View.GONE);
            }
            // Syncs the play and pause buttons with PlayerConstantsDramatized.SONG_PAUSED whether
            // or not the service runs.
            changeButton();
            // Replaces the shared handler so progress messages update this instance's bar and
            // labels. msg.obj is an Integer[] of three values: [0] and [1] are formatted as
            // durations, and [2] is the bar progress.
            PlayerConstantsDramatized.PROGRESSBAR_HANDLER = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    Integer[] data = (Integer[]) msg.obj;
                    textBufferDuration.setText(UtilFunctionsDramatized.getDuration(data[0]));
                    textDuration.setText(UtilFunctionsDramatized.getDuration(data[1]));
                    progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                    progressBar.setProgress(data[2]);
                }
            };
        }
        catch (Exception e)
        {

        }
    }

    DataBaseHelper dBHelper;

    /**
     * Entry point for a chapter's play action; position is the zero-based adapter index.
     */
    @Override
    public void clickOnPlay(final int position)
    {
        System.out.println("=== clickOnPlay : " + position);
        // Stopping a running service first means a new chapter never plays on top of the previous
        // one, and lets initAudio start a fresh service.
        if (UtilFunctionsDramatized.isServiceRunning(SongServiceDramatized.class.getName(), getApplicationContext()))
        {
            stopService(new Intent(getApplicationContext(), SongServiceDramatized.class));
        }
        // Stored before the permission check so the position is known even when playback starts
        // later from onPermissionGrant.
        clickPositionOfChapter = position;
        // Only the first entry of Utility.READ_WRITE_PERMISSION is checked; when it is missing,
        // the whole array is requested through the dialog.
        boolean isReadFiles = ContextCompat.checkSelfPermission(this, Utility.READ_WRITE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;
        if (!isReadFiles)
        {
            permissionFragment = new PermissionFragment(Utility.READ_WRITE_PERMISSION, new PermissionListener()
            {
                @Override
                public void onPermissionGrant()
                {
                    clickOnPlayAudio(position);
                }

                @Override
                public void onPermissionDeny()
                {
                    Toast.makeText(DramaizedChapterActivity.this, DramaizedChapterActivity.this.getResources().getString(R.string.permission_deny_msg), Toast.LENGTH_LONG).show();
                }
            });
            permissionFragment.show(getSupportFragmentManager(), "fragment_permission_dialog");
        }
        else
        {
            clickOnPlayAudio(position);
        }
    }

    /**
     * Prefers a local copy; with no copy and no network it only shows the settings dialog.
     * Example: with the file already in the folder, the path is set and initAudio runs at once,
     * with no server call.
     */
    private void clickOnPlayAudio(int position)
    {
        String fileNameToCheckInDir = createFileNameForAudio(position);
        if (checkIfAudioFileExists(fileNameToCheckInDir))
        {
            currentAudioFilePath = IsiActivity.audioDirPathDramatized + "/" + fileNameToCheckInDir;
            initAudio(position);
        }
        else
        {
            boolean isNetworkPresent = Utility.isConnectingToInternet(this);
            if (isNetworkPresent)
            {
                String damId = getDAMID();
                String createdFileName = createFileNameForAudio(position);
                FetchAudioFileFromServer fetchAudioFileFromServer = new FetchAudioFileFromServer(createdFileName, false);
                // Task parameters in order: the DAM id, the book id mapped for audio, and the
                // one-based chapter number as a string, so position 4 sends "5".
                fetchAudioFileFromServer.execute(damId, dBHelper.getBookIdForAudio(bookInfo.bookId), position + 1 + "");
            }
            else
            {
                showDilogforInternetConnection();
            }
        }
    }

    // Creates the audio folder if missing; a freshly created folder holds no files yet.
    public static boolean checkIfAudioFileExists(String fileName)
    {
        File folder = new File(IsiActivity.audioDirPathDramatized);
        boolean success = true;
        if (!folder.exists())
        {
            success = folder.mkdirs();
        }
        if (success)
        {
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles != null)
            {
                if (listOfFiles.length > 0)
                {
                    Log.d("Files", "Size: " + listOfFiles.length);
                    for (int i = 0; i < listOfFiles.length; i++)
                    {
                        if (listOfFiles[i].getName().equalsIgnoreCase(fileName))
                        {
                            Log.d("Files", "FileName:" + listOfFiles[i].getName());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the player panel and the title, such as shortName + " 3" for position 2, then starts
     * the service only if it is not already running.
     */
    private void initAudio(int position)
    {
        System.out.println("==== currentAudioFilePath : " + currentAudioFilePath);
        showPlayerLayout();
        textNowPlaying.setSelected(true);
        // The bar is tinted white here, because the handler installed below, unlike the one in
        // onResume, sets no colour filter.
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        textNowPlaying.setText(bookInfo.shortName + " " + (position + 1));
        if (!UtilFunctionsDramatized.isServiceRunning(SongServiceDramatized.class.getName(), getApplicationContext()))
        {
            startService(new Intent(getApplicationContext(), SongServiceDramatized.class));
            PlayerConstantsDramatized.PROGRESSBAR_HANDLER = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    Integer[] data = (Integer[]) msg.obj;
                    textBufferDuration.setText(UtilFunctionsDramatized.getDuration(data[0]));
                    textDuration.setText(UtilFunctionsDramatized.getDuration(data[1]));
                    progressBar.setProgress(data[2]);
                }
            };
        }
        // Pause and play buttons are synced after the service start, from the SONG_PAUSED flag.
        changeButton();
    }

    /**
     * Static and based on the static layout fields, so it only works after setupToolbar has
     * assigned them.
     */
    public static void showPlayerLayout()
    {
        layoutBottomPlayer.setVisibility(View.VISIBLE);
        linearLayoutMusicList.setVisibility(View.VISIBLE);
        linearLayoutPlayingSong.setVisibility(View.VISIBLE);
    }

    /**
     * Just forwards to changeButton; it is static so it can be called without a reference to the
     * activity.
     */
    public static void changeUI()
    {
        changeButton();
    }

    /**
     * SONG_PAUSED true shows Play and hides Pause; false does the opposite, so exactly one of the
     * two buttons is visible.
     */
    public static void changeButton()
    {
        if (PlayerConstantsDramatized.SONG_PAUSED)
        {
            btnPause.setVisibility(View.GONE);
            btnPlay.setVisibility(View.VISIBLE);
        }
        else
        {
            btnPause.setVisibility(View.VISIBLE);
            btnPlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickOnDownload(final int position)
    {
        boolean isReadFiles = ContextCompat.checkSelfPermission(this, Utility.READ_WRITE_PERMISSION[0]) == PackageManager.PERMISSION_GRANTED;
        if (!isReadFiles)
        {
            permissionFragment = new PermissionFragment(Utility.READ_WRITE_PERMISSION, new PermissionListener()
            {
                @Override
                public void onPermissionGrant()
                {
                    clickOnDownloaBtn(position);
                }

                @Override
                public void onPermissionDeny()
                {
                    Toast.makeText(DramaizedChapterActivity.this, DramaizedChapterActivity.this.getResources().getString(R.string.permission_deny_msg), Toast.LENGTH_LONG).show();
                }
            });
            permissionFragment.show(getSupportFragmentManager(), "fragment_permission_dialog");
        }
        else
        {
            clickOnDownloaBtn(position);
        }
    }

    private void clickOnDownloaBtn(int position)
    {
        boolean isNetworkPresent = Utility.isConnectingToInternet(this);
        if (isNetworkPresent)
        {
            String damId = getDAMID();
            String createdFileName = createFileNameForAudio(position);
            // The true flag makes the fetch chain hand the resolved URL to DownloadAudioFile, not
            // to the player.
            FetchAudioFileFromServer fetchAudioFileFromServer = new FetchAudioFileFromServer(createdFileName, true);
            fetchAudioFileFromServer.execute(damId, dBHelper.getBookIdForAudio(bookInfo.bookId), position + 1 + "");
        }
        else
        {
            showDilogforInternetConnection();
        }
    }

    /**
     * Offered when there is no network for a fetch; SETTINGS tries a specific data-usage settings
     * screen and CANCEL only closes the dialog.
     */
    private void showDilogforInternetConnection()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("No Internet Connection!");
        alert.setMessage("You are not connected to internet. You can enable the internet connection by pressing SETTINGS button for good audio quality, else you can press CANCEL for bad quality");
        alert.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                try
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    try
                    {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                }
            }
        });

        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Shared by every fetch task; showProgressDialog and dismissDialog both act on this single
     * instance.
     */
    public static ProgressDialog pDialog;

    public static void showProgressDialog()
    {
        // The guard keeps a second fetch from stacking another dialog on top of one that is
        // already showing.
        if (pDialog == null || !pDialog.isShowing())
        {
            // A dialog needs the activity's window; the chapter list is the activity's view.
            pDialog = new ProgressDialog(recycleview_chapter_list.getContext());
            pDialog.setMessage("Please wait fetching file from server");
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * Safe to call before any dialog exists or after it is gone; each callback path of the fetch
     * chain calls it.
     */
    public static void dismissDialog()
    {
        if (pDialog != null)
        {
            if (pDialog.isShowing())
            {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Resolves a chapter's audio URL through two chained Dbt calls, audio location first and then
     * audio path, and then plays or downloads it depending on isClickOnDownload.
     */
    private class FetchAudioFileFromServer extends AsyncTask<String, Integer, String>
    {
        String cretedFileName;
        boolean isClickOnDownload;

        public FetchAudioFileFromServer(String createdFileName, boolean isClickOnDownload)
        {
            this.cretedFileName = createdFileName;
            this.isClickOnDownload = isClickOnDownload;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the shared progress dialog is shown before
            // the background work starts.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(final String... params)
        {
            // doInBackground only starts the callback chain and returns null right away, so
            // onPostExecute does not wait for the server; the dialog is closed from inside the
            // callbacks.
            Dbt.getAudioLocation
                    (
                            new AudioLocationCallback()
                            {
                                @Override
                                public void success(List<AudioLocation> response)
                                {
                                    if (response != null && !response.isEmpty())
                                    {
                                        // Only the first location and the first path are used. An
                                        // empty or null list ends the chain and dismisses the dialog.
                                        final AudioLocation audioLocation = response.get(0);
                                        // params carries the DAM id, the audio book id and the
                                        // chapter number, in the order clickOnPlayAudio and
                                        // clickOnDownloaBtn pass them.
                                        Dbt.getAudioPath
                                                (
                                                        params[0],
                                                        params[1],
                                                        params[2],
                                                        new AudioPathCallback()
                                                        {
                                                            @Override
                                                            public void success(List<AudioPath> response)
                                                            {
                                                                if (response != null && !response.isEmpty())
                                                                {
                                                                    AudioPath audioPath = response.get(0);
                                                                    String audioToPlay = audioLocation.getBaseUrl() + "/" + audioPath.getPath();
                                                                    dismissDialog();
                                                                    String urlPath = "https://" + audioToPlay;
                                                                    if (isClickOnDownload)
                                                                    {
                                                                        DownloadAudioFile downloadAudioFile = new DownloadAudioFile(cretedFileName);
                                                                        downloadAudioFile.execute(urlPath);
                                                                    }
                                                                    else
                                                                    {
                                                                        // Play mode streams from the URL; this path is also
                                                                        // assigned again in playOnlineAudio.
                                                                        currentAudioFilePath = urlPath;
                                                                        playOnlineAudio(urlPath);
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    dismissDialog();
                                                                }
                                                            }

                                                            @Override
                                                            public void failure(Exception e)
                                                            {
                                                                dismissDialog();
                                                            }
                                                        }
                                                );
                                    }
                                    else
                                    {
                                        dismissDialog();
                                    }
                                }

                                @Override
                                public void failure(Exception e)
                                {
                                    dismissDialog();
                                }
                            }
                    );
            return null;
        }

        /**
         * Left as a plain super call, because the result always arrives through the Dbt callbacks,
         * not through this return value.
         */
        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
        }
    }

    /**
     * Streams a resolved URL into audioDirPathDramatized under the same name that
     * checkIfAudioFileExists looks for, so later plays of that chapter find it locally.
     */
    private class DownloadAudioFile extends AsyncTask<String, Integer, String>
    {
        public ProgressDialog mProgressDialog;
        String fileName;
        String filepath = "";

        public DownloadAudioFile(String cretedFileName)
        {
            this.fileName = cretedFileName;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // No dialog is created while the activity is finishing, so mProgressDialog can stay
            // null; the later steps check for that.
            if (!DramaizedChapterActivity.this.isFinishing())
            {
                mProgressDialog = new ProgressDialog(DramaizedChapterActivity.this);
                mProgressDialog.setTitle("Downloading...");
                mProgressDialog.setMessage("Please wait...\n Downloading audio file");
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setMax(100);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... urls)
        {
            try
            {
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                // The connection is opened only to read the content length; the bytes themselves
                // come from a second request made by url.openStream.
                connection.connect();
                int fileLength = connection.getContentLength();
                filepath = IsiActivity.audioDirPathDramatized + File.separator + fileName;
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(filepath))
                {
                    final byte[] data = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1)
                    {
                        total += count;
                        // total is a long, so total * 100 does not overflow for large files.
                        // Example: with a length of 2048, the first 1024 bytes report 50 and the
                        // next 1024 report 100.
                        publishProgress((int) ((total * 100) / fileLength));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            }
            catch (Exception e)
            {
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
                // A partial file would pass for a downloaded chapter, and nothing was saved.
                new File(filepath).delete();
                return null;
            }
            // Toasts must be shown on the UI thread, and doInBackground is not on it.
            runOnUiThread(new Runnable()
                          {
                              @Override
                              public void run()
                              {
                                  Toast.makeText(DramaizedChapterActivity.this, "File saved to " + filepath, Toast.LENGTH_SHORT).show();
                              }
                          }
            );
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress)
        {
            super.onProgressUpdate(progress);
            // The dialog may never have been created, see onPreExecute, or may already be closed.
            if (mProgressDialog != null)
            {
                if (mProgressDialog.isShowing())
                {
                    mProgressDialog.setProgress(progress[0]);
                }
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (mContext != null)
            {
                if (mProgressDialog != null)
                {
                    if (mProgressDialog.isShowing())
                    {
                        mProgressDialog.dismiss();
                    }
                }
                // Refreshes every row after the task ends, whether it succeeded or failed.
                recycleview_chapter_list.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Called from the fetch callback, which has no position, so the chapter comes from
     * clickPositionOfChapter.
     */
    private void playOnlineAudio(String audioPath)
    {
        currentAudioFilePath = audioPath;
        initAudio(clickPositionOfChapter);
    }

    /**
     * ButterKnife routes all six player buttons here. Next, pause, play and previous are handed to
     * ControlsDramatized with this activity as context.
     */
    @OnClick({R.id.btnNext, R.id.btnPause, R.id.btnPlay, R.id.btnPrevious, R.id.btnSongRepeat, R.id.btnStop})
    public void onClickPerform(View view)
    {
        switch (view.getId())
        {
            case R.id.btnNext:
            {
                ControlsDramatized.nextControl(this);
                break;
            }
            case R.id.btnPause:
            {
                ControlsDramatized.pauseControl(this);
                break;
            }
            case R.id.btnPlay:
            {
                ControlsDramatized.playControl(this);
                break;
            }
            case R.id.btnPrevious:
            {
                ControlsDramatized.previousControl(this);
                break;
            }
            case R.id.btnSongRepeat:
            {
                clickOnRepeatOrNot();
                break;
            }
            case R.id.btnStop:
            {
                stopPlayingSong();
                break;
            }
        }
    }

    private void stopPlayingSong()
    {
        stopService(new Intent(getApplicationContext(), SongServiceDramatized.class));
        // Resetting the flag means the next changeButton shows the Pause button, ready for the
        // next chapter.
        PlayerConstantsDramatized.SONG_PAUSED = false;
        hidePlayerLayout();
    }

    public static void hidePlayerLayout()
    {
        layoutBottomPlayer.setVisibility(View.GONE);
        linearLayoutMusicList.setVisibility(View.GONE);
        linearLayoutPlayingSong.setVisibility(View.GONE);
    }

    /**
     * The flag is static, so the repeat setting outlives this activity instance. Both branches set
     * the same reload drawable, and only the toast tells the two states apart.
     */
    private void clickOnRepeatOrNot()
    {
        if (PlayerConstantsDramatized.SONG_REPEAT)
        {
            PlayerConstantsDramatized.SONG_REPEAT = false;
            btnSongRepeat.setBackgroundResource(R.drawable.ic_action_reload);
            Toast.makeText(this, "Repeat Off", Toast.LENGTH_SHORT).show();
        }
        else
        {
            PlayerConstantsDramatized.SONG_REPEAT = true;
            btnSongRepeat.setBackgroundResource(R.drawable.ic_action_reload);
            Toast.makeText(this, "Repeat On", Toast.LENGTH_SHORT).show();
        }
    }

    // Books up to 38 use the Old Testament audio set, the rest the New Testament one.
    private String getDAMID()
    {
        String damId;
        if (bookInfo.bookId <= 38)
        {
            damId = "ENGKJVO2DA";
        }
        else
        {
            damId = "ENGKJVN2DA";
        }
        return (damId);
    }

    /**
     * Uses the same 38 threshold as getDAMID, so the name's suffix matches the DAM id sent to the
     * server. Example: shortName "Mark", bookId 41, position 2 give "Mark_3_ENGKJVN2DA.mp3".
     */
    public String createFileNameForAudio(int position)
    {
        String fileName;
        if (bookInfo.bookId <= 38)
        {
            fileName = bookInfo.shortName + "_" + (position + 1) + "_ENGKJVO2DA.mp3";
        }
        else
        {
            fileName = bookInfo.shortName + "_" + (position + 1) + "_ENGKJVN2DA.mp3";
        }
        return (fileName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Keep only the lower 16 bits of the request code before passing it on to the fragment.
        final int requestedPermissionCode = 0x0000ffff & requestCode;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionFragment != null)
        {
            // Forwarding lets the permission dialog call onPermissionGrant or onPermissionDeny for
            // the action that is waiting.
            permissionFragment.onRequestPermissionsResult(requestedPermissionCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clearing mContext tells a pending DownloadAudioFile to skip its dialog dismissal and
        // list refresh in onPostExecute.
        if (mContext != null)
        {
            mContext = null;
            super.onDestroy();
        }
    }
}
