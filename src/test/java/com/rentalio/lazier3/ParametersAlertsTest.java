/*
 * Drives ParametersActivity, opened from the main screen's fab, through its row list, its time and
 * date pickers, and its periodic and repeating dialogs. Results are checked in the activity's
 * static fields, in the alert dialog, in a toast or in the databases. Rows are found by position:
 * row 0 is the first picker row, the periodic row is third from the end, and the repeat row is
 * fourth from the end. Counting from the end keeps these positions valid as time rows are added.
 * assertAlert also confirms that a refused save wrote nothing to Alarms.
 */
package com.rentalio.lazier3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ParametersActivity's time rows and periodic rule, and the alerts that stop a save that lacks a
 * time, lies in the past or has no date.
 */
public class ParametersAlertsTest extends AppTestBase {

    /**
     * Goes through the fab rather than building the activity directly, so ParametersActivity
     * receives the intent MainActivity sends.
     */
    private ParametersActivity openFromFab(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        return follow(main, ParametersActivity.class);
    }

    /**
     * Compares the alert's text with the string resource, then requires Alarms to be empty, so a
     * refused save left no row behind.
     */
    private void assertAlert(ParametersActivity parameters, int text) {
        assertEquals(string(text), ((TextView) dialogView(parameters, "alertDialog").findViewById(R.id.alDiTv)).getText().toString());
        assertEquals(0, db().query("Alarms", null, null, null, null, null, null).getCount());
    }

    /** Adds a time through the first row's picker and returns the rows. */
    private static RecyclerView addTime(ParametersActivity parameters, int hour, int minute) {
        // Row 0 opens the time picker only on the plain screen; after the calendar drawer item it
        // opens a date picker, so that flow does not use this helper.
        RecyclerView rows = (RecyclerView) parameters.findViewById(R.id.rvParameters);
        clickRow(rows, 0);
        pickTime(hour, minute);
        return rows;
    }

    private static void pickTime(int hour, int minute) {
        // Takes the most recent dialog, so it must follow the click that opened the picker. The
        // positive button confirms the time, and idle lets the row list update.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aTimeRowIsRemovedByItsDeleteButton() {
        ParametersActivity parameters = openFromFab(startMain());
        RecyclerView rows = addTime(parameters, 22, 0);
        // alarmHours is static; after one pick it holds one time, and the row's delete button must
        // leave it empty.
        assertEquals(1, ParametersActivity.alarmHours.size());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ibAlarmDelete).performClick();
        idle();
        assertTrue(ParametersActivity.alarmHours.isEmpty());
    }

    @Test
    public void theEndTimeButtonShowsOnlyInTimeModeAndSetsTheEnd() {
        ParametersActivity parameters = openFromFab(startMain());
        RecyclerView rows = addTime(parameters, 22, 0);
        clickRow(rows, rows.getAdapter().getItemCount() - 3);
        View dialog = dialogView(parameters, "alarmPeriodic");
        View endTime = dialog.findViewById(R.id.ibChangeEndTime);
        // The end-time button's parent stays invisible until the end spinner is moved to index 1,
        // which the saved rule then reports as "time".
        assertEquals(View.INVISIBLE, ((View) endTime.getParent()).getVisibility());

        ((Spinner) dialog.findViewById(R.id.spEndTo)).setSelection(1);
        idle();
        // A dialog is left on top after the selection and is dismissed here, before the end-time
        // button is used.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(endTime.isShown());
        endTime.performClick();
        pickTime(23, 30);
        ((EditText) dialog.findViewById(R.id.etRemindEvery)).setText("10");
        dialog.findViewById(R.id.btnPeriodicOk).performClick();
        idle();
        // Saving sets the statics: periodicMode is "time" and the end is 23:30.
        assertEquals("time", ParametersActivity.periodicMode);
        assertEquals(23, ParametersActivity.periodicHourTo);
        assertEquals(30, ParametersActivity.periodicMinuteTo);
    }

    @Test
    public void periodicRuleWithoutATimeAsksForOne() {
        ParametersActivity parameters = openFromFab(startMain());
        RecyclerView rows = (RecyclerView) parameters.findViewById(R.id.rvParameters);
        // With no time chosen, tapping the periodic row raises the alert that asks for one.
        clickRow(rows, rows.getAdapter().getItemCount() - 3);
        assertAlert(parameters, R.string.alert_dialog_input_time);
    }

    @Test
    public void aOnceEntryAtAPastTimeIsRefused() {
        ParametersActivity parameters = openFromFab(startMain());
        // 00:00 today is already past when the test runs, so the save is refused with the
        // past-time alert.
        addTime(parameters, 0, 0);
        parameters.findViewById(R.id.ibOkParam).performClick();
        idle();
        assertAlert(parameters, R.string.alert_dialog_input_time_more_then_current);
    }

    @Test
    public void anEntryForADateOfItsOwnNeedsTheDate() {
        MainActivity main = startMain();
        main.checkDrawer();
        idle();
        // Drawer row 2 switches the main screen so that the fab opens a screen whose entries need
        // a date of their own. Saving without one raises the date alert.
        clickRow((RecyclerView) main.findViewById(R.id.rvDrawer), 2);
        ParametersActivity parameters = openFromFab(main);
        parameters.findViewById(R.id.ibOkParam).performClick();
        idle();
        assertAlert(parameters, R.string.alert_dialog_input_date);
    }

    @Test
    public void anEndTimeBeforeTheChosenStartIsRefused() {
        ParametersActivity parameters = openFromFab(startMain());
        // Two times are added, 08:00 and then 22:00 through row 1. With both begin and end
        // spinners at index 1, an end of 21:00 is refused: periodicMode stays empty and a toast
        // reports it instead of the alert dialog.
        RecyclerView rows = addTime(parameters, 8, 0);
        clickRow(rows, 1);
        pickTime(22, 0);
        clickRow(rows, rows.getAdapter().getItemCount() - 3);
        View dialog = dialogView(parameters, "alarmPeriodic");
        ((Spinner) dialog.findViewById(R.id.spBeginFrom)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.spEndTo)).setSelection(1);
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        dialog.findViewById(R.id.ibChangeEndTime).performClick();
        pickTime(21, 0);
        ((EditText) dialog.findViewById(R.id.etRemindEvery)).setText("10");
        dialog.findViewById(R.id.btnPeriodicOk).performClick();
        idle();
        assertEquals("", ParametersActivity.periodicMode);
        assertEquals(string(R.string.periodic_error_input_time_more), ShadowToast.getTextOfLatestToast());
    }

    /** From the calendar screen: an every-day entry at 23:59 on today's date as its own date. */
    private void saveDailyEntryOnItsOwnDate(MainActivity main) {
        // Row 0 opens a date picker, which is accepted at its current date, and row 1 opens the
        // time picker. The repeat row opens "alarmRepeating", where spinner index 1 is chosen
        // before OK and the final save.
        ParametersActivity parameters = openFromFab(main);
        RecyclerView rows = (RecyclerView) parameters.findViewById(R.id.rvParameters);
        clickRow(rows, 0);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        clickRow(rows, 1);
        pickTime(23, 59);
        clickRow(rows, rows.getAdapter().getItemCount() - 4);
        View repeat = dialogView(parameters, "alarmRepeating");
        ((Spinner) repeat.findViewById(R.id.darSpMode)).setSelection(1);
        idle();
        repeat.findViewById(R.id.darBtnOK).performClick();
        idle();
        parameters.findViewById(R.id.ibOkParam).performClick();
        idle();
    }

    @Test
    public void aSecondEntryOnTheSameOwnDateCountsInTheSameRow() {
        MainActivity main = startMain();
        main.checkDrawer();
        idle();
        clickRow((RecyclerView) main.findViewById(R.id.rvDrawer), 2);
        saveDailyEntryOnItsOwnDate(main);
        saveDailyEntryOnItsOwnDate(main);
        // Two saves on the same date give two Alarms rows.
        assertEquals(2, db().query("Alarms", null, null, null, null, null, null).getCount());
        // Only rows with a mode are counted. Both entries must have been counted in a single such
        // row rather than each adding one.
        android.database.Cursor rows = com.rentalio.lazier3.DataBases.dataBaseAlarmDailyCounter.getInstance(context)
                .getReadableDatabase().query("dailyCounter", null, "mode IS NOT NULL", null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.close();
    }
}
