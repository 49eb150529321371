/*
 * Shows one day's alarms in a RecyclerView and ties each row to its record in the Alarms table of
 * an SQLite database. A click fills an Intent from the matching database row and opens
 * ParametersActivity. A long click stores the row's position in pos and opens the alarm menu
 * dialog. The static list and id collections run in parallel and are shared with other classes:
 * id.get(i) is the database id of list.get(i), so the two must always change together. The
 * database methods reopen the cursor with initializeDataBase, scan for the row whose id matches
 * and then close the cursor. Removing or completing an alarm copies it into the deletedAlarms or
 * doneAlarms table, cancels its scheduled broadcasts and asks MainActivity to rebuild Wednesday's
 * list.
 */
package com.rentalio.lazier3.MainScreenFragments;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.DataBases.dataBaseAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDeletedAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDoneAlarms;
import com.rentalio.lazier3.Dialogs.alarmMenuDialog;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.Receiver.NotificationAlarmReceiver;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.RVadapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Random;

/**
 * Wednesday page of the main pager: lists that day's alarms and handles opening, deleting and
 * completing them against the Alarms table, like its six siblings.
 */
public class Wednesday extends Fragment {

    /**
     * Rows shown on screen. The field is static, so every instance and other classes share it. The
     * adapter is built on this same object, so any change to it needs a matching notify call on
     * the adapter.
     */
    public static LinkedList<Item> list = new LinkedList<>();

    /**
     * Database ids parallel to list: id.get(i) is the Alarms row id of list.get(i). Removing an
     * entry from only one of them shifts every later lookup to the wrong row.
     */
    public static ArrayList<Integer> id = new ArrayList<>();

    /**
     * Position of the last long-clicked row. It is set before the menu dialog opens, so the
     * dialog's actions can act on that row.
     */
    public static int pos;

    public static RecyclerView recyclerView; //main list

    public static RVadapter adapter;

    /**
     * Reassigned on each onCreateView, so it points at the instance whose view was created last.
     */
    public static Wednesday fragment; //current instance - provides methods to use in other classes

    TextView tvEmptyList; //empty list textview - shown on empty list
    ImageView ivEmptyListPanda; //empty list panda image - shown on empty list
    ImageView ivPhraseBackground; //empty list background - shown on empty list

    /**
     * Pool of phrases from which emptyList picks one at random each time it runs on an empty list.
     */
    String[] daysPhrases; //empty list phrases - shown on empty list

    RecyclerView.LayoutManager layoutManager; //adapter's layout manager

    //DataBase things
    dataBaseAlarms dba;
    SQLiteDatabase sdb;
    /**
     * Reassigned by each initializeDataBase call and closed by the method that opened it;
     * deleteNotifications reads whichever row it currently points at.
     */
    Cursor cursor;

    /**
     * Takes no arguments; the shared state lives in the static fields, not in a Bundle.
     */
    public static Wednesday newInstance() {
        Wednesday fragment = new Wednesday();
        return fragment;
    }

    /**
     *Provides objects for all inner ui elements, initializes RecyclerView, sets the empty list view
     */

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_main, container, false);
        // Published so other classes can call deleteAllAlarms, doneAlarm and the rest on the
        // instance that is showing.
        fragment = this;
        daysPhrases = getActivity().getResources().getStringArray(R.array.empty_list_phrases);
        tvEmptyList = (TextView) rootView.findViewById(R.id.tvFragmentDayPhrase);
        ivEmptyListPanda = (ImageView) rootView.findViewById(R.id.ivFragmentPanda);
        ivPhraseBackground = (ImageView) rootView.findViewById(R.id.ivDayPhraseBackground);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFragment);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before setAdapterClickListeners runs, because that method
        // registers its listeners on it.
        adapter = new RVadapter(list);
        setAdapterClickListeners();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Runs last, after every view it shows or hides has been found.
        emptyList();
        return rootView;
    }

    /**
     * Describes methods that are taking place on item on adapter clicking and long clicking
     */

    public void setAdapterClickListeners() {
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the clicked row view itself, so it follows the adapter's
                // current order.
                int position = recyclerView.getChildAdapterPosition(v);
                // A row that is being removed has no position.
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(getContext(), ParametersActivity.class);
                // The extras must be filled before startActivity, because the Intent is handed
                // over as it is at that call.
                loadItem(intent, position);
                // Set before startActivity, so the flag is already true when ParametersActivity
                // starts.
                ParametersActivity.loadItem = true;
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                pos = recyclerView.getChildAdapterPosition(v);
                if (pos == RecyclerView.NO_POSITION) return true;
                // Read before the dialog opens, while pos still matches a row in list.
                Item item = list.get(pos);
                // Published through MainActivity before the dialog is shown, so the value is in
                // place while the menu is open.
                MainActivity.alarmDoneValue = item.getDoneMode();
                String alarmMode = item.getMode();
                DialogFragment df = alarmMenuDialog.newInstance(alarmMode);
                // alarmMenuDialog is an android.app.DialogFragment, so it needs the activity's
                // framework FragmentManager rather than the support one.
                df.show(getActivity().getFragmentManager(), "alarmMenu");
                return true;
            }
        });
    }

    /**
     * Opens the helper's single shared instance and queries all 23 columns of every Alarms row.
     * The rows are sorted by alarm_time_1 as stored, so text times sort character by character.
     */
    void initializeDataBase() {
        dba = dataBaseAlarms.getInstance(getActivity().getBaseContext());
        sdb = dba.getReadableDatabase();
        cursor = sdb.query("Alarms", new String[]{"id", "alarm_name", "alarm_description", "alarm_time_1",
                        "alarm_time_2", "alarm_time_3", "alarm_time_4", "alarm_repeat_mode", "alarm_repeat_week", "alarm_repeat_month",
                        "alarm_repeat_year", "alarm_date", "alarm_id_1", "alarm_id_2", "alarm_id_3", "alarm_id_4", "alarm_item_color", "alarm_ringtone", "alarm_periodic",
                        "alarm_periodic_id", "alarm_intense", "alarm_sound_enabled", "alarm_item_color_enabled"},
                null, null, null, null, "alarm_time_1 ASC");
        // Leaves the cursor on the first row. The scanning methods rely on this and start reading
        // at once in a do-while loop.
        cursor.moveToFirst();
    }

    /**Loads item's information from DataBase
     * @param intent - intent for edit activity
     * @param position - position of item in RecyclerView
     */

    void loadItem(Intent intent, int position) {
        initializeDataBase();
        cursor.moveToFirst();
        // The loop visits every row and does not stop at the match, so the extras come from the
        // last row whose id matches.
        do {
            int columnID = cursor.getInt(cursor.getColumnIndex("id"));
            // The target is the database id stored for this screen position, not the position
            // itself.
            if (columnID == id.get(position)) {
                // The stored repeat mode is compared with these resource strings, so a mode
                // matches only when its stored text equals one of them exactly.
                String once = getString(R.string.repeat_mode_once);
                String everyDay = getString(R.string.repeat_mode_every_day);
                String workDays = getString(R.string.repeat_mode_work_days);
                String holidays = getString(R.string.repeat_mode_holidays);
                String everyWeek = getString(R.string.repeat_mode_every_week);
                String twoWeeks = getString(R.string.repeat_mode_2_weeks);
                String threeWeeks = getString(R.string.repeat_mode_3_weeks);
                String month = getString(R.string.repeat_mode_month);
                String year = getString(R.string.repeat_mode_year);

                intent.putExtra("dbID", cursor.getInt(cursor.getColumnIndex("id")));
                intent.putExtra("Name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                intent.putExtra("Description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                intent.putExtra("dbMode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                intent.putExtra("sound enabled", cursor.getInt(cursor.getColumnIndex("alarm_sound_enabled")));
                intent.putExtra("color enabled", cursor.getInt(cursor.getColumnIndex("alarm_item_color_enabled")));
                intent.putExtra("item color", cursor.getInt(cursor.getColumnIndex("alarm_item_color")));
                // The ringtone extra is left out when the column is null or empty, so the reader
                // finds no "ringtone" key in either case.
                if ((cursor.getString(cursor.getColumnIndex("alarm_ringtone")) != null) && (!cursor.getString(cursor.getColumnIndex("alarm_ringtone")).equals(""))) {
                    intent.putExtra("ringtone", cursor.getString(cursor.getColumnIndex("alarm_ringtone")));
                }
                // Time 1 and ID 1 are always put. Times 2 to 4 are put only when non-null, and IDs
                // 2 to 4 only when non-zero, because zero marks an unused slot.
                intent.putExtra("Time 1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                if (cursor.getString(cursor.getColumnIndex("alarm_time_2")) != null)
                    intent.putExtra("Time 2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                if (cursor.getString(cursor.getColumnIndex("alarm_time_3")) != null)
                    intent.putExtra("Time 3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                if (cursor.getString(cursor.getColumnIndex("alarm_time_4")) != null)
                    intent.putExtra("Time 4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                intent.putExtra("ID 1", cursor.getInt(cursor.getColumnIndex("alarm_id_1")));
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0)
                    intent.putExtra("ID 2", cursor.getInt(cursor.getColumnIndex("alarm_id_2")));
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0)
                    intent.putExtra("ID 3", cursor.getInt(cursor.getColumnIndex("alarm_id_3")));
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0)
                    intent.putExtra("ID 4", cursor.getInt(cursor.getColumnIndex("alarm_id_4")));
                // These are separate ifs, not else-ifs. Each one that matches overwrites "Repeat
                // mode", and a mode that matches none leaves the extra unset.
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(once))
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_once));
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyDay))
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_day));
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyWeek))
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_week));
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(workDays))
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_work_days));
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(holidays))
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_holidays));
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(twoWeeks))
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_2_weeks));
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(threeWeeks))
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_3_weeks));
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(month)) {
                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_month"));
                    // The count picks the phrase. For example, a value of 3 gives
                    // repeat_every_multiple + "3" + repeat_month_phrase, and a value of 1 gives
                    // repeat_every_single + "1" + repeat_month_phrase. The raw count also goes out
                    // as "Repeat value".
                    if (value > 1) {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_month_phrase));
                    } else {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_single) + value + getString(R.string.repeat_month_phrase));
                    }
                    intent.putExtra("Repeat value", value);
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(year)) {
                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_year"));
                    if (value > 1) {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_year_phrase));
                    } else {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_single) + value + getString(R.string.repeat_year_phrase));
                    }
                    intent.putExtra("Repeat value", value);
                }
                // The flag is stored as an int: 1 becomes true, and any other value, including 0,
                // becomes false.
                if (cursor.getInt(cursor.getColumnIndex("alarm_intense")) == 1) {
                    intent.putExtra("Intense mode", true);
                } else {
                    intent.putExtra("Intense mode", false);
                }
                // The periodic text and its id are passed unchanged, whether or not the alarm is
                // periodic.
                intent.putExtra("Periodic alarm", cursor.getString(cursor.getColumnIndex("alarm_periodic")));
                intent.putExtra("Periodic id", cursor.getInt(cursor.getColumnIndex("alarm_periodic_id")));
            }
        }
        while (cursor.moveToNext());
        cursor.close();
    }

    /** Deletes all the alarms of the chosen one, including its notifications and associated alarm,
     * if the item was periodic
     * @param position - position of item in RecyclerView
     */

    public void deleteAllAlarms(int position){
        initializeDataBase();
        // The id is read before the loop because id.remove at the end of a match shifts the later
        // entries.
        int neededId = id.get(position);
        do {
            if (cursor.getInt(cursor.getColumnIndex("id")) == neededId){
                // The row leaves the list and the adapter is told before the database changes, so
                // the removal animation starts at once.
                list.remove(position);
                adapter.notifyItemRemoved(position);
                // deleteNotifications reads its alarm ids from the cursor's current row, so it
                // must run while the cursor is on the matching row.
                deleteNotifications();
                // A non-empty alarm_periodic means the row also has a broadcast under
                // alarm_periodic_id. cancel removes any alarm whose PendingIntent has that request
                // code and an equal Intent for the same receiver.
                if ((cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null) && (!cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals(""))){
                    AlarmManager alarmManager;
                    alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent p = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(p);
                }
                // The row is deleted by id, with the id written into the where clause, and then
                // the parallel id entry is dropped at the same position.
                sdb.delete("Alarms", "id = " + String.valueOf(Wednesday.id.get(position)), null);
                Wednesday.id.remove(position);
            }
        } while (cursor.moveToNext());
        cursor.close();
        // Rechecked after the removal, so the empty panel appears when the last row goes.
        emptyList();
    }

    /**
     * Moves the removed alarm to deletedAlarms table
     * @param position - position of item in RecyclerView
     */

    public void deleteSpecificAlarm(int position){
        dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDeleted = dbDeleted.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The date is the day, the two-digit zero-based month and the year glued together and
        // parsed as an int; for example day 5 with month index 2 gives the prefix "502",
        // followed by the year's digits.
        String temp = "" + MainActivity.today.get(Calendar.DAY_OF_MONTH) + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) +
                MainActivity.today.get(Calendar.YEAR);
        // With a one-digit or two-digit day, a two-digit month and a four-digit year, the text has
        // at most eight digits. For example, day 31 with month index 11 gives 3111 followed by the
        // year, which fits in an int.
        int date = Integer.parseInt(temp);
        // The date is built before the cursor opens, so any parse failure happens before anything
        // is written.
        initializeDataBase();
        int neededId = id.get(position);
        do {
            if (cursor.getInt(cursor.getColumnIndex("id")) == neededId){
                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                values.put("alarm_repeat_mode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                values.put("alarm_repeat_week", cursor.getString(cursor.getColumnIndex("alarm_repeat_week")));
                // The row's own alarm_date is kept as alarm_day, while alarm_date gets the packed
                // number for today.
                values.put("alarm_day", cursor.getInt(cursor.getColumnIndex("alarm_date")));
                values.put("alarm_date", date);
                // Insert the copy first, then cancel the row's notifications while the cursor
                // still points at it.
                sdbDeleted.insert("deletedAlarms", null, values);
                deleteNotifications();
                if ((cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null) && (!cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals(""))){
                    AlarmManager alarmManager;
                    alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent p = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(p);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        // The screen is not updated locally. MainActivity rebuilds Wednesday's list, which
        // refreshes list, id and the adapter.
        MainActivity.main.setList(Calendar.WEDNESDAY);
    }

    /**
     * Moves the done alarm to doneAlarms table with the given done mode
     * @param position - position of item in RecyclerView
     */

    public void doneAlarm(int position, String doneMode){
        // Follows the same steps as deleteSpecificAlarm, but the copy goes to doneAlarms and also
        // records the given done mode.
        dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDone = dbDone.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Today's date is packed into an int the same way as in deleteSpecificAlarm.
        String temp = "" + MainActivity.today.get(Calendar.DAY_OF_MONTH) + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) +
                MainActivity.today.get(Calendar.YEAR);
        int date = Integer.parseInt(temp);
        initializeDataBase();
        int neededId = id.get(position);
        do {
            if (cursor.getInt(cursor.getColumnIndex("id")) == neededId){
                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                values.put("alarm_repeat_mode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                values.put("alarm_repeat_week", cursor.getString(cursor.getColumnIndex("alarm_repeat_week")));
                values.put("alarm_day", cursor.getInt(cursor.getColumnIndex("alarm_date")));
                // The done mode is stored exactly as the caller passed it.
                values.put("alarm_done_mode", doneMode);
                values.put("alarm_date", date);
                sdbDone.insert("doneAlarms", null, values);
                deleteNotifications();
                if ((cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null) && (!cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals(""))){
                    AlarmManager alarmManager;
                    alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent p = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(p);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        // The list is rebuilt before scrolling, so the scroll applies to the new contents.
        MainActivity.main.setList(Calendar.WEDNESDAY);
        // Keeps the view near the completed row. If the list is now shorter, the position may be
        // past its end.
        recyclerView.scrollToPosition(position);
    }

    /**
     * Hides and shows RecyclerView and elements of empty list
     */

    public void emptyList() {
        // The RecyclerView is hidden with INVISIBLE rather than GONE, so it keeps its space in the
        // layout while the empty panel shows.
        if (list.size() == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            tvEmptyList.setVisibility(View.VISIBLE);
            ivEmptyListPanda.setVisibility(View.VISIBLE);
            ivPhraseBackground.setVisibility(View.VISIBLE);
            Random rn = new Random();
            // nextInt(length) returns an index from 0 to length minus 1. With five phrases, for
            // example, any index from 0 to 4 can be chosen.
            String phrase = daysPhrases[rn.nextInt(daysPhrases.length)];
            tvEmptyList.setText(phrase);
        } else {
            tvEmptyList.setVisibility(View.INVISIBLE);
            ivEmptyListPanda.setVisibility(View.INVISIBLE);
            ivPhraseBackground.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the notifications associated with alarm
     * Note that each alarm can have up to 4 different notifications.
     */

    void deleteNotifications(){
        // The caller must keep the cursor open and on the matching row, because every id here is
        // read from its current row.
        AlarmManager alarmManager;
        PendingIntent p;
        alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // The same Intent is used for every slot, so only the request code tells the four
        // cancellations apart.
        Intent intent = new Intent(getActivity(), NotificationAlarmReceiver.class);
        // Slot 1 is always cancelled. Slots 2 to 4 are cancelled only when their stored id is
        // non-zero.
        int id = cursor.getInt(cursor.getColumnIndex("alarm_id_1"));
        // cancel removes any scheduled alarm whose PendingIntent has this request code and an
        // equal Intent for the same receiver class.
        p = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(p);
        if (cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0){
            id = cursor.getInt(cursor.getColumnIndex("alarm_id_2"));
            p = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(p);
        }
        if (cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0){
            id = cursor.getInt(cursor.getColumnIndex("alarm_id_3"));
            p = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(p);
        }
        if (cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0){
            id = cursor.getInt(cursor.getColumnIndex("alarm_id_4"));
            p = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(p);
        }
    }

}
