/*
 * Builds the rows of an app-widget list showing the alarms that fall on one day, either today or,
 * for widget type 2, the date held in the static today field of Widget4x4. onDataSetChanged
 * empties seven parallel lists and calls setData. setData walks every row of the Alarms table,
 * calls checkDone to set the shared done field, skips rows marked deleted for that day, and tests
 * the repeat mode against the date. addValues then appends one entry to each list, and getViewAt
 * reads all seven at the same position. onCreate must run first so the lists exist, and checkDone
 * must run before addValues for the same row.
 */
package com.rentalio.lazier3.Widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.rentalio.lazier3.DataBases.dataBaseAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDeletedAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDoneAlarms;
import com.rentalio.lazier3.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class provides a functionality for AppWidgetsProviders who want to show a ListView.
 * Main goal of this class is to feed the RemoteViews of AppWidgetsProviders and provide data for them.
 * It's also counting the currentDay and checking if the alarm applies to this date
 */
public class MyFactory implements RemoteViewsService.RemoteViewsFactory {

    //Looks through DataBase, finds all alarms for today and feeds them into ListView
    int done;
    /**
     * Used for string and colour resources, the package name of each RemoteViews and opening the
     * three alarm databases.
     */
    private Context context;
    //ArrayLists which are used for storing the data
    private ArrayList<String> titleData;
    /**
     * Holds one entry per row: the alarm's times joined by newlines, or an empty string when the
     * alarm has no time.
     */
    private ArrayList<String> timeData;
    private ArrayList<String> periodicData;
    /**
     * At a given position addValues never sets both this list and cancelledVisibility to true, so
     * each row shows at most one of the two marks.
     */
    private ArrayList<Boolean> doneVisibility;
    private ArrayList<Boolean> cancelledVisibility;
    /**
     * True when getAlarmTime returned null for the row, which makes getViewAt show the empty-time
     * icon instead of a time.
     */
    private ArrayList<Boolean> emptyTime;
    /**
     * Holds the alarm_item_color value. 0 means no background, and any other value is passed to
     * ContextCompat.getColor as a colour resource id.
     */
    private ArrayList<Integer> color;
    /**
     * Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the intent carries no widget id.
     */
    int widgetID;
    /**
     * Defaults to 1 when the extra is absent. Only the value 2 changes behaviour: the date then
     * comes from Widget4x4.today instead of the system clock.
     */
    int widgetType;

    /**
     * Only reads the intent extras. The lists are created later in onCreate, so every other method
     * depends on onCreate having run.
     */
    MyFactory(Context ctx, Intent intent) {
        context = ctx;
        widgetID = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        widgetType = intent.getIntExtra("widget type", 1);
    }

    @Override
    public void onCreate() {
        // Allocates the lists once. onDataSetChanged clears and refills them instead of replacing
        // them, so the same instances are kept for the factory's lifetime.
        titleData = new ArrayList<>();
        timeData = new ArrayList<>();
        periodicData = new ArrayList<>();
        doneVisibility = new ArrayList<>();
        cancelledVisibility = new ArrayList<>();
        emptyTime = new ArrayList<>();
        color = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // All seven lists grow together in addValues, so the size of titleData is also the size of
        // every other list.
        return titleData.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id. hasStableIds reports true, but the id of an alarm
        // changes whenever rows before it are added or removed.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }


    //sets list item with attached data into ListView
    @Override
    public RemoteViews getViewAt(int position) {
        // Builds a fresh view for each row. The position must be below getCount, or the list
        // lookups throw.
        RemoteViews rView = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
        rView.setTextViewText(R.id.tvWidgetTitle, titleData.get(position));
        rView.setTextViewText(R.id.tvWidgetTime, timeData.get(position));
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between rows with and without a time.
        if (emptyTime.get(position)) {
            rView.setViewVisibility(R.id.ivWidgetEmptyTime, View.VISIBLE);
        } else {
            rView.setViewVisibility(R.id.ivWidgetEmptyTime, View.INVISIBLE);
        }
        rView.setTextViewText(R.id.tvWidgetPeriodic, periodicData.get(position));

        // Done is checked first. Since addValues never flags both, the else-if only decides which
        // of the two icons is visible and which is hidden.
        if (doneVisibility.get(position)) {
            rView.setViewVisibility(R.id.ivWidgetDone, View.VISIBLE);
            rView.setViewVisibility(R.id.ivWidgetCancelled, View.INVISIBLE);
        } else if (cancelledVisibility.get(position)) {
            rView.setViewVisibility(R.id.ivWidgetCancelled, View.VISIBLE);
            rView.setViewVisibility(R.id.ivWidgetDone, View.INVISIBLE);
        } else {
            rView.setViewVisibility(R.id.ivWidgetDone, View.INVISIBLE);
            rView.setViewVisibility(R.id.ivWidgetCancelled, View.INVISIBLE);
        }

        // 0 clears the background to fully transparent. It is kept apart because 0 is not a colour
        // resource id that getColor could resolve.
        if (color.get(position) == 0) {
            rView.setInt(R.id.rlWidgetListItem, "setBackgroundColor", 0x0);
        } else if (color.get(position) != 0) {
            // The stored value is treated as a colour resource id. getColor turns it into an ARGB
            // int for setBackgroundColor.
            rView.setInt(R.id.rlWidgetListItem, "setBackgroundColor", ContextCompat.getColor(context, color.get(position)));
        }


        //Define an empty fill-in intent for the list item click
        Intent fillIntent = new Intent();
        // The empty fill-in intent makes a row click fire the list's pending-intent template,
        // without adding any extras for this row.
        rView.setOnClickFillInIntent(R.id.rlWidgetListItem, fillIntent);
        return rView;
    }

    @Override
    public int getViewTypeCount() {
        // Each row uses the single widget_list_item layout.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {
        // Clearing first stops each refresh from adding a second copy of every row. All seven
        // lists are cleared together so they stay aligned by position.
        titleData.clear();
        timeData.clear();
        periodicData.clear();
        doneVisibility.clear();
        cancelledVisibility.clear();
        emptyTime.clear();
        color.clear();

        // Refills the lists from the databases, with the date recomputed on every call.
        setData();
    }

    @Override
    public void onDestroy() {

    }


    //cursor navigates results from DataBase,finds day&month&year of the alarm and compares it with currentDate
    //If it's suitable, item is added to ListView
    private void setData() {

        //Get current date
        Calendar today;
        // For widget type 2 the day shown comes from the static Widget4x4.today. Cloning it keeps
        // the shared Calendar from being moved by anything done here.
        if(widgetType==2){
            today= (Calendar) Widget4x4.today.clone();
        }else {
            today = Calendar.getInstance();
        }
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so it can be compared directly with a
        // non-zero alarm_weekday.
        int currentWeekday = today.get(Calendar.DAY_OF_WEEK);

        // Rows come back ordered by alarm_time_1 as text, so the list follows that text order.
        Cursor cursor = initializeCursor();
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {//Gets all the strings for the check of repeat mode
            do {
                // The repeat mode is matched against these localized resource strings. A stored
                // alarm_repeat_mode that equals none of them matches no branch, and its row is
                // never added.
                String once = context.getString(R.string.repeat_mode_once);
                String every_day = context.getString(R.string.repeat_mode_every_day);
                String work_days = context.getString(R.string.repeat_mode_work_days);
                String holidays = context.getString(R.string.repeat_mode_holidays);
                String every_week = context.getString(R.string.repeat_mode_every_week);
                String every_2_weeks = context.getString(R.string.repeat_mode_2_weeks);
                String every_3_weeks = context.getString(R.string.repeat_mode_3_weeks);
                String month = context.getString(R.string.repeat_mode_month);
                String year = context.getString(R.string.repeat_mode_year);
                // Stays 0 when the column is 0. Because DAY_OF_WEEK is never 0, the weekly gate
                // can then only open for monthly or yearly alarms.
                int alarmWeekday = 0;
                // Must be non-null, since every branch below calls equals on it.
                String repeat = cursor.getString(cursor.getColumnIndex("alarm_repeat_mode"));

                //Emulates done/cancelled button, sets visibility which will be attached to a RemoteView
                done = 0;

                // A 0 in alarm_weekday leaves alarmWeekday at its initial 0.
                if (cursor.getInt(cursor.getColumnIndex("alarm_weekday")) != 0) {
                    alarmWeekday = cursor.getInt(cursor.getColumnIndex("alarm_weekday"));
                }

                //Set the flag if the alarm is done
                checkDone(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("alarm_name")),
                        cursor.getString(cursor.getColumnIndex("alarm_description")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_1")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_2")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_3")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_4")),
                        cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")),
                        cursor.getString(cursor.getColumnIndex("alarm_repeat_week")),
                        cursor.getInt(cursor.getColumnIndex("alarm_date")));

                //If alarm isn't deleted
                if (!checkDeleted(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("alarm_name")),
                        cursor.getString(cursor.getColumnIndex("alarm_description")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_1")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_2")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_3")),
                        cursor.getString(cursor.getColumnIndex("alarm_time_4")),
                        cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")),
                        cursor.getString(cursor.getColumnIndex("alarm_repeat_week")),
                        cursor.getInt(cursor.getColumnIndex("alarm_date")))) {
                    // Each row gets its own clone of today, because getWeek, getMonth and getYear
                    // move the Calendar they receive. Without the clone, later rows would be
                    // tested against a shifted date.
                    Calendar c = (Calendar) today.clone();
                    // The day has no leading zero, so the text is 7 characters for days 1 to 9 and
                    // 8 characters for days 10 to 31. For example, 5022024 becomes "5022024" and
                    // 15022024 becomes "15022024".
                    String alarmDate = "" + cursor.getInt(cursor.getColumnIndex("alarm_date"));

                    //Get day, month and year of the current alarm
                    int alarmDay = getAlarmDay(alarmDate);
                    // Zero-based like Calendar.MONTH, so "02" is compared with March's value 2.
                    int alarmMonth = getAlarmMonth(alarmDate);
                    // Always the last four characters, whatever the length of the text.
                    int alarmYear = getAlarmYear(alarmDate);

                    // A one-off alarm is shown only when day, month and year all equal the date
                    // being shown.
                    if (repeat.equals(once)) {
                        //Date check
                        int currentDay = c.get(Calendar.DAY_OF_MONTH);
                        int currentMonth = c.get(Calendar.MONTH);
                        int currentYear = c.get(Calendar.YEAR);
                        if (alarmDay == currentDay && alarmMonth == currentMonth && alarmYear == currentYear) {
                            addValues(cursor);
                        }

                    }
                    // A daily alarm is shown on every day from its start date onward. For example,
                    // a start of 3 March 2024 is shown on 3 March and on every later day.
                    if (repeat.equals(every_day)) {
                        //Date check
                        int currentDay = c.get(Calendar.DAY_OF_MONTH);
                        int currentMonth = c.get(Calendar.MONTH);
                        int currentYear = c.get(Calendar.YEAR);
                        if (checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear)) {
                            addValues(cursor);
                        }

                    }
                    // Monday (2) up to but not including Saturday (7) covers Monday to Friday. The
                    // start date must also have been reached.
                    if (repeat.equals(work_days)) {
                        //Date check
                        int currentDay = c.get(Calendar.DAY_OF_MONTH);
                        int currentMonth = c.get(Calendar.MONTH);
                        int currentYear = c.get(Calendar.YEAR);
                        if ((c.get(Calendar.DAY_OF_WEEK)) >= Calendar.MONDAY && (c.get(Calendar.DAY_OF_WEEK) < Calendar.SATURDAY)) {
                            if (checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear)) {
                                addValues(cursor);
                            }
                        }

                    }
                    // Shown only on Saturday or Sunday, and only from the start date onward.
                    if (repeat.equals(holidays)) {
                        //Date check
                        int currentDay = c.get(Calendar.DAY_OF_MONTH);
                        int currentMonth = c.get(Calendar.MONTH);
                        int currentYear = c.get(Calendar.YEAR);
                        if ((c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear))
                                || (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear))) {
                            addValues(cursor);
                        }

                    }
                    // Every-week, 2- and 3-week alarms are only considered on the weekday stored in
                    // alarm_weekday (DAY_OF_WEEK runs 1 to 7, so a stored 0 never matches);
                    // monthly and yearly alarms go by their day of month.
                    if (alarmWeekday == currentWeekday || repeat.equals(month) || repeat.equals(year)) {


                        // The enclosing gate has already ensured today is the stored weekday, so
                        // only the start date remains to check.
                        if (repeat.equals(every_week)) {
                            int currentDay = c.get(Calendar.DAY_OF_MONTH);
                            int currentMonth = c.get(Calendar.MONTH);
                            int currentYear = c.get(Calendar.YEAR);
                            if (checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear)) {
                                addValues(cursor);
                            }

                        }
                        // Besides the weekday and start date, getWeek must find the current week
                        // in the cycle that begins at alarm_repeat_week.
                        if (repeat.equals(every_2_weeks) || repeat.equals(every_3_weeks)) {
                            int currentDay = c.get(Calendar.DAY_OF_MONTH);
                            int currentMonth = c.get(Calendar.MONTH);
                            int currentYear = c.get(Calendar.YEAR);
                            // The repeat.equals test comes first and short-circuits, so getWeek,
                            // which moves c, runs at most once per row.
                            if (repeat.equals(every_2_weeks) && checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear) &&
                                    getWeek(repeat, cursor.getInt(cursor.getColumnIndex("alarm_repeat_week")), c, alarmYear)) {
                                addValues(cursor);
                            }

                            if (repeat.equals(every_3_weeks) && checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear) &&
                                    getWeek(repeat, cursor.getInt(cursor.getColumnIndex("alarm_repeat_week")), c, alarmYear)) {
                                addValues(cursor);
                            }

                        }
                        // A monthly alarm needs the same day of month and a current month that
                        // lies on the cycle getMonth builds from alarmMonth.
                        if (repeat.equals(month)) {
                            int currentDay = c.get(Calendar.DAY_OF_MONTH);
                            int currentMonth = c.get(Calendar.MONTH);
                            int currentYear = c.get(Calendar.YEAR);

                            // The step in months between repeats. getMonth adds it to the calendar
                            // repeatedly.
                            int repeatMonth = cursor.getInt(cursor.getColumnIndex("alarm_repeat_month"));
                            if (currentDay == alarmDay && checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear) &&
                                    getMonth(repeatMonth, alarmMonth, alarmYear, c)) {
                                addValues(cursor);
                            }

                        }
                        // A yearly alarm needs the same day and month, with getYear deciding
                        // whether the current year is a repeat year.
                        if (repeat.equals(year)) {
                            int currentDay = c.get(Calendar.DAY_OF_MONTH);
                            int currentMonth = c.get(Calendar.MONTH);
                            int currentYear = c.get(Calendar.YEAR);

                            // The step in years between repeats, passed to getYear.
                            int repeatYear = cursor.getInt(cursor.getColumnIndex("alarm_repeat_year"));
                            if (currentDay == alarmDay && currentMonth == alarmMonth && checkDate(alarmDay, currentDay, alarmMonth, currentMonth, alarmYear, currentYear) &&
                                    getYear(repeatYear, alarmYear, c)) {
                                addValues(cursor);
                            }

                        }
                    }

                }
            }
            while (cursor.moveToNext());

        }
        // Closing the cursor releases it after the walk. The database itself is left open.
        cursor.close();


    }

    /**
     * Returns an open cursor over every row of Alarms, with no filter. The caller must close it,
     * as setData does.
     */
    private Cursor initializeCursor() {

        dataBaseAlarms dba = dataBaseAlarms.getInstance(context);

        String[] columns = new String[]{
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
                "alarm_weekday",
                "alarm_year",
                "alarm_id_1",
                "alarm_id_2",
                "alarm_id_3",
                "alarm_id_4",
                "alarm_item_color",
                "alarm_periodic",
                "alarm_periodic_id",
                "alarm_intense",

        };

        // Opens the database through the getInstance object of dataBaseAlarms, which is shared
        // across calls.
        SQLiteDatabase sdb = dba.getReadableDatabase();
        // The selection arguments are all null, so every alarm is read and filtered in Java. The
        // ordering is by alarm_time_1 as text.
        Cursor c = sdb.query("Alarms",
                columns, null, null, null, null, "alarm_time_1 ASC");

        return c;
    }

    //adds every field which needs to be showed to corresponding ArrayList
    private void addValues(Cursor cursor) {
        // Appends exactly one entry to each of the seven lists. Every list must get its entry, or
        // the positions used by getViewAt fall out of step.
        String title = cursor.getString(cursor.getColumnIndex("alarm_name"));
        titleData.add(title);
        // The time is read twice, once to test for null and once to store it. Null means the alarm
        // has no first time.
        if (getAlarmTime(cursor) != null) {
            String time = getAlarmTime(cursor);
            timeData.add(time);
            emptyTime.add(false);
        } else {
            timeData.add("");
            emptyTime.add(true);
        }
        // Never null: getPeriodic returns "" for a null or empty column.
        String periodic = getPeriodic(cursor);
        periodicData.add(periodic);

        // The done field was set by checkDone for this same row just before. 1 gives the done
        // mark, -1 the cancelled mark, and any other value neither.
        if (done == 1) {
            doneVisibility.add(true);
            cancelledVisibility.add(false);
        } else if (done == -1) {
            cancelledVisibility.add(true);
            doneVisibility.add(false);
        } else {
            doneVisibility.add(false);
            cancelledVisibility.add(false);
        }


        // Stored as is. getViewAt treats 0 as no colour and any other value as a resource id.
        int colour = cursor.getInt(cursor.getColumnIndex("alarm_item_color"));
        color.add(colour);
    }

    /**
     * Returns true if any deletedAlarms row matches this alarm on every compared field and its
     * alarm_date equals the key of the day being shown. The scan has no early exit, and an empty
     * table gives false.
     */
    private boolean checkDeleted(int alarmID, String name, String description, String time1, String time2, String time3, String time4, String repeatMode, String repeatWeek, int day) {

        // Once set to true it is never reset inside the loop, so a single matching row is enough.
        boolean deleted = false;

        dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(context);
        String[] deletedColumns = new String[]{
                "id",
                "alarm_id",
                "alarm_name",
                "alarm_description",
                "alarm_time_1",
                "alarm_time_2",
                "alarm_time_3",
                "alarm_time_4",
                "alarm_repeat_mode",
                "alarm_repeat_week",
                "alarm_day",
                "alarm_date"
        };
        // Opens the database through the getInstance object of dataBaseDeletedAlarms.
        SQLiteDatabase sdbDeleted = dbDeleted.getReadableDatabase();

        // Reads every deleted row, and matching is done field by field in Java.
        Cursor cursorDeleted = sdbDeleted.query("deletedAlarms",
                deletedColumns, null, null, null, null, null);  //здесь могли бы использоваться другие параметры, но нам не нужны
        // The result of this call is not used; the moveToFirst in the if below controls the loop.
        cursorDeleted.moveToFirst();

        String currentDate;
        Calendar calendar;
        // Uses the same date source as setData, so both decide about the same day.
        if(widgetType==2){
            calendar= (Calendar) Widget4x4.today.clone();
        }else {
            calendar  = Calendar.getInstance();
        }

        // The key is day, then two-digit zero-based month, then year. For 5 March 2024 it is
        // "5" + "02" + "2024" = "5022024". A deleted row hides the alarm only when
        // its alarm_date holds exactly this text, so it applies to one day only.
        currentDate = "" + calendar.get(Calendar.DAY_OF_MONTH) + String.format("%02d", calendar.get(Calendar.MONTH)) + calendar.get(Calendar.YEAR);

        // With no rows the loop is skipped and false is returned.
        if (cursorDeleted.moveToFirst()) {
            do {

                // Time and repeat-week columns may be null. They are normalised below so equals
                // can be called on them.
                String deletedAlarmTime1 = cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_time_1"));
                String deletedAlarmTime2 = cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_time_2"));
                String deletedAlarmTime3 = cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_time_3"));
                String deletedAlarmTime4 = cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_time_4"));
                String deletedRepeatWeek = cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_repeat_week"));

                // Turns null into "", so a null and an empty time count as equal and equals never
                // runs on null.
                deletedAlarmTime1 = checkNulls(deletedAlarmTime1);
                deletedAlarmTime2 = checkNulls(deletedAlarmTime2);
                deletedAlarmTime3 = checkNulls(deletedAlarmTime3);
                deletedAlarmTime4 = checkNulls(deletedAlarmTime4);

                // The parameters are normalised again on each pass. checkNulls leaves a non-null
                // value unchanged, so repeating it does no harm.
                time1 = checkNulls(time1);
                time2 = checkNulls(time2);
                time3 = checkNulls(time3);
                time4 = checkNulls(time4);

                deletedRepeatWeek = checkNulls(deletedRepeatWeek);

                repeatWeek = checkNulls(repeatWeek);
                // The day parameter holds the alarm's alarm_date and is compared with the deleted
                // row's alarm_day. The deleted row's alarm_date must equal today's key.
                if (alarmID == cursorDeleted.getInt(cursorDeleted.getColumnIndex("alarm_id")) &&
                        name.equals(cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_name"))) &&
                        description.equals(cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_description"))) &&

                        time1.equals(deletedAlarmTime1) && deletedAlarmTime2.equals(time2) && deletedAlarmTime3.equals(time3) && deletedAlarmTime4.equals(time4) &&
                        repeatMode.equals(cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_repeat_mode"))) &&
                        deletedRepeatWeek.equals(repeatWeek) &&
                        day == cursorDeleted.getInt(cursorDeleted.getColumnIndex("alarm_day")) &&
                        currentDate.equals(cursorDeleted.getString(cursorDeleted.getColumnIndex("alarm_date")))) {

                    // The alarm is hidden for today only, because the match includes today's date
                    // key.
                    deleted = true;
                }
            }
            while (cursorDeleted.moveToNext());
        } else {
            // Reached only when the table is empty. deleted is already false here.
            deleted = false;
        }

        // Closed before returning so each call releases its cursor.
        cursorDeleted.close();
        return deleted;
    }

    /**
     * Sets the shared done field to 1 or -1 when a doneAlarms row matches this alarm for the day
     * being shown. It returns nothing, so addValues reads the result from that field.
     */
    public void checkDone(int alarmID, String name, String description, String time1, String time2, String time3, String time4, String repeatMode, String repeatWeek, int day) {


        // Opens the database through the getInstance object of dataBaseDoneAlarms.
        dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(context);
        String[] doneColumns = new String[]{
                "id",
                "alarm_id",
                "alarm_name",
                "alarm_description",
                "alarm_time_1",
                "alarm_time_2",
                "alarm_time_3",
                "alarm_time_4",
                "alarm_repeat_mode",
                "alarm_repeat_week",
                "alarm_day",
                "alarm_date",
                "alarm_done_mode"
        };
        // Reads every done row, and matching is done in Java.
        SQLiteDatabase sdbDone = dbDone.getReadableDatabase();

        // No filter or order is given. When several rows match, the last one read decides.
        Cursor cursorDone = sdbDone.query("doneAlarms",
                doneColumns, null, null, null, null, null);  //здесь могли бы использоваться другие параметры
        // The result of this call is not used; the moveToFirst below controls the loop.
        cursorDone.moveToFirst();

        String currentDate;
        Calendar calendar;
        // Uses the same date source as setData and checkDeleted.
        if(widgetType==2){
            calendar= (Calendar) Widget4x4.today.clone();
        }else {
            calendar  = Calendar.getInstance();
        }
        // This builds the same key as in checkDeleted. For 5 March 2024 it is "5022024". A
        // done or cancelled mark is shown only on the day whose key is stored with it.
        currentDate = "" + calendar.get(Calendar.DAY_OF_MONTH) + String.format("%02d", calendar.get(Calendar.MONTH)) + calendar.get(Calendar.YEAR);

        // With no rows, done is set to 0 in the else branch.
        if (cursorDone.moveToFirst()) {
            do {
                // These columns may be null and are normalised just below.
                String doneAlarmTime1 = cursorDone.getString(cursorDone.getColumnIndex("alarm_time_1"));
                String doneAlarmTime2 = cursorDone.getString(cursorDone.getColumnIndex("alarm_time_2"));
                String doneAlarmTime3 = cursorDone.getString(cursorDone.getColumnIndex("alarm_time_3"));
                String doneAlarmTime4 = cursorDone.getString(cursorDone.getColumnIndex("alarm_time_4"));
                String doneRepeatWeek = cursorDone.getString(cursorDone.getColumnIndex("alarm_repeat_week"));

                // Null becomes "", so equals can be called safely and null matches empty.
                doneAlarmTime1 = checkNulls(doneAlarmTime1);
                doneAlarmTime2 = checkNulls(doneAlarmTime2);
                doneAlarmTime3 = checkNulls(doneAlarmTime3);
                doneAlarmTime4 = checkNulls(doneAlarmTime4);

                // Normalising the parameters on every pass has no further effect after the first.
                time1 = checkNulls(time1);
                time2 = checkNulls(time2);
                time3 = checkNulls(time3);
                time4 = checkNulls(time4);

                doneRepeatWeek = checkNulls(doneRepeatWeek);

                repeatWeek = checkNulls(repeatWeek);
                // Matches on the same fields as checkDeleted. Only today's alarm_date key lets a
                // mark apply.
                if (alarmID == cursorDone.getInt(cursorDone.getColumnIndex("alarm_id")) &&
                        name.equals(cursorDone.getString(cursorDone.getColumnIndex("alarm_name"))) &&
                        description.equals(cursorDone.getString(cursorDone.getColumnIndex("alarm_description"))) &&

                        time1.equals(doneAlarmTime1) && doneAlarmTime2.equals(time2) && doneAlarmTime3.equals(time3) && doneAlarmTime4.equals(time4) &&
                        repeatMode.equals(cursorDone.getString(cursorDone.getColumnIndex("alarm_repeat_mode"))) &&
                        doneRepeatWeek.equals(repeatWeek) &&
                        day == cursorDone.getInt(cursorDone.getColumnIndex("alarm_day")) &&
                        currentDate.equals(cursorDone.getString(cursorDone.getColumnIndex("alarm_date")))) {


                    // The text "done" sets 1. Any text other than "done" or "cancelled" leaves
                    // done unchanged.
                    if (cursorDone.getString(cursorDone.getColumnIndex("alarm_done_mode")).equals("done")) {
                        done = 1;
                    }
                    // The text "cancelled" sets -1. A later matching row can overwrite an earlier
                    // one.
                    if (cursorDone.getString(cursorDone.getColumnIndex("alarm_done_mode")).equals("cancelled")) {
                        done = -1;
                    }

                }
            }
            while (cursorDone.moveToNext());
        } else {
            // When the table has rows but none match, done keeps the 0 that setData set before the
            // call.
            done = 0;
        }

        // Closed before returning.
        cursorDone.close();
    }

    /**
     * Maps null to "" and returns any other string unchanged.
     */
    private String checkNulls(String str) {
        if (str == null) {
            str = "";
        }
        return str;
    }

    //this method's job is to verify which times were specified while making an alarm
    private String getAlarmTime(Cursor cursor) {
        // Stays null only when alarm_time_1 is null or empty. addValues treats that null as no
        // time.
        String alarmTime = null;
        // Times are taken in order and stop at the first null or empty one. For "08:00", "12:00",
        // "" and "20:00" the result is "08:00\n12:00"; the fourth time is dropped.
        if (cursor.getString(cursor.getColumnIndex("alarm_time_1")) != null && !cursor.getString(cursor.getColumnIndex("alarm_time_1")).equals("")) {
            if (cursor.getString(cursor.getColumnIndex("alarm_time_2")) != null && !cursor.getString(cursor.getColumnIndex("alarm_time_2")).equals("")) {
                if (cursor.getString(cursor.getColumnIndex("alarm_time_3")) != null && !cursor.getString(cursor.getColumnIndex("alarm_time_3")).equals("")) {
                    if (cursor.getString(cursor.getColumnIndex("alarm_time_4")) != null && !cursor.getString(cursor.getColumnIndex("alarm_time_4")).equals("")) {
                        alarmTime = cursor.getString(cursor.getColumnIndex("alarm_time_1")) + "\n" + cursor.getString(cursor.getColumnIndex("alarm_time_2")) +
                                "\n" + cursor.getString(cursor.getColumnIndex("alarm_time_3")) + "\n" + cursor.getString(cursor.getColumnIndex("alarm_time_4"));
                    } else {
                        alarmTime = cursor.getString(cursor.getColumnIndex("alarm_time_1")) + "\n" + cursor.getString(cursor.getColumnIndex("alarm_time_2")) +
                                "\n" + cursor.getString(cursor.getColumnIndex("alarm_time_3"));
                    }
                } else {
                    alarmTime = cursor.getString(cursor.getColumnIndex("alarm_time_1")) + "\n" + cursor.getString(cursor.getColumnIndex("alarm_time_2"));
                }
            } else {
                alarmTime = cursor.getString(cursor.getColumnIndex("alarm_time_1"));
            }
        }
        return alarmTime;
    }

    /**
     * Returns alarm_periodic, or "" when it is null or empty.
     */
    private String getPeriodic(Cursor cursor) {
        String periodic = "";
        if (cursor.getString(cursor.getColumnIndex("alarm_periodic")) != null && !cursor.getString(cursor.getColumnIndex("alarm_periodic")).equals("")) {
            periodic = cursor.getString(cursor.getColumnIndex("alarm_periodic"));
        }
        return periodic;
    }

    //true if the alarm date is not later than today
    boolean checkDate(int alarmDay, int today, int alarmMonth, int todayMonth, int alarmYear, int todayYear) {
        // Compares year, then month, then day. For an alarm on 5 March 2024 (month 2) and today 4
        // April 2024 (month 3), the years are equal and 2 < 3, so the result is true.
        boolean check;
        if (alarmYear < todayYear) check = true;
        else if (alarmYear > todayYear) check = false;
        else if (alarmMonth < todayMonth) check = true;
        else if (alarmMonth > todayMonth) check = false;
        else check = alarmDay <= today;

        return check;

    }

    //alarm date is stored as day, two-digit month and four-digit year
    private int getAlarmDay(String alarmDate) {
        // Only the length tells a one-digit day from a two-digit one. "5022024" gives 5 and
        // "15022024" gives 15.
        int alarmDay;
        if (alarmDate.length() == 7) {
            alarmDay = Integer.parseInt(Character.toString(alarmDate.charAt(0)));
        } else {
            alarmDay = Integer.parseInt(Character.toString(alarmDate.charAt(0)) + Character.toString(alarmDate.charAt(1)));
        }
        return alarmDay;
    }

    private int getAlarmMonth(String alarmDate) {
        // The month sits right after the day. It comes from characters 1 and 2 for 7-character
        // dates and from characters 2 and 3 for 8-character dates, so "5022024" gives 2.
        int alarmMonth;
        if (alarmDate.length() == 7) {
            alarmMonth = Integer.parseInt(Character.toString(alarmDate.charAt(1)) + Character.toString(alarmDate.charAt(2)));
        } else {
            alarmMonth = Integer.parseInt(Character.toString(alarmDate.charAt(2)) + Character.toString(alarmDate.charAt(3)));
        }

        return alarmMonth;
    }

    private int getAlarmYear(String alarmDate) {
        int alarmYear;
        // Concatenates the last four characters, so "5022024" gives 2024.
        alarmYear = Integer.parseInt(Character.toString(alarmDate.charAt(alarmDate.length() - 4)) + Character.toString(alarmDate.charAt(alarmDate.length() - 3)) + Character.toString(alarmDate.charAt(alarmDate.length() - 2)) + Character.toString(alarmDate.charAt(alarmDate.length() - 1)));
        return alarmYear;

    }

    //checks whether the current week is one of the repeat weeks of this year
    private boolean getWeek(String repeatMode, int repeatWeek, Calendar calendar, int year) {
        // Lists as two-digit pairs every week of the current year that lies on the cycle through
        // repeatWeek, stepping both back and forward. It then checks whether today's week is in
        // the list. The passed Calendar is moved.
        boolean check = false;
        String foundWeeks = "";
        // Read before the calendar is moved, so it stays the week of the day being shown.
        int todayWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int todayYear = calendar.get(Calendar.YEAR);
        String every_2_weeks = context.getString(R.string.repeat_mode_2_weeks);
        String every_3_weeks = context.getString(R.string.repeat_mode_3_weeks);

        // The step in weeks, 2 or 3. setData calls this only for those two modes.
        int weeks = 0;
        if (repeatMode.equals(every_2_weeks)) {
            weeks = 2;
        } else if (repeatMode.equals(every_3_weeks)) {
            weeks = 3;
        }

        // For a cycle that started in an earlier year, the calendar goes to the start week of that
        // year and steps forward until it lands in the current year. Stepping 2 or 3 weeks cannot
        // skip over a whole year.
        if (year < todayYear) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.WEEK_OF_YEAR, repeatWeek);
            do {
                calendar.add(Calendar.WEEK_OF_YEAR, weeks);
            } while (calendar.get(Calendar.YEAR) != todayYear);
        } else calendar.set(Calendar.WEEK_OF_YEAR, repeatWeek);

        // temp walks backward from the anchor while calendar later walks forward, so both halves
        // of the current year are covered.
        Calendar temp = (Calendar) calendar.clone();

        temp.setMinimalDaysInFirstWeek(1); //needed if 1 January not in 1st week
        // Moves back one step first, so the anchor week is not listed twice.
        temp.set(Calendar.WEEK_OF_YEAR, (temp.get(Calendar.WEEK_OF_YEAR) - weeks));

        // Collects earlier weeks until the step leaves the current year. For anchor week 10 with
        // step 2 this gives "08", "06", "04", "02".
        if (temp.get(Calendar.YEAR) == todayYear) {
            do {
                foundWeeks += String.format("%02d", temp.get(Calendar.WEEK_OF_YEAR));
                temp.set(Calendar.WEEK_OF_YEAR, (temp.get(Calendar.WEEK_OF_YEAR) - weeks));
            } while (temp.get(Calendar.YEAR) == todayYear);
        }

        // Collects the anchor and later weeks. For anchor 10 with step 2 it gives 10, 12, 14 and
        // so on up to the end of the year, so a today week of 14 is found.
        do {
            foundWeeks += (String.format("%02d", calendar.get(Calendar.WEEK_OF_YEAR)));
            calendar.add(Calendar.WEEK_OF_YEAR, weeks);
        } while (calendar.get(Calendar.YEAR) == todayYear);


        // Reads the list two characters at a time. Each pair is one week number padded by %02d.
        for (int i = 0; i < foundWeeks.length() - 1; i += 2) {
            int w = Integer.parseInt(Character.toString(foundWeeks.charAt(i)) + Character.toString(foundWeeks.charAt(i + 1)));
            if (todayWeek == w) {
                check = true;
                break;
            }
        }
        return check;
    }

    //checks whether the current month is one of the repeat months of this year
    private boolean getMonth(int repeatMonth, int alarmMonth, int year, Calendar calendar) {
        // Lists as two-digit pairs the months of the current year on the cycle that starts at
        // alarmMonth of year, then looks for today's month in that list. The passed Calendar is
        // moved.
        boolean check = false;
        // Read before the calendar is moved.
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayYear = calendar.get(Calendar.YEAR);
        String foundMonth = "";
        // The cycle starts at the alarm month of the alarm year.
        calendar.set(Calendar.MONTH, alarmMonth);
        // From an earlier start year, the calendar steps forward in repeatMonth steps until it
        // reaches the current year. For November 2023 with step 3 it reaches February 2024.
        if (year != todayYear) {
            calendar.set(Calendar.YEAR, year);
            do {
                calendar.add(Calendar.MONTH, repeatMonth);
            } while (calendar.get(Calendar.YEAR) < todayYear);

        }

        // A step past the current year leaves the list empty.
        while (calendar.get(Calendar.YEAR) == todayYear) {

            // Continuing that example gives months 01, 04, 07 and 10. Today's month 4 (May) would
            // match.
            foundMonth += String.format("%02d", calendar.get(Calendar.MONTH));
            calendar.add(Calendar.MONTH, repeatMonth);
        }

        // Each two-character pair is one zero-based month.
        for (int i = 0; i < foundMonth.length() - 1; i += 2) {
            int m = Integer.parseInt(Character.toString(foundMonth.charAt(i)) + Character.toString(foundMonth.charAt(i + 1)));
            if (todayMonth == m) {
                check = true;
                break;
            }
        }
        return check;
    }

    //checks whether the current year is one of the repeat years
    private boolean getYear(int repeatYear, int year, Calendar calendar) {
        // Decides from year, repeatYear and the calendar's current year whether today's year
        // counts as a repeat year. The passed Calendar is moved.
        boolean check = false;
        // Taken before the calendar's year is changed, so it keeps the year of the day being
        // shown.
        int todayYear = calendar.get(Calendar.YEAR);

        // Puts the calendar on the start year; repeatYear is added from there.
        calendar.set(Calendar.YEAR, year);
        if (year < todayYear) {
            do {
                if (year == todayYear) {
                    check = true;
                    break;

                } else {
                    calendar.add(Calendar.YEAR, repeatYear);
                    year = calendar.get(Calendar.YEAR);
                }

            } while (year < todayYear);
        } else {
            // When the start year is the current year, the result is true.
            if (todayYear == year) {
                check = true;
            }
        }
        return check;
    }
}
