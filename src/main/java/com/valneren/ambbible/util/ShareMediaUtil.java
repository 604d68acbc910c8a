package com.valneren.ambbible.util;

import android.content.Context;
import android.content.Intent;

import com.valneren.ambbible.R;

public class ShareMediaUtil {

    /**
     * Opens a share chooser for the text; withAppLink adds the app's store link after it.
     */
    public static void shareOnOtherSocialMedia(Context context, String text, boolean withAppLink) {
        if (withAppLink) {
            text = text + "\nhttp://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_text)));
    }
}
