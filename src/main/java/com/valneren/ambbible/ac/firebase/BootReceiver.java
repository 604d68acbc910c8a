/*
 * Receives broadcasts and compares their action with the boot-completed and reboot actions,
 * printing the stack trace of any exception thrown along the way.
 */
package com.valneren.ambbible.ac.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	/**
	 * Holds the context of the latest broadcast this receiver handled.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			mContext = context;
			if (intent != null && mContext != null
					&& intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			} else if (intent.getAction().equals(Intent.ACTION_REBOOT)) {

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
