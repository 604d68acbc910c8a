// Stand-in for the yuku afw library's V helper (not served by any registry): findViewById with the cast done for the caller.
package yuku.afw;

import android.app.Activity;
import android.view.View;

public final class V {
    private V() {
    }

    /** Finds a view in the activity's content; the result type is inferred from the assignment. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** Finds a view below the given view; the result type is inferred from the assignment. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
