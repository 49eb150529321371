/*
 * Shows the Sunday alarms from a shared static list in a RecyclerView and acts on them against the
 * Alarms SQLite table. The static list and the static id list are filled outside this class and
 * must stay index-aligned. Every action takes an adapter position, reads the database id at that
 * index, and scans a fresh cursor over Alarms for the matching row. A tap copies that row into
 * extras for ParametersActivity, and a long press stores the position in pos and opens the alarm
 * menu dialog. deleteAllAlarms, deleteSpecificAlarm and doneAlarm each cancel the row's scheduled
 * broadcasts, and emptyList switches between the list and an empty-state phrase.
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
 * Most state is static, so it outlives any one fragment instance; each new view builds a new
 * adapter over the same list.
 */
public class Sunday extends Fragment {

    /**
     * Shared by every instance and handed to the adapter in onCreateView; entry i must describe
     * the same alarm as id.get(i).
     */
    public static LinkedList<Item> list = new LinkedList<>();

    RecyclerView.LayoutManager layoutManager;
    public static RVadapter adapter;
    public static RecyclerView recyclerView;
    /**
     * Set on each long press, before the position is checked, so it can hold
     * RecyclerView.NO_POSITION.
     */
    public static int pos;
    /**
     * Database ids of the listed alarms, in the same order as list; the load and delete methods
     * map a position to a table row through it.
     */
    public static ArrayList<Integer> id = new ArrayList<>();
    TextView tvEmptyList;
    ImageView ivEmptyListPanda;
    ImageView ivPhraseBackground;
    /**
     * Points at the instance whose view was created last, so static callers can reach its methods.
     */
    public static Sunday fragment;
    String[] daysPhrases;
    /**
     * Opened by initializeDataBase and also read by deleteNotifications, so its current row is the
     * alarm being acted on.
     */
    Cursor cursor;
    SQLiteDatabase sdb;
    dataBaseAlarms dba;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(com.rentalio.lazier3.R.layout.fragment_main, container, false);
        // Assigned on every view creation, so a recreated fragment replaces the older reference.
        fragment = this;

        daysPhrases = getActivity().getResources().getStringArray(R.array.empty_list_phrases);
        tvEmptyList = (TextView)rootView.findViewById(R.id.tvFragmentDayPhrase);
        ivEmptyListPanda = (ImageView) rootView.findViewById(com.rentalio.lazier3.R.id.ivFragmentPanda);
        ivPhraseBackground = (ImageView)rootView.findViewById(R.id.ivDayPhraseBackground);
        recyclerView = (RecyclerView)rootView.findViewById(com.rentalio.lazier3.R.id.rvFragment);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RVadapter(list);
        // The listeners read recyclerView and list only when a row is clicked, so attaching them
        // before setAdapter is enough.
        setAdapterClickListeners();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Chooses between the list and the empty-state views from the list as it stands when the
        // view is built.
        emptyList();

        return rootView;
    }

    public void setAdapterClickListeners()
    {
        adapter.setOnItemClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position =  recyclerView.getChildAdapterPosition(v);
                // A row that is being removed has no position.
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(getContext(), ParametersActivity.class);
                // loadItem fills the extras first, and ParametersActivity.loadItem is set before
                // launching, so both are in place when the activity starts.
                loadItem(intent, position);
                ParametersActivity.loadItem = true;
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                pos = recyclerView.getChildAdapterPosition(v);
                // Returning true consumes the press even when the row has no position.
                if (pos == RecyclerView.NO_POSITION) return true;
                Item item = list.get(pos);
                // The item's done mode goes to MainActivity and its repeat mode to the dialog, so
                // the menu matches the pressed alarm.
                MainActivity.alarmDoneValue = item.getDoneMode();
                String alarmMode = item.getMode();
                DialogFragment alarmMenu = alarmMenuDialog.newInstance(alarmMode);
                alarmMenu.show(getActivity().getFragmentManager(), "alarmMenu");

                return true;
            }
        });

    }

    /**
     * Opens a new cursor over every Alarms row, sorted by the first time, and moves it to the
     * first row. Callers loop over it with do/while and close it when done. The do/while reads the
     * first row before any check, so those loops expect the table to hold at least one row.
     */
    void initializeDataBase()
    {
        dba = dataBaseAlarms.getInstance(getActivity().getBaseContext());
        sdb = dba.getReadableDatabase();
        cursor = sdb.query("Alarms", new String[]{"id", "alarm_name", "alarm_description", "alarm_time_1", "alarm_time_2", "alarm_time_3", "alarm_time_4", "alarm_repeat_mode", "alarm_repeat_week", "alarm_repeat_month", "alarm_repeat_year", "alarm_date", "alarm_id_1", "alarm_id_2", "alarm_id_3", "alarm_id_4", "alarm_item_color", "alarm_ringtone", "alarm_periodic", "alarm_periodic_id", "alarm_intense", "alarm_sound_enabled", "alarm_item_color_enabled"}, null, null, null, null, "alarm_time_1 ASC");
        cursor.moveToFirst();
    }

    /**
     * Scans every row for the one whose id equals id.get(position) and copies it into intent
     * extras. The scan continues past the match, and if no row matches, the intent gets none of
     * these extras. Optional fields are added only when present: times 2 to 4 when not null, ids 2
     * to 4 when not zero, and the ringtone when neither null nor empty.
     */
    void loadItem(Intent intent, int position)
    {
        initializeDataBase();
        cursor.moveToFirst();

        do
        {
            int columnID = cursor.getInt(cursor.getColumnIndex("id"));

            if(columnID == id.get(position).intValue())
            {
                // The stored repeat mode is compared with these resource strings; a stored mode
                // equal to none of them leaves Repeat mode unset.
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

                if(cursor.getString(cursor.getColumnIndex("alarm_ringtone")) != null && !cursor.getString(cursor.getColumnIndex("alarm_ringtone")).equals("")){
                    intent.putExtra("ringtone", cursor.getString(cursor.getColumnIndex("alarm_ringtone")));}

                intent.putExtra("Time 1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));

                if(cursor.getString(cursor.getColumnIndex("alarm_time_2")) != null){

                    intent.putExtra("Time 2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_time_3")) != null){

                    intent.putExtra("Time 3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));}

                if(cursor.getString(cursor.getColumnIndex("alarm_time_4")) != null){

                    intent.putExtra("Time 4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));}

                intent.putExtra("ID 1", cursor.getInt(cursor.getColumnIndex("alarm_id_1")));

                if(cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0){

                    intent.putExtra("ID 2", cursor.getInt(cursor.getColumnIndex("alarm_id_2")));}

                if(cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0){

                    intent.putExtra("ID 3", cursor.getInt(cursor.getColumnIndex("alarm_id_3")));}

                if(cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0){

                    intent.putExtra("ID 4", cursor.getInt(cursor.getColumnIndex("alarm_id_4")));}

                // Each match writes a display phrase: the repeat prefix followed by that same mode
                // string.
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

                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(month)){

                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_month"));

                    // A count above 1 takes the plural prefix, and 1 or less the singular one; a
                    // count of 3 gives the plural prefix, then 3, then the month phrase. The raw
                    // count is also sent as Repeat value.
                    if(value > 1){

                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_month_phrase));
                    }else{

                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_single) + value + getString(R.string.repeat_month_phrase));}

                    intent.putExtra("Repeat value", value);}

                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(year)){

                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_year"));

                    // Same plural rule as the monthly case, with the year phrase.
                    if(value > 1){

                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_year_phrase));
                    }else{

                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_single) + value + getString(R.string.repeat_year_phrase));}

                    intent.putExtra("Repeat value", value);}

                // Only a stored 1 counts as intense; any other value sends false.
                if(cursor.getInt(cursor.getColumnIndex("alarm_intense")) == 1){

                    intent.putExtra("Intense mode", true);
                }else{

                    intent.putExtra("Intense mode", false);}

                // Sent as stored, so the extra may be null or empty.
                intent.putExtra("Periodic alarm", cursor.getString(cursor.getColumnIndex("alarm_periodic")));

                intent.putExtra("Periodic id", cursor.getInt(cursor.getColumnIndex("alarm_periodic_id")));
            }

        }while (cursor.moveToNext());

        cursor.close();
    }

    /**
     * Removes the alarm at position from the screen, the scheduler and the Alarms table. neededId
     * is read before the loop because id.remove(position) inside it shifts later ids down.
     * Comparing each row with the saved value keeps the next alarm from matching as well.
     */
    public void deleteAllAlarms(int position)
    {
        initializeDataBase();

        int neededId = id.get(position);

        do
        {
            int columnId = cursor.getInt(cursor.getColumnIndex("id"));

            if(columnId == neededId)
            {
                // list and id are cut at the same index so they stay aligned, and the adapter is
                // told so the row is removed from the view.
                list.remove(position);
                adapter.notifyItemRemoved(position);

                // Must run while the cursor is on the matching row, because deleteNotifications
                // reads the alarm ids from it.
                deleteNotifications();

                // A non-empty alarm_periodic marks one more broadcast under alarm_periodic_id,
                // cancelled through a PendingIntent for the same receiver and request code.
                if(cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals(""))
                {
                    AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);

                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }

                // id.get(position) still equals neededId here because id.remove runs after this
                // line.
                sdb.delete("Alarms", "id = " + String.valueOf(id.get(position)), null);
                id.remove(position);
            }

        }while(cursor.moveToNext());

        cursor.close();
        // Runs after the removal, so deleting the last alarm switches the screen to the
        // empty-state phrase.
        emptyList();
    }

    /**
     * Records the alarm in the deletedAlarms table and cancels its scheduled broadcasts, but
     * leaves its Alarms row in place. The copy keeps the row's own alarm_date as alarm_day, while
     * alarm_date gets today's packed number.
     */
    public void deleteSpecificAlarm(int position)
    {
        dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDeleted = dbDeleted.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Day, two-digit zero-based month and year are joined as text with no separators. Day 12
        // in month index 0 gives "1200" followed by the four year digits.
        String temp = "" + MainActivity.today.get(Calendar.DATE) + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + MainActivity.today.get(Calendar.YEAR);
        // With a four-digit year the packed text has seven or eight digits, so it fits in an int.
        int date = Integer.parseInt(temp);

        initializeDataBase();

        int neededId = id.get(position);

        do
        {
            int columnId = cursor.getInt(cursor.getColumnIndex("id"));

            if(columnId == neededId) {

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
                values.put("alarm_date", date);
                sdbDeleted.insert("deletedAlarms", null, values);

                // Runs while the cursor is still on the matching row, which deleteNotifications
                // reads.
                deleteNotifications();

                if (cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals(""))
                {
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);

                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }
            }
        }while(cursor.moveToNext());

        cursor.close();
        // Calendar.SUNDAY is passed to MainActivity.main.setList after the cursor is closed; list
        // and id are not edited here.
        MainActivity.main.setList(Calendar.SUNDAY);
    }

    /**
     * Follows the same flow as deleteSpecificAlarm, but the copy goes to doneAlarms and also
     * stores doneMode. The Alarms row is left in place here too.
     */
    public void doneAlarm(int position, String doneMode)
    {

        dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDone = dbDone.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Same packed day, month index and year as in deleteSpecificAlarm.
        String temp = "" + MainActivity.today.get(Calendar.DATE) + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + MainActivity.today.get(Calendar.YEAR);
        int date = Integer.parseInt(temp);

        initializeDataBase();

        int neededId = id.get(position);

        do
        {
            int columnId = cursor.getInt(cursor.getColumnIndex("id"));

            if(columnId == neededId) {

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
                values.put("alarm_done_mode", doneMode);

                values.put("alarm_date", date);
                sdbDone.insert("doneAlarms", null, values);

                deleteNotifications();

                if (cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals(""))
                {
                    AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);

                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }
            }
        }while(cursor.moveToNext());

        cursor.close();

        MainActivity.main.setList(Calendar.SUNDAY);
        // Runs after setList, so the view scrolls back near where the alarm was.
        recyclerView.scrollToPosition(position);
    }

    /**
     * Shows either the list or the three empty-state views; each branch sets all four
     * visibilities, so the two are never shown together.
     */
    public void emptyList()
    {
        if(list.size() == 0)
        {
            recyclerView.setVisibility(View.INVISIBLE);

            tvEmptyList.setVisibility(View.VISIBLE);
            ivEmptyListPanda.setVisibility(View.VISIBLE);
            ivPhraseBackground.setVisibility(View.VISIBLE);

            // With MainActivity.eList2 set and a stored non-empty sundayPhrase, that phrase is
            // reused once and the flag is cleared, so the text stays the same across that refresh.
            if(MainActivity.eList2 && !MainActivity.sundayPhrase.equals(""))
            {
                tvEmptyList.setText(MainActivity.sundayPhrase);
                MainActivity.eList2 = false;
            }
            else {

                // Otherwise a random phrase is picked and saved in sundayPhrase for later reuse;
                // daysPhrases must not be empty, since Random.nextInt needs a positive bound.
                String phrase = daysPhrases[new Random().nextInt(daysPhrases.length)];
                tvEmptyList.setText(phrase);
                MainActivity.sundayPhrase = phrase;
            }
        }
        else
        {
            tvEmptyList.setVisibility(View.INVISIBLE);
            ivEmptyListPanda.setVisibility(View.INVISIBLE);
            ivPhraseBackground.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the broadcasts for the alarm on the cursor's current row, so it needs an open cursor
     * already positioned on that row. Slot 1 is always cancelled, and slots 2 to 4 only when their
     * id is not zero, which the code treats as an unused slot. All four use the same receiver
     * intent, so only the request code tells them apart.
     */
    void deleteNotifications()
    {
        AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), NotificationAlarmReceiver.class);

        int id1 = cursor.getInt(cursor.getColumnIndex("alarm_id_1"));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), id1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        if (cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0){

            int id2 = cursor.getInt(cursor.getColumnIndex("alarm_id_2"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), id2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }

        if (cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0){

            int id3 = cursor.getInt(cursor.getColumnIndex("alarm_id_3"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), id3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }

        if (cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0){

            int id4 = cursor.getInt(cursor.getColumnIndex("alarm_id_4"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), id4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Creates an instance with no arguments; the static fragment field is set later, when its view
     * is created.
     */
    public static Sunday newInstance()
    {
        Sunday fragment = new Sunday();
        return fragment;
    }
}
