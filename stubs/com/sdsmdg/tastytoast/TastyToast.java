// Stand-in for the TastyToast library (not served by any registry): builds and shows a plain android.widget.Toast.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public final class TastyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private TastyToast() {
    }

    /** Shows msg at once and returns the toast; type (success, warning, ...) does not change the plain toast. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
