/*
 * Robolectric tests for the home menu. They check that each menu button and the settings icon
 * start their own screen, and that a theme colour picked in settings reaches the home toolbar once
 * home resumes. They also check that only the slide described as the dramatized audio bible starts
 * an activity, and that back asks first and its positive button finishes the activity. Each test
 * builds its own activity with setup(), which runs it through create, start and resume.
 */
package com.valneren.ambbible.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.SliderLayout;
import com.valneren.ambbible.IsiActivity;
import com.valneren.ambbible.R;
import com.valneren.ambbible.ac.knowyourmemoryverses.BibleGameMenuActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.DictionaryActivity;
import com.valneren.ambbible.ac.knowyourmemoryverses.MMMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuActivityTest {

    @Test
    public void eachButtonAndTheSettingsIconOpenTheirScreen() {
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        // The two arrays are parallel: the click on ids[i] must start screens[i], so a new button
        // needs its screen at the same index.
        int[] ids = {R.id.btn_bible, R.id.btn_bible_verses, R.id.btn_dictionary, R.id.btn_bible_game,
                R.id.btn_download_app, R.id.btn_daily_bible_verses, R.id.imgSetting};
        Class<?>[] screens = {IsiActivity.class, TopicalBibleVersesActivity.class, DictionaryActivity.class, MMMainActivity.class,
                BibleGameMenuActivity.class, DailyBibleVerseActivityWithBackButton.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void colourPickedInSettingsShowsOnTheHomeActionBarOnResume() {
        ActivityController<HomeMenuActivity> home = Robolectric.buildActivity(HomeMenuActivity.class).setup();
        // Home is paused and stopped so that restart().resume() later drives it back through
        // onRestart and onResume while the settings activity changes the colour in between.
        home.pause().stop();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView colours = settings.findViewById(R.id.listThemeColours);
        String[] values = settings.getResources().getStringArray(R.array.theme_colours);
        // Clicks the third row of listThemeColours; the expected colour is the third string of
        // theme_colours, so the list rows and the array must stay in the same order.
        shadowOf(colours).performItemClick(2);

        home.restart().resume();
        Toolbar toolbar = home.get().findViewById(R.id.toolbar);
        // The cast requires the toolbar background to be a ColorDrawable; any other drawable fails
        // here with a ClassCastException.
        assertEquals(Color.parseColor(values[2]), ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    public void dramatizedSlideOpensTheAudioBibleAndOtherSlidesDoNothing() {
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        SliderLayout slider = home.findViewById(R.id.slider);
        // Auto cycling is stopped so the slider keeps the position the test sets while the clicks
        // run.
        slider.stopAutoCycle();
        slider.setCurrentPosition(0, false);
        slider.getCurrentSlider().getView().performClick();
        // A click on the slide at position 0 must start nothing, so the queue of started
        // activities stays empty.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        slider.setCurrentPosition(2, false);
        // The description is checked before the click so a change in slide order fails here
        // instead of at the intent check.
        assertEquals("DRAMATIZED AUDIO BIBLE", slider.getCurrentSlider().getDescription());
        slider.getCurrentSlider().getView().performClick();
        assertEquals(DramaizedAudioBibleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExitingAndExitFinishes() {
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        home.onBackPressed();
        // Idling the main looper runs any work posted by onBackPressed so the dialog is shown
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Back alone must not finish the activity; only the dialog's positive button does.
        assertTrue(!home.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
