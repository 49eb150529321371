/*
 * Shows the Tuesday alarm list in a RecyclerView and lets the user open, delete, archive or
 * complete each alarm. The rows live in the static list, and the static id list holds each row's
 * Alarms table id at the same index. A click looks that id up in the Alarms table and passes the
 * row's columns to ParametersActivity as Intent extras. A long click records the position in pos
 * and opens the alarm menu dialog. deleteAllAlarms, deleteSpecificAlarm and doneAlarm each scan
 * the same Alarms query, act on the matching row, cancel its AlarmManager broadcasts and refresh
 * the display. onCreateView must run first, because every other method uses the views and the
 * adapter it assigns.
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

public class Tuesday extends Fragment {

    /**
     * Adapter position of the row last long-pressed, or NO_POSITION; each long press overwrites
     * it.
     */
    public static int pos;
    /**
     * Static references that onCreateView replaces each time it runs, so they point at the most
     * recently created view.
     */
    public static RecyclerView recyclerView;
    public static RVadapter adapter;
    /**
     * Rows shown by the adapter; the entry at index i belongs to the Alarms row whose id is
     * id.get(i), so removals must hit both lists at the same index.
     */
    public static LinkedList<Item> list = new LinkedList<>();
    public static ArrayList<Integer> id = new ArrayList<>();
    /**
     * Set to the latest instance in onCreateView; newInstance's local variable of the same name
     * does not assign it.
     */
    public static Tuesday fragment;


    ImageView ivEmptyListPanda;
    ImageView ivPhraseBackground;
    TextView tvEmptyList;
    RecyclerView.LayoutManager layoutManager;
    String[] daysPhrases;

    /**
     * Set by initializeDataBase; deleteNotifications reads whichever row the shared cursor is on
     * when it is called.
     */
    dataBaseAlarms dba;
    SQLiteDatabase sdb;
    Cursor cursor;

    /**
     * Returns a new fragment with no arguments Bundle; the static fields keep their current
     * values.
     */
    public static Tuesday newInstance() {
        Tuesday fragment = new Tuesday();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        fragment = this;

        // Pool of phrases that emptyList picks from at random when there are no alarms.
        daysPhrases = getActivity().getResources().getStringArray(R.array.empty_list_phrases);
        tvEmptyList = (TextView) rootView.findViewById(R.id.tvFragmentDayPhrase);
        ivEmptyListPanda = (ImageView) rootView.findViewById(R.id.ivFragmentPanda);
        ivPhraseBackground = (ImageView) rootView.findViewById(R.id.ivDayPhraseBackground);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFragment);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter wraps the shared list object itself, so every later change to list must be
        // followed by an adapter notify call or a rebuild.
        adapter = new RVadapter(list);
        // Must come after the adapter is created, because setAdapterClickListeners dereferences
        // adapter.
        setAdapterClickListeners();
        recyclerView.setAdapter(adapter);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Called last, once the views it toggles have been found, so the first draw already shows
        // the placeholder or the list.
        emptyList();

        return rootView;
    }

    /**
     * Attaches both handlers to the adapter; both resolve the tapped view to its adapter position
     * and index list and id with it.
     */
    public void setAdapterClickListeners() {
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                // A row that is being removed has no position.
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent (getContext(), ParametersActivity.class);
                // Fills the extras before startActivity, so ParametersActivity receives the row's
                // data and, with loadItem set to true, can tell it was opened for an existing
                // alarm.
                loadItem(intent, position);
                ParametersActivity.loadItem = true;
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stored in the static field, not a local, so the value is still there after this
                // handler returns and the dialog is showing.
                pos = recyclerView.getChildAdapterPosition(v);
                if (pos == RecyclerView.NO_POSITION) return true;
                Item item = list.get(pos);
                // Copies the item's done mode to MainActivity before the dialog opens.
                MainActivity.alarmDoneValue = item.getDoneMode();
                String alarmMode = item.getMode();
                // The dialog is built from the item's repeat mode string.
                DialogFragment alarmMenu = alarmMenuDialog.newInstance(alarmMode);
                alarmMenu.show(getActivity().getFragmentManager(), "alarmMenu");
                return true;
            }
        });
    }

    /**
     * Queries every row of the Alarms table and leaves the cursor on the first row; the do-while
     * loops that call it read that row before calling moveToNext.
     */
    void initializeDataBase() {

        dba = dataBaseAlarms.getInstance(getActivity().getBaseContext());
        sdb = dba.getReadableDatabase();
        // Rows come sorted by alarm_time_1 ascending; the loops find their row by comparing ids,
        // so this order is not what matches a row to a position.
        cursor = sdb.query("Alarms", new String[]{"id", "alarm_name", "alarm_description", "alarm_time_1",
                        "alarm_time_2", "alarm_time_3", "alarm_time_4", "alarm_repeat_mode", "alarm_repeat_week",
                        "alarm_repeat_month", "alarm_repeat_year", "alarm_date", "alarm_id_1", "alarm_id_2",
                        "alarm_id_3", "alarm_id_4", "alarm_item_color", "alarm_ringtone", "alarm_periodic", "alarm_periodic_id",
                        "alarm_intense", "alarm_sound_enabled", "alarm_item_color_enabled"}, null,
                null, null, null, "alarm_time_1 ASC");
        cursor.moveToFirst();
    }

    /**
     * Scans every Alarms row and writes extras only for the one whose id equals id.get(position);
     * if no row matches, the intent goes out without these extras.
     */
    void loadItem(Intent intent, int position){
        initializeDataBase();

        cursor.moveToFirst();

        do {
            int columnID = cursor.getInt(cursor.getColumnIndex("id"));
            if (columnID==id.get(position)){

                // The stored repeat mode is compared with these resource strings, so the column
                // holds the displayed label rather than a code.
                String once = getString(R.string.repeat_mode_once);
                String everyDay = getString(R.string.repeat_mode_every_day);
                String workDays = getString(R.string.repeat_mode_work_days);
                String holidays = getString(R.string.repeat_mode_holidays);
                String everyWeek = getString(R.string.repeat_mode_every_week);
                String twoWeeks = getString(R.string.repeat_mode_2_weeks);
                String threeWeeks = getString(R.string.repeat_mode_3_weeks);
                String month = getString(R.string.repeat_mode_month);
                String year = getString(R.string.repeat_mode_year);

                intent.putExtra("dbID",cursor.getInt(cursor.getColumnIndex("id")));
                intent.putExtra("Name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                intent.putExtra("Description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                intent.putExtra("dbMode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                intent.putExtra("sound enabled", cursor.getInt(cursor.getColumnIndex("alarm_sound_enabled")));
                intent.putExtra("color enabled", cursor.getInt(cursor.getColumnIndex("alarm_item_color_enabled")));
                intent.putExtra("item color", cursor.getInt(cursor.getColumnIndex("alarm_item_color")));

                // The ringtone extra is added only when the column is neither null nor empty, so
                // the receiver can treat a missing key as no ringtone chosen.
                if (cursor.getString(cursor.getColumnIndex("alarm_ringtone"))!=null
                        && !cursor.getString(cursor.getColumnIndex("alarm_ringtone")).equals(""))
                    intent.putExtra("ringtone", cursor.getString(cursor.getColumnIndex("alarm_ringtone")));


                intent.putExtra("Time 1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                // Times 2 to 4 are optional; a null column means the slot is unused and its extra
                // is left out.
                if (cursor.getString(cursor.getColumnIndex("alarm_time_2"))!=null)
                    intent.putExtra("Time 2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                if (cursor.getString(cursor.getColumnIndex("alarm_time_3"))!=null)
                    intent.putExtra("Time 3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                if (cursor.getString(cursor.getColumnIndex("alarm_time_4"))!=null)
                    intent.putExtra("Time 4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                intent.putExtra("ID 1", cursor.getInt(cursor.getColumnIndex("alarm_id_1")));
                // For the broadcast id columns, 0 marks an unused slot, matching the checks in
                // deleteNotifications; ID 1 is always put.
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_2"))!=0)
                    intent.putExtra("ID 2", cursor.getInt(cursor.getColumnIndex("alarm_id_2")));
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_3"))!=0)
                    intent.putExtra("ID 3", cursor.getInt(cursor.getColumnIndex("alarm_id_3")));
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_4"))!=0)
                    intent.putExtra("ID 4", cursor.getInt(cursor.getColumnIndex("alarm_id_4")));

                // Separate if statements rather than else-if; when the labels differ at most one
                // matches, and a later match would overwrite the Repeat mode extra.
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(once)) {
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_once));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyDay)) {
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_day));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyWeek)) {
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_week));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(workDays)) {
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_work_days));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(holidays)) {
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_holidays));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(twoWeeks)) {
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_2_weeks));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(threeWeeks)) {
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_3_weeks));
                }
                // For month and year modes the label includes the interval: a value of 3 gives
                // repeat_every_multiple + "3" + repeat_month_phrase, while a value of 1 or less
                // uses repeat_every_single, and the raw number also goes in Repeat value.
                int value;
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(month)) {
                    value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_month"));
                    if (value>1) {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple)
                                + value + getString(R.string.repeat_month_phrase));
                    } else intent.putExtra("Repeat mode", getString(R.string.repeat_every_single)
                            + value + getString(R.string.repeat_month_phrase));
                    intent.putExtra("Repeat value", value);
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(year)) {
                    value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_year"));
                    if (value>1) {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple)
                                + value + getString(R.string.repeat_year_phrase));
                    } else intent.putExtra("Repeat mode", getString(R.string.repeat_every_single)
                            + value + getString(R.string.repeat_year_phrase));
                    intent.putExtra("Repeat value", value);
                }

                // The column stores 1 for intense mode; any other value is sent as false.
                if (cursor.getInt(cursor.getColumnIndex("alarm_intense"))==1) {
                    intent.putExtra("Intense mode", true);
                } else {
                    intent.putExtra("Intense mode", false);
                }

                // Passed as stored, even when null or empty; the delete methods treat those two
                // values as meaning no periodic alarm.
                intent.putExtra("Periodic alarm", cursor.getString(cursor.getColumnIndex("alarm_periodic")));
                intent.putExtra("Periodic id", cursor.getInt(cursor.getColumnIndex("alarm_periodic_id")));
            }

        } while (cursor.moveToNext());
        // The cursor is closed here, but sdb and dba stay open for later calls.
        cursor.close();
    }

    /**
     * Removes the alarm everywhere: from the list and adapter, from AlarmManager, and from the
     * Alarms table, then updates the empty-state view.
     */
    public void deleteAllAlarms(int position){
        initializeDataBase();
        // Read before the loop because id.remove below shifts every later entry down by one.
        int neededId = id.get(position);
        do {
            if (cursor.getInt(cursor.getColumnIndex("id"))==neededId) {
                // The list row goes first with an item-removed notification, so the adapter
                // animates the removal without a full rebuild.
                list.remove(position);
                adapter.notifyItemRemoved(position);

                // Must be called while the cursor is still on the matched row, because
                // deleteNotifications reads that row's alarm_id columns.
                deleteNotifications();

                // A non-empty alarm_periodic value means a separate periodic broadcast was
                // registered under alarm_periodic_id; cancel matches it by request code and an
                // equal Intent aimed at NotificationAlarmReceiver.
                if (cursor.getString(cursor.getColumnIndex("alarm_periodic"))!=null
                        && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")){
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);

                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }


                // Deletes by the id still at this position; id.remove follows so the id list stays
                // index-aligned with list.
                sdb.delete("Alarms", "id" + " = " + String.valueOf(id.get(position)), null);
                id.remove(position);
            }
        } while (cursor.moveToNext());
        cursor.close();
        // Shows the placeholder if this was the last alarm.
        emptyList();
    }

    /**
     * Copies selected columns of the chosen alarm into deletedAlarms, stamped with today's packed
     * date, and cancels its broadcasts. Nothing is deleted from Alarms here; the list is rebuilt
     * through MainActivity instead.
     */
    public void deleteSpecificAlarm(int position){
        dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDeleted = dbDeleted.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Day, two-digit zero-based Calendar.MONTH and year are joined with no separators. For
        // example, day 9 with MONTH 0 gives "900" followed by the year's digits, and the result is
        // parsed as an int.
        String temp = ""+ MainActivity.today.get(Calendar.DAY_OF_MONTH)
                + String.format("%02d", MainActivity.today.get(Calendar.MONTH))
                + MainActivity.today.get(Calendar.YEAR);

        // Integer.parseInt works while the packed digits fit in an int.
        int date = Integer.parseInt(temp);

        initializeDataBase();
        int neededId = id.get(position);

        do {
            if (cursor.getInt(cursor.getColumnIndex("id"))==neededId) {

                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                values.put("alarm_repeat_mode",cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                values.put("alarm_repeat_week",cursor.getString(cursor.getColumnIndex("alarm_repeat_week")));
                // The alarm's own date goes into alarm_day, and alarm_date holds the day the
                // action was taken.
                values.put("alarm_day",cursor.getInt(cursor.getColumnIndex("alarm_date")));
                values.put("alarm_date",date);

                // insert returns -1 on failure, and that result is not checked, so cancellation
                // continues regardless.
                sdbDeleted.insert("deletedAlarms", null, values);

                deleteNotifications();

                if (cursor.getString(cursor.getColumnIndex("alarm_periodic"))!=null
                        && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")){
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);

                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        // Rebuilds the shown list for Tuesday through MainActivity rather than removing the row
        // locally.
        MainActivity.main.setList(Calendar.TUESDAY);
    }

    /**
     * Same flow as deleteSpecificAlarm, but the copy goes into doneAlarms and also records
     * doneMode, the completion mode the caller passes in.
     */
    public void doneAlarm(int position, String doneMode){
        dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDone = dbDone.getWritableDatabase();

        ContentValues values = new ContentValues();

        String temp = ""+ MainActivity.today.get(Calendar.DAY_OF_MONTH)
                + String.format("%02d", MainActivity.today.get(Calendar.MONTH))
                + MainActivity.today.get(Calendar.YEAR);

        // Same packing as in deleteSpecificAlarm.
        int date = Integer.parseInt(temp);

        initializeDataBase();
        int neededId = id.get(position);

        do {
            if (cursor.getInt(cursor.getColumnIndex("id"))==neededId) {

                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                values.put("alarm_repeat_mode",cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                values.put("alarm_repeat_week",cursor.getString(cursor.getColumnIndex("alarm_repeat_week")));
                values.put("alarm_day",cursor.getInt(cursor.getColumnIndex("alarm_date")));
                // Stored as received; this method does not check its value.
                values.put("alarm_done_mode",doneMode);
                values.put("alarm_date",date);

                sdbDone.insert("doneAlarms", null, values);

                deleteNotifications();

                if (cursor.getString(cursor.getColumnIndex("alarm_periodic"))!=null
                        && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")){
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);

                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        // Rebuilds the shown list for Tuesday through MainActivity.
        MainActivity.main.setList(Calendar.TUESDAY);
        // Runs after setList so the view returns to roughly where the completed item was.
        recyclerView.scrollToPosition(position);
    }

    /**
     * Switches between the RecyclerView and the empty-state group of phrase, panda image and
     * background, so only one side is visible. A new random phrase is picked every time the list
     * is found empty.
     */
    public void emptyList(){
        if (list.size()==0){
            recyclerView.setVisibility(View.INVISIBLE);
            tvEmptyList.setVisibility(View.VISIBLE);
            ivEmptyListPanda.setVisibility(View.VISIBLE);
            ivPhraseBackground.setVisibility(View.VISIBLE);
            // An index in 0 to length - 1 of the phrase array.
            int index = new Random().nextInt(daysPhrases.length);
            String phrase = daysPhrases[index];
            tvEmptyList.setText(phrase);
        } else {
            tvEmptyList.setVisibility(View.INVISIBLE);
            ivEmptyListPanda.setVisibility(View.INVISIBLE);
            ivPhraseBackground.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the alarms for the cursor's current row. Slot 1 is always cancelled, and slots 2 to
     * 4 only when their id is non-zero. Each cancel builds a broadcast PendingIntent to
     * NotificationAlarmReceiver with that id as the request code, so it matches an alarm
     * registered with the same request code and an equal Intent.
     */
    void deleteNotifications(){
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), NotificationAlarmReceiver.class);

        int id1 = cursor.getInt(cursor.getColumnIndex("alarm_id_1"));
        // FLAG_UPDATE_CURRENT returns the existing PendingIntent when one exists, and a new one
        // otherwise; either way the cancel call removes any matching alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), id1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        // Zero marks an unused slot, so there is nothing to cancel for it.
        if (cursor.getInt(cursor.getColumnIndex("alarm_id_2"))!=0){
            int id2 = cursor.getInt(cursor.getColumnIndex("alarm_id_2"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), id2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }

        if (cursor.getInt(cursor.getColumnIndex("alarm_id_3"))!=0){
            int id3 = cursor.getInt(cursor.getColumnIndex("alarm_id_3"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), id3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }

        if (cursor.getInt(cursor.getColumnIndex("alarm_id_4"))!=0){
            int id4 = cursor.getInt(cursor.getColumnIndex("alarm_id_4"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), id4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }




}
