package com.valneren.ambbible.audiodramatized;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// SHELL (issue 6 fills it): plays DramaizedChapterActivity.currentAudioFilePath.
public class SongServiceDramatized extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
