package com.valneren.ambbible;

import android.content.Intent;
import android.os.Environment;

import com.valneren.ambbible.ac.base.BaseLeftDrawerActivity;
import com.valneren.ambbible.widget.LeftDrawer;

// SHELL (issue 3 fills it): the Bible reader.
public class IsiActivity extends BaseLeftDrawerActivity {

    public static String audioDirPathDramatized = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KJVBibleAudio";

    private static final String EXTRA_ari = "ari";

    public static Intent createIntent(int ari) {
        return new Intent(App.context, IsiActivity.class).putExtra(EXTRA_ari, ari);
    }

    @Override
    protected LeftDrawer getLeftDrawer() {
        return null;
    }
}
