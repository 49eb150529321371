/*
 * Shows the Saturday alarm list and handles opening, deleting and completing its rows. The static
 * list of items and the static id list share adapter positions, so row n in the RecyclerView maps
 * to id.get(n), a row id in the Alarms table. A tap copies that row into intent extras for
 * ParametersActivity, and a long press records the position and opens a menu dialog. The delete
 * and done methods reopen a cursor over every alarm with initializeDataBase and walk it to the
 * matching id. While the cursor still sits on that row they cancel its scheduled broadcasts, then
 * either delete the row or log it to another table and have MainActivity rebuild the list.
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
 * Most state is static, so building a new view replaces recyclerView, adapter and fragment for
 * every caller, while list and id carry over between instances.
 */
public class Saturday extends Fragment{

    /**
     * Set in onCreateView, not in newInstance, so it is null until a view has been created and
     * then points at the instance whose view was built last.
     */
    public static Saturday fragment;
    public static RecyclerView recyclerView;
    public static RVadapter adapter;
    /**
     * Items shown by the adapter; index n pairs with id.get(n), and the two lists must change
     * together to stay aligned.
     */
    public static LinkedList<Item> list = new LinkedList<>();
    /**
     * Database ids from the Alarms table in the same order as list; loadItem and the delete and
     * done methods find their row by id.get(position).
     */
    public static ArrayList<Integer> id = new ArrayList<>();
    /**
     * The database helper, database and cursor are shared between initializeDataBase and the
     * methods that scan its result; deleteNotifications reads whatever row the cursor is on.
     */
    dataBaseAlarms dba;
    SQLiteDatabase sdb;
    Cursor cursor;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Position of the last long-pressed row, kept in a static so it outlives the listener call
     * that sets it.
     */
    public static int pos;
    ImageView ivEmptyListPanda;
    ImageView ivPhraseBackground;
    TextView tvEmptyList;
    /**
     * Loaded once per view from resources; emptyList picks one of them at random.
     */
    String[] daysPhrases;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_main, container, false);
        // Stored statically so other classes can reach the instance that owns the current view.
        fragment = this;
        daysPhrases = getActivity().getResources().getStringArray(R.array.empty_list_phrases);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFragment);
        tvEmptyList = (TextView) rootView.findViewById(R.id.tvFragmentDayPhrase);
        ivEmptyListPanda = (ImageView) rootView.findViewById(R.id.ivFragmentPanda);
        ivPhraseBackground = (ImageView)rootView.findViewById(R.id.ivDayPhraseBackground);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter wraps the shared static list itself, so removing from list and calling a
        // notify method updates the screen without a new adapter.
        adapter = new RVadapter(list);
        // Listeners are attached before setAdapter; they resolve positions through the static
        // recyclerView.
        setAdapterClickListeners();
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Picks between the list and the empty-state views for the list as it stands when the view
        // is built.
        emptyList();

        return rootView;

    }
    public void setAdapterClickListeners() {
        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getChildAdapterPosition maps the tapped row view back to its index in both list
                // and id.
                int position = recyclerView.getChildAdapterPosition(v);

                // A row that is being removed has no position.

                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(getContext(), ParametersActivity.class);
                // loadItem fills the extras from the database before the activity starts, and the
                // static flag is set before startActivity so it is already true when the new
                // activity runs.
                loadItem(intent, position);
                ParametersActivity.loadItem = true;
                startActivity(intent);

            }
        });

        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                pos = recyclerView.getChildAdapterPosition(v);
                // Returning true still consumes the long press, so no normal click follows for a
                // row that has no position.
                if (pos == RecyclerView.NO_POSITION) return true;
                Item item =  list.get(pos);
                // The item's done mode is passed on through a static field on MainActivity, and
                // its repeat mode goes in as the dialog's newInstance argument.
                MainActivity.alarmDoneValue = item.getDoneMode();
                String alarmMode = item.getMode();
                DialogFragment alarmMenu = alarmMenuDialog.newInstance(alarmMode);
                // alarmMenuDialog is a platform DialogFragment, so it is shown through the
                // activity's platform fragment manager rather than this support fragment's own.
                alarmMenu.show(getActivity().getFragmentManager(), "alarmMenu");

                return true;
            }
        });
    }

    /**
     * Opens a fresh cursor over every alarm row, ascending by alarm_time_1, and leaves it on the
     * first row. Each caller must close it, and the field is overwritten on the next call.
     */
    void initializeDataBase(){

        dba = dataBaseAlarms.getInstance(getActivity().getBaseContext());//создаем экземпляр класс dataBaseAlarms
        sdb  = dba.getReadableDatabase();//объект для работы с базой данной для удаления
        cursor = sdb.query(
                "Alarms", // название таблицы
                new String[]{ // столбцы для извлечения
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
                        "alarm_item_color_enabled"},
                null, // условие для выборки
                null, // значения аргументов для условия
                null, // функция группировки
                null,  // условие фильтрации групп
                "alarm_time_1 ASC"); // сортировка
        cursor.moveToFirst(); // переходим на первую строку

    }

    /**
     * Scans every row for the one whose id equals id.get(position) and copies its columns into
     * extras; if none matches, the intent gets no extras. Optional values such as the ringtone,
     * times 2 to 4 and ids 2 to 4 are added only when present, so an absent key marks an unused
     * slot.
     */
    void loadItem(Intent intent, int position){

        initializeDataBase();
        cursor.moveToFirst();
        int columnID;

        do{
            columnID = cursor.getInt(cursor.getColumnIndex("id"));

            if(columnID == id.get(position)){
                // The stored repeat mode is matched against these strings in the current interface
                // language, so a mode saved in another language matches none of them and no Repeat
                // mode extra is set.
                String once = getString(R.string.repeat_mode_once);
                String everyDay = getString(R.string.repeat_mode_every_day);
                String workDays = getString(R.string.repeat_mode_work_days);
                String holidays = getString(R.string.repeat_mode_holidays);
                String everyWeek = getString(R.string.repeat_mode_every_week);
                String twoWeeks = getString(R.string.repeat_mode_2_weeks);
                String threeWeeks = getString(R.string.repeat_mode_3_weeks);
                String month = getString(R.string.repeat_mode_month);
                String year = getString(R.string.repeat_mode_year); // задаем значения исходяине языка интерфейса

                // выводим все значения параметров
                intent.putExtra("dbID", cursor.getInt(cursor.getColumnIndex("id")));
                intent.putExtra("Name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                intent.putExtra("Description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                intent.putExtra("dbMode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                intent.putExtra("sound enabled", cursor.getInt(cursor.getColumnIndex("alarm_sound_enabled")));
                intent.putExtra("color enabled", cursor.getInt(cursor.getColumnIndex("alarm_item_color_enabled")));
                intent.putExtra("item color", cursor.getInt(cursor.getColumnIndex("alarm_item_color")));
                // A null and an empty ringtone are treated alike: neither adds a ringtone extra.
                if(cursor.getString(cursor.getColumnIndex("alarm_ringtone"))!=null && !cursor.getString(cursor.getColumnIndex("alarm_ringtone")).equals("")){
                    intent.putExtra("ringtone", cursor.getString(cursor.getColumnIndex("alarm_ringtone")));
                }
                intent.putExtra("Time 1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                // Times 2 to 4 are optional and left out when the column is null.
                if(cursor.getString(cursor.getColumnIndex("alarm_time_2")) != null) {
                    intent.putExtra("Time 2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_time_3")) != null){
                    intent.putExtra("Time 3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_time_4")) != null){
                    intent.putExtra("Time 4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                }
                intent.putExtra("ID 1", cursor.getInt(cursor.getColumnIndex("alarm_id_1")));
                // Zero in alarm_id_2 to alarm_id_4 marks an unused slot, the same rule
                // deleteNotifications uses.
                if(cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0){
                    intent.putExtra("ID 2", cursor.getInt(cursor.getColumnIndex("alarm_id_2")));
                }
                if(cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0){
                    intent.putExtra("ID 3", cursor.getInt(cursor.getColumnIndex("alarm_id_3")));
                }
                if(cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0){
                    intent.putExtra("ID 4", cursor.getInt(cursor.getColumnIndex("alarm_id_4")));
                }
                // Each label is the repeat prefix plus the localized mode name. Every check writes
                // the same key, so if two matched, the later put would overwrite the earlier one.
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(once)){
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_once));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyDay)){
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_day));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(everyWeek)){
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_every_week));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(workDays)){
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_work_days));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(holidays)){
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_holidays));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(twoWeeks)){
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_2_weeks));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(threeWeeks)){
                    intent.putExtra("Repeat mode", getString(R.string.repeat_repeat) + getString(R.string.repeat_mode_3_weeks));
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(month)){
                    // Month mode also carries a count: a value above 1 takes the plural prefix, so
                    // 3 gives repeat_every_multiple + "3" + repeat_month_phrase, while 1 or less
                    // takes the single prefix. The raw count also goes out as Repeat value.
                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_month"));
                    if(value > 1){
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_month_phrase));
                    } else {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_single) + value + getString(R.string.repeat_month_phrase));
                    }
                    intent.putExtra("Repeat value", value);
                }
                if(cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(year)){
                    // Same pattern as the month branch, using the yearly count and phrase.
                    int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_year"));
                    if(value > 1){
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_year_phrase));
                    } else {
                        intent.putExtra("Repeat mode", getString(R.string.repeat_every_single) + value + getString(R.string.repeat_year_phrase));
                    }
                    intent.putExtra("Repeat value", value);
                }
                // Only a stored 1 means intense; any other number, including 0, gives false.
                if(cursor.getInt(cursor.getColumnIndex("alarm_intense")) == 1){
                    intent.putExtra("Intense mode", true);
                } else {
                    intent.putExtra("Intense mode", false);
                }
                // Unlike the optional values above, the periodic fields are always put, even when
                // the column is null.
                intent.putExtra("Periodic alarm", cursor.getString(cursor.getColumnIndex("alarm_periodic")));
                intent.putExtra("Periodic id", cursor.getInt(cursor.getColumnIndex("alarm_periodic_id")));
            }
        }while (cursor.moveToNext());
        cursor.close(); // закрываем курсор;

    }

    /**
     * Removes one alarm for good: the item leaves the adapter, its scheduled broadcasts are
     * cancelled and its Alarms row is deleted. position indexes both list and id.
     */
    public void deleteAllAlarms(int position){ // метод для полного удаления будильника

        initializeDataBase();
        // Read before the loop because id.remove(position) further down shifts the later entries.
        int neededId = id.get(position);

        do{
            if (cursor.getInt(cursor.getColumnIndex("id")) == neededId) { // проходимся по id базы данных и отыскиваем необходимый, затем удаляем его

                // list.remove must come before notifyItemRemoved so the adapter's count already
                // reflects the removal.
                list.remove(position);
                adapter.notifyItemRemoved(position);

                // Called while the cursor is on the matched row, since deleteNotifications takes
                // its alarm ids from the current cursor row.
                deleteNotifications(); // метод для отмены действия старых будильников

                // A non-empty alarm_periodic also cancels the broadcast with request code
                // alarm_periodic_id. AlarmManager.cancel compares the request code and the
                // intent's identity (component, action, data), not extras, so a fresh intent for
                // the same receiver is enough.
                if(cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")){

                    AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                }

                // удаляем будильник
                sdb.delete("Alarms","id = " + String.valueOf(id.get(position)), null);

                // Removed only after the delete, whose where clause still reads id.get(position);
                // once both removals are done, list and id line up again.
                id.remove(position);

            }

        }while (cursor.moveToNext());

        cursor.close();

        // Shows the empty-state panda if this was the last alarm in the list.
        emptyList();

    }



    /**
     * Hides the alarm for today only: it copies the row into deletedAlarms with today's date key
     * and leaves the Alarms row in place. It then cancels the alarm's broadcasts and has
     * MainActivity rebuild the Saturday list.
     */
    public void deleteSpecificAlarm(int position){ // метод для удаления будильника в конкретную дату

        dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDeleted = dbDeleted.getWritableDatabase();
        ContentValues values  = new ContentValues();

        // Builds the date by joining day, two-digit zero-based month and year, so 5 March 2024
        // gives "5" + "02" + "2024" = "5022024", stored as the int 5022024.
        String temp = MainActivity.today.get(Calendar.DAY_OF_MONTH) + "" +
                String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + "" +
                MainActivity.today.get(Calendar.YEAR); // данная строка необходима для вычисления даты, в которую был удален будильник
        // The key has at most eight digits, for example 31 December 2024 gives "31" + "11" +
        // "2024" = 31112024, so it fits in an int.
        int date = Integer.parseInt(temp);

        initializeDataBase();
        int neededId = id.get(position);

        do{

            if (cursor.getInt(cursor.getColumnIndex("id")) == neededId) { // проходимся по id базы данных и отыскиваем необходимый, затем записываем его в таблицу удаленных

                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                values.put("alarm_repeat_mode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                values.put("alarm_repeat_week", cursor.getString(cursor.getColumnIndex("alarm_repeat_week")));
                // In this table alarm_day receives the alarm's own alarm_date column, while
                // alarm_date takes today's key.
                values.put("alarm_day", cursor.getInt(cursor.getColumnIndex("alarm_date")));
                values.put("alarm_date", date);
                sdbDeleted.insert("deletedAlarms", null, values);

                deleteNotifications();

                if(cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")){

                    AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);

                }

            }

        }while (cursor.moveToNext());
        cursor.close();



        // The item is not removed from list here; the whole Saturday list is rebuilt through
        // MainActivity, which also refreshes id.
        MainActivity.main.setList(Calendar.SATURDAY);

    }



    /**
     * Works like deleteSpecificAlarm, but logs the row into doneAlarms together with the caller's
     * doneMode, and after the rebuild scrolls back to the handled position.
     */
    public void doneAlarm(int position, String doneMode){

        dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(getActivity());
        SQLiteDatabase sdbDone = dbDone.getWritableDatabase();
        ContentValues values  = new ContentValues();

        // Same date key as in deleteSpecificAlarm: day, two-digit zero-based month and year, so
        // 5 March 2024 becomes 5022024.
        String temp = MainActivity.today.get(Calendar.DAY_OF_MONTH) + "" +
                String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + "" +
                MainActivity.today.get(Calendar.YEAR); // данная строка необходима для вычисления даты, в которую был выполнен будильник
        // Same eight-digit limit as in deleteSpecificAlarm, so parseInt cannot overflow.
        int date = Integer.parseInt(temp);

        initializeDataBase();
        int neededId = id.get(position);

        do{

            if (cursor.getInt(cursor.getColumnIndex("id")) == neededId) { // проходимся по id базы данных и отыскиваем необходимый, затем записываем его в таблицу выполненных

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

                if(cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")){

                    AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
                    Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                    int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);

                }

            }

        }while (cursor.moveToNext());
        cursor.close();

        MainActivity.main.setList(Calendar.SATURDAY);
        // Scrolling happens after the rebuild so the view stays near the row that was acted on.
        recyclerView.scrollToPosition(position);

    }

    public void emptyList(){ // метод, показывающий панду, если будильников в этот день нет
        // Checks the shared list, so it must run after list changes, as deleteAllAlarms and
        // onCreateView do.
        if(list.size() == 0){
            // The list is made INVISIBLE rather than GONE, so it keeps its layout space under the
            // empty-state views.
            recyclerView.setVisibility(View.INVISIBLE);
            tvEmptyList.setVisibility(View.VISIBLE);
            ivEmptyListPanda.setVisibility(View.VISIBLE);
            ivPhraseBackground.setVisibility(View.VISIBLE);

            Random rand = new Random(); // генерируем рандом для показа одной из фраз, написанных в ресурсах
            // nextInt needs a positive bound, so the phrase array must not be empty; a new phrase
            // is drawn on each call.
            String phrase = daysPhrases[rand.nextInt(daysPhrases.length)];
            tvEmptyList.setText(phrase);
        } else {
            tvEmptyList.setVisibility(View.INVISIBLE);
            ivEmptyListPanda.setVisibility(View.INVISIBLE);
            ivPhraseBackground.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    void deleteNotifications(){ // отменяем уведомления все
        // Reads the current cursor row, so the caller must first move the cursor onto the target
        // alarm.
        AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), NotificationAlarmReceiver.class);
        // alarm_id_1 is always cancelled; ids 2 to 4 are cancelled only when non-zero.
        int id = cursor.getInt(cursor.getColumnIndex("alarm_id_1"));
        // One receiver intent serves all four cancels; only the request code changes between them.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        if(cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0){
            id = cursor.getInt(cursor.getColumnIndex("alarm_id_2"));
            pendingIntent = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
        if(cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0){
            id = cursor.getInt(cursor.getColumnIndex("alarm_id_3"));

            pendingIntent = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
        if(cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0){
            id = cursor.getInt(cursor.getColumnIndex("alarm_id_4"));

            pendingIntent = PendingIntent.getBroadcast(getContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }

    public static Saturday newInstance() { // возвращаем новые экзепляр во фрагмент
        // The local variable shadows the static field, so the static fragment stays unset until
        // onCreateView runs.
        Saturday fragment = new Saturday();
        return fragment;
    }

}
