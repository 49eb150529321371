/*
 * Runs the screen where one alarm entry is built or edited: up to four clock times, an optional
 * specific date, a repeat mode, a periodic setting, a ringtone and an item color. Most editing
 * state sits in public static fields that outlive the activity instance, and refreshValues clears
 * them when the screen closes through back or OK. Row taps reach setAdapterClick, which opens
 * pickers or dialogs; times are kept as sorted "HHMM" strings in alarmTime and split by
 * addFromAlarmTime. OK validates, schedules broadcasts to NotificationAlarmReceiver, writes the
 * Alarms row, updates the dailyCounter table, refreshes the main screen and widgets, and finishes.
 */
package com.rentalio.lazier3.Activities;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rentalio.lazier3.DataBases.dataBaseAlarmDailyCounter;
import com.rentalio.lazier3.DataBases.dataBaseAlarms;
import com.rentalio.lazier3.Dialogs.alarmRepeatingDialog;
import com.rentalio.lazier3.Dialogs.alertDialog;
import com.rentalio.lazier3.Dialogs.buyItemDialog;
import com.rentalio.lazier3.Dialogs.colorPickerDialog;
import com.rentalio.lazier3.Dialogs.firstStartDialog;
import com.rentalio.lazier3.Dialogs.periodicAlarmDialog;
import com.rentalio.lazier3.MainScreenFragments.Monday;
import com.rentalio.lazier3.MainScreenFragments.Sunday;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.Receiver.NotificationAlarmReceiver;
import com.rentalio.lazier3.RecyclerView.AlarmAddItem;
import com.rentalio.lazier3.RecyclerView.AlarmItem;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.ParametersListItem;
import com.rentalio.lazier3.RecyclerView.RVadapter;
import com.rentalio.lazier3.Widgets.Widget3x2;
import com.rentalio.lazier3.Widgets.Widget4x4;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Handles clicks for the back button, the OK button and the intensive-notification checkbox; list
 * rows are routed through the adapter listeners set in onCreate instead.
 */
public class ParametersActivity extends AppCompatActivity implements View.OnClickListener{

    // recyclerView
    public static RVadapter adapter;
    /**
     * Rows shown in the list, in this order: a date row only when specificDay is set, zero to four
     * AlarmItem time rows, an AlarmAddItem while fewer than four times exist, then the repeat,
     * periodic, sound and color rows. The last four are found by counting back from the end, so
     * they must stay last.
     */
    public static LinkedList <Item> parametersList = new LinkedList<Item>();
    // stringValues[alarmName, alarmDescription, alarmTime, alarmRepeatingMode,
    //              alarmPeriodic, soundKey, itemColor]
    // chosenRingtone - uri
    public static String stringValues[] = {"", "", "", "", "", "", ""};
    /**
     * Indexed by row kind: 0 date, 1 repeat, 2 periodic, 3 sound, 4 color, as used where rows are
     * built.
     */
    public static int[] icons = {R.drawable.ic_menu_day,                                    // 0
                                 R.drawable.ic_alarm_repeat,                                // 1
                                 R.drawable.ic_alarm_periodic,                              // 2
                                 R.drawable.ic_sound,                                       // 3
                                 R.drawable.ic_color};                                      // 4

    /**
     * Chosen times as four-digit "HHMM" strings without a colon, for example "0730", kept sorted
     * by alarmTimeSort; it is the master copy that addFromAlarmTime splits into alarmHours and
     * alarmMinutes.
     */
    public static ArrayList <String> alarmTime = new ArrayList<String>();
    /**
     * alarmHours and alarmMinutes are parallel lists rebuilt together, so index i of both is the
     * i-th earliest time.
     */
    public static ArrayList <Integer> alarmHours = new ArrayList<Integer>();
    public static ArrayList <Integer> alarmMinutes = new ArrayList<Integer>();
    /**
     * Request codes of the PendingIntents made in setAlarms, in time order; timeAndIdHandler saves
     * them next to the times, and the list is emptied again afterwards.
     */
    public static ArrayList <Integer> alarmID = new ArrayList<Integer>();
    /**
     * Number of times chosen, from 0 to 4; reaching 4 removes the add row and dropping back to 3
     * restores it.
     */
    public static int alarmCounter = 0;
    public static int intervalValue = 1;
    /**
     * Color resource id picked for the item, since getItemColor compares it with R.color ids; 0
     * when none is set.
     */
    public static int chosenColor = 0;
    /**
     * 1 lets the color row open the picker directly; any other value shows the buy dialog instead.
     * Forced to 1 when the "infinite color" preference is set.
     */
    public static int colorEnabled = 0;
    /**
     * Same rule as colorEnabled for the sound row, forced to 1 by the "infinite sound" preference.
     */
    public static int soundEnabled = 0;
    /**
     * Ringtone URI string from the picker; "" means none. Sent to the receiver as the "sound"
     * extra and saved in alarm_ringtone.
     */
    String chosenRingtone = "";
    // repeat mode of the loaded alarm
    String reserveMode = "";
    /**
     * True only while onCreate restores from a saved bundle, telling it to keep the existing list
     * instead of building a new one; reset right after.
     */
    boolean instanceStated = false;
    // infinite sound items
    boolean infiniteSound = false;
    // infinite color items
    boolean infiniteColor = false;
    /**
     * Read from the "lazier mode" preference; when true the intensive-notification box starts
     * checked.
     */
    boolean lazierMode = false;

    /**
     * "" when there is no periodic setting, otherwise "time" or "counts"; setPeriodicValues sets
     * it when a stored alarm is loaded, and setAlarms picks the intent extras from it.
     */
    public static String periodicMode = "";
    /**
     * Request code of the periodic broadcast; 0 means none has been assigned yet, so setAlarms
     * creates one.
     */
    public static int periodicID = 0;
    public static int periodicHourFrom = 0;
    public static int periodicMinuteFrom = 0;
    public static int periodicRepeatCounter = 0;
    public static int periodicMinuteTo = 0;
    public static int periodicHourTo = 0;
    public static int periodicRepeatingInterval = 0;
    /**
     * Interval for the monthly and yearly repeat modes, saved in alarm_repeat_month or
     * alarm_repeat_year and in the counter row.
     */
    public static int repeatingIntervalValue = 0;

    // editing an existing alarm item
    public static boolean loadItem = false;
    /**
     * When true a date row sits at index 0, so time rows start at index 1 (specPos) and a date
     * must be chosen before saving.
     */
    public static boolean specificDay = false;
    /**
     * Mirrors the checkbox; copied into the alarm intent and saved as alarm_intense 1 or 0.
     */
    public static boolean intensiveNotification = false;
    ImageButton btnBack;
    ImageButton btnOk;
    CheckBox intenseNotification;

    // EditText
    EditText alarmName;
    EditText alarmDescription;

    // to set Calendar.get(Calendar.DAY_OF_WEEK); value
    Calendar today;
    /**
     * Localized repeat-mode labels; a mode is identified by comparing stringValues[3] with these
     * strings, and the label itself is what gets saved as alarm_repeat_mode.
     */
    String repeatModeOnce;

    // repeat
    String repeatModeEveryDay;
    String repeatModeWorkDays;
    String repeatModeHolidays;
    String repeatModeEveryWeek;
    String repeatMode2Weeks;
    String repeatMode3Weeks;
    String repeatModeMonth;
    String repeatModeYear;

    // databases
    dataBaseAlarms dba;
    SQLiteDatabase sdb;
    /**
     * Row id of the alarm being edited; dataBaseAddData deletes that row before inserting the new
     * one.
     */
    int dbID;
    /**
     * Picked date; specYear 0 means no date was picked, which blocks saving when specificDay is
     * set. specMonth is zero-based as in Calendar.
     */
    int specYear;
    int specMonth;
    int specDayOfMonth;

    // date & time
    Calendar alarmCalendar;

    // ringtone duration;
    int ringtoneDuration;
    /**
     * Created in getAppTheme, which therefore must run before any other method that reads
     * preferences.
     */
    ObscuredSharedPreferences sp;

    RelativeLayout layout;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView to take effect; this call also creates sp,
        // which later steps use.
        getAppTheme();
        setContentView(R.layout.activity_parameters);

        // Chooses the day being edited. Not opened from MainActivity and not editing means a
        // widget launched the screen: the 4x4 widget passes its own day, otherwise the current
        // date is used; after a widget click refreshValues clears static leftovers, including
        // specificDay.
        if (!MainActivity.activityClick && !loadItem) {

            if (Widget4x4.today != null && Widget4x4.clicked) {
                today = (Calendar) Widget4x4.today.clone();
                Widget4x4.clicked = false;
                refreshValues();
            }
            else {
                today = Calendar.getInstance();
                if (Widget3x2.clicked) {
                    Widget3x2.clicked = false;
                    refreshValues();
                }
            }

        }

        else {
            // The flag is consumed here so a later launch from elsewhere is not taken for a
            // MainActivity click; editing also takes this path and uses MainActivity's day.
            MainActivity.activityClick = false;
            today = (Calendar) MainActivity.today.clone();
        }

        // Must run after getAppTheme created sp and before the checkbox is read, because it sets
        // lazierMode and the enabled flags.
        getInfinities();

        layout = (RelativeLayout) findViewById(R.id.rlParametersActivity);

        // setPadding takes pixels, so the 45 offset is not scaled by screen density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) layout.setPadding(0, 45, 0, 0);

        recyclerView = (RecyclerView) findViewById(R.id.rvParameters);

        // set up durations for anim
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // Row inserts and removals animate over 500 ms each.
        animator.setAddDuration(500);
        animator.setRemoveDuration(500);
        recyclerView.setItemAnimator(animator);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        btnOk = (ImageButton) findViewById(R.id.ibOkParam);
        btnBack = (ImageButton) findViewById(R.id.ibButtonBackParam);
        alarmName = (EditText) findViewById(R.id.etAlarmName);
        alarmDescription = (EditText) findViewById(R.id.etAlarmDescription);
        intenseNotification = (CheckBox) findViewById(R.id.chBIntensiveNotification);

        // lazierMode is applied before the checkbox state is copied, so the copy reflects it.
        if (lazierMode) intenseNotification.setChecked(true);

        intensiveNotification = intenseNotification.isChecked();

        // repeat modes
        repeatModeOnce = getString(R.string.repeat_mode_once);
        repeatModeEveryDay = getString(R.string.repeat_mode_every_day);
        repeatModeWorkDays = getString(R.string.repeat_mode_work_days);
        repeatModeHolidays = getString(R.string.repeat_mode_holidays);
        repeatModeEveryWeek = getString(R.string.repeat_mode_every_week);
        repeatMode2Weeks = getString(R.string.repeat_mode_2_weeks);
        repeatMode3Weeks = getString(R.string.repeat_mode_3_weeks);
        repeatModeMonth = getString(R.string.repeat_mode_month);
        repeatModeYear = getString(R.string.repeat_mode_year);

        btnOk.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        intenseNotification.setOnClickListener(this);

        // Needs sp and the edit fields, both available by now.
        setAlarmNameAndDescription();

        // Set only by onSaveInstanceState, so a fresh launch always rebuilds the list.
        if (savedInstanceState != null) instanceStated = savedInstanceState.getBoolean("instance state", false);

        if (!instanceStated) {

            // Editing fills the list from the launch intent. A new entry gets only the add row and
            // the four fixed rows, five in total, or six with the leading date row; OK uses these
            // counts to tell whether any time was added.
            if (loadItem) getExtraFromIntent();
            else if (specificDay) {
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_date), getString(R.string.parameters_list_date_phrase), icons[0]));
                parametersList.add(new AlarmAddItem());
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_repeat), getString(R.string.parameters_list_repeat_once), icons[1]));
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_periodic), getString(R.string.parameters_list_periodic_default), icons[2]));
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_sound), getString(R.string.parameters_list_sound_default), icons[3]));
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color), getString(R.string.parameters_list_color_transparent), icons[4]));

            }
            else {
                parametersList.add(new AlarmAddItem());
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_repeat), getString(R.string.parameters_list_repeat_once), icons[1]));
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_periodic), getString(R.string.parameters_list_periodic_default), icons[2]));
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_sound), getString(R.string.parameters_list_sound_default), icons[3]));
                parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color), getString(R.string.parameters_list_color_transparent), icons[4]));
            }

        }
        else {
            // On recreation only these flags come from the bundle; the list, times and other state
            // are static fields and keep their values while the process lives.
            loadItem = savedInstanceState.getBoolean("load item",false);
            specificDay = savedInstanceState.getBoolean("specific day", false);
            soundEnabled = savedInstanceState.getInt("sound enabled", 0);
            colorEnabled = savedInstanceState.getInt("color enabled", 0);
            instanceStated = false;
        }

        // The adapter is built on parametersList; the click handlers below get adapter positions
        // and index that same list with them.
        adapter = new RVadapter(parametersList);


        adapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Converts the tapped row view into its position in the list.
                int position = recyclerView.getChildAdapterPosition(v);
                setAdapterClick(position);

            }
        });


        // The handler receives the position of the row whose delete button was pressed.
        adapter.setDeleteButtonListener(new RVadapter.OnDeleteButtonItemClickListener() {
            @Override
            public void onDeleteIsClick(View button, int position) {
                setAdapterDeleteClick(position);
            }
        });

        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onClick(View v){

        switch (v.getId()){
            case R.id.ibButtonBackParam:
                // Clears static state before finishing so the next opening starts empty.
                refreshValues();
                finish();
                break;

            case R.id.ibOkParam:

                // Fills the name, description and repeat-mode defaults before any branch saves.
                fillEmptyFields();

                // No times at all: the entry is saved without scheduling any alarm, as long as a
                // date row, if shown, has a date.
                if (alarmHours.size() == 0 && alarmMinutes.size() == 0) {

                    if (specificDay && specYear == 0) {
                        DialogFragment alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_input_date));
                        alert.show(getFragmentManager(), "alertDialog");
                    }

                    else {
                        // false skips the time and id columns; alarmCalendar is still null here,
                        // so the row gets today's date or the picked date.
                        dataBaseAddData(false);
                        dataBaseAddCounts();
                        if (sp.getBoolean("first alarm", true)) sp.edit().putBoolean("first alarm", true).apply();

                        // addItem reaches into MainActivity's static members; it is called only
                        // when MainActivity has set its day.
                        if (MainActivity.today != null) {
                            addItem(today.get(Calendar.DAY_OF_WEEK));
                        }

                        refreshValues();
                        refreshWidgets();
                        finish();
                    }

                }

                else if ((parametersList.size() > 5) && (!checkOnceTime()) && !(specificDay && parametersList.size() <= 6)) {

                    // Reached when at least one time row exists beyond the fixed rows (more than
                    // five rows, or more than six with a date row) and checkOnceTime found no past
                    // time or missing date. Example: a date row, one time, the add row and four
                    // fixed rows make seven.
                    if (loadItem) {
                        // Old broadcasts are cancelled before new ones are set. If the periodic
                        // start lies before the first time, the warning is shown and break leaves
                        // the switch before anything new is scheduled or written.
                        deleteAlarm();

                        if (!periodicMode.equals("")) {

                            if (!checkPeriodicTime()) {
                                DialogFragment alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_periodic_warning));
                                alert.show(getFragmentManager(), "alertDialog");
                                break;

                            }

                        }

                    }

                    // setAlarms also writes the Alarms row through dataBaseAddData(true).
                    setAlarms(); // dataBaseAddData(true) here
                    dataBaseAddCounts();
                    if (sp.getBoolean("first alarm", true)) sp.edit().putBoolean("first alarm", true).apply();

                    if (MainActivity.today != null) {
                        addItem(today.get(Calendar.DAY_OF_WEEK));
                    }

                    refreshValues();
                    refreshWidgets();
                    finish();
                }

                else {

                    // Picks the first matching reason, in this order: missing date, no time rows,
                    // a past time for a one-off alarm, otherwise a generic message.
                    DialogFragment alert;

                    if (specificDay && specYear == 0) {
                        alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_input_date));
                    }

                    else if (parametersList.size() <= 5) {
                        alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_input_time));
                    }

                    else if (checkOnceTime()) {
                        alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_input_time_more_then_current));
                    }

                    else {
                        alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_something_wrong));
                    }

                    alert.show(getFragmentManager(), "alertDialog");
                }

                break;


            // Keeps the static flag in step with the box for setAlarms and dataBaseAddData.
            case R.id.chBIntensiveNotification:
                intensiveNotification = intenseNotification.isChecked();
                break;

            default:
                break;
        }
    }

    @Override
    // saving parametersActivity state if event
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // Tells onCreate on recreation to skip building the list, since the static list already
        // holds it.
        outState.putBoolean("instance state", true);
        outState.putBoolean("specific day", specificDay);
        outState.putBoolean("load item", loadItem);
        outState.putInt("sound enabled", soundEnabled);
        outState.putInt("color enabled", colorEnabled);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the reset then clears the statics so the next opening
        // starts empty.
        super.onBackPressed();
        refreshValues();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Request code 5 is the one setSoundEnabled passes to the ringtone picker.
        if (resultCode == RESULT_OK && requestCode == 5) {
            Uri songURI = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A null URI clears the ringtone but still rewrites the sound row.
            if (songURI != null) {
                chosenRingtone = songURI.toString();
                stringValues[5] = chosenRingtone;

                // The sound row is second from last: removing it and inserting at the new size
                // minus one puts the new row back in the same slot. Example: five rows, remove
                // index 3, size becomes 4, insert at 3.
                parametersList.remove(parametersList.size() - 2);
                parametersList.add(parametersList.size() - 1, new ParametersListItem(getString(R.string.parameters_list_sound), stringValues[5], icons[3]));
                adapter.notifyDataSetChanged();
            }

            else {
                chosenRingtone = "";
                stringValues[5] = chosenRingtone;

                parametersList.remove(parametersList.size() - 2);
                parametersList.add(parametersList.size() - 1, new ParametersListItem(getString(R.string.parameters_list_sound), stringValues[5], icons[3]));
                adapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * Dispatches a row tap by position, each check aiming at one row kind: date, existing time,
     * add row, then the repeat, periodic, sound and color rows counted from the end.
     */
    private void setAdapterClick(final int position) {

        // specPos is 1 when a date row precedes the times, shifting every time row down by one.
        int specPos = 0;

        if (specificDay) specPos = 1;

        // Date row tapped: the picker starts at the current date.
        if (specPos == 1 && position == 0) {

            Calendar today = Calendar.getInstance();

            int year = today.get(Calendar.YEAR);
            int month = today.get(Calendar.MONTH);
            int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);

            android.app.DatePickerDialog dpd = new android.app.DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                    // The row is replaced with day, two-digit one-based month and year joined by
                    // dots; day 5 with zero-based month 2 gives "5.03." followed by the year.
                    adapter.removeItem(position);
                    adapter.addItem(position, new ParametersListItem(getString(R.string.parameters_list_date), "" + dayOfMonth + "." + String.format("%02d", (month + 1))
                                                                                                                + "." + year, icons[0]));

                    // Month stays zero-based here, matching Calendar, which is how setAlarms and
                    // dataBaseAddCounts use it.
                    specYear = year;
                    specMonth = month;
                    specDayOfMonth = dayOfMonth;

                }
            }, year, month, dayOfMonth);

            dpd.setTitle(getString(R.string.date_picker_dialog_title));
            dpd.show();
        }

        // Matches a tapped time row. Excluding the last five positions skips the four fixed rows
        // and the add row; with four times there is no add row, so the extra clauses admit the
        // last time row, at index 3, or 4 with a date row. Example: four times without a date give
        // eight rows, and eight minus five is 3.
        if (((position >= specPos && position <= 4) && ((position+1) != parametersList.size() &&
                (position+1) != parametersList.size()-1 &&
                (position+1) != parametersList.size()-2 &&
                (position+1) != parametersList.size()-3 &&
                (position+1) != parametersList.size()-4)) ||
                position == 3 && alarmCounter == 4 ||
                (specificDay && alarmCounter == 4 && position == 4)) {

            int hour, min;

            // Times are offset by specPos in alarmHours, so the picker opens at the tapped row's
            // current time in 24-hour mode.
            hour = alarmHours.get(position - specPos);
            min = alarmMinutes.get(position - specPos);

            final int i = specPos;

            android.app.TimePickerDialog tpm = new android.app.TimePickerDialog(this, new android.app.TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    if (view.isShown()) {

                        String time;

                        // The edited row is replaced and the list resorted by time; the old string
                        // is removed from alarmTime at the same index, which matched row order
                        // before the edit, the new one appended and the list resorted. Example:
                        // "0730","0900" with the first changed to 10:15 becomes "0900","1015".
                        adapter.removeItem(position);
                        adapter.addItem(position, new AlarmItem(String.format("%02d", hourOfDay) + ":" +
                                                                                String.format("%02d", minute)));

                        Collections.sort(parametersList, new alarmSort());
                        alarmTime.remove(position - i);
                        time = String.format("%02d", hourOfDay) + String.format("%02d", minute);
                        alarmTime.add(time);
                        Collections.sort(alarmTime, new alarmTimeSort());

                        // Hours and minutes are reparsed after every change to alarmTime.
                        addFromAlarmTime();

                    }

                }
            }, hour, min, true);

            tpm.setTitle(getString(R.string.time_picker_dialog_title));
            tpm.show();
        }

        // Matches the add row, which sits right after the last time (alarmCounter plus specPos),
        // provided it is not one of the fixed rows and fewer than four times exist.
        if ((position == alarmCounter + specPos) && ((position+1) != parametersList.size() &&
                (position+1) != parametersList.size()-3 &&
                (position+1) != parametersList.size()-2 &&
                (position+1) != parametersList.size()-1) && alarmCounter != 4) {

            // The picker starts one minute ahead of the current time.
            Calendar time = Calendar.getInstance();
            time.add(Calendar.MINUTE, 1);
            int hour, min;

            hour = time.get(Calendar.HOUR_OF_DAY);
            min = time.get(Calendar.MINUTE);

            final int i = specPos;

            android.app.TimePickerDialog tpm = new android.app.TimePickerDialog(this, new android.app.TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    if (view.isShown()) {

                        String time;
                        alarmCounter++;
                        time = String.format("%02d", hourOfDay) + String.format("%02d", minute);
                        alarmTime.add(time);
                        // The new row goes in at the first time slot, index specPos; alarmTime is
                        // sorted separately.
                        adapter.addItem(i, new AlarmItem(String.format("%02d", hourOfDay) + ":" +
                                String.format("%02d", minute)));

                        Collections.sort(alarmTime, new alarmTimeSort());
                        addFromAlarmTime();

                        // At four times the add row is dropped; it now sits after the four times,
                        // at index 4, or 5 with a date row.
                        if (alarmCounter == 4) {
                            if (specificDay) {
                                adapter.removeItem(5);
                            }

                            else {
                                adapter.removeItem(4);
                            }

                        }

                    }

                }
            }, hour, min, true);

            tpm.setTitle(getString(R.string.time_picker_dialog_title));
            tpm.show();
        }

        // Repeat row, fourth from last.
        if ((position+1) == (parametersList.size()-3)) {
            DialogFragment alarmRepeating = new alarmRepeatingDialog();
            alarmRepeating.show(getFragmentManager(), "alarmRepeating");
        }

        // Periodic row, third from last; it needs at least one time first.
        if ((position+1) == (parametersList.size()-2)) {

            if (alarmCounter <= 0) {
                DialogFragment alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_input_time));
                alert.show(getFragmentManager(), "alertDialog");
            }

            else {
                DialogFragment alarmPeriodic = new periodicAlarmDialog();
                alarmPeriodic.show(getFragmentManager(), "alarmPeriodic");
            }
        }

        // Sound row, second from last: opens the ringtone picker when soundEnabled is 1, otherwise
        // the buy dialog.
        if ((position+1) == (parametersList.size()-1)) {

            if (alarmCounter <= 0) {
                DialogFragment alert = alertDialog.newInstance("" + getString(R.string.alert_dialog_input_time));
                alert.show(getFragmentManager(), "alertDialog");
            }

            else if(soundEnabled == 1) setSoundEnabled();

            else {
                buyItemDialog dialog = new buyItemDialog();
                dialog.newInstance("Sound", this);
                dialog.show(getFragmentManager(), "buyItemDialog");
            }
        }

        // Color row, last; unlike the sound row it does not require a time.
        if ((position+1) == parametersList.size()) {

            if (colorEnabled == 1) setColorEnabled();

            else {
                buyItemDialog dialog = new buyItemDialog();
                dialog.newInstance("Color", this);
                dialog.show(getFragmentManager(), "buyItemDialog");
            }
        }
    }

    /**
     * Removes a time row and keeps alarmTime aligned by removing the same index minus specPos,
     * then reparses. Going from four times to three reinserts the add row at size minus four, just
     * before the fixed rows.
     */
    private void setAdapterDeleteClick(final int position) {

        int specPos = 0;
        if (specificDay) specPos = 1;
        alarmCounter--;
        adapter.removeItem(position);

        alarmTime.remove(position - specPos);

        addFromAlarmTime();
        if (alarmCounter == 3) adapter.addItem(parametersList.size() - 4, new AlarmAddItem());

    }

    /**
     * Builds stringValues[2] as a readable list, commas between times and a full stop at the end;
     * hours 7 and 9 with minutes 30 and 0 give "07:30, 09:00.". Empty lists leave "".
     */
    private void setAlarmTime() {

        String dot;
        dot = ", ";
        stringValues[2] = "";
        for (int i=0; i<alarmHours.size(); i++) {
            if (i == alarmHours.size()-1) dot = ".";
            stringValues[2] += String.format("%02d", alarmHours.get(i)) + ":" +  String.format("%02d", alarmMinutes.get(i)) + dot;
        }
    }

    /**
     * Schedules one broadcast per chosen time, records its request code, then saves the entry.
     * Each calendar starts from the page day, or the picked date, at that time with seconds 0, or
     * 30 for midnight. A broadcast is set only when that moment is on the current real day and
     * still ahead; request codes are recorded either way.
     */
    private void setAlarms() {

        Calendar setCalendar;
        int requestCode;

        // A fresh list so the codes line up with the times of this save only.
        alarmID = new ArrayList<>();

        for(int i=0; i<alarmCounter; i++) {

            setCalendar = (Calendar) this.today.clone();
            // This local shadows the field and holds the real current time for checkAlarmSetTime.
            Calendar today = Calendar.getInstance();

            if (specificDay) {
                setCalendar.set(Calendar.YEAR, specYear);
                setCalendar.set(Calendar.MONTH, specMonth);
                setCalendar.set(Calendar.DAY_OF_MONTH, specDayOfMonth);
            }

            // calendar for data base
            setCalendar.set(Calendar.HOUR_OF_DAY, alarmHours.get(i));
            setCalendar.set(Calendar.MINUTE, alarmMinutes.get(i));

            if (alarmHours.get(i) == 0 && alarmMinutes.get(i) == 0)
                setCalendar.set(Calendar.SECOND, 30); // set seconds if alarm for zero time

            else
                setCalendar.set(Calendar.SECOND, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(getBaseContext(), NotificationAlarmReceiver.class);

            // The cast keeps the low 32 bits of the clock; adding i keeps codes distinct within
            // one save.
            requestCode = (int) System.currentTimeMillis() + i;
            setAlarmTime();
            alarmIntent.putExtra("name", stringValues[0]);
            alarmIntent.putExtra("intensive notification", intensiveNotification);
            alarmIntent.putExtra("sound", chosenRingtone);
            alarmIntent.putExtra("ringtone duration", ringtoneDuration);


            // Periodic extras go only on the time equal to the periodic start; other times get
            // none.
            if (!periodicMode.equals("") && (periodicHourFrom == alarmHours.get(i) && periodicMinuteFrom == alarmMinutes.get(i))) {

                alarmIntent.putExtra("periodic repeat", true);
                alarmIntent.putExtra("periodic interval", periodicRepeatingInterval);
                alarmIntent.putExtra("periodic hour from", periodicHourFrom);
                alarmIntent.putExtra("periodic minute from", periodicMinuteFrom);
                alarmIntent.putExtra("periodic day of year", setCalendar.get(Calendar.DAY_OF_YEAR));
                alarmIntent.putExtra("periodic year", setCalendar.get(Calendar.YEAR));

                // A new periodic id is made when none exists. When editing with an existing id,
                // the old periodic broadcast is cancelled first; PendingIntent matching ignores
                // extras, so an intent to the same receiver with the same request code is enough.
                if (periodicID == 0 ) {
                    periodicID = (int) System.currentTimeMillis();
                }

                else if (loadItem && periodicID != 0) {
                    AlarmManager deletePeriodic = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Intent deleteIntent = new Intent(getBaseContext(), NotificationAlarmReceiver.class);
                    PendingIntent deletePending = PendingIntent.getBroadcast(getBaseContext(), periodicID, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    deletePeriodic.cancel(deletePending);
                    periodicID = (int) System.currentTimeMillis();
                }

                alarmIntent.putExtra("periodic id", periodicID);

                // Maps the internal mode to the phrase the receiver gets: "time" adds the end
                // time, "counts" adds the repeat count.
                if (periodicMode.equals("time")) {
                    alarmIntent.putExtra("periodic hour to", periodicHourTo);
                    alarmIntent.putExtra("periodic minute to", periodicMinuteTo);
                    alarmIntent.putExtra("periodic mode", "till some time");
                }

                else if (periodicMode.equals("counts")) {
                    alarmIntent.putExtra("periodic repeat counter", periodicRepeatCounter);
                    alarmIntent.putExtra("periodic mode", "till some counts");
                }

            }

            // Both tests must hold: the same calendar day as now, and later than now.
            if (checkAlarmSetTime(setCalendar, today) && (setCalendar.getTimeInMillis() > System.currentTimeMillis())) {
                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getBaseContext(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // From Lollipop on, setAlarmClock is used with an AlarmClockInfo for the trigger
                // time; older versions use set with RTC_WAKEUP.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AlarmManager.AlarmClockInfo clockInfo = new AlarmManager.AlarmClockInfo(setCalendar.getTimeInMillis(), alarmPendingIntent);
                    alarmManager.setAlarmClock(clockInfo, alarmPendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, setCalendar.getTimeInMillis(), alarmPendingIntent);
                }
                Toast.makeText(this, getString(R.string.toast_alarm_set) + String.format("%02d", alarmHours.get(i)) + ":" + String.format("%02d", alarmMinutes.get(i)), Toast.LENGTH_LONG).show();
            }

            alarmID.add(requestCode);

            // After the loop this holds the last time's calendar, used by dataBaseAddData.
            alarmCalendar = setCalendar;
        }

        dataBaseAddData(true); // set times and set alarms ids into data base
        // Cleared so a later save starts with no stale codes.
        alarmID = new ArrayList<>();

    }

    /**
     * Copies up to four times and their request codes into alarm_time_1 to alarm_time_4 and
     * alarm_id_1 to alarm_id_4, times as "HH:MM"; index i of alarmHours pairs with index i of
     * alarmID because setAlarms fills both in the same order. Indices beyond 3 are not written.
     */
    private void timeAndIdHandler (ContentValues cv) {

        for (int i = 0; i<alarmID.size(); i++) {
            if (i == 0) {
                cv.put("alarm_time_1", String.format("%02d", alarmHours.get(i)) + ":" + String.format("%02d", alarmMinutes.get(i)));
                cv.put("alarm_id_1", alarmID.get(i));
            }
            if (i == 1) {
                cv.put("alarm_time_2", String.format("%02d", alarmHours.get(i)) + ":" + String.format("%02d", alarmMinutes.get(i)));
                cv.put("alarm_id_2", alarmID.get(i));
            }
            if (i == 2) {
                cv.put("alarm_time_3", String.format("%02d", alarmHours.get(i)) + ":" + String.format("%02d", alarmMinutes.get(i)));
                cv.put("alarm_id_3", alarmID.get(i));
            }
            if (i == 3) {
                cv.put("alarm_time_4", String.format("%02d", alarmHours.get(i)) + ":" + String.format("%02d", alarmMinutes.get(i)));
                cv.put("alarm_id_4", alarmID.get(i));
            }
        }
    }


    /**
     * Writes one row to the Alarms table from the current state. With hasTime the times and
     * request codes are added; without it, a specific date, if any, is applied to alarmCalendar so
     * the saved date matches it. When editing, the old row with id dbID is deleted before the
     * insert.
     */
    public void dataBaseAddData(boolean hasTime) {

        dba = dataBaseAlarms.getInstance(this);
        sdb = dba.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("alarm_name", stringValues[0]);
        cv.put("alarm_description", stringValues[1]);

        // alarmCalendar is null when setAlarms did not run, as when saving without times.
        if (alarmCalendar == null) alarmCalendar = (Calendar) today.clone();

        if (hasTime) timeAndIdHandler(cv);

        else if (!hasTime && specificDay) {
            alarmCalendar.set(Calendar.YEAR, specYear);
            alarmCalendar.set(Calendar.MONTH, specMonth);
            alarmCalendar.set(Calendar.DAY_OF_MONTH, specDayOfMonth);
        }

        // Two- and three-week modes save the week of year as their starting week.
        if (stringValues[3].equals(repeatMode2Weeks) || stringValues[3].equals(repeatMode3Weeks))
            cv.put("alarm_repeat_week", alarmCalendar.get(Calendar.WEEK_OF_YEAR));

        if (stringValues[3].equals(repeatModeMonth)) {
            cv.put("alarm_repeat_month", repeatingIntervalValue);
        }

        if (stringValues[3].equals(repeatModeYear)) {
            cv.put("alarm_repeat_year", repeatingIntervalValue);
        }

        cv.put("alarm_repeat_mode", stringValues[3]);
        // alarm_date is day, month and year run together with a zero-based month: day 5 of
        // zero-based month 2 gives "0502" followed by the year.
        cv.put("alarm_date", String.format("%02d", alarmCalendar.get(Calendar.DAY_OF_MONTH)) +
                                                String.format("%02d", alarmCalendar.get(Calendar.MONTH)) + alarmCalendar.get(Calendar.YEAR));

        // The weekday is saved for modes tied to a week, month or year; daily, work-day, holiday
        // and one-off modes leave the column unset.
        if (stringValues[3].equals(repeatModeEveryWeek) || stringValues[3].equals(repeatMode2Weeks) ||
            stringValues[3].equals(repeatMode3Weeks) || (stringValues[3].equals(repeatModeMonth)) || stringValues[3].equals(repeatModeYear))
            cv.put("alarm_weekday", alarmCalendar.get(Calendar.DAY_OF_WEEK));

        cv.put("alarm_sound_enabled", soundEnabled);
        cv.put("alarm_item_color_enabled", colorEnabled);
        cv.put("alarm_ringtone", chosenRingtone);

        if (chosenColor != 0) cv.put("alarm_item_color", chosenColor);
        else cv.put("alarm_item_color", 0);

        if (intensiveNotification)
            cv.put("alarm_intense", 1);
        else cv.put("alarm_intense", 0);

        // Periodic text and id are saved only when a periodic mode is set.
        if (!periodicMode.equals("")) {
            cv.put("alarm_periodic", stringValues[4]);
            cv.put("alarm_periodic_id", periodicID);
        }

        // replace the edited alarm
        if (loadItem) sdb.delete("Alarms", "id = ?", new String[] {Integer.toString(dbID)});

        sdb.insert("Alarms", null, cv);
    }


    /**
     * Maintains the dailyCounter table, which holds plain rows (mode null) counting entries on a
     * day and mode rows counting repeat-mode entries started on a day. One pass over all rows
     * finds the plain row for the target day and the mode row for the entry's mode, the pre-edit
     * mode when editing. It then inserts or increments those rows; when an edit changed the mode,
     * the old mode row is decremented and the new one handled by addNewCounterDbItem.
     */
    private void dataBaseAddCounts() {

        dataBaseAlarmDailyCounter dbC = dataBaseAlarmDailyCounter.getInstance(this);

        sdb = dbC.getReadableDatabase();

        String[] projection = {"id", "day",
                                "month", "year",
                                "mode", "week_day",
                                "day_of_month", "repeat_week",
                                "repeat_month", "repeat_year",
                                "max_counts", "current_counts"};

        Cursor c = sdb.query("dailyCounter", projection, null, null, null, null, null);
        c.moveToFirst();

        Calendar calendar = null;


        // The widget's calendar is used only if today is unset.
        if (today != null) calendar = (Calendar) today.clone();
        else calendar = (Calendar) Widget4x4.today.clone();

        int countsID = 0;
        int currentCounts = 0;
        int alarmCountsModeID = 0, modeCurrentCounts = -1;
        int day, month, year;
        boolean modeChanged = false;
        boolean firstWrite = false;

        // Matching uses the picked date for a specific-day entry; the rows written below use
        // calendar's date.
        if (specificDay) {
            day = new GregorianCalendar(specYear, specMonth, specDayOfMonth).get(Calendar.DAY_OF_YEAR);
            month = specMonth;
            year = specYear;
        }

        else {
            day = calendar.get(Calendar.DAY_OF_YEAR);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }

        if (c.moveToFirst()) {

            do {

                int dbDay = c.getInt(c.getColumnIndex("day"));
                int dbMonth = c.getInt(c.getColumnIndex("month"));
                int dbYear = c.getInt(c.getColumnIndex("year"));
                String counterMode = c.getString(c.getColumnIndex("mode"));

                // The "day" column holds the day of the year, not of the month.
                if (counterMode == null && (day == dbDay && month == dbMonth && year == dbYear)) {
                    currentCounts = c.getInt(c.getColumnIndex("current_counts"));
                    countsID = c.getInt(c.getColumnIndex("id"));
                }

                if (loadItem) {

                    // When editing, the row looked up is the one for the original mode;
                    // modeChanged is set when the mode now differs and that row counts more than
                    // zero.
                    if (counterMode != null && counterMode.equals(reserveMode) && (day == dbDay && month == dbMonth && year == dbYear) ) {

                        modeCurrentCounts = c.getInt(c.getColumnIndex("current_counts"));
                        alarmCountsModeID = c.getInt(c.getColumnIndex("id"));

                        if (!reserveMode.equals(stringValues[3]))

                            if (modeCurrentCounts > 0) modeChanged = true;
                    }

                }

                else if (!loadItem) {

                    if (counterMode != null && counterMode.equals(stringValues[3]) && (day == dbDay && month == dbMonth && year == dbYear)) {

                        modeCurrentCounts = c.getInt(c.getColumnIndex("current_counts"));
                        alarmCountsModeID = c.getInt(c.getColumnIndex("id"));
                    }

                }

            }

            while (c.moveToNext());

        }

        // No plain count and no mode row: this is the first entry for the day. A plain row whose
        // count is 0 is treated as absent.
        if (currentCounts == 0 && modeCurrentCounts == -1) {

            firstWrite = true;
            currentCounts = 1;

        }


        sdb = dbC.getWritableDatabase();
        ContentValues cv = new ContentValues();

        if (firstWrite) {

            // checkHolidays decides whether this entry counts toward the plain row, which starts
            // at 1 with max_counts 15.
            if (checkHolidays(stringValues[3], calendar)) {
                cv.put("day", calendar.get(Calendar.DAY_OF_YEAR));
                cv.put("month", calendar.get(Calendar.MONTH));
                cv.put("year", calendar.get(Calendar.YEAR));
                cv.put("current_counts", currentCounts);
                cv.put("max_counts", 15);
                sdb.insert("dailyCounter", null, cv);
            }

            // One-off entries get no mode row; others get one keyed by day and mode, plus the
            // fields their repeat rule needs.
            if (!stringValues[3].equals(repeatModeOnce)) {

                ContentValues vals = new ContentValues();
                vals.put("day", calendar.get(Calendar.DAY_OF_YEAR));
                vals.put("month", calendar.get(Calendar.MONTH));
                vals.put("year", calendar.get(Calendar.YEAR));
                vals.put("mode", stringValues[3]);

                if (stringValues[3].equals(repeatModeEveryWeek) || stringValues[3].equals(repeatMode2Weeks) || stringValues[3].equals(repeatMode3Weeks)) {
                    vals.put("week_day", calendar.get(Calendar.DAY_OF_WEEK));
                    vals.put("repeat_week", calendar.get(Calendar.WEEK_OF_YEAR));
                }

                else if (stringValues[3].equals(repeatModeMonth)) {
                    vals.put("day_of_month", calendar.get(Calendar.DAY_OF_MONTH));
                    vals.put("repeat_month", repeatingIntervalValue);
                }

                else if (stringValues[3].equals(repeatModeYear)) {
                    vals.put("day_of_month", calendar.get(Calendar.DAY_OF_MONTH));
                    vals.put("repeat_year", repeatingIntervalValue);
                }

                sdb.insert("dailyCounter", null, vals);

            }
        }

        else if (!firstWrite) {

            // Only new entries raise the plain count; edits leave it unchanged.
            if (!loadItem) {

                if (checkHolidays(stringValues[3], calendar)) {
                    currentCounts++;
                    cv.put("current_counts", currentCounts);
                    sdb.update("dailyCounter", cv, "id = ?", new String[]{Integer.toString(countsID)});
                }
            }

            if (!stringValues[3].equals(repeatModeOnce)) {

                // -1 means no mode row matched during the scan.
                if (modeCurrentCounts == -1) {

                    ContentValues vals = new ContentValues();
                    vals.put("day", calendar.get(Calendar.DAY_OF_YEAR));
                    vals.put("month", calendar.get(Calendar.MONTH));
                    vals.put("year", calendar.get(Calendar.YEAR));
                    vals.put("mode", stringValues[3]);

                    if (stringValues[3].equals(repeatModeEveryWeek) || stringValues[3].equals(repeatMode2Weeks) || stringValues[3].equals(repeatMode3Weeks)) {
                        vals.put("week_day", calendar.get(Calendar.DAY_OF_WEEK));
                        vals.put("repeat_week", calendar.get(Calendar.WEEK_OF_YEAR));
                    }

                    else if (stringValues[3].equals(repeatModeMonth)) {
                        vals.put("day_of_month", calendar.get(Calendar.DAY_OF_MONTH));
                        vals.put("repeat_month", repeatingIntervalValue);
                    }
                    else if (stringValues[3].equals(repeatModeYear)) {
                        vals.put("day_of_month", calendar.get(Calendar.DAY_OF_MONTH));
                        vals.put("repeat_year", repeatingIntervalValue);
                    }

                    sdb.insert("dailyCounter", null, vals);
                }

                else if (modeCurrentCounts > -1) {

                    if (!modeChanged) {

                        // A mode row at 0 jumps to 2; any other count goes up by one.
                        if (modeCurrentCounts == 0) modeCurrentCounts+=2;
                        else modeCurrentCounts++;

                        ContentValues alarmCountModeContent = new ContentValues();
                        alarmCountModeContent.put("current_counts", modeCurrentCounts);
                        sdb.update("dailyCounter", alarmCountModeContent, "id = ?", new String[]{Integer.toString(alarmCountsModeID)});
                    }

                    else {
                        // An edit that changed the mode takes one off the old mode row, deleting
                        // it once the count drops below 0, then counts the new mode.
                        modeCurrentCounts--;

                        if (modeCurrentCounts < 0) {
                            sdb.delete("dailyCounter", "id = ?", new String[]{Integer.toString(alarmCountsModeID)});
                        }

                        else {
                            ContentValues alarmCountModeContent = new ContentValues();
                            alarmCountModeContent.put("current_counts", modeCurrentCounts);
                            sdb.update("dailyCounter", alarmCountModeContent, "id = ?", new String[]{Integer.toString(alarmCountsModeID)});
                        }

                        // The cursor from the earlier query is still open here; it is closed only
                        // after this returns.
                        addNewCounterDbItem(c, sdb);
                    }

                }
            }
        }
        c.close();
    }

    /**
     * Finds the mode row for the current mode on calendar's date in the given cursor, inserting
     * one with the repeat fields if none matches, otherwise raising its count with the same 0-to-2
     * rule as dataBaseAddCounts. The cursor must hold at least one row because the do-while reads
     * before testing; the caller gets here only after a mode row was found.
     */
    private void addNewCounterDbItem(Cursor c, SQLiteDatabase sdb) {

        int alarmCountsModeID = 0, modeCurrentCounts = -1;
        int todayDay, todayMonth, todayYear;
        int alarmDay, alarmMonth, alarmYear;
        Calendar calendar;
        // Rewinds the cursor, which the caller's scan left past its last row.
        c.moveToFirst();

        if (today != null) calendar = (Calendar) today.clone();
        else calendar = (Calendar) Widget4x4.today.clone();

        todayDay = calendar.get(Calendar.DAY_OF_YEAR);
        todayMonth = calendar.get(Calendar.MONTH);
        todayYear = calendar.get(Calendar.YEAR);

        do {

            alarmDay = c.getInt(c.getColumnIndex("day"));
            alarmMonth = c.getInt(c.getColumnIndex("month"));
            alarmYear = c.getInt(c.getColumnIndex("year"));
            String counterMode = c.getString(c.getColumnIndex("mode"));

            if (counterMode != null && counterMode.equals(stringValues[3]) && (todayDay == alarmDay && todayMonth == alarmMonth && todayYear == alarmYear) ) {

                    modeCurrentCounts = c.getInt(c.getColumnIndex("current_counts"));
                    alarmCountsModeID = c.getInt(c.getColumnIndex("id"));
            }

        }

        while (c.moveToNext());

            if (modeCurrentCounts == -1) {

                ContentValues vals = new ContentValues();
                vals.put("day", calendar.get(Calendar.DAY_OF_YEAR));
                vals.put("month", calendar.get(Calendar.MONTH));
                vals.put("year", calendar.get(Calendar.YEAR));
                vals.put("mode", stringValues[3]);

                if (stringValues[3].equals(repeatModeEveryWeek) || stringValues[3].equals(repeatMode2Weeks) || stringValues[3].equals(repeatMode3Weeks)) {
                    vals.put("week_day", calendar.get(Calendar.DAY_OF_WEEK));
                    vals.put("repeat_week", calendar.get(Calendar.WEEK_OF_YEAR));
                }

                else if (stringValues[3].equals(repeatModeMonth)) {
                    vals.put("day_of_month", calendar.get(Calendar.DAY_OF_MONTH));
                    vals.put("repeat_month", repeatingIntervalValue);
                }

                else if (stringValues[3].equals(repeatModeYear)) {
                    vals.put("day_of_month", calendar.get(Calendar.DAY_OF_MONTH));
                    vals.put("repeat_year", repeatingIntervalValue);
                }

                sdb.insert("dailyCounter", null, vals);

            }

            else if (modeCurrentCounts > -1) {

                if (modeCurrentCounts == 0) modeCurrentCounts+=2;
                else modeCurrentCounts++;

                ContentValues alarmCountModeContent = new ContentValues();
                alarmCountModeContent.put("current_counts", modeCurrentCounts);
                sdb.update("dailyCounter", alarmCountModeContent, "id = ?", new String[]{Integer.toString(alarmCountsModeID)});
            }

    }


    /**
     * Returns false when the entry should not count for this calendar day: holiday mode on a
     * weekday, work-day mode on Saturday or Sunday, or a specific-day entry whose picked date
     * equals the calendar's date. Otherwise true.
     */
    private boolean checkHolidays(String repeatMode, Calendar calendar) {

        return !(
                (repeatMode.equals(repeatModeHolidays) && calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY &&
                                                          calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) ||
                (repeatMode.equals(repeatModeWorkDays) && calendar.get(Calendar.DAY_OF_WEEK) < Calendar.MONDAY) ||
                (repeatMode.equals(repeatModeWorkDays) && calendar.get(Calendar.DAY_OF_WEEK) > Calendar.FRIDAY) ||
                (specificDay && calendar.get(Calendar.DAY_OF_MONTH) == specDayOfMonth &&
                               calendar.get(Calendar.MONTH) == specMonth &&
                               calendar.get(Calendar.YEAR) == specYear));
    }

    /**
     * Sends APPWIDGET_UPDATE with every placed instance id to each widget provider, so both
     * providers receive an update for all their instances.
     */
    private void refreshWidgets() {

        Intent widgetIntent = new Intent(this, Widget3x2.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int widgetIDs3x2[] = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), Widget3x2.class));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                widgetIDs3x2);
        sendBroadcast(widgetIntent);

        widgetIntent = new Intent(this, Widget4x4.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int widgetIDs4x4[] = AppWidgetManager.getInstance(getApplication())
                .getAppWidgetIds(new ComponentName(getApplication(), Widget4x4.class));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                widgetIDs4x4);
        sendBroadcast(widgetIntent);

    }

    private void setAlarmNameAndDescription() {

        // Lets the description wrap onto as many lines as it needs.
        alarmDescription.setHorizontallyScrolling(false);
        alarmDescription.setMaxLines(Integer.MAX_VALUE);

        // Text colors follow the theme; the Blue Theme keeps the layout's colors.
        if (sp.getString("current theme", "Default Theme").equals("Default Theme")) {
            alarmName.setTextColor(Color.BLACK);
            alarmDescription.setTextColor(Color.BLACK);
        }
        else if (sp.getString("current theme", "Default Theme").equals("Dark Theme")) {
            alarmName.setTextColor(Color.WHITE);
            alarmDescription.setTextColor(Color.WHITE);
        }
    }


    /**
     * Opens the system ringtone picker with a silent choice, all ringtone types and no preselected
     * tone; the result comes back to onActivityResult under request code 5.
     */
    public void setSoundEnabled() {

        Intent intentRing = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
        intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
        this.startActivityForResult(intentRing, 5);

    }

    public void setColorEnabled() {

        DialogFragment colorPicker = new colorPickerDialog();
        colorPicker.show(getFragmentManager(), "color picker");

    }


    /*
     * Check empty fields before adding a alarm to data base
     */
    private void fillEmptyFields() {

        // getExtraFromIntent compares against these same placeholder labels so they are not put
        // back into the edit fields.
        if (alarmName.getText().toString().equals("")) {
            stringValues[0] = getString(R.string.parameters_unnamed);
        }

        else {
            stringValues[0] = alarmName.getText().toString();
        }

        if (alarmDescription.getText().toString().equals("")) {
            stringValues[1] = getString(R.string.parameters_no_description);
        }

        else {
            stringValues[1] = alarmDescription.getText().toString();
        }

        // An empty mode becomes the "once" label, which checkOnceTime and the counter code compare
        // against.
        if (stringValues[3].equals("")) stringValues[3] = repeatModeOnce;
    }

    /**
     * Loads an existing alarm from the launch intent extras and rebuilds the list from them;
     * getExtras() returning null would throw here. Times come as "HH:MM" strings in "Time 1" to
     * "Time 4", and alarmCounter ends as the number of the last non-empty slot.
     */
    private void getExtraFromIntent() {

        String time1 = "";
        String time2 = "";
        String time3 = "";
        String time4 = "";
        String repeatMode = "";
        boolean intensive = false;


        time1 = getIntent().getExtras().getString("Time 1", "");
        time2 = getIntent().getExtras().getString("Time 2", "");
        time3 = getIntent().getExtras().getString("Time 3", "");
        time4 = getIntent().getExtras().getString("Time 4", "");


        stringValues[0] = getIntent().getExtras().getString("Name");
        stringValues[1] = getIntent().getExtras().getString("Description");
        stringValues[3] = getIntent().getExtras().getString("dbMode");

        // Keeps the pre-edit mode so dataBaseAddCounts can find and adjust its counter row.
        reserveMode = stringValues[3];

        stringValues[4] = getIntent().getExtras().getString("Periodic alarm", getString(R.string.parameters_list_periodic_default));

        // load sound from intent extras
        stringValues[5] = getIntent().getExtras().getString("ringtone", getString(R.string.parameters_list_sound_default));
        if (stringValues[5] != null) chosenRingtone = stringValues[5];

        soundEnabled = getIntent().getExtras().getInt("sound enabled", 0);
        colorEnabled = getIntent().getExtras().getInt("color enabled", 0);
        // The color label comes from getItemColor; a missing extra reads as 0 and gives the
        // transparent label.
        stringValues[6] = getItemColor(getIntent().getExtras().getInt("item color"));
        chosenColor = getIntent().getExtras().getInt("item color", 0);

        repeatMode = getIntent().getExtras().getString("Repeat mode", getString(R.string.parameters_list_repeat_once));
        repeatingIntervalValue = getIntent().getExtras().getInt("Repeat value", 0);
        intensive = getIntent().getExtras().getBoolean("Intense mode", false);

        dbID = getIntent().getExtras().getInt("dbID");

        // Periodic values are parsed only for a real description, not for "" or the default label.
        if (!stringValues[4].equals("") && !stringValues[4].equals(getString(R.string.parameters_list_periodic_default))) {
            setPeriodicValues();
            periodicID = getIntent().getExtras().getInt("Periodic id");
        }


        // Placeholder labels saved by fillEmptyFields stay out of the edit fields so they do not
        // come back as real text.
        if (!stringValues[0].equals(getString(R.string.parameters_unnamed)))
            alarmName.setText(stringValues[0]);
        if (!stringValues[1].equals(getString(R.string.parameters_no_description)))
            alarmDescription.setText(stringValues[1]);

        intenseNotification.setChecked(intensive);
        intensiveNotification = intensive;

        if (!time1.equals("")) {
            parametersList.add(new AlarmItem(time1));
            alarmCounter = 1;
            addAlarmTime(time1);
        }

        if (!time2.equals("")) {
            parametersList.add(new AlarmItem(time2));
            alarmCounter = 2;
            addAlarmTime(time2);
        }

        if (!time3.equals("")) {
            parametersList.add(new AlarmItem(time3));
            alarmCounter = 3;
            addAlarmTime(time3);
        }

        if (!time4.equals("")) {
            parametersList.add(new AlarmItem(time4));
            alarmCounter = 4;
            addAlarmTime(time4);
        }

        // Hours and minutes are derived once all stored times are in alarmTime.
        addFromAlarmTime();
        if (alarmCounter != 4) parametersList.add(new AlarmAddItem());
        // The repeat row shows the stored mode as its title with an empty subtitle, unlike the
        // default row.
        parametersList.add(new ParametersListItem(repeatMode, "", icons[1]));

        parametersList.add(new ParametersListItem(getString(R.string.parameters_list_periodic), stringValues[4], icons[2]));
        parametersList.add(new ParametersListItem(getString(R.string.parameters_list_sound), stringValues[5], icons[3]));
        parametersList.add(new ParametersListItem(getString(R.string.parameters_list_color), stringValues[6], icons[4]));

    }

    /**
     * Cancels the broadcasts of the alarm being edited by the request codes in "ID 1" to "ID 4";
     * the first is always cancelled, the others only when non-zero. Matching ignores extras, so a
     * bare intent to the receiver class with the same request code finds them.
     */
    private void deleteAlarm() {

        int id1 = getIntent().getExtras().getInt("ID 1");
        int id2 = getIntent().getExtras().getInt("ID 2",0);
        int id3 = getIntent().getExtras().getInt("ID 3",0);
        int id4 = getIntent().getExtras().getInt("ID 4",0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, NotificationAlarmReceiver.class);

        PendingIntent pendingIntentUpdateDelete = PendingIntent.getBroadcast(getBaseContext(), id1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntentUpdateDelete);

        if (id2 != 0) {
            pendingIntentUpdateDelete = PendingIntent.getBroadcast(getBaseContext(), id2, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntentUpdateDelete);
        }

        if (id3 != 0) {
            pendingIntentUpdateDelete = PendingIntent.getBroadcast(getBaseContext(), id3, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntentUpdateDelete);
        }

        if (id4 != 0) {
            pendingIntentUpdateDelete = PendingIntent.getBroadcast(getBaseContext(), id4, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntentUpdateDelete);
        }

    }

    /**
     * Turns "HH:MM" into "HHMM" by taking characters 0, 1, 3 and 4, so "07:30" becomes "0730"; the
     * input needs two-digit hours and at least five characters.
     */
    private void addAlarmTime(String value) {

        String time;
        String hour, minute;
        hour = Character.toString(value.charAt(0)) + Character.toString(value.charAt(1));
        minute = Character.toString(value.charAt(3)) + Character.toString(value.charAt(4));
        time = hour + minute;
        alarmTime.add(time);
    }

    /**
     * Resets the static editing state, plus the date and ringtone fields, so a later opening does
     * not inherit this session's values. New list objects are created rather than the old ones
     * cleared.
     */
    private void refreshValues() {

        parametersList = new LinkedList<Item>();

        alarmHours = new ArrayList<Integer>();
        alarmMinutes = new ArrayList<Integer>();
        alarmTime = new ArrayList<String>();
        alarmID = new ArrayList<Integer>();

        loadItem = false;
        specificDay = false;
        intensiveNotification = false;

        for (int s=0; s < stringValues.length; s++) stringValues[s] = "";

        alarmCounter = 0;
        intervalValue = 1;
        specYear = 0;
        specMonth = 0;
        specDayOfMonth = 0;
        chosenColor = 0;
        chosenRingtone = "";
        soundEnabled = 0;
        colorEnabled = 0;

        periodicMode = "";
        periodicID = 0;
        periodicHourFrom = 0;
        periodicMinuteFrom = 0;
        periodicRepeatCounter = 0;
        periodicMinuteTo = 0;
        periodicHourTo = 0;
        periodicRepeatingInterval = 0;

    }

    /**
     * Asks MainActivity to rebuild its list for the given weekday and its pager to refresh; for
     * Monday and Sunday the matching fragment's emptyList is called as well.
     */
    private void addItem(int weekday) {

            switch (weekday) {

                case (Calendar.MONDAY):
                    MainActivity.main.setList(Calendar.MONDAY);
                    MainActivity.mPagerAdapter.notifyDataSetChanged();
                    Monday.fragment.emptyList();
                    break;

                case (Calendar.TUESDAY):
                    MainActivity.main.setList(Calendar.TUESDAY);
                    MainActivity.mPagerAdapter.notifyDataSetChanged();
                    break;

                case (Calendar.WEDNESDAY):
                    MainActivity.main.setList(Calendar.WEDNESDAY);
                    MainActivity.mPagerAdapter.notifyDataSetChanged();
                    break;

                case (Calendar.THURSDAY):
                    MainActivity.main.setList(Calendar.THURSDAY);
                    MainActivity.mPagerAdapter.notifyDataSetChanged();
                    break;

                case (Calendar.FRIDAY):
                    MainActivity.main.setList(Calendar.FRIDAY);
                    MainActivity.mPagerAdapter.notifyDataSetChanged();
                    break;

                case (Calendar.SATURDAY):
                    MainActivity.main.setList(Calendar.SATURDAY);
                    MainActivity.mPagerAdapter.notifyDataSetChanged();
                    break;

                case (Calendar.SUNDAY):
                    MainActivity.main.setList(Calendar.SUNDAY);
                    MainActivity.mPagerAdapter.notifyDataSetChanged();
                    Sunday.fragment.emptyList();
                    break;

            }

    }

    /**
     * Rebuilds alarmHours and alarmMinutes from alarmTime in its current order: "0730" gives 7 and
     * 30. Must follow every change to alarmTime.
     */
    private void addFromAlarmTime() {

        String time;

        alarmHours = new ArrayList<Integer>();
        alarmMinutes = new ArrayList<Integer>();

        for (int i=0; i<alarmTime.size(); i++) {

            time = alarmTime.get(i);
            String hour, minute;
            hour = Character.toString(time.charAt(0)) + Character.toString(time.charAt(1));
            minute = Character.toString(time.charAt(2)) + Character.toString(time.charAt(3));
            alarmHours.add(Integer.parseInt(hour));
            alarmMinutes.add(Integer.parseInt(minute));

        }

    }

    /**
     * Reads the periodic settings back from the stored description by fixed character positions. A
     * leading digit selects counts mode, where the repeat count is one or two leading digits and
     * the interval's position shifts to match. A leading letter selects time mode, where start and
     * end times are read at offsets counted back from the end.
     */
    private void setPeriodicValues() {

        int length;

        // starts with a digit - periodic "till some counts" mode
        if (!Character.isLetter(stringValues[4].charAt(0))) {

            length = stringValues[4].length();
            periodicMode = "counts";
            // The last five characters are the start time as "HH:MM": minutes from the last two,
            // hours from the two before the colon.
            periodicMinuteFrom = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 2)) + Character.toString(stringValues[4].charAt(length - 1)));
            periodicHourFrom = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 5)) + Character.toString(stringValues[4].charAt(length - 4)));

            // A space at index 1 means a one-digit count; the interval is then read at index 14,
            // plus index 15 unless that is a space.
            if (Character.toString(stringValues[4].charAt(1)).equals(" ")) {
                periodicRepeatCounter = Integer.parseInt(Character.toString(stringValues[4].charAt(0)));
                if (Character.toString(stringValues[4].charAt(15)).equals(" ")) {
                    periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(14)));
                }
                else periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(14)) + Character.toString(stringValues[4].charAt(15)));
            }

            else {
                // A two-digit count shifts the interval one place right, to index 15, plus index
                // 16 unless that is a space.
                periodicRepeatCounter = Integer.parseInt(Character.toString(stringValues[4].charAt(0)) + Character.toString(stringValues[4].charAt(1)));
                if (Character.toString(stringValues[4].charAt(16)).equals(" ")) {
                    periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(15)));
                }
                else periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(15)) + Character.toString(stringValues[4].charAt(16)));
            }

        }

        // starts with a letter - periodic "till some time" mode
        else {

            // Compares the device language with English by display name; the text layout read
            // below differs by language.
            String loc = Locale.getDefault().getDisplayLanguage();
            length = stringValues[4].length();
            periodicMode = "time";

                if (loc.equals(Locale.ENGLISH.getDisplayLanguage())) {

                    // The end time is the last five characters, the start time the five ending 12
                    // before the end, and the interval starts at index 6.
                    periodicMinuteTo = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 2)) + Character.toString(stringValues[4].charAt(length - 1)));
                    periodicHourTo = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 5)) + Character.toString(stringValues[4].charAt(length - 4)));
                    periodicMinuteFrom = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 13)) + Character.toString(stringValues[4].charAt(length - 12)));
                    periodicHourFrom = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 16)) + Character.toString(stringValues[4].charAt(length - 15)));

                    if (Character.toString(stringValues[4].charAt(7)).equals(" "))
                        periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(6)));
                    else periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(6)) + Character.toString(stringValues[4].charAt(7)));
                }

                else if (length <= 30) {
                    // Other languages are read only when the text has at most 30 characters; the
                    // start time then spans length minus 14 to minus 10 and the interval starts at
                    // index 7. Longer texts leave only periodicMode set.
                    periodicMinuteTo = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 2)) + Character.toString(stringValues[4].charAt(length - 1)));
                    periodicHourTo = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 5)) + Character.toString(stringValues[4].charAt(length - 4)));
                    periodicMinuteFrom = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 11)) + Character.toString(stringValues[4].charAt(length - 10)));
                    periodicHourFrom = Integer.parseInt(Character.toString(stringValues[4].charAt(length - 14)) + Character.toString(stringValues[4].charAt(length - 13)));

                    if (Character.toString(stringValues[4].charAt(8)).equals(" "))
                        periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(7)));
                    else periodicRepeatingInterval = Integer.parseInt(Character.toString(stringValues[4].charAt(7)) + Character.toString(stringValues[4].charAt(8)));
                }

        }

    }

    /**
     * Reads preference flags: the infinite flags force sound and color on, lazierMode presets the
     * checkbox, and the ringtone duration is cached. The first-start dialog is shown once, then
     * its flag is cleared.
     */
    private void getInfinities() {

        infiniteSound = sp.getBoolean("infinite sound", false);
        infiniteColor = sp.getBoolean("infinite color", false);
        lazierMode = sp.getBoolean("lazier mode", false);

        if (infiniteSound) soundEnabled = 1;
        if (infiniteColor) colorEnabled = 1;

        ringtoneDuration = sp.getInt("ringtone duration", 0);

        // show first start dialog
        if (sp.getBoolean("first start", true)) {
            firstStartDialog fD = new firstStartDialog();
            fD.newInstance(getString(R.string.parameters_first_start_phrase0), "Parameters", null);
            fD.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            fD.show(ParametersActivity.this.getFragmentManager(), "first start");
            sp.edit().putBoolean("first start", false).apply();
        }
    }

    /**
     * Wraps the "my settings" preferences in ObscuredSharedPreferences and applies the stored
     * theme; an unknown name leaves the default theme in place.
     */
    private void getAppTheme() {

        sp =  new ObscuredSharedPreferences(this, this.getSharedPreferences("my settings", Context.MODE_PRIVATE));
        String theme = sp.getString("current theme", "Default Theme");

        if(theme.equals("Default Theme")) setTheme(R.style.MainTheme);
        else if(theme.equals("Dark Theme")) setTheme(R.style.DarkTheme);
        else if(theme.equals("Blue Theme")) setTheme(R.style.BlueTheme);

    }

    /**
     * Maps a color resource id to its display label; any other value, including 0, gives the
     * transparent label.
     */
    private String getItemColor(int color) {

        String colorPhrase;

        if (color == R.color.Red) colorPhrase = getString(R.string.colors_red);
        else if (color == R.color.Amber500) colorPhrase = getString(R.string.colors_orange);
        else if (color == R.color.Yellow400) colorPhrase = getString(R.string.colors_yellow);
        else if (color == R.color.green) colorPhrase = getString(R.string.colors_green);
        else if (color == R.color.Cyan) colorPhrase = getString(R.string.colors_blue);
        else if (color == R.color.Indigo500) colorPhrase = getString(R.string.colors_indigo);
        else if (color == R.color.Pink200) colorPhrase = getString(R.string.colors_pink);
        else if (color == R.color.Purple200) colorPhrase = getString(R.string.colors_purple);
        else if (color == R.color.Brown200) colorPhrase = getString(R.string.colors_grey);
        else colorPhrase = getString(R.string.colors_transparent);

        return colorPhrase;
    }

    /**
     * True when saving must be refused: a one-off entry with a time already past, or a date row
     * with no date picked.
     */
    private boolean checkOnceTime() {

        return ((stringValues[3].equals(repeatModeOnce) && timeLessThenCurrent()) || (specificDay && specYear == 0));

    }

    /**
     * True when alarm falls on the same day of year, in the same year, as today.
     */
    private boolean checkAlarmSetTime(Calendar alarm, Calendar today) {

        boolean sameDay = false;
        if (alarm.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && alarm.get(Calendar.YEAR) == today.get(Calendar.YEAR)) sameDay = true;
        return sameDay;

    }

    /**
     * Returns true as soon as any chosen time counts as past, else false. For a specific date it
     * returns false once the picked year, month or day is found later than now, checked in that
     * order; otherwise the page day is compared with today. On the current day a time is past when
     * its hour is earlier, or equal with minutes not later: at 09:15 an alarm at 09:15 is past and
     * 09:16 is not.
     */
    private boolean timeLessThenCurrent() {

        Calendar current = Calendar.getInstance();

        int pagerDay = today.get(Calendar.DAY_OF_YEAR);
        int pagerYear = today.get(Calendar.YEAR);
        int currentDay, currentYear, currentHours, currentMinutes;
        int hours, minutes;

        for (int i=0; i<alarmHours.size(); i++) {

            hours = alarmHours.get(i);
            minutes = alarmMinutes.get(i);
            currentHours = current.get(Calendar.HOUR_OF_DAY);
            currentMinutes = current.get(Calendar.MINUTE);

            if (specificDay) {
                if (specYear > current.get(Calendar.YEAR)) return false;
                else if (specMonth > current.get(Calendar.MONTH)) return false;
                else if (specDayOfMonth > current.get(Calendar.DAY_OF_MONTH)) return false;
                else if (currentHours > hours) return true;
                else if (currentHours == hours) {
                    if (currentMinutes >= minutes) return true;
                }
            }

            else {

                currentDay = current.get(Calendar.DAY_OF_YEAR);
                currentYear = current.get(Calendar.YEAR);

                if (currentYear < pagerYear) return false;
                else if (currentDay < pagerDay) return false;
                else if (currentDay > pagerDay) return true;
                else if (currentHours > hours) return true;
                else if (currentHours == hours) {
                    if (currentMinutes >= minutes) return true;
                }

            }
        }

        return false;
    }

    /**
     * False when the periodic start is earlier than the first time; alarmHours is sorted, so index
     * 0 is the earliest.
     */
    private boolean checkPeriodicTime() {


        // periodic hour is earlier than the first alarm
        if (periodicHourFrom < alarmHours.get(0)) return false;
        // same hour, periodic minute is earlier than the first alarm
        else if (periodicHourFrom == alarmHours.get(0)) {
            if (periodicMinuteFrom < alarmMinutes.get(0)) return false;
        }

        return true;
    }

    // class for comparing and sorting items in the list
    public static class alarmSort implements Comparator<Item> {

        /**
         * Scratch values overwritten by every compare.
         */
        int first = 0;
        int second = 0;

        @Override
        public int compare(Item lhs, Item rhs) {
            int ret = 0;
            if (lhs.time != null && rhs.time != null) {

                first = getFirst(lhs);
                second = getSecond(rhs);

                if (first > second) ret = 1;
                else ret = -1;
            }

            return ret;
        }

        /**
         * Turns "H:MM" or "HH:MM" into a number by dropping the colon: "7:30" gives 730 and
         * "10:05" gives 1005.
         */
        private int getFirst(Item object) {

            String timeFrom = object.getTime();

            if (Character.toString(timeFrom.charAt(1)).equals(":")) {
                String hours = Character.toString(timeFrom.charAt(0)) +
                        Character.toString(timeFrom.charAt(2)) +
                        Character.toString(timeFrom.charAt(3));
                first = Integer.parseInt(hours);
            }

            else {
                String hoursTo = Character.toString(timeFrom.charAt(0)) +
                        Character.toString(timeFrom.charAt(1)) +
                        Character.toString(timeFrom.charAt(3)) +
                        Character.toString(timeFrom.charAt(4));
                first = Integer.parseInt(hoursTo);
            }

            return first;

        }

        /**
         * Same parsing as getFirst, stored in second for the right-hand item.
         */
        private int getSecond(Item object) {

            String timeFrom = object.getTime();

            if (Character.toString(timeFrom.charAt(1)).equals(":")) {
                String hours = Character.toString(timeFrom.charAt(0)) +
                        Character.toString(timeFrom.charAt(2)) +
                        Character.toString(timeFrom.charAt(3));
                second = Integer.parseInt(hours);
            }

            else {
                String hoursTo = Character.toString(timeFrom.charAt(0)) +
                        Character.toString(timeFrom.charAt(1)) +
                        Character.toString(timeFrom.charAt(3)) +
                        Character.toString(timeFrom.charAt(4));
                second = Integer.parseInt(hoursTo);
            }

            return second;

        }

    }

    /**
     * Orders "HHMM" strings by numeric value, "0730" as 730; like alarmSort it never returns 0.
     */
    private class alarmTimeSort implements Comparator<String> {

        @Override
        public int compare(String lhs, String rhs) {
            int ret = 0;
            int lhsTime, rhsTime;
            lhsTime = Integer.parseInt(lhs);
            rhsTime = Integer.parseInt(rhs);
            if (lhsTime > rhsTime) ret = 1;
            else ret = -1;
            return ret;
        }
    }

}
