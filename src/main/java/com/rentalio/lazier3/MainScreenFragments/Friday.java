/*
 * Shows one day's alarms in a RecyclerView, using the shared static list, and swaps in a random
 * phrase with images when the list is empty. A tap builds an Intent from the matching Alarms row
 * and opens ParametersActivity. A long press stores the row position in pos and opens the alarm
 * menu dialog. The delete and done methods find the row through the parallel id list, archive or
 * delete it, cancel its AlarmManager broadcasts and then refresh the screen. Each lookup first
 * calls initializeDataBase, which sets the cursor field that deleteNotifications reads, so
 * notifications can only be cancelled while that cursor rests on the target row.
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
 * Most state is static so other classes, such as the alarm menu dialog or MainActivity, can reach
 * the live list, adapter and view of this fragment.
 */
public class Friday extends Fragment {

    /**
     * Set to this in onCreateView, so it points at whichever instance last built its view, not at
     * the object newInstance returns.
     */
    public static Friday fragment;
    /**
     * Backing data of the adapter; an index here is the adapter position that every other method
     * receives.
     */
    public static LinkedList<Item> list = new LinkedList<>();

    public static RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    public static RVadapter adapter;
    /**
     * Position of the last long-pressed row; it is assigned before the NO_POSITION check, so it
     * can hold -1 after a press on a row being removed.
     */
    public static int pos;

    /**
     * Database ids of Alarms rows, indexed by the same positions as list; every lookup reads
     * id.get(position), and deleteAllAlarms removes the same index from both lists.
     */
    public static ArrayList<Integer> id = new ArrayList<>();

    /**
     * Filled from the empty_list_phrases array in onCreateView; emptyList picks one entry at
     * random.
     */
    String[] daysPhrases;
    TextView tvEmptyList;
    ImageView ivEmptyListPanda, ivPhraseBackground;

    /**
     * The helper, database and cursor are reassigned on each initializeDataBase call; the cursor
     * is the shared row that deleteNotifications reads.
     */
    dataBaseAlarms dba;

    SQLiteDatabase sdb;
    Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_main, container, false);

        fragment = this;

        // The phrase array is loaded before emptyList runs at the end of this method, since that
        // method indexes into it.
        daysPhrases = getActivity().getResources().getStringArray(R.array.empty_list_phrases);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.rvFragment);
        tvEmptyList = (TextView)rootView.findViewById(R.id.tvFragmentDayPhrase);
        ivEmptyListPanda = (ImageView)rootView.findViewById(R.id.ivFragmentPanda);
        ivPhraseBackground = (ImageView)rootView.findViewById(R.id.ivDayPhraseBackground);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the shared static list itself, so changes to list appear once the
        // adapter is notified.
        adapter = new RVadapter(list);
        // Must follow the adapter's construction, because setAdapterClickListeners calls methods
        // on adapter.
        setAdapterClickListeners();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs after every view reference is set, because emptyList toggles all four views.
        emptyList();

        return rootView;
    }

    /**
     * A tap opens the editor for the row, while a long press opens the menu dialog. Both map the
     * pressed view back to its adapter position first.
     */
    public void setAdapterClickListeners(){
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                // A row that is being removed has no position.
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(getContext(), ParametersActivity.class );
                // The extras are filled before the static flag is set and the activity started, so
                // the new activity gets the row's data and the flag together.
                loadItem(intent, position);
                ParametersActivity.loadItem = true;
                startActivity(intent);
            }
        });
        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stored in the static field so the dialog's actions can later pass it to
                // deleteAllAlarms, deleteSpecificAlarm or doneAlarm.
                pos = recyclerView.getChildAdapterPosition(v);
                if (pos == RecyclerView.NO_POSITION) return true;
                Item item = list.get(pos);
                // The done mode goes into a MainActivity static, since the dialog is built from
                // the mode string alone.
                MainActivity.alarmDoneValue = item.getDoneMode();
                String mode = item.getMode();
                DialogFragment df = alarmMenuDialog.newInstance(mode);
                df.show(getActivity().getFragmentManager(), "alarmMenu");
                return true;
            }
        });
    }

    /**
     * Opens the helper returned by dataBaseAlarms.getInstance and queries every Alarms row with no
     * filter. Callers then scan the whole cursor for the id they need. Results are ordered by
     * alarm_time_1 ascending, and the cursor is moved to the first row.
     */
    void initializeDataBase() {
        dba = dataBaseAlarms.getInstance(getActivity().getBaseContext());
        sdb = dba.getReadableDatabase();

        // The four nulls mean no selection, selection arguments, grouping or having clause, so the
        // query returns all rows of the table.
        cursor = sdb.query("Alarms",
                new String[]{
                        "id",
                        "alarm_name",
                        "alarm_description",
                        "alarm_time_1",
                        "alarm_time_2",
                        "alarm_time_3",
                        "alarm_time_4",
                        "alarm_repeat_mode",
                        "alarm_repeat_week",
                        "alarm_repeat_month",
                        "alarm_repeat_year",
                        "alarm_date",
                        "alarm_id_1",
                        "alarm_id_2",
                        "alarm_id_3",
                        "alarm_id_4",
                        "alarm_item_color",
                        "alarm_ringtone",
                        "alarm_periodic",
                        "alarm_periodic_id",
                        "alarm_intense",
                        "alarm_sound_enabled",
                        "alarm_item_color_enabled"
                },
                null,
                null,
                null,
                null,
                "alarm_time_1 ASC");

        cursor.moveToFirst();
    }

    /**
     * Scans every row for the id stored at position and copies that row into the intent's extras
     * under fixed string keys. Optional values such as a ringtone, the second to fourth times or
     * ids are left out entirely when null, empty or zero, so the receiver tells they are absent
     * from the missing key.
     */
    void loadItem(Intent intent, int position) {

        initializeDataBase();

        cursor.moveToFirst();
        do {
            int columnID = cursor.getInt(cursor.getColumnIndex("id"));
            if (columnID == id.get(position)) {


                // Stored repeat modes are compared with these resource strings, so a mode matches
                // only when the stored text equals the string in the current locale.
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

                // The ringtone extra is only added for a non-null, non-empty value.
                if (cursor.getString(cursor.getColumnIndex("alarm_ringtone")) != null &&
                        !cursor.getString(cursor.getColumnIndex("alarm_ringtone")).equals("")) {
                        intent.putExtra("ringtone", cursor.getString(cursor.getColumnIndex("alarm_ringtone")));
                }

                intent.putExtra("Time 1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));

                if (cursor.getString(cursor.getColumnIndex("alarm_time_2")) != null ) {
                    intent.putExtra("Time 2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_time_3")) != null ) {
                    intent.putExtra("Time 3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_time_4")) != null ) {
                    intent.putExtra("Time 4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                }

                // Slot 1 id is always passed, while ids 2 to 4 are passed only when non-zero; zero
                // marks an unused slot, as in deleteNotifications.
                intent.putExtra("ID 1", cursor.getInt(cursor.getColumnIndex("alarm_id_1")));
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0) {
                    intent.putExtra("ID 2", cursor.getInt(cursor.getColumnIndex("alarm_id_2")));
                }
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0) {
                    intent.putExtra("ID 3", cursor.getInt(cursor.getColumnIndex("alarm_id_3")));
                }
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0) {
                    intent.putExtra("ID 4", cursor.getInt(cursor.getColumnIndex("alarm_id_4")));
                }

                // The checks are separate ifs, so if two resources had the same text the later one
                // would set Repeat mode. For a stored every-day mode, Repeat mode becomes the
                // repeat_repeat prefix followed by the every-day text.
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(once)) {
                    intent.putExtra("Repeat mode", (getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_once)));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyDay)){
                    intent.putExtra("Repeat mode", (getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_day)));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyWeek)){
                    intent.putExtra("Repeat mode", (getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_week)));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(workDays)){
                    intent.putExtra("Repeat mode", (getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_work_days)));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(holidays)) {
                    intent.putExtra("Repeat mode", (getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_holidays)));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(twoWeeks)) {
                    intent.putExtra("Repeat mode", (getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_2_weeks)));
                }
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(threeWeeks)) {
                    intent.putExtra("Repeat mode", (getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_3_weeks)));
                }

                // Monthly mode reads its interval from alarm_repeat_month and chooses the prefix
                // by count. A value of 3 gives repeat_every_multiple + "3" + the month phrase,
                // while 1 gives repeat_every_single + "1" + the month phrase. The raw number is
                // also passed as Repeat value.
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(month)) {
                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_month"));
                    if (value > 1){
                        intent.putExtra("Repeat mode", (getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_month_phrase)));
                    }else {
                        intent.putExtra("Repeat mode", (getString(R.string.repeat_every_single) + value + getString(R.string.repeat_month_phrase)));
                    }
                    intent.putExtra("Repeat value", value);
                }

                // Same rule as the monthly case, using alarm_repeat_year and the year phrase.
                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(year)) {
                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_year"));
                    if (value > 1){
                        intent.putExtra("Repeat mode", (getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_year_phrase)));
                    }else {
                        intent.putExtra("Repeat mode", (getString(R.string.repeat_every_single) + value + getString(R.string.repeat_year_phrase)));
                    }
                    intent.putExtra("Repeat value", value);
                }
                
                // Only a stored 1 gives true; any other value, including 0, gives false.
                if (cursor.getInt(cursor.getColumnIndex("alarm_intense")) == 1) {
                    intent.putExtra("Intense mode", true);
                } else {
                    intent.putExtra("Intense mode", false);
                }

                // Passed as stored, so the extra may be null.
                intent.putExtra("Periodic alarm", cursor.getString(cursor.getColumnIndex("alarm_periodic")));

                intent.putExtra("Periodic id", cursor.getInt(cursor.getColumnIndex("alarm_periodic_id")));

            }
        } while (cursor.moveToNext());

        // After this close the cursor cannot be read, so deleteNotifications must not run after
        // loadItem.
        cursor.close();

    }

    /**
     * Removes the row at position from the screen and from the database. It cancels the row's
     * notification broadcasts and any periodic broadcast, drops the matching id, and then updates
     * the empty-list view.
     */
    public void deleteAllAlarms(int position){

        initializeDataBase();

        int neededID = id.get(position);
        do {
            if (cursor.getInt(cursor.getColumnIndex("id")) == neededID) {

                // The same position indexes both list and id, so both are removed at that index,
                // and the adapter is told about the removal so the row animates out.
                list.remove(position);
                adapter.notifyItemRemoved(position);

                // Reads the ids from the cursor's current row, which is the matching row at this
                // point.
                deleteNotifications();

                //Удаляем будильник постоянно повторяющихся уведомлений
                if(cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null &&
                        !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")) {
                    // The PendingIntent is rebuilt with the same receiver class and the periodic
                    // id as request code, so AlarmManager.cancel matches the broadcast that was
                    // registered with those values.
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }

                //Удаляем будильник
                sdb.delete("Alarms", "id = " + id.get(position), null);
                id.remove(position);
            }
        }while(cursor.moveToNext());
        cursor.close();

        // Called after the list shrank, so deleting the last item shows the placeholder phrase.
        emptyList();

    }

    /**
     * Copies the row into deletedAlarms and cancels its alarms. This method does not change list,
     * id or the Alarms row; the refresh is left to MainActivity.main.setList(Calendar.FRIDAY).
     */
    public void deleteSpecificAlarm(int position) {

        // Opens the deletedAlarms database for writing; the row copy is inserted into its
        // deletedAlarms table.
        dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDeleted = dbDeleted.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Concatenates the day, the two-digit zero-based Calendar.MONTH and the year. For
        // example, day 14 and month index 0 give "1400" followed by the year digits, which is then
        // parsed as one int.
        String temp = "" + MainActivity.today.get(Calendar.DAY_OF_MONTH) + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + MainActivity.today.get(Calendar.YEAR);
        int date = Integer.parseInt(temp);

        // The Alarms cursor is opened after the date is built and before the id lookup, since the
        // scan below reads it.
        initializeDataBase();

        int neededID = id.get(position);
        do{
            if(cursor.getInt(cursor.getColumnIndex("id")) == neededID){
                // Most columns keep their names, but the source alarm_date is stored as alarm_day,
                // and alarm_date receives today's encoded date.
                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                values.put("alarm_repeat_mode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                values.put("alarm_repeat_week", cursor.getString(cursor.getColumnIndex(
                        "alarm_repeat_week")));
                values.put("alarm_day", cursor.getInt(cursor.getColumnIndex("alarm_date")));
                values.put("alarm_date", date);
                sdbDeleted.insert("deletedAlarms", null, values);

                //Отменяем уведомления

                deleteNotifications();

                //Удаляем будильник постоянно повторяющихся уведомлений
                if(cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null &&
                        !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")) {
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }


            }
        }while(cursor.moveToNext());
        cursor.close();
        MainActivity.main.setList(Calendar.FRIDAY);
    }

    /**
     * Works like deleteSpecificAlarm, but copies the row into doneAlarms with doneMode saved in
     * alarm_done_mode. After the Alarms cursor is closed it refreshes the list through
     * MainActivity.main.setList and scrolls back to the position it acted on.
     */
    public void doneAlarm(int position, String doneMode) {

        dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDone = dbDone.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Same date encoding as in deleteSpecificAlarm: for example, day 5 with month index 11
        // gives "511" followed by the year digits.
        String temp = "" + MainActivity.today.get(Calendar.DAY_OF_MONTH) + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + MainActivity.today.get(Calendar.YEAR);
        int date = Integer.parseInt(temp);

        initializeDataBase();

        int neededID = id.get(position);
        do{
            if(cursor.getInt(cursor.getColumnIndex("id")) == neededID){
                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                values.put("alarm_repeat_mode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                values.put("alarm_repeat_week", cursor.getString(cursor.getColumnIndex(
                        "alarm_repeat_week")));
                values.put("alarm_day", cursor.getInt(cursor.getColumnIndex("alarm_date")));
                // The caller's done mode is stored with each done row, next to the same columns
                // that deletedAlarms receives.
                values.put("alarm_done_mode", doneMode);
                values.put("alarm_date", date);
                sdbDone.insert("doneAlarms", null, values);

                //Отменяем уведомления

                deleteNotifications();

                //Удаляем будильник постоянно повторяющихся уведомлений
                if(cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null &&
                        !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")) {
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }


            }
        }while(cursor.moveToNext());
        cursor.close();
        MainActivity.main.setList(Calendar.FRIDAY);
        // Runs after the refresh so the view stays near the row that was just handled.
        recyclerView.scrollToPosition(position);
    }

    /**
     * Shows the RecyclerView when list has items, and otherwise the phrase, panda image and phrase
     * background. INVISIBLE is used rather than GONE, so hidden views keep their layout space.
     * nextInt(length) gives an index from 0 to length - 1, so each phrase in the array can be
     * picked.
     */
    public void emptyList(){
        if(list.size() == 0){
            recyclerView.setVisibility(View.INVISIBLE);
            tvEmptyList.setVisibility(View.VISIBLE);
            ivEmptyListPanda.setVisibility(View.VISIBLE);
            ivPhraseBackground.setVisibility(View.VISIBLE);
            Random random = new Random();
            String phrase = daysPhrases[random.nextInt(daysPhrases.length)];
            tvEmptyList.setText(phrase);
        }else{
            tvEmptyList.setVisibility(View.INVISIBLE);
            ivEmptyListPanda.setVisibility(View.INVISIBLE);
            ivPhraseBackground.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels up to four broadcasts to NotificationAlarmReceiver, one per alarm_id column of the
     * cursor's current row, using each id as the request code. The first is always cancelled and
     * the others only when non-zero. Callers must position the cursor on the target row first.
     */
    void deleteNotifications(){
        AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);

        // A single intent is reused for all four cancels; the PendingIntents differ only by
        // request code, which is enough to tell them apart for cancel.
        Intent intent = new Intent(getActivity(), NotificationAlarmReceiver.class);

        int alarmId = cursor.getInt(cursor.getColumnIndex("alarm_id_1"));
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(getContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Отменяем уведомление
        alarmManager.cancel(pendingIntent);

        // Если есть 2 времени, удаляем и его

        if(cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0){

            alarmId = cursor.getInt(cursor.getColumnIndex("alarm_id_2"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pendingIntent);

        }

        if(cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0){

            alarmId = cursor.getInt(cursor.getColumnIndex("alarm_id_3"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pendingIntent);

        }

        if(cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0){

            alarmId = cursor.getInt(cursor.getColumnIndex("alarm_id_4"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            alarmManager.cancel(pendingIntent);

        }

    }


    /**
     * The local variable shadows the static field, so the static fragment is only set when
     * onCreateView runs; no arguments bundle is attached.
     */
    public static Friday newInstance() {
        Friday fragment = new Friday();
        return fragment;
    }
}
