package com.rentalio.lazier3;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** ParametersActivity's alerts stop a save that lacks a time, lies in the past or has no date. */
public class ParametersAlertsTest extends AppTestBase {

    private ParametersActivity openFromFab(MainActivity main) {
        main.findViewById(R.id.fab).performClick();
        return follow(main, ParametersActivity.class);
    }

    private void assertAlert(ParametersActivity parameters, int text) {
        assertEquals(string(text), ((TextView) dialogView(parameters, "alertDialog").findViewById(R.id.alDiTv)).getText().toString());
        assertEquals(0, db().query("Alarms", null, null, null, null, null, null).getCount());
    }

    @Test
    public void periodicRuleWithoutATimeAsksForOne() {
        ParametersActivity parameters = openFromFab(startMain());
        RecyclerView rows = (RecyclerView) parameters.findViewById(R.id.rvParameters);
        clickRow(rows, rows.getAdapter().getItemCount() - 3);
        assertAlert(parameters, R.string.alert_dialog_input_time);
    }

    @Test
    public void aOnceEntryAtAPastTimeIsRefused() {
        ParametersActivity parameters = openFromFab(startMain());
        clickRow((RecyclerView) parameters.findViewById(R.id.rvParameters), 0);
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 0);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        parameters.findViewById(R.id.ibOkParam).performClick();
        idle();
        assertAlert(parameters, R.string.alert_dialog_input_time_more_then_current);
    }

    @Test
    public void anEntryForADateOfItsOwnNeedsTheDate() {
        MainActivity main = startMain();
        main.checkDrawer();
        idle();
        clickRow((RecyclerView) main.findViewById(R.id.rvDrawer), 2);
        ParametersActivity parameters = openFromFab(main);
        parameters.findViewById(R.id.ibOkParam).performClick();
        idle();
        assertAlert(parameters, R.string.alert_dialog_input_date);
    }
}
