/*
 * One test walks the topical screen, where the single ListView listTopical holds category names
 * until one is tapped. It then holds "reference\ntext" rows, and the activity title becomes the
 * category name. A tapped verse row starts IsiActivity with an "ari" extra. The first back
 * restores the category list without finishing, and the second back finishes.
 */
package com.valneren.ambbible.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class TopicalBibleVersesActivityTest {

    @Test
    public void categoryListsItsVersesWithTextAndAVerseOpensTheReader() {
        TopicalBibleVersesActivity activity = Robolectric.buildActivity(TopicalBibleVersesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listTopical);
        // The index of "Love" is looked up rather than fixed, so the category order can change; it
        // stays -1 when no row equals "Love".
        int love = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Love".equals(list.getAdapter().getItem(i))) love = i;
        }
        // The category count is kept so the list can be compared with it after the first back.
        int categories = list.getAdapter().getCount();

        shadowOf(list).performItemClick(love);
        assertEquals("Love", activity.getTitle().toString());
        assertEquals("John 3:16\nFor God so loved the world, that he gave his only begotten Son, that whosoever believeth in him"
                + " should not perish, but have everlasting life.", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiActivity.class.getName(), reader.getComponent().getClassName());
        // Ari.encode(42, 3, 16) is the ari of the John 3:16 row; the default 0 makes a missing
        // extra fail the check.
        assertEquals(Ari.encode(42, 3, 16), reader.getIntExtra("ari", 0));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(categories, list.getAdapter().getCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
