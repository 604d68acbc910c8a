/*
 * Drives IsiActivity, the reader, under Robolectric: opening at a verse, moving between chapters
 * and books, reopening the last chapter, the history list, and the drawer entries. Each test opens
 * fresh activities through open() and reads the current chapter from the bGoto text.
 */
package com.valneren.ambbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valneren.ambbible.ac.DailyBibleVerseActivityWithBackButton;
import com.valneren.ambbible.ac.DailyReadingPlanActivity;
import com.valneren.ambbible.ac.DisclaimerActivity;
import com.valneren.ambbible.ac.DramatizedBibleReadingActivity;
import com.valneren.ambbible.ac.HistoryActivity;
import com.valneren.ambbible.widget.LeftDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import yuku.alkitab.util.Ari;

@RunWith(RobolectricTestRunner.class)
public class IsiActivityTest {

    /**
     * setup() runs the activity through create, start, resume and visible, so views and lists are
     * ready.
     */
    static IsiActivity open(Intent intent) {
        return Robolectric.buildActivity(IsiActivity.class, intent).setup().get();
    }

    /**
     * The bGoto button shows the chapter as "Book chapter", e.g. "John 3".
     */
    static String reference(IsiActivity reader) {
        return ((TextView) reader.findViewById(R.id.bGoto)).getText().toString();
    }

    @Test
    public void createIntentShowsTheChapterAtItsVerse() {
        IsiActivity reader = open(IsiActivity.createIntent(Ari.encode(42, 3, 16)));
        ListView text = reader.findViewById(R.id.lsText);
        assertEquals("John 3", reference(reader));
        // One list row per verse, so John 3 has 36.
        assertEquals(36, text.getCount());
        // Row 15 is verse 16; each row begins with the verse number and two spaces.
        assertTrue(((String) text.getItemAtPosition(15)).startsWith("16  For God so loved the world"));
        // The scroll to the chosen verse is posted, so the looper must run before the first
        // visible row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, text.getFirstVisiblePosition());
    }

    @Test
    public void nextCrossesIntoTheNextBookAndAPlainStartShowsTheChapterReadLast() {
        // With nothing read yet in this test, a plain start opens Genesis 1.
        assertEquals("Genesis 1", reference(open(new Intent(App.context, IsiActivity.class))));

        // Verse 0 asks for the chapter only; Genesis 50 is that book's last chapter, so Next must
        // cross into Exodus.
        IsiActivity reader = open(IsiActivity.createIntent(Ari.encode(0, 50, 0)));
        reader.findViewById(R.id.bNext).performClick();
        assertEquals("Exodus 1", reference(reader));
        reader.findViewById(R.id.bPrev).performClick();
        assertEquals("Genesis 50", reference(reader));

        // The plain start now opens the chapter shown last, Genesis 50.
        assertEquals("Genesis 50", reference(open(new Intent(App.context, IsiActivity.class))));
    }

    @Test
    public void chaptersReadAreListedNewestFirstUntilCleared() {
        IsiActivity reader = open(IsiActivity.createIntent(Ari.encode(42, 3, 16)));
        // John 3 and then John 4 are read, so history holds two entries.
        reader.findViewById(R.id.bNext).performClick();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, HistoryActivity.createIntent()).setup().get();
        ListView list = history.findViewById(R.id.history);
        // The newest chapter, John 4, comes first.
        assertEquals(2, list.getCount());
        assertEquals("John 4", list.getItemAtPosition(0));
        assertEquals("John 3", list.getItemAtPosition(1));

        history.findViewById(R.id.menuClearHistory).performClick();
        assertEquals(0, list.getCount());
        // Clearing empties both the list and the stored "History" preferences.
        assertFalse(history.getSharedPreferences("History", 0).contains("history_1"));
    }

    /** The drawer slides while its layout draws, so the test draws it once the slide's time has passed. */
    static void pressMenuKey(IsiActivity reader) {
        // onKeyUp is called directly, without going through key dispatch.
        reader.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // The second of idle time lets the slide run; drawing then lays out the drawer, and the
        // last idle runs what that draw posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = reader.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuKeyOpensTheDrawerAndEachEntryOpensItsScreen() {
        IsiActivity reader = open(IsiActivity.createIntent(Ari.encode(0, 1, 1)));
        LeftDrawer drawer = reader.findViewById(R.id.leftDrawer);
        DrawerLayout drawerLayout = (DrawerLayout) drawer.getParent();

        pressMenuKey(reader);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        pressMenuKey(reader);
        assertFalse(drawerLayout.isDrawerOpen(drawer));

        Class<?>[] screens = {HistoryActivity.class, DailyReadingPlanActivity.class,
                DailyBibleVerseActivityWithBackButton.class, DramatizedBibleReadingActivity.class, DisclaimerActivity.class};
        // One drawer row per screen, in ENTRIES order.
        assertEquals(screens.length, drawer.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            ((ViewGroup) drawer).getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only that
            // row's click.
            assertEquals(screens[i].getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
