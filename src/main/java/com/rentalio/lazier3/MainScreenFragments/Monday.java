/*
 * Fragment that lists alarms in a RecyclerView and, from row taps, opens their details, marks them
 * done or deletes them. Rows live in the static list, and the static id list holds the Alarms
 * table id for each row at the same index, so every action turns a screen position into a database
 * id. Each action calls initializeDataBase to open a cursor over all Alarms rows and scans it for
 * that id. While the cursor sits on the match, the action copies data and cancels the row's
 * broadcasts through deleteNotifications, then closes the cursor. Afterwards the view is refreshed
 * through MainActivity.main.setList(Calendar.MONDAY) or emptyList.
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

public class Monday extends Fragment {
        /**
         * Public and static, so it points at the view of the most recently created instance;
         * onCreateView reassigns it each time.
         */
        public static RecyclerView recyclerView;
        /**
         * Built in onCreateView over the shared list; the methods below notify or replace rows
         * through this single static reference.
         */
        public static RVadapter adapter;
        RecyclerView.LayoutManager layoutManager;
        /**
         * Rows shown by the adapter, shared by every instance because it is static. The entry at
         * index i must describe the same alarm as id.get(i).
         */
        public static LinkedList<Item> list = new LinkedList<>();
        /**
         * Most recent instance whose view was built; it is set in onCreateView, not in
         * newInstance.
         */
        public static Monday fragment;
        /**
         * Database id of the alarm shown at each list position, e.g. id.get(2) is the Alarms row
         * behind the third row on screen. deleteAllAlarms removes from list and id at the same
         * index to keep them aligned.
         */
        public static ArrayList<Integer> id = new ArrayList<>();
        /**
         * Opened by initializeDataBase and closed by each action once its scan ends;
         * deleteNotifications reads whatever row it currently points to.
         */
        Cursor cursor;
        SQLiteDatabase sdb;
        dataBaseAlarms dba;
        /**
         * Position of the last long-pressed row, kept after the listener returns; left unchanged
         * when the pressed view has no adapter position.
         */
        public static int pos;

        String[] daysPhrases;
        TextView tvEmptyList;
        ImageView ivEmptyListPanda, ivPhraseBackground;

        public Monday() {
                // Required empty public constructor
        }


        /**
         * Creates a fragment without arguments; the static fragment field is only set later, when
         * its view is built.
         */
        public static Monday newInstance() {
                Monday fragment = new Monday();
                return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

                ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
                fragment = this;

                // Phrases for the empty state. emptyList picks from this array, so it has to be
                // loaded before emptyList runs at the end of this method.
                daysPhrases = getActivity().getResources().getStringArray(R.array.empty_list_phrases);

                tvEmptyList = (TextView) rootView.findViewById(R.id.tvFragmentDayPhrase);
                ivEmptyListPanda = (ImageView) rootView.findViewById(R.id.ivFragmentPanda);
                ivPhraseBackground = (ImageView) rootView.findViewById(R.id.ivDayPhraseBackground);

                recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFragment);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                // The adapter wraps the shared static list, so changes to list reach the screen
                // once the adapter is notified.
                adapter = new RVadapter(list);
                // Has to follow the adapter creation above, because setAdapterClickListeners
                // registers its listeners on the static adapter.
                setAdapterClickListeners();
                recyclerView.setAdapter(adapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // Chooses between the list and the empty-state panda for the list as it stands
                // now.
                emptyList();

                return rootView;
        }

        /**
         * Registers two listeners on the adapter: a tap opens ParametersActivity filled from the
         * database, and a long press opens the alarm menu dialog for that row.
         */
        public void setAdapterClickListeners() {
                adapter.setOnItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                int position = recyclerView.getChildAdapterPosition(v);
                                // A row that is being removed has no position.
                                if (position == RecyclerView.NO_POSITION) return;
                                Intent intent = new Intent(getContext(), ParametersActivity.class);
                                // Fills the intent with the tapped alarm's stored fields before
                                // the activity is started.
                                loadItem(intent, position);
                                // Static flag on ParametersActivity, set just before launching so
                                // it is already true when the activity starts.
                                ParametersActivity.loadItem = true;
                                startActivity(intent);
                        }
                });

                adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                                pos = recyclerView.getChildAdapterPosition(v);
                                if (pos == RecyclerView.NO_POSITION) return true;
                                // The row's done mode goes into MainActivity.alarmDoneValue and
                                // its repeat mode into the dialog's arguments before the menu
                                // appears.
                                Item item = list.get(pos);
                                MainActivity.alarmDoneValue = item.getDoneMode();
                                String alarmMode = item.getMode();
                                DialogFragment alarmMenu = alarmMenuDialog.newInstance(alarmMode);
                                // Shown through the platform fragment manager, matching the
                                // android.app.DialogFragment type used here rather than the
                                // support one.
                                alarmMenu.show(getActivity().getFragmentManager(), "alarmMenu");
                                // Returning true consumes the long press, so no ordinary click is
                                // delivered for it.
                                return true;
                        }
                });
        }

        /**
         * Opens a cursor over every row of the Alarms table, sorted by alarm_time_1 ascending, and
         * leaves it on the first row. Each caller then scans the whole cursor for one id and must
         * close it.
         */
        void initializeDataBase() {
                dba = dataBaseAlarms.getInstance(getActivity().getBaseContext());
                sdb = dba.getReadableDatabase();

                // Every column the actions read must be listed here, since getColumnIndex returns
                // -1 for a column that is not in the projection.
                String[] projection = {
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
                        "alarm_item_color_enabled",
                };

                String orderBy = "alarm_time_1 ASC";

                cursor = sdb.query("Alarms", projection, null, null, null, null, orderBy);
                cursor.moveToFirst();
        }

        /**
         * Finds the Alarms row whose id equals id.get(position) and copies its fields into the
         * intent as extras. The scan does not stop at the match, so it visits every row before
         * closing the cursor.
         */
        void loadItem(Intent intent, int position) {
                initializeDataBase();
                // The do-while reads the current row before advancing, so the cursor has to start
                // on the first row.
                cursor.moveToFirst();

                // do a cycle to search for a specific item in the dataBase using ids,
                // when item is finally found -> put its data into the intent

                do {
                        int columnID = cursor.getInt(cursor.getColumnIndex("id"));
                        if (columnID == id.get(position)) {

                                // Stored repeat modes are compared with these localized strings,
                                // so a row only matches a branch below if its mode was saved with
                                // the same resource text.
                                final String once = getString(R.string.repeat_mode_once),
                                        everyDay = getString(R.string.repeat_mode_every_day),
                                        workDays = getString(R.string.repeat_mode_work_days),
                                        holidays = getString(R.string.repeat_mode_holidays),
                                        everyWeek = getString(R.string.repeat_mode_every_week),
                                        twoWeeks =  getString(R.string.repeat_mode_2_weeks),
                                        threeWeeks = getString(R.string.repeat_mode_3_weeks),
                                        month = getString(R.string.repeat_mode_month),
                                        year = getString(R.string.repeat_mode_year);

                                intent.putExtra("dbID", cursor.getInt(cursor.getColumnIndex("id")));
                                intent.putExtra("Name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                                intent.putExtra("Description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                                intent.putExtra("dbMode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));

                                //put notification customization parameters into a parameterActivity intent
                                intent.putExtra("sound enabled", cursor.getInt(cursor.getColumnIndex("alarm_sound_enabled")));
                                intent.putExtra("color enabled", cursor.getInt(cursor.getColumnIndex("alarm_item_color_enabled")));
                                intent.putExtra("item color", cursor.getInt(cursor.getColumnIndex("alarm_item_color")));
                                // The ringtone extra is put only when the column is neither null
                                // nor empty, so in those cases the extra is absent rather than
                                // empty.
                                if (cursor.getString(cursor.getColumnIndex("alarm_ringtone")) != null
                                        && !cursor.getString(cursor.getColumnIndex("alarm_ringtone")).equals("")) {
                                        intent.putExtra("ringtone", cursor.getString(cursor.getColumnIndex("alarm_ringtone")));
                                }

                                intent.putExtra("ID 1", cursor.getInt(cursor.getColumnIndex("alarm_id_1")));
                                // A zero in alarm_id_2 to alarm_id_4 marks an unused slot, and
                                // such slots get no extra; alarm_id_1 is always passed.
                                if (cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0)
                                        intent.putExtra("ID 2", cursor.getInt(cursor.getColumnIndex("alarm_id_2")));
                                if (cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0)
                                        intent.putExtra("ID 3", cursor.getInt(cursor.getColumnIndex("alarm_id_3")));
                                if (cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0)
                                        intent.putExtra("ID 4", cursor.getInt(cursor.getColumnIndex("alarm_id_4")));

                                intent.putExtra("Time 1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                                // A null in time 2 to 4 means fewer times were set; only the times
                                // that are present become extras.
                                if (cursor.getString(cursor.getColumnIndex("alarm_time_2")) != null)
                                        intent.putExtra("Time 2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                                if (cursor.getString(cursor.getColumnIndex("alarm_time_3")) != null)
                                        intent.putExtra("Time 3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                                if (cursor.getString(cursor.getColumnIndex("alarm_time_4")) != null)
                                        intent.putExtra("Time 4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));

                                // Every branch writes the same Repeat mode key, prefixed with
                                // repeat_repeat. If the stored mode matches none of the strings,
                                // no Repeat mode extra is put.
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

                                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(month)) {
                                        int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_month"));
                                        // Picks the wording by count: value 3 gives
                                        // repeat_every_multiple + "3" + repeat_month_phrase, while
                                        // value 1 or 0 uses repeat_every_single. The raw count
                                        // also goes into Repeat value.
                                        if (value > 1) {
                                                String repeatMode = getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_month_phrase);
                                                intent.putExtra("Repeat mode", repeatMode);
                                        } else {
                                                String repeatMode = getString(R.string.repeat_every_single) + value + getString(R.string.repeat_month_phrase);
                                                intent.putExtra("Repeat mode", repeatMode);
                                        }
                                        intent.putExtra("Repeat value", value);
                                }

                                // Same wording rule as the monthly case, using alarm_repeat_year
                                // and the year phrase.
                                if (cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")).equals(year)) {
                                        int value = cursor.getInt(cursor.getColumnIndex("alarm_repeat_year"));
                                        if (value > 1) {
                                                String repeatMode = getString(R.string.repeat_every_multiple) + value + getString(R.string.repeat_year_phrase);
                                                intent.putExtra("Repeat mode", repeatMode);
                                        } else {
                                                String repeatMode = getString(R.string.repeat_every_single) + value + getString(R.string.repeat_year_phrase);
                                                intent.putExtra("Repeat mode", repeatMode);
                                        }
                                        intent.putExtra("Repeat value", value);
                                }

                                // Only a stored 1 counts as intense; any other value gives false.
                                if (cursor.getInt(cursor.getColumnIndex("alarm_intense")) == 1) {
                                        intent.putExtra("Intense mode", true);
                                } else {
                                        intent.putExtra("Intense mode", false);
                                }

                                // alarm_periodic is passed as stored, possibly null, together with
                                // the request code its periodic broadcast is registered under.
                                intent.putExtra("Periodic alarm", cursor.getString(cursor.getColumnIndex("alarm_periodic")));
                                intent.putExtra("Periodic id", cursor.getInt(cursor.getColumnIndex("alarm_periodic_id")));
                        }
                } while (cursor.moveToNext());
                cursor.close();
        }

        //method used for done alarm, it's adding done alarms to doneAlarms database and cancels their notifications
        public void doneAlarm(int position, String doneMode) {
                // Copies the alarm at position into the doneAlarms table with the given done mode
                // and today's encoded date, then cancels its broadcasts. It does not delete the
                // row from Alarms; the list is rebuilt afterwards through
                // MainActivity.main.setList.
                dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(getActivity());
                SQLiteDatabase sdbDone = dbDone.getWritableDatabase();
                ContentValues values = new ContentValues();

                // Day, two-digit zero-based month and year are joined as plain digits. For
                // example, day 5, month index 2 and year 2024 give "5022024", stored as 5022024. A
                // two-digit day gives at most eight digits, e.g. 31112024, which still
                // fits in an int.
                String temp = "" + MainActivity.today.get(Calendar.DAY_OF_MONTH)
                        + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + MainActivity.today.get(Calendar.YEAR);

                int date = Integer.parseInt(temp);

                initializeDataBase();

                // Read once before the scan; every cursor row is compared with this one id.
                int neededId = id.get(position);

                //do a cycle to search for a specific item in the dataBase using ids
                //when item is finally found -> transfer its data to doneAlarm db
                do {
                        if (cursor.getInt(cursor.getColumnIndex("id")) == neededId) {
                                values.put("alarm_id", cursor.getInt(cursor.getColumnIndex("id")));
                                values.put("alarm_name", cursor.getString(cursor.getColumnIndex("alarm_name")));
                                values.put("alarm_description", cursor.getString(cursor.getColumnIndex("alarm_description")));
                                values.put("alarm_time_1", cursor.getString(cursor.getColumnIndex("alarm_time_1")));
                                values.put("alarm_time_2", cursor.getString(cursor.getColumnIndex("alarm_time_2")));
                                values.put("alarm_time_3", cursor.getString(cursor.getColumnIndex("alarm_time_3")));
                                values.put("alarm_time_4", cursor.getString(cursor.getColumnIndex("alarm_time_4")));
                                values.put("alarm_repeat_mode", cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")));
                                values.put("alarm_repeat_week", cursor.getString(cursor.getColumnIndex("alarm_repeat_week")));
                                // The alarm's own alarm_date goes into alarm_day, while alarm_date
                                // in doneAlarms receives the encoded day the alarm was marked
                                // done.
                                values.put("alarm_day", cursor.getInt(cursor.getColumnIndex("alarm_date")));
                                values.put("alarm_done_mode", doneMode);
                                values.put("alarm_date", date);

                                sdbDone.insert("doneAlarms", null, values);

                                // Must run here, while the cursor is on the matched row, because
                                // deleteNotifications reads the alarm ids from the cursor's
                                // current row.
                                deleteNotifications();

                                // A non-empty alarm_periodic means a periodic broadcast is
                                // registered under alarm_periodic_id. The PendingIntent is rebuilt
                                // with the same receiver and that request code so
                                // AlarmManager.cancel matches the registered one.
                                if (cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null
                                        && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")) {
                                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                        Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                                        int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(pendingIntent);
                                }
                        }
                } while (cursor.moveToNext());
                cursor.close();

                // Rebuilds the Monday list through MainActivity, then scrolls back to the position
                // the user acted on.
                MainActivity.main.setList(Calendar.MONDAY);
                recyclerView.scrollToPosition(position);
        }

        /**
         * Removes the alarm at position from the shared list and adapter, cancels its scheduled
         * broadcasts, deletes it from the Alarms table and drops it from id. No copy is kept in
         * another table.
         */
        public void deleteAllAlarms(int position) {
                initializeDataBase();
                int neededId = id.get(position);

                //do a cycle to search for a specific item in the database using ids
                //delete item when it's found
                do {
                        if (cursor.getInt(cursor.getColumnIndex("id")) == neededId) {
                                // The list entry is removed and the adapter told which row left,
                                // so only that row animates out instead of the whole list
                                // reloading.
                                list.remove(position);
                                adapter.notifyItemRemoved(position);

                                deleteNotifications();

                                if (cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null
                                        && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")) {
                                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                        Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                                        int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(pendingIntent);
                                }

                                // The selection reads id.get(position) before id.remove below;
                                // swapping the two would delete the next alarm's row. For example,
                                // with id [7, 9] and position 0, the row with id 7 is deleted and
                                // id becomes [9].
                                String selection = "id = " + String.valueOf(id.get(position));
                                sdb.delete("Alarms", selection, null);
                                id.remove(position);
                        }
                } while (cursor.moveToNext());
                cursor.close();

                // If that was the last row, this swaps the list for the empty-state panda.
                emptyList();
        }

        //copy specific alarm into the deletedAlarms db and cancel its notifications
        public void deleteSpecificAlarm(int position) {
                // Archives the alarm at position into deletedAlarms with today's encoded date and
                // cancels its broadcasts, like doneAlarm but without a done mode and without
                // scrolling. The Alarms row itself is not deleted here.
                dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(getActivity());
                SQLiteDatabase sdbDeleted = dbDeleted.getWritableDatabase();
                ContentValues values = new ContentValues();

                // Same day-month-year digit encoding as in doneAlarm, so dates in deletedAlarms
                // and doneAlarms are written alike.
                String temp = "" + MainActivity.today.get(Calendar.DAY_OF_MONTH)
                        + String.format("%02d", MainActivity.today.get(Calendar.MONTH)) + MainActivity.today.get(Calendar.YEAR);

                int date = Integer.parseInt(temp);

                initializeDataBase();

                int neededId = id.get(position);

                //do a cycle to search for a specific item in the dataBase using ids
                //when item is finally found -> transfer its data to deletedAlarms db

                do {
                        if (cursor.getInt(cursor.getColumnIndex("id")) == neededId) {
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

                                // Called while the cursor is on the matched row, for the same
                                // reason as in doneAlarm.
                                deleteNotifications();

                                if (cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null
                                        && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")) {
                                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                        Intent intent1 = new Intent(getActivity().getBaseContext(), NotificationAlarmReceiver.class);
                                        int periodicId = cursor.getInt(cursor.getColumnIndex("alarm_periodic_id"));
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity().getBaseContext(), periodicId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                                        alarmManager.cancel(pendingIntent);
                                }
                        }
                } while (cursor.moveToNext());
                cursor.close();

                // Rebuilds the Monday list through MainActivity after the archive and
                // cancellations.
                MainActivity.main.setList(Calendar.MONDAY);
        }

        //method used to check if recyclerview list is empty or not
        //if it is - show the panda with a phrase
        public void emptyList() {
                // With no rows the RecyclerView is hidden and the panda, its background and a
                // phrase are shown; otherwise the phrase views are hidden and the list is shown.
                if (list.size() == 0) {

                        //make the list invisible and show the panda instead
                        recyclerView.setVisibility(View.INVISIBLE);
                        ivPhraseBackground.setVisibility(View.VISIBLE);
                        tvEmptyList.setVisibility(View.VISIBLE);
                        ivEmptyListPanda.setVisibility(View.VISIBLE);

                        //if a phrase was already chosen for this list - show it again
                        if (MainActivity.eList && !MainActivity.mondayPhrase.equals("")) {
                                tvEmptyList.setText(MainActivity.mondayPhrase);
                                MainActivity.eList = false;

                                //otherwise pick a new random phrase
                        } else {
                                Random r = new Random();
                                // nextInt(length) gives an index from 0 to length - 1, e.g. 0 to 4
                                // for five phrases; the array must not be empty, since nextInt(0)
                                // throws.
                                String phrase = daysPhrases[r.nextInt(daysPhrases.length)];
                                tvEmptyList.setText(phrase);

                                // Saved on MainActivity so a later call with eList set can show
                                // the same phrase again.
                                MainActivity.mondayPhrase = phrase;
                        }
                } else {
                        // INVISIBLE keeps the hidden views' layout space.
                        tvEmptyList.setVisibility(View.INVISIBLE);
                        ivEmptyListPanda.setVisibility(View.INVISIBLE);
                        ivPhraseBackground.setVisibility(View.INVISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                }
        }

        //delete notifications associated with specific alarm
        void deleteNotifications() {
                // Cancels up to four broadcasts for the row the cursor is on, one per nonzero
                // alarm_id slot, so callers must place the cursor on the alarm first.
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent;
                // One intent serves all four cancels; only the request code differs between them,
                // and AlarmManager.cancel matches on both.
                Intent intent = new Intent(getActivity(), NotificationAlarmReceiver.class);

                // Slot 1 is cancelled unconditionally; slots 2 to 4 are skipped when zero, which
                // marks them unused.
                int id1 = cursor.getInt(cursor.getColumnIndex("alarm_id_1"));
                pendingIntent = PendingIntent.getBroadcast(getContext(), id1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);

                if (cursor.getInt(cursor.getColumnIndex("alarm_id_2")) != 0) {
                        int id2 = cursor.getInt(cursor.getColumnIndex("alarm_id_2"));
                        pendingIntent = PendingIntent.getBroadcast(getContext(), id2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(pendingIntent);
                }
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_3")) != 0) {
                        int id3 = cursor.getInt(cursor.getColumnIndex("alarm_id_3"));
                        pendingIntent = PendingIntent.getBroadcast(getContext(), id3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(pendingIntent);
                }
                if (cursor.getInt(cursor.getColumnIndex("alarm_id_4")) != 0) {
                        int id4 = cursor.getInt(cursor.getColumnIndex("alarm_id_4"));
                        pendingIntent = PendingIntent.getBroadcast(getContext(), id4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(pendingIntent);
                }
        }
}
