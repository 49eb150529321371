/*
 * Shows the action menu for one alarm on the current day's page and carries out the chosen action:
 * mark done, mark not done, or delete. The rows offered depend on MainActivity.alarmDoneValue, and
 * the click handler maps a tapped row back to an action. For a done or not-done choice it updates
 * the day fragment through doneItem, adjusts the points, done and not-done counters kept in
 * ObscuredSharedPreferences, broadcasts a widget update and dismisses. Delete removes a one-time
 * alarm directly and opens alarmDeleteDialog for any other repeat type.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.MainScreenFragments.Friday;
import com.rentalio.lazier3.MainScreenFragments.Monday;
import com.rentalio.lazier3.MainScreenFragments.Saturday;
import com.rentalio.lazier3.MainScreenFragments.Sunday;
import com.rentalio.lazier3.MainScreenFragments.Thursday;
import com.rentalio.lazier3.MainScreenFragments.Tuesday;
import com.rentalio.lazier3.MainScreenFragments.Wednesday;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.DialogMenuItem;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.RVadapter;
import com.rentalio.lazier3.Widgets.Widget3x2;
import com.rentalio.lazier3.Widgets.Widget4x4;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.Calendar;
import java.util.LinkedList;

public class alarmMenuDialog extends DialogFragment {
    LinkedList<Item> list = new LinkedList<>();
    RecyclerView recyclerView;
    RVadapter adapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Preferences store for the "my settings" file, created in onCreateView, that holds the
     * counters as strings.
     */
    ObscuredSharedPreferences sp;
    /**
     * Repeat mode of the alarm, compared with the repeat_mode_once text to choose the delete path;
     * it is static, so newInstance sets it for whichever dialog reads it next.
     */
    static String type = "";

    /**
     * Optional callback passed on by onDismiss; it stays null unless setOnDismissListener is
     * called.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Builds a dialog and records setType in the static type field, not in the new instance.
     */
    public static alarmMenuDialog newInstance(String setType) {
        alarmMenuDialog dialog = new alarmMenuDialog();
        type = setType;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel disabled, back and outside touches do nothing, so each way out goes through
        // a row whose branch calls dismiss().
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_alarm_menu, null);

        recyclerView = (RecyclerView) v.findViewById(R.id.rvDialogMenu);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // type must hold exactly this localized text for the one-time delete path to be taken.
        final String once = getString(R.string.repeat_mode_once);

        sp = new ObscuredSharedPreferences(getActivity().getBaseContext(), getActivity().getBaseContext().getSharedPreferences("my settings", Context.MODE_PRIVATE));

        // Row layouts: value 1 gives [not done, delete], -1 gives [done, delete], and any other
        // value gives [done, not done, delete]. Delete is last in each layout.
        if (MainActivity.alarmDoneValue == 1) {
            list.add(new DialogMenuItem(getString(R.string.undoned), android.R.drawable.ic_delete));
            list.add(new DialogMenuItem(getString(R.string.delete), android.R.drawable.ic_menu_delete));
        }
        else if (MainActivity.alarmDoneValue == -1
                ) {
            list.add(new DialogMenuItem(getString(R.string.doned), R.drawable.galochke));
            list.add(new DialogMenuItem(getString(R.string.delete), android.R.drawable.ic_menu_delete));
        }
        else {
            list.add(new DialogMenuItem(getString(R.string.doned), R.drawable.galochke));
            list.add(new DialogMenuItem(getString(R.string.undoned), android.R.drawable.ic_delete));
            list.add(new DialogMenuItem(getString(R.string.delete), android.R.drawable.ic_menu_delete));
        }
        adapter = new RVadapter(list);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int itemPosition = recyclerView.getChildAdapterPosition(view);
                int points, done, not;
                // Delete is found by position from the end, not by a fixed index: it is row 1 of 2
                // or row 2 of 3.
                if (itemPosition + 1 == list.size()) {
                    if (type.equals(once)) {

                        int day = MainActivity.today.get(Calendar.DAY_OF_WEEK);
                        // A one-time alarm is deleted here without a second dialog, using the day
                        // from MainActivity.today.
                        deleteOnceItem(day);
                        refreshWidgets();
                        dismiss();

                    } else {
                        // Any other repeat type hands the choice to alarmDeleteDialog, which reads
                        // the same static day state; this menu closes right after showing it.
                        DialogFragment alarmDeleteDialog = new alarmDeleteDialog();
                        alarmDeleteDialog.show(getFragmentManager(), "deleteDialog");
                        dismiss();
                    }
                }
                else {
                    // an already done alarm has no "done" entry, so shift to the matching action
                    if (MainActivity.alarmDoneValue == 1) itemPosition++;
                    // Worked cases: with -1 or 0, row 0 is "done"; with 1, row 0 becomes 1 above
                    // and runs the "not done" branch; with 0, row 1 is "not done" directly.
                    if (itemPosition == 0) {
                        doneItem("done");
                        refreshWidgets();
                        // Counters default to "0" when absent; a stored value that isn't an
                        // integer makes parseInt throw NumberFormatException.
                        points = Integer.parseInt(sp.getString("person points", "0"));
                        done = Integer.parseInt(sp.getString("person done", "0"));
                        not = Integer.parseInt(sp.getString("person not done", "0"));
                        // An alarm that was marked not done moves one count from not done to done
                        // and earns no point; otherwise done goes up by one, and a point is added
                        // only when checkDate passes.
                        if (MainActivity.alarmDoneValue == -1) {
                            done++;
                            not--;
                        } else {
                            done++;
                            if (checkDate()) {

                                points++;
                            }
                        }
                        // Each counter goes through its own edit and apply(), so the three writes
                        // are separate asynchronous commits.
                        sp.edit().putString("person points", String.valueOf(points)).apply();
                        sp.edit().putString("person done", String.valueOf(done)).apply();
                        sp.edit().putString("person not done", String.valueOf(not)).apply();
                        MainActivity.main.refreshDrawerHeader(1);
                        // The reset comes after the branch above, which needed the old value to
                        // pick how the counters change.
                        MainActivity.alarmDoneValue = 0;
                        dismiss();
                    }
                    if (itemPosition == 1) {
                        refreshWidgets();
                        points = Integer.parseInt(sp.getString("person points", "0"));
                        done = Integer.parseInt(sp.getString("person done", "0"));
                        not = Integer.parseInt(sp.getString("person not done", "0"));
                        // If the alarm was done, one count moves from done to not done; otherwise
                        // not done simply rises by one. Points are read and written back
                        // unchanged.
                        if (MainActivity.alarmDoneValue == 1) {
                            done--;
                            not++;
                        } else {
                            not++;
                        }
                        sp.edit().putString("person points", String.valueOf(points)).apply();
                        sp.edit().putString("person done", String.valueOf(done)).apply();
                        sp.edit().putString("person not done", String.valueOf(not)).apply();
                        MainActivity.main.refreshDrawerHeader(-3);
                        MainActivity.alarmDoneValue = 0;
                        // Here the fragment is updated only after the counters are saved and
                        // alarmDoneValue is reset, the reverse of the "done" branch.
                        doneItem("cancelled");
                        dismiss();
                    }

                }
            }
        });
        recyclerView.setAdapter(adapter);

        return v;
    }
    /**
     * Passes value ("done" or "cancelled" from the click handler) to doneAlarm on the fragment for
     * MainActivity.today's weekday at that day's static pos; a day outside 1..7 matches no branch.
     */
    private void doneItem(String value) {

        int day = MainActivity.today.get(Calendar.DAY_OF_WEEK);

        /**---------------------------MONDAY---------------------------**/

        if (day == Calendar.MONDAY) {
            Monday.fragment.doneAlarm(Monday.pos, value);
        }

        /**---------------------------TUESDAY---------------------------**/

        if (day == Calendar.TUESDAY) {
            Tuesday.fragment.doneAlarm(Tuesday.pos, value);
        }

        /**---------------------------WEDNESDAY---------------------------**/

        if (day == Calendar.WEDNESDAY) {
            Wednesday.fragment.doneAlarm(Wednesday.pos, value);
        }

        /**---------------------------THURSDAY---------------------------**/

        if (day == Calendar.THURSDAY) {

            Thursday.fragment.doneAlarm(Thursday.pos, value);

        }

        /**---------------------------FRIDAY---------------------------**/

        if (day == Calendar.FRIDAY) {
            Friday.fragment.doneAlarm(Friday.pos, value);
        }

        /**---------------------------SATURDAY---------------------------**/

        if (day == Calendar.SATURDAY) {
            Saturday.fragment.doneAlarm(Saturday.pos, value);
        }

        /**---------------------------SUNDAY---------------------------**/

        if (day == Calendar.SUNDAY) {
            Sunday.fragment.doneAlarm(Sunday.pos, value);
        }
    }
    /**
     * Same per-day dispatch as alarmDeleteDialog.deleteAllItems: calls deleteAllAlarms with the
     * day's pos and then notifies the pager, and only Monday and Sunday call emptyList afterwards.
     */
    private void deleteOnceItem(int day) {
        /**---------------------------MONDAY---------------------------**/

        if (day == Calendar.MONDAY) {

            Monday.fragment.deleteAllAlarms(Monday.pos);
            MainActivity.mPagerAdapter.notifyDataSetChanged();
            Monday.fragment.emptyList();
        }

        /**---------------------------TUESDAY---------------------------**/

        if (day == Calendar.TUESDAY) {

            Tuesday.fragment.deleteAllAlarms(Tuesday.pos);
            MainActivity.mPagerAdapter.notifyDataSetChanged();
        }

        /**---------------------------WEDNESDAY---------------------------**/

        if (day == Calendar.WEDNESDAY) {

            Wednesday.fragment.deleteAllAlarms(Wednesday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();
        }

        /**---------------------------THURSDAY---------------------------**/

        if (day == Calendar.THURSDAY) {

            Thursday.fragment.deleteAllAlarms(Thursday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();

        }

        /**---------------------------FRIDAY---------------------------**/

        if (day == Calendar.FRIDAY) {

            Friday.fragment.deleteAllAlarms(Friday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();
        }

        /**---------------------------SATURDAY---------------------------**/

        if (day == Calendar.SATURDAY) {

            Saturday.fragment.deleteAllAlarms(Saturday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();

        }

        /**---------------------------SUNDAY---------------------------**/

        if (day == Calendar.SUNDAY) {
            Sunday.fragment.deleteAllAlarms(Sunday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();
            Sunday.fragment.emptyList();

        }
    }

    /**
     * True when the real current date is on or before the date held in MainActivity.today. Only
     * year, month and day are compared; the time of day is ignored.
     */
    private boolean checkDate() {
        Calendar now = Calendar.getInstance();
        int curDay = now.get(Calendar.DAY_OF_MONTH);
        int curMonth =  now.get(Calendar.MONTH);
        int curYear = now.get(Calendar.YEAR);

        int today_day = MainActivity.today.get(Calendar.DAY_OF_MONTH);
        int today_month = MainActivity.today.get(Calendar.MONTH);
        int today_year = MainActivity.today.get(Calendar.YEAR);

        // Compares year first, then month, then day. For example, in the same month and year, now
        // on day 10 with today on day 12 gives true, day 12 against 12 gives true, and day 13
        // gives false.
        if ((curYear < today_year) ||
                (curYear == today_year && curMonth < today_month) ||
                (curYear == today_year && curMonth == today_month && curDay <= today_day)) return true;
        else return false;
    }

    /**
     * Broadcasts an update to every placed Widget3x2 and Widget4x4 instance; it must run while
     * getActivity() is non-null, which is why the click handler calls it before dismiss().
     */
    private void refreshWidgets() {
        Intent update = new Intent(getActivity(), Widget3x2.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getActivity().getApplication()).getAppWidgetIds(new ComponentName(getActivity().getApplication(), Widget3x2.class));
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getActivity().sendBroadcast(update);

        update = new Intent(getActivity(), Widget4x4.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ids = AppWidgetManager.getInstance(getActivity().getApplication()).getAppWidgetIds(new ComponentName(getActivity().getApplication(), Widget4x4.class));
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getActivity().sendBroadcast(update);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass runs first, then the optional external listener is told, with the same
        // DialogInterface.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
