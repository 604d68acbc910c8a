/*
 * Turns a JSON push payload into a notification that opens SplashScreen. onReceive looks up the
 * notification service and calls showNotification, which reads the alert, title, type, url and
 * status fields, picks intent extras by type, and passes the result to AppNotificationManager. A
 * payload that is not valid JSON prints the error and shows nothing.
 */
package com.valneren.ambbible.ac.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.base.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseNotificationReceiver {

	/**
	 * Public keys for the intent extras and type values set below.
	 */
	public static final String FROM_PUSH = "from_push";
	public static final String TYPE_1 = "1";
	public static final String TYPE_2 = "2";
	public static final String EXTRA_TYPE = "type";
	public static final String URL = "url";
	public static final String STATUS = "status";
	private static final String MESSAGE = "alert";
	private static final String PUSH_TYPE = "type";
	private static final String TITLE = "title";
	private static final String TAG = "TEST";
	private NotificationManager mNotificationManager;
	private Context mContext;

	public ParseNotificationReceiver(Context mContext) {
		this.mContext = mContext;
	}

	public void onReceive(Context context, String key) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		try {
			showNotification(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNotification(String key) {
		JSONObject json;
		// without an "alert" field the raw payload is shown as the message
		String message = key;
		String title = "";
		String type = "";
		String url = "";
		String status = "";
		try {
			json = new JSONObject(key);

			if (!json.isNull(MESSAGE)) {
				message = json.getString(MESSAGE);
			}
			// A missing or null title falls back to the app name.
			if (!json.isNull(TITLE)) {
				title = json.getString(TITLE);
			} else {
				title = mContext.getResources().getString(R.string.app_name);
			}
			if (!json.isNull(PUSH_TYPE)) {
				type = json.getString(PUSH_TYPE);
			}
			if (!json.isNull(URL)) {
				url = json.getString(URL);
			}

			if (!json.isNull(STATUS)) {
				status = json.getString(STATUS);
			}

			Intent notificationIntent = null;

			// An empty or unknown type opens the splash screen plainly. Type "1" also stores the
			// message for a dialog, and type "2" attaches the trimmed url.
			if (!TextUtils.isEmpty(type)) {
				// Example: {"alert":"Hi","type":"1"} saves "Hi" through SettingsPreferences for a
				// dialog and opens SplashScreen with no url extra.
				if (type.equalsIgnoreCase(TYPE_1)) {
					notificationIntent = new Intent(mContext,
							SplashScreen.class);
					if (!TextUtils.isEmpty(message)) {
						SettingsPreferences.setNormalDialogShow(mContext,
								true);
						SettingsPreferences.setNormalDialogMessage(mContext,
								message);
					}
				} else if (type.equalsIgnoreCase(TYPE_2)) {
					if (!TextUtils.isEmpty(url)) {
						notificationIntent = new Intent(mContext,
								SplashScreen.class);
						// Example: a url of " x " is sent as the extra "x".
						notificationIntent.putExtra(URL, url.trim());
					} else {
						notificationIntent = new Intent(mContext,
								SplashScreen.class);
					}
				} else {
					notificationIntent = new Intent(mContext,
							SplashScreen.class);
				}
			} else {
				notificationIntent = new Intent(mContext,
						SplashScreen.class);
			}

			// An "alert" of "" leaves message empty, so no notification is shown; otherwise
			// FROM_PUSH marks the intent as opened from a push.
			if (!TextUtils.isEmpty(message)) {
				notificationIntent.putExtra(FROM_PUSH, true);
				AppNotificationManager.showPushNotification(mContext, title,
						message, notificationIntent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
