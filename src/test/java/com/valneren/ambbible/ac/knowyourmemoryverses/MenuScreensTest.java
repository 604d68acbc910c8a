/*
 * Robolectric tests that drive three screens through their real layouts and check what each one
 * shows or launches. The dictionary search narrows a ListView, and a tap on a row opens a dialog
 * with that entry's description. The more-apps RecyclerView has three rows, and tapping one starts
 * a store intent. The disclaimer WebView is pointed at a bundled HTML asset.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.DisclaimerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Test
    public void dictionarySearchFiltersAndATapShowsTheDescription() {
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper, so the list is filled before its
        // count is taken.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_view);
        int all = list.getAdapter().getCount();
        // Requiring more than 20 entries shows the full list loaded, so the later check that an
        // empty search restores `all` proves something.
        assertTrue(all > 20);

        ((EditText) activity.findViewById(R.id.inputSearch)).setText("jo");
        // No looper idle comes between setText and this count, so the filter must already be
        // applied when setText returns.
        assertEquals(3, list.getAdapter().getCount()); // Jonah, Joseph, Joshua
        // Position 1 is the second filtered row. With the order Jonah, Joseph, Joshua that row is
        // Joseph, which the dialog title check depends on.
        shadowOf(list).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Joseph", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Son of Jacob and Rachel"));

        ((EditText) activity.findViewById(R.id.inputSearch)).setText("");
        assertEquals(all, list.getAdapter().getCount());
    }

    @Test
    public void moreAppsListsTheJsonEntriesAndATapOpensTheLink() {
        BibleGameMenuActivity activity = Robolectric.buildActivity(BibleGameMenuActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_moreapp);
        // RecyclerView binds no view holders until it is measured and laid out. Without these two
        // calls, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("KJV Audio Bible", ((TextView) row.itemView.findViewById(R.id.txtAppName)).getText().toString());
        // The click goes to the layoutMain child, not to itemView. The test expects the row's
        // click handler on that view.
        row.itemView.findViewById(R.id.layoutMain).performClick();
        // Takes the next Intent the activity passed to startActivity, or null if it started none.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.valneren.ambbible.audio", view.getDataString());
    }

    @Test
    public void disclaimerPageLoads() throws Exception {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        // The shadow records the URL given to loadUrl but renders nothing, so only the address is
        // checked.
        String url = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webviewPolicy)).getLastLoadedUrl();
        assertEquals("file:///android_asset/disclaimer.html", url);
        // open throws IOException when the asset is not packaged, which fails the test. close
        // releases the stream.
        activity.getAssets().open("disclaimer.html").close();
    }
}
