/*
 * Checks MainActivity.getCalendarAlarm, which returns the entries listed for a weekday and a date.
 * The rows it reads are written straight into the databases rather than through the screens. Both
 * tests call startMain first and then query through the static MainActivity.main. The second test
 * adds done and deleted marks keyed by date strings and checks which dates they reach.
 */
package com.rentalio.lazier3;

import android.content.ContentValues;

import com.rentalio.lazier3.Activities.MainActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/**
 * Which entries a date lists: each repeat mode from Monday 2 February 2026 on, on a date that
 * matches and on one that does not.
 */
public class DayRulesTest extends AppTestBase {

    /**
     * The month is zero-based, as Calendar expects, so Calendar.FEBRUARY is 1; the time of day is
     * midnight.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        return new GregorianCalendar(year, month, dayOfMonth);
    }

    /**
     * Passes the date's own weekday, and uses the date as the message so that a failure names it.
     * One or zero results are expected because check leaves a single row.
     */
    private void assertListed(MainActivity main, boolean listed, Calendar date) {
        assertEquals(date.getTime().toString(), listed ? 1 : 0,
                main.getCalendarAlarm(date.get(Calendar.DAY_OF_WEEK), date).size());
    }

    /**
     * Clearing Alarms first keeps rows from earlier calls out of the count. The update gives the
     * single row a month interval of 3 and a year interval of 6. So May, three months on from
     * February, is listed and March is not; 2038 is two six-year steps after 2026 and 2037 is not.
     */
    private void check(int mode, Calendar yes, Calendar no) {
        db().delete("Alarms", null, null);
        insertEntry("Entry", "08:00", string(mode), day(2026, Calendar.FEBRUARY, 2));
        ContentValues intervals = new ContentValues();
        intervals.put("alarm_repeat_month", 3);
        intervals.put("alarm_repeat_year", 6);
        db().update("Alarms", intervals, null, null);
        // A static field on MainActivity, read here rather than passed in; it relies on the
        // startMain call at the top of the test.
        MainActivity main = MainActivity.main;
        assertListed(main, true, yes);
        assertListed(main, false, no);
    }

    @Test
    public void eachRepeatModeFallsOnItsDatesOnly() {
        startMain();
        check(R.string.repeat_mode_once, day(2026, Calendar.FEBRUARY, 2), day(2026, Calendar.FEBRUARY, 3));
        // 1 February is the day before the entry's date, so an every-day entry does not reach back
        // before its start.
        check(R.string.repeat_mode_every_day, day(2026, Calendar.FEBRUARY, 5), day(2026, Calendar.FEBRUARY, 1));
        // 2 February 2026 is a Monday. The work-days case uses Friday 6 and Saturday 7, and the
        // holidays case uses Sunday 8 and Monday 9.
        check(R.string.repeat_mode_work_days, day(2026, Calendar.FEBRUARY, 6), day(2026, Calendar.FEBRUARY, 7));
        check(R.string.repeat_mode_holidays, day(2026, Calendar.FEBRUARY, 8), day(2026, Calendar.FEBRUARY, 9));
        check(R.string.repeat_mode_every_week, day(2026, Calendar.FEBRUARY, 9), day(2026, Calendar.FEBRUARY, 10));
        // The two- and three-week cases take a date one week short of the interval as the one that
        // must not list.
        check(R.string.repeat_mode_2_weeks, day(2026, Calendar.FEBRUARY, 16), day(2026, Calendar.FEBRUARY, 9));
        check(R.string.repeat_mode_3_weeks, day(2026, Calendar.FEBRUARY, 23), day(2026, Calendar.FEBRUARY, 16));
        check(R.string.repeat_mode_month, day(2026, Calendar.MAY, 2), day(2026, Calendar.MARCH, 2));
        check(R.string.repeat_mode_year, day(2038, Calendar.FEBRUARY, 2), day(2037, Calendar.FEBRUARY, 2));
    }

    @Test
    public void aDoneMarkOrADeletionHoldsForItsDateOnly() {
        startMain();
        // An every-day entry from 2 February 2026, so every later date lists it unless a mark says
        // otherwise.
        long id = insertEntry("Entry", "08:00", string(R.string.repeat_mode_every_day), day(2026, Calendar.FEBRUARY, 2));
        ContentValues mark = new ContentValues();
        mark.put("alarm_id", id);
        mark.put("alarm_name", "Entry");
        mark.put("alarm_repeat_mode", string(R.string.repeat_mode_every_day));
        // the day fragments' key: day, two-digit zero-based month, year
        mark.put("alarm_date", "" + 3 + "01" + 2026);
        mark.put("alarm_done_mode", "done");
        com.rentalio.lazier3.DataBases.dataBaseDoneAlarms.getInstance(context).getWritableDatabase().insert("doneAlarms", null, mark);
        // This key for 11 January 2027 is "11" + "00" + "2027" = "11002027". That is the same
        // string as 1 November 2027's "1" + "10" + "2027", which the last two assertions probe.
        mark.put("alarm_date", "" + 11 + "00" + 2027);
        com.rentalio.lazier3.DataBases.dataBaseDoneAlarms.getInstance(context).getWritableDatabase().insert("doneAlarms", null, mark);
        // The deletion for 4 February reuses the other values but drops alarm_done_mode before the
        // row goes into deletedAlarms.
        mark.put("alarm_date", "" + 4 + "01" + 2026);
        mark.remove("alarm_done_mode");
        com.rentalio.lazier3.DataBases.dataBaseDeletedAlarms.getInstance(context).getWritableDatabase().insert("deletedAlarms", null, mark);
        MainActivity main = MainActivity.main;

        // Weekday 0 is passed instead of the date's own weekday, and the every-day entry is still
        // expected at index 0. A done mark reads as done mode 1; a date without one reads as 0.
        assertEquals(1, main.getCalendarAlarm(0, day(2026, Calendar.FEBRUARY, 3)).get(0).getDoneMode());
        assertEquals(0, main.getCalendarAlarm(0, day(2026, Calendar.FEBRUARY, 5)).get(0).getDoneMode());
        // 4 February carries the deletion, so nothing is listed; 5 February carries no mark and
        // lists the entry.
        assertListed(main, false, day(2026, Calendar.FEBRUARY, 4));
        assertListed(main, true, day(2026, Calendar.FEBRUARY, 5));
        // 11 January and 1 November have keys of their own
        assertEquals(1, main.getCalendarAlarm(0, day(2027, Calendar.JANUARY, 11)).get(0).getDoneMode());
        assertEquals(0, main.getCalendarAlarm(0, day(2027, Calendar.NOVEMBER, 1)).get(0).getDoneMode());
    }
}
