/*
 * Drives both tutorials, the level-up and new-year rewards and the congratulations dialog through
 * MainActivity. Results are read back from the obscured preferences. freshApp turns both tutorial
 * flags off, so each test sets the keys it needs before startMain. It then taps views inside
 * dialogs found by tag and checks the stored name, points, level, flags and the congratulations
 * title.
 */
package com.rentalio.lazier3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FirstStartAndLevelsTest extends AppTestBase {

    @Test
    public void firstStartTakesANameAndGrantsItsPoints() {
        prefs().edit().putBoolean("first start", true).apply();
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.vFirstStartBackground).getVisibility());
        // Advances the main looper's clock by one second, which runs tasks posted with a delay
        // that idle() alone leaves queued. The firstStart dialog is looked up only after this.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View tutorial = dialogView(main, "firstStart");
        // The phrase opens the "name" dialog on top of the tutorial. The tutorial's view is kept
        // for the skip tap further down.
        tutorial.findViewById(R.id.tvFstartPhrase).performClick();
        View name = dialogView(main, "name");
        ((EditText) name.findViewById(R.id.andAlarmName)).setText("Alex");
        name.findViewById(R.id.andOK).performClick();
        idle();
        assertEquals("Alex", prefs().getString("person name", ""));

        // Skipping finishes the first start: 20 points are stored, the flag turns false, the
        // background goes, and the congrats dialog opens.
        tutorial.findViewById(R.id.fs_skip_tutorial).performClick();
        idle();
        assertEquals("20", prefs().getString("person points", "0"));
        assertFalse(prefs().getBoolean("first start", true));
        assertEquals(View.GONE, main.findViewById(R.id.vFirstStartBackground).getVisibility());
        assertEquals(string(R.string.first_start_congratulations_title),
                ((TextView) dialogView(main, "congrats").findViewById(R.id.tvDialogCongrTitle)).getText().toString());
    }

    @Test
    public void theFirstEntryStartsTheFirstAlarmTutorial() {
        prefs().edit().putBoolean("first alarm", true).apply();
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        MainActivity main = startMain();

        View tutorial = dialogView(main, "firstStart");
        // Twelve taps on the tutorial's root view, then one idle. After that the flag must be
        // cleared and the same 20 points granted as in the first-start tutorial.
        for (int tap = 0; tap < 12; tap++) tutorial.findViewById(R.id.activity_first_start).performClick();
        idle();
        assertFalse(prefs().getBoolean("first alarm", true));
        assertEquals("20", prefs().getString("person points", "0"));
    }

    @Test
    public void aLevelUpShowsItsCongratulations() {
        // Progress starts at 99. Marking the entry done through the first menu row adds one, which
        // the assertions expect to roll over to level 1 with progress 0.
        prefs().edit().putInt("level progress", 99).apply();
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        MainActivity main = startMain();

        // Uses MainScreenTest's helper to find the list on the page the pager currently shows.
        longClickRow(MainScreenTest.shownList(main), 0);
        clickRow((RecyclerView) dialogView(main, "alarmMenu").findViewById(R.id.rvDialogMenu), 0);

        assertEquals(1, prefs().getInt("person level", 0));
        assertEquals(0, prefs().getInt("level progress", -1));
        assertEquals(string(R.string.congratulations_dialog_new_level_title),
                ((TextView) dialogView(main, "congrats").findViewById(R.id.tvDialogCongrTitle)).getText().toString());
    }

    @Test
    public void theCongratulationsFillTheScreenAndReadInTheBlueTheme() {
        prefs().edit().putString("current theme", "Blue Theme").apply();
        MainActivity main = startMain();
        // Called directly instead of through a reward, so only the dialog's look and window flags
        // are under test.
        main.congratulateDialog("Title", "Text");
        idle();
        View congrats = dialogView(main, "congrats");
        assertEquals(android.graphics.Color.WHITE, ((TextView) congrats.findViewById(R.id.tvDialCongrText)).getCurrentTextColor());
        android.app.DialogFragment dialog = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("congrats");
        // The window's flags are masked with FLAG_FULLSCREEN; any non-zero result means the flag
        // is set.
        assertTrue((dialog.getDialog().getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void theNewYearPointsComeOnceAlsoWhenTheScreenIsRebuilt() {
        // The current year is stored under "new year" before the dialog is shown, and showing it
        // grants 30 points. recreate runs the activity's lifecycle again and restores the dialog
        // fragment, and the total must still be 30, not 60.
        prefs().edit().putInt("new year", Calendar.getInstance().get(Calendar.YEAR)).apply();
        // The controller is kept, not only the activity, because recreate is called on it later.
        org.robolectric.android.controller.ActivityController<MainActivity> screen = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        new com.rentalio.lazier3.Dialogs.newYearDialog().show(screen.get().getFragmentManager(), "newYear");
        idle();
        assertEquals("30", prefs().getString("person points", "0"));
        screen.recreate();
        idle();
        assertEquals("30", prefs().getString("person points", "0"));
    }
}
