/*
 * Exercises the main screen: the weekday pager, the day lists, the entry menu, and adding and
 * editing through ParametersActivity. It also covers the daily limit, the drawer header and row
 * binding. Entries are seeded with insertEntry before startMain and then driven by clicks. Results
 * are read from the static list of the day fragment for MainActivity.today, from the Alarms and
 * doneAlarms tables, and from the counters in preferences. shownList is also used by
 * FirstStartAndLevelsTest.
 */
package com.rentalio.lazier3;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.DataBases.dataBaseDoneAlarms;
import com.rentalio.lazier3.MainScreenFragments.Monday;
import com.rentalio.lazier3.MainScreenFragments.Sunday;
import com.rentalio.lazier3.MainScreenFragments.Tuesday;
import com.rentalio.lazier3.MainScreenFragments.Wednesday;
import com.rentalio.lazier3.MainScreenFragments.Thursday;
import com.rentalio.lazier3.MainScreenFragments.Friday;
import com.rentalio.lazier3.MainScreenFragments.Saturday;
import com.rentalio.lazier3.RecyclerView.FragmentItem;
import com.rentalio.lazier3.RecyclerView.Item;

import org.junit.Test;

import java.util.Calendar;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    /** The list of the day page that shows today's date: what the user sees. */
    static LinkedList<Item> todaysPage() {
        switch (MainActivity.today.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY: return Monday.list;
            case Calendar.TUESDAY: return Tuesday.list;
            case Calendar.WEDNESDAY: return Wednesday.list;
            case Calendar.THURSDAY: return Thursday.list;
            case Calendar.FRIDAY: return Friday.list;
            case Calendar.SATURDAY: return Saturday.list;
            default: return Sunday.list;
        }
    }

    /**
     * Joins each item's name with a trailing semicolon: Gym then Dentist gives "Gym;Dentist;", and
     * an empty list gives "". Every item must be a FragmentItem or the cast throws.
     */
    static String names(LinkedList<Item> list) {
        String names = "";
        for (Item item : list) names += ((FragmentItem) item).toStringName() + ";";
        return names;
    }

    /**
     * The pager keeps neighbouring pages as children, so the shown page is the child whose left
     * edge equals the pager's scroll position. The value from findViewWithTag(null) is only the
     * starting value, replaced when a child matches.
     */
    static RecyclerView shownList(MainActivity main) {
        View page = main.mPager.findViewWithTag(null);
        for (int i = 0; i < main.mPager.getChildCount(); i++) {
            View child = main.mPager.getChildAt(i);
            if (child.getLeft() == main.mPager.getScrollX()) page = child;
        }
        return (RecyclerView) page.findViewById(R.id.rvFragment);
    }

    @Test
    public void startShowsTodaysEntriesOnly() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_once), Calendar.getInstance());
        insertEntry("Dentist", "09:00", string(R.string.repeat_mode_once), tomorrow);

        MainActivity main = startMain();

        // Page index for a weekday: Monday (2) gives 1, Saturday (7) gives 6 and Sunday (1) gives
        // 7, so no weekday maps to page 0.
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(weekday == Calendar.SUNDAY ? 7 : weekday - 1, main.mPager.getCurrentItem());
        RecyclerView shown = shownList(main);
        // Only Gym is counted, because the Dentist entry is a once entry dated tomorrow.
        assertEquals(1, shown.getAdapter().getItemCount());
        assertEquals("Gym", ((TextView) shown.getChildAt(0).findViewById(R.id.tvAlarmName)).getText().toString());
    }

    @Test
    public void swipingToTheNextPageShowsTomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        insertEntry("Dentist", "09:00", string(R.string.repeat_mode_once), tomorrow);
        MainActivity main = startMain();

        // Moving one page on also moves MainActivity.today to the next day, so todaysPage then
        // returns tomorrow's list.
        main.mPager.setCurrentItem(main.mPager.getCurrentItem() + 1);
        idle();

        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), MainActivity.today.get(Calendar.DAY_OF_YEAR));
        assertEquals("Dentist;", names(todaysPage()));
    }

    @Test
    public void fabAddsAnEntryThatIsStoredScheduledAndShown() {
        MainActivity main = startMain();
        main.findViewById(R.id.fab).performClick();
        ParametersActivity parameters = follow(main, ParametersActivity.class);

        ((EditText) parameters.findViewById(R.id.etAlarmName)).setText("Read a book");
        RecyclerView rows = (RecyclerView) parameters.findViewById(R.id.rvParameters);
        // Row 0 opens the time picker on this screen. 23:59 is later than the clock unless the
        // test runs in the day's last minute.
        clickRow(rows, 0);
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(23, 59);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        parameters.findViewById(R.id.ibOkParam).performClick();
        idle();

        Cursor c = db().query("Alarms", null, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Read a book", c.getString(c.getColumnIndex("alarm_name")));
        assertEquals("23:59", c.getString(c.getColumnIndex("alarm_time_1")));
        c.close();
        // One time row and one saved entry give exactly one alarm in the shadow AlarmManager.
        assertEquals(1, org.robolectric.Shadows.shadowOf((android.app.AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms().size());
        assertEquals("Read a book;", names(todaysPage()));
    }

    @Test
    public void tapOnARowReopensItFilledAndSavingReplacesIt() {
        long id = insertEntry("Gym", "23:58", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        MainActivity main = startMain();

        clickRow(shownList(main), 0);
        ParametersActivity parameters = follow(main, ParametersActivity.class);
        EditText name = (EditText) parameters.findViewById(R.id.etAlarmName);
        assertEquals("Gym", name.getText().toString());
        name.setText("Swimming");
        parameters.findViewById(R.id.ibOkParam).performClick();
        idle();

        Cursor c = db().query("Alarms", null, null, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Swimming", c.getString(c.getColumnIndex("alarm_name")));
        assertEquals("23:58", c.getString(c.getColumnIndex("alarm_time_1")));
        // Saving an edit writes a new row and removes the old one, so the count stays at 1 while
        // the id changes.
        assertTrue(c.getLong(c.getColumnIndex("id")) != id);
        c.close();
        assertEquals("Swimming;", names(todaysPage()));
    }

    @Test
    public void doneAndNotDoneMarkTheDayAndCountInTheHeader() {
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        MainActivity main = startMain();

        // The long press opens "alarmMenu", and its first row marks the entry done: done mode 1,
        // and one each added to "person done" and "person points".
        longClickRow(shownList(main), 0);
        clickRow((RecyclerView) dialogView(main, "alarmMenu").findViewById(R.id.rvDialogMenu), 0);
        assertEquals(1, ((FragmentItem) todaysPage().get(0)).getDoneMode());
        assertEquals("1", prefs().getString("person done", "0"));
        assertEquals("1", prefs().getString("person points", "0"));
        // checkDrawer is called before the header's done value is read, and the idle lets it
        // settle.
        main.checkDrawer();
        idle();
        assertEquals("1", ((TextView) main.findViewById(R.id.tvDoneValue)).getText().toString());

        // a done entry offers "not done" first
        longClickRow(shownList(main), 0);
        // For a done entry the same first row means not done. Done mode becomes -1, the count
        // moves from "person done" to "person not done", and a second doneAlarms row is added
        // rather than the first being changed.
        clickRow((RecyclerView) dialogView(main, "alarmMenu").findViewById(R.id.rvDialogMenu), 0);
        assertEquals(-1, ((FragmentItem) todaysPage().get(0)).getDoneMode());
        assertEquals("0", prefs().getString("person done", "0"));
        assertEquals("1", prefs().getString("person not done", "0"));
        Cursor c = dataBaseDoneAlarms.getInstance(context).getReadableDatabase().query("doneAlarms", null, null, null, null, null, null);
        assertEquals(2, c.getCount());
        c.close();
    }

    @Test
    public void deleteForThisDayHidesTheEntryOnlyThatDay() {
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        MainActivity main = startMain();

        longClickRow(shownList(main), 0);
        // Menu row 2 opens "deleteDialog". There, row 0 deletes for this day only, and in the next
        // test row 1 removes the Alarms row itself.
        clickRow((RecyclerView) dialogView(main, "alarmMenu").findViewById(R.id.rvDialogMenu), 2);
        clickRow((RecyclerView) dialogView(main, "deleteDialog").findViewById(R.id.rvDialogMenu), 0);

        assertEquals("", names(todaysPage()));
        // The Alarms row stays, and getCalendarAlarm still lists the entry for tomorrow.
        assertEquals(1, db().query("Alarms", null, null, null, null, null, null).getCount());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals("Gym;", names(main.getCalendarAlarm(tomorrow.get(Calendar.DAY_OF_WEEK), tomorrow)));
    }

    @Test
    public void deleteAllRemovesTheEntry() {
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        MainActivity main = startMain();

        longClickRow(shownList(main), 0);
        clickRow((RecyclerView) dialogView(main, "alarmMenu").findViewById(R.id.rvDialogMenu), 2);
        clickRow((RecyclerView) dialogView(main, "deleteDialog").findViewById(R.id.rvDialogMenu), 1);

        assertEquals("", names(todaysPage()));
        assertEquals(0, db().query("Alarms", null, null, null, null, null, null).getCount());
    }

    @Test
    public void theDailyLimitOffersMoreEntriesForPoints() {
        // Today's count sits at its maximum of 10 and the user holds 15 points. The fab then opens
        // "buyAlarms" instead of ParametersActivity. Buying takes 10 points, leaving "5", after
        // which the fab reaches ParametersActivity again.
        reachTodaysLimit();
        prefs().edit().putString("person points", "15").apply();
        MainActivity main = startMain();

        main.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        View offer = dialogView(main, "buyAlarms");
        assertTrue(((TextView) offer.findViewById(R.id.tvNotEnoughPointsText)).getText().toString().contains("10"));
        offer.findViewById(R.id.btnBuyMorePoints).performClick();
        idle();

        assertEquals("5", prefs().getString("person points", "0"));
        main.findViewById(R.id.fab).performClick();
        follow(main, ParametersActivity.class);
    }

    /**
     * One done mark sets level progress to 1. The header is then drawn again through checkDrawer
     * and a notifyDataSetChanged on the drawer list, and progress must still read 1.
     */
    @Test
    public void aRedrawnHeaderAddsNoProgressAgain() {
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        MainActivity main = startMain();
        longClickRow(shownList(main), 0);
        clickRow((RecyclerView) dialogView(main, "alarmMenu").findViewById(R.id.rvDialogMenu), 0);
        main.checkDrawer();
        idle();
        ((RecyclerView) main.findViewById(R.id.rvDrawer)).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(1, prefs().getInt("level progress", 0));
    }

    @Test
    public void aRowWithoutColourGetsTheThemeTextBack() {
        // The adapter is built by hand so that only binding is tested. The same holder is bound
        // first to a row with a colour resource, then to one with colour 0. Afterwards
        // tvInteractive must show the theme colour it was inflated with.
        MainActivity main = startMain();
        LinkedList<Item> items = new LinkedList<>();
        items.add(new FragmentItem("Yellow", "07:30", "", 0, 0, "", R.color.Yellow400));
        items.add(new FragmentItem("Plain", "08:30", "", 0, 0, "", 0));
        com.rentalio.lazier3.RecyclerView.RVadapter adapter = new com.rentalio.lazier3.RecyclerView.RVadapter(items);
        // The FrameLayout only serves as the parent for inflating the row.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(main), adapter.getItemViewType(0));
        TextView mode = (TextView) row.itemView.findViewById(R.id.tvInteractive);
        int themeColor = mode.getCurrentTextColor();
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(themeColor, mode.getCurrentTextColor());
    }
}
