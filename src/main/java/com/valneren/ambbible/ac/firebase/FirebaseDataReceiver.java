/*
 * Intercepts cloud messaging broadcasts whose extras carry a non-empty "t" payload, stops that
 * ordered broadcast from going further, and hands the payload to ParseNotificationReceiver to
 * build a notification. Messages without that extra, or with another action, pass through
 * untouched.
 */
package com.valneren.ambbible.ac.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private final String TAG = "TEST";
	private final String KEY = "t";

	public FirebaseDataReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("TEST", "FirebaseDataReceiver -->");
		if (context != null && intent != null) {
			// get values
			Bundle bundle = intent.getExtras();

			String key = bundle.getString(KEY);
			Log.d("TEST", "key -->" + key);

			if (!TextUtils.isEmpty(key)) {
				String action = intent.getAction();
				switch (action) {
					case ACTION_RECEIVE:

						// abortBroadcast keeps later receivers of this ordered broadcast from
						// handling the same message too.
						abortBroadcast();
						new ParseNotificationReceiver(context).onReceive(context, key);
						break;
				}
			}
		}
	}
}
