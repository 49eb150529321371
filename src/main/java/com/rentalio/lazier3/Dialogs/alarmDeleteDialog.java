/*
 * Shows a title-less menu with two delete entries for the alarm picked on the main screen, and
 * applies the choice to the weekday page that matches MainActivity.today. The click handler reads
 * the weekday and calls deleteSpecificItem or deleteAllItems. It then broadcasts a widget update,
 * resets the shared MainActivity.alarmDoneValue to 0 and dismisses. Both delete methods work only
 * through static state of the day classes: each one exposes a fragment and a pos, and pos is the
 * index handed to that fragment.
 */
package com.rentalio.lazier3.Dialogs;

import android.app.DialogFragment;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import java.util.Calendar;
import java.util.LinkedList;

public class alarmDeleteDialog extends DialogFragment {

    /**
     * Rows for the adapter, in display order: index 0 is "delete this" and index 1 is "delete
     * all", which is what the click handler's positions rely on.
     */
    LinkedList<Item> list = new LinkedList<>();
    RecyclerView recyclerView;
    RVadapter adapter;
    RecyclerView.LayoutManager layoutManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content view is set, so this
        // comes first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches no longer close the dialog, so it ends only through one
        // of the two rows, and each of them calls dismiss().
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_alarm_menu, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.rvDialogMenu);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        list.add(new DialogMenuItem(getString(R.string.delete_this), android.R.drawable.ic_menu_delete));
        list.add(new DialogMenuItem(getString(R.string.delete_all), android.R.drawable.ic_menu_delete));
        adapter = new RVadapter(list);
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index of the tapped row within the adapter, normally 0 or 1 here; a row that is
                // still being laid out gives RecyclerView.NO_POSITION (-1), which matches neither
                // branch and leaves the dialog open.
                int itemPosition = recyclerView.getChildAdapterPosition(view);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); deleteAllItems and
                // deleteSpecificItem test it against the Calendar constants.
                int day = MainActivity.today.get(Calendar.DAY_OF_WEEK);
                if (itemPosition == 0) {
                    deleteSpecificItem(day);
                    // Widgets are refreshed before dismiss(), while getActivity() still returns
                    // the host activity that refreshWidgets needs.
                    refreshWidgets();
                    // 0 is the value alarmMenuDialog treats as neither done nor not done, so the
                    // next menu it opens shows all three entries.
                    MainActivity.alarmDoneValue = 0;
                    dismiss();
                }
                else if (itemPosition == 1) {
                    deleteAllItems(day);
                    refreshWidgets();
                    MainActivity.alarmDoneValue = 0;
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return v;

    }
    /**
     * Removes every alarm for the given weekday by calling deleteAllAlarms on that day's static
     * fragment with its static pos, then tells the main pager to redraw. Since day holds one
     * value, only one branch runs; a value outside 1..7 matches none and changes nothing.
     */
    void deleteAllItems (int day) {

        /**---------------------------MONDAY---------------------------**/

        if (day == Calendar.MONDAY) {

            Monday.fragment.deleteAllAlarms(Monday.pos);
            // The pager is told only after the fragment has removed its alarms, so its pages are
            // rebuilt from the updated data.
            MainActivity.mPagerAdapter.notifyDataSetChanged();
            // Only the Monday and Sunday branches call emptyList, and they do so after the pager
            // update.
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
     * Same dispatch as deleteAllItems, but calls deleteSpecificAlarm so that only the alarm at the
     * day's pos is removed; Monday and Sunday again finish with emptyList.
     */
    void deleteSpecificItem(int day) {

        /**---------------------------MONDAY---------------------------**/

        if (day == Calendar.MONDAY) {

            Monday.fragment.deleteSpecificAlarm(Monday.pos);
            MainActivity.mPagerAdapter.notifyDataSetChanged();
            Monday.fragment.emptyList();
        }

        /**---------------------------TUESDAY---------------------------**/

        if (day == Calendar.TUESDAY) {

            Tuesday.fragment.deleteSpecificAlarm(Tuesday.pos);
            MainActivity.mPagerAdapter.notifyDataSetChanged();
        }

        /**---------------------------WEDNESDAY---------------------------**/

        if (day == Calendar.WEDNESDAY) {

            Wednesday.fragment.deleteSpecificAlarm(Wednesday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();
        }

        /**---------------------------THURSDAY---------------------------**/

        if (day == Calendar.THURSDAY) {

            Thursday.fragment.deleteSpecificAlarm(Thursday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();

        }

        /**---------------------------FRIDAY---------------------------**/

        if (day == Calendar.FRIDAY) {

            Friday.fragment.deleteSpecificAlarm(Friday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();
        }

        /**---------------------------SATURDAY---------------------------**/

        if (day == Calendar.SATURDAY) {

            Saturday.fragment.deleteSpecificAlarm(Saturday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();

        }

        /**---------------------------SUNDAY---------------------------**/

        if (day == Calendar.SUNDAY) {
            Sunday.fragment.deleteSpecificAlarm(Sunday.pos);

            MainActivity.mPagerAdapter.notifyDataSetChanged();
            Sunday.fragment.emptyList();

        }
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE once to each widget provider, Widget3x2 and then Widget4x4,
     * listing every placed instance so that each provider redraws all of its widgets.
     */
    private void refreshWidgets() {
        Intent update = new Intent(getActivity(), Widget3x2.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Asks AppWidgetManager for the IDs of all widgets of this provider; if none are placed
        // the array is empty and the broadcast carries no IDs.
        int[] ids = AppWidgetManager.getInstance(getActivity().getApplication()).getAppWidgetIds(new ComponentName(getActivity().getApplication(), Widget3x2.class));
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getActivity().sendBroadcast(update);

        // The Intent variable is reused for the second provider, but a new Intent is built so the
        // first broadcast's extras don't carry over.
        update = new Intent(getActivity(), Widget4x4.class);
        update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ids = AppWidgetManager.getInstance(getActivity().getApplication()).getAppWidgetIds(new ComponentName(getActivity().getApplication(), Widget4x4.class));
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        getActivity().sendBroadcast(update);
    }
}
