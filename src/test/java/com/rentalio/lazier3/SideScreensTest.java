/*
 * Drives the main activity's side-drawer screens end to end. Each test starts MainActivity, opens
 * a drawer row through openFromDrawer, acts on that screen's views or dialogs, then checks view
 * state, adapter counts or stored preferences. Drawer rows 2, 3, 4, 6 and 7 lead to the calendar,
 * journal, notepad, settings and information screens, and the shown fragment is read back from the
 * flContent container. After clicks and dialog buttons the tests call idle before reading results.
 * Several tests seed entries or preferences before startMain, and the assertions rely on the
 * started activity reading them.
 */
package com.rentalio.lazier3;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.SideMenuFragments.CalendarFragment;
import com.rentalio.lazier3.SideMenuFragments.Information;
import com.rentalio.lazier3.SideMenuFragments.Journal;
import com.rentalio.lazier3.SideMenuFragments.Notepad;
import com.rentalio.lazier3.SideMenuFragments.Settings;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SideScreensTest extends AppTestBase {

    /**
     * Opens the drawer, lets it settle, taps the given row of rvDrawer and returns whatever
     * fragment now fills flContent, or null if none. StoreTest reuses it, so these row numbers
     * must keep matching the drawer's order.
     */
    static Fragment openFromDrawer(MainActivity main, int row) {
        main.checkDrawer();
        idle();
        clickRow((RecyclerView) main.findViewById(R.id.rvDrawer), row);
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void drawerOpensEachSideScreenAndBack() {
        MainActivity main = startMain();
        // Indexed by drawer row: null marks rows 0, 1 and 5, which the loop skips, so five screens
        // are checked.
        Class<?>[] screens = {null, null, CalendarFragment.class, Journal.class, Notepad.class, null, Settings.class, Information.class};
        for (int row = 2; row < screens.length; row++) {
            if (screens[row] == null) continue;
            assertEquals(screens[row], openFromDrawer(main, row).getClass());
            // While a side screen is shown, the day pager is hidden.
            assertEquals(View.GONE, main.mPager.getVisibility());
            // Back must remove the fragment and show the pager again, because the next round opens
            // the following row from that state; a screen left open would break the later checks.
            main.onBackPressed();
            idle();
            assertEquals(View.VISIBLE, main.mPager.getVisibility());
            assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.flContent));
        }
    }

    @Test
    public void calendarMarksADayWithAnEntryAndListsItOnATap() throws Exception {
        Calendar day = Calendar.getInstance();
        // One entry dated today with the once repeat mode, written before startMain so the
        // calendar can load it.
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_once), day);
        MainActivity main = startMain();
        Fragment calendar = openFromDrawer(main, 2);
        CompactCalendarView month = (CompactCalendarView) calendar.getView().findViewById(R.id.compactcalendar_view);
        // The month's events show up after the fragment does, so each round idles and sleeps 50 ms
        // until one appears. After 100 rounds (about 5 s) it gives up and leaves the assertion to
        // fail.
        for (int i = 0; i < 100 && month.getEventsForMonth(day.getTime()).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, month.getEventsForMonth(day.getTime()).size());

        // a tap on the day, as the calendar view reports it
        Field controller = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        // The listener the calendar reports taps to sits in a private field of a private
        // controller, so both fields are read by reflection and onDayClick is called directly, as
        // the view would after a tap.
        controller.setAccessible(true);
        Object control = controller.get(month);
        Field listener = control.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        Calendar other = (Calendar) day.clone();
        // The following day, which holds no entry; Calendar.add carries over the year, so 31
        // December gives 1 January.
        other.add(Calendar.DAY_OF_YEAR, 1);
        ((CompactCalendarView.CompactCalendarViewListener) listener.get(control)).onDayClick(other.getTime());
        idle();
        RecyclerView list = (RecyclerView) calendar.getView().findViewById(R.id.rvFragmentCalendar);
        assertEquals(0, list.getAdapter().getItemCount());
        ((CompactCalendarView.CompactCalendarViewListener) listener.get(control)).onDayClick(day.getTime());
        idle();
        // The list is looked up again after each tap rather than reused from before.
        list = (RecyclerView) calendar.getView().findViewById(R.id.rvFragmentCalendar);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping a day also moves MainActivity.today to it, which the day-of-year comparison
        // checks.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), MainActivity.today.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void journalFiltersByRepeatMode() {
        // One entry per repeat mode, both today, so the unfiltered journal lists two rows.
        insertEntry("Once", "07:30", string(R.string.repeat_mode_once), Calendar.getInstance());
        insertEntry("Daily", "08:30", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        Fragment journal = openFromDrawer(startMain(), 3);
        RecyclerView list = (RecyclerView) journal.getView().findViewById(R.id.rvJournal);
        assertEquals(2, list.getAdapter().getItemCount());

        ((Spinner) journal.getView().findViewById(R.id.spSortMode)).setSelection(2);
        // Spinner position 2 narrows the list to one of the two entries; only the count is
        // checked.
        idle();
        list = (RecyclerView) journal.getView().findViewById(R.id.rvJournal);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void notepadAddsEditsAndDeletesANote() {
        MainActivity main = startMain();
        Fragment notepad = openFromDrawer(main, 4);
        // The floating button, pressed on the notepad screen, opens the dialog tagged note for a
        // new note.
        main.findViewById(R.id.fab).performClick();
        View dialog = dialogView(main, "note");
        ((EditText) dialog.findViewById(R.id.etNoteName)).setText("Shopping");
        ((EditText) dialog.findViewById(R.id.etNoteDescription)).setText("milk");
        dialog.findViewById(R.id.btnDialNoteOK).performClick();
        idle();
        RecyclerView list = (RecyclerView) notepad.getView().findViewById(R.id.rvNotepad);
        assertEquals(1, list.getAdapter().getItemCount());

        // A tap on the row reopens the same dialog filled with that note, and OK then updates it
        // in place: the count stays 1 while the shown name changes.
        clickRow(list, 0);
        dialog = dialogView(main, "note");
        assertEquals("Shopping", ((EditText) dialog.findViewById(R.id.etNoteName)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etNoteName)).setText("Groceries");
        dialog.findViewById(R.id.btnDialNoteOK).performClick();
        idle();
        list = (RecyclerView) notepad.getView().findViewById(R.id.rvNotepad);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Groceries", ((TextView) list.getChildAt(0).findViewById(R.id.tvNoteName)).getText().toString());

        // A long press asks for deletion in a separate dialog tagged noteDelete, and its yes
        // button empties the list.
        longClickRow(list, 0);
        dialogView(main, "noteDelete").findViewById(R.id.noteDeleteBtnYes).performClick();
        idle();
        list = (RecyclerView) notepad.getView().findViewById(R.id.rvNotepad);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsChangeNameRingtoneDurationAndLazierMode() {
        MainActivity main = startMain();
        Fragment settings = openFromDrawer(main, 6);
        RecyclerView rows = (RecyclerView) settings.getView().findViewById(R.id.rvSettings);

        // Settings rows by position: 1 is the name, 8 the ringtone duration, 7 lazier mode; each
        // change is read back through prefs().
        clickRow(rows, 1);
        View name = dialogView(main, "alarmName");
        ((EditText) name.findViewById(R.id.andAlarmName)).setText("Alex");
        name.findViewById(R.id.andOK).performClick();
        idle();
        assertEquals("Alex", prefs().getString("person name", ""));
        // The drawer header is checked only after the drawer is opened again, and it then shows
        // the saved name.
        main.checkDrawer();
        idle();
        assertEquals("Alex", ((TextView) main.findViewById(R.id.tvPersonName)).getText().toString());

        clickRow(rows, 8);
        dialogView(main, "ringtone duration").findViewById(R.id.rb20sec).performClick();
        idle();
        assertEquals(20, prefs().getInt("ringtone duration", 0));

        // Row 7 opens no dialog: one tap switches lazier mode on from its default of off.
        clickRow(rows, 7);
        assertTrue(prefs().getBoolean("lazier mode", false));
    }

    @Test
    public void aThemeIsBoughtWithPointsThenApplied() {
        // Points are kept as a string. 60 is enough for the theme, and the 10 left after buying
        // shows it costs 50.
        prefs().edit().putString("person points", "60").apply();
        MainActivity main = startMain();
        Fragment settings = openFromDrawer(main, 6);
        clickRow((RecyclerView) settings.getView().findViewById(R.id.rvSettings), 2);
        RecyclerView themes = (RecyclerView) dialogView(main, "theme").findViewById(R.id.rvDialogMenu);
        // Theme row 1 is not yet owned, so the tap offers it in buyItemDialog, and the button paid
        // here takes the points.
        clickRow(themes, 1);
        dialogView(main, "buyItemDialog").findViewById(R.id.btnBuyMorePoints).performClick();
        idle();
        assertEquals("10", prefs().getString("person points", ""));

        // The same themes list is tapped again. Now owned, the theme is applied and saved as Dark
        // Theme, and the activity is recreated, so the static MainActivity.main refers to a new
        // instance.
        clickRow(themes, 1);
        assertEquals("Dark Theme", prefs().getString("current theme", ""));
        assertTrue(MainActivity.main != main);
    }

    /**
     * Settings row 3 opens the image dialog; option picks a row in its menu.
     */
    private static void chooseAppBarImage(MainActivity main, int option) {
        Fragment settings = openFromDrawer(main, 6);
        clickRow((RecyclerView) settings.getView().findViewById(R.id.rvSettings), 3);
        clickRow((RecyclerView) dialogView(main, "image").findViewById(R.id.rvDialogMenu), option);
    }

    @Test
    public void theAppBarShowsNoImageOrTheDefaultOne() {
        // Option 2 is chosen on one activity and checked on a second one started afterwards, so
        // the choice has to persist.
        chooseAppBarImage(startMain(), 2);
        MainActivity main = startMain();
        assertEquals(null, ((ImageView) main.findViewById(R.id.ivAppBar)).getDrawable());

        // Option 1 takes effect on the current activity without a restart.
        chooseAppBarImage(main, 1);
        assertTrue(((ImageView) main.findViewById(R.id.ivAppBar)).getDrawable() != null);
    }

    @Test
    public void informationTogglesHelpAndOpensTheInvite() {
        MainActivity main = startMain();
        View info = openFromDrawer(main, 7).getView();
        // The help and info panels swap visibility inside the same fragment, checked straight
        // after the click without idle.
        info.findViewById(R.id.btnInfoHelp).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.rlFragInfoHelp).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.rlFragInfo).getVisibility());
        info.findViewById(R.id.ibFragHelpBack).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.rlFragInfo).getVisibility());

        info.findViewById(R.id.btnInfoInvite).performClick();
        // No assertion follows; the lookup of the dialog tagged invite is the whole check.
        dialogView(main, "invite");
    }
}
