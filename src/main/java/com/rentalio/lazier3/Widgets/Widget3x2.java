/*
 * Runs a 3x2 home-screen widget that shows today's weekday and date, a list filled through
 * MyWidgetService, and an add button that creates a new alarm. onUpdate rebuilds each widget's
 * RemoteViews. The add button sends a NEW_ALARM broadcast back to this class, and onReceive then
 * opens ParametersActivity only while today's alarm count is below the daily limit; otherwise it
 * shows a toast. The limit check reads every row of the dailyCounter table twice: one pass totals
 * today's alarms from one-off and repeating rows, the other finds today's stored maximum.
 * checkDate, getWeek, getMonth and getYear decide whether a repeating row applies today.
 */
package com.rentalio.lazier3.Widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.DataBases.dataBaseAlarmDailyCounter;
import com.rentalio.lazier3.R;

import java.util.Calendar;

public class Widget3x2 extends AppWidgetProvider {

    /**
     * Action set on the list's click template, which launches MainActivity directly; onReceive
     * also starts MainActivity if a broadcast arrives carrying this action.
     */
    public static final String ITEM_CLICK = "com.rentalio.lazier3.Widgets.itemonclick";
    /**
     * Action of the broadcast the add button sends back to this provider; onReceive matches it to
     * run the daily limit check.
     */
    public static final String NEW_ALARM = "new alarm";
    /**
     * Static flag set to true just before ParametersActivity is opened from the add button;
     * nothing in this class sets it back to false.
     */
    public static boolean clicked = false;

    /**
     * Builds one widget's complete RemoteViews and pushes it, called once per id from onUpdate.
     * The button, date, adapter, item template and empty view all go on the same views object
     * before updateAppWidget, because that call replaces the widget's whole layout.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget3x2);
        // The widget id is used as the request code, so each widget gets its own PendingIntent,
        // carrying its own EXTRA_APPWIDGET_ID.
        views.setOnClickPendingIntent(R.id.ibWidgetNew4x2, getPendingSelfIntent(context, NEW_ALARM, appWidgetId));
        // The date text is computed now, so the header only changes when the widget is updated
        // again.
        views.setTextViewText(R.id.tvWidgetDate4x2, getTodayDate(context));
        setList(views, context, appWidgetId);


        Intent listClickIntent = new Intent(context, MainActivity.class);
        listClickIntent.setAction(ITEM_CLICK);
        // One template serves every row: a tap only fires if the row sets a fill-in intent, which
        // is then merged into this one. FLAG_UPDATE_CURRENT lets a later update replace the
        // template's extras.
        PendingIntent listClickPIntent = PendingIntent.getActivity(context, 0, listClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.lvWidgetList4x2, listClickPIntent);

        // Shown in place of the list whenever the adapter reports zero items.
        views.setEmptyView(R.id.lvWidgetList4x2, R.id.ivWidgetEmptyList);

        appWidgetManager.updateAppWidget(appWidgetId, views);
        // Makes the list's factory reload its data even when the adapter intent is unchanged;
        // without this, an update could keep showing the old rows.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lvWidgetList4x2);
    }

    /**
     * Points the list view at MyWidgetService for this widget id and passes "widget type" 1 for
     * the service to read.
     */
    void setList(RemoteViews rv, Context context, int appWidgetId) {
        Intent adapter = new Intent(context, MyWidgetService.class);
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        adapter.putExtra("widget type", 1);
        // Intent comparison ignores extras, so the intent's own URI form, which includes the
        // widget id and type, becomes its data. This keeps each widget's adapter intent distinct,
        // so two widgets do not end up sharing one list factory.
        Uri data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME));
        adapter.setData(data);
        rv.setRemoteAdapter(R.id.lvWidgetList4x2, adapter);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // appWidgetIds can hold several placed instances of this widget; each one is rebuilt on
        // its own.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ITEM_CLICK)) {

            Intent mainActivity = new Intent(context, MainActivity.class);

            mainActivity.setData(Uri.parse(mainActivity.toUri(Intent.URI_INTENT_SCHEME)));
            context.startActivity(mainActivity);
        } else if (NEW_ALARM.equals(intent.getAction())) {

            // Both database passes run synchronously inside onReceive, on the thread that delivers
            // the broadcast, before the activity or the toast is shown.
            if (checkDailyAlarmsCount(context)) {
                clicked = true;
                Intent pa = new Intent(context, ParametersActivity.class);
                // A receiver context has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start an activity. CLEAR_TOP reuses a ParametersActivity already in the task and
                // closes anything above it.
                pa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(pa);
            } else {
                Toast.makeText(context, R.string.widget_no_more_alarms, Toast.LENGTH_LONG).show();
            }

        }
        // Every action is passed on, so the standard widget broadcasts still reach onUpdate,
        // onEnabled and onDisabled.
        super.onReceive(context, intent);
    }


    /**
     * Builds the header: the localized weekday name, then with no separator the day of month, a
     * dot and the two-digit month. For example, Tuesday the 5th of March gives the tuesday string
     * followed by "5.03". The day is not zero-padded; the month is.
     */
    private String getTodayDate(Context context) {
        String date = "";
        Calendar calendar = Calendar.getInstance();

        int day_of_week_int = calendar.get(Calendar.DAY_OF_WEEK);

        if (day_of_week_int == Calendar.SUNDAY) {

            date = date + context.getString(R.string.sunday);

        } else if (day_of_week_int == Calendar.MONDAY) {
            date = date + context.getString(R.string.monday);
        } else if (day_of_week_int == Calendar.TUESDAY) {
            date = date + context.getString(R.string.tuesday);
        } else if (day_of_week_int == Calendar.WEDNESDAY) {
            date = date + context.getString(R.string.wednesday);
        } else if (day_of_week_int == Calendar.THURSDAY) {
            date = date + context.getString(R.string.thursday);
        } else if (day_of_week_int == Calendar.FRIDAY) {
            date = date + context.getString(R.string.friday);
        } else if (day_of_week_int == Calendar.SATURDAY) {
            date = date + context.getString(R.string.saturday);
        }

        // Calendar.MONTH is zero-based, hence the +1. String.format uses the default locale for
        // its digits.
        date = date + calendar.get(Calendar.DAY_OF_MONTH)+"."+
                String.format("%02d",calendar.get(Calendar.MONTH)+1);

        return date;
    }

    /**
     * getClass() makes the broadcast target the runtime class, so a subclass receives its own
     * button presses. With flags 0, an existing PendingIntent for the same request code and an
     * equal intent is handed back with its original extras.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action, int appWidgetId) {
        Intent intent = new Intent(context, getClass());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, appWidgetId, intent, 0);
    }


    //Check alarms count


    public boolean checkDailyAlarmsCount(Context context) {
        // Returns true while today's alarm count is below the daily limit. Each reader is handed a
        // new cursor over the whole table because each reader closes the cursor it receives.
        boolean value;
        //Read from database daily_counter:
        int current_counts_count = 0, max_counts = 0;
        current_counts_count = getCurrentCountsCount(initializeAlarmDailyCounterDatabase(context),
                context);
        max_counts = getMaxCounts(initializeAlarmDailyCounterDatabase(context));

        //No limit stored for today: default to 10.
        if (max_counts == 0) max_counts = 10;


        // Example: 10 alarms counted and no stored limit gives a limit of 10, and 10 >= 10 returns
        // false; with 9 counted it returns true.
        if (current_counts_count >= max_counts) {
            value = false;
        } else {
            value = true;
        }

        return value;
    }


    /**
     * Opens a cursor over every row of dailyCounter, for the listed columns only, with no filter
     * or order, and moves it to the first row. The caller owns the cursor and must close it.
     */
    private Cursor initializeAlarmDailyCounterDatabase(Context context) {
        dataBaseAlarmDailyCounter dailyCounter = dataBaseAlarmDailyCounter.getInstance(context);
        SQLiteDatabase db = dailyCounter.getReadableDatabase();
        Cursor mCursor = db.query("dailyCounter", new String[]{
                        "id",
                        "day",
                        "month",
                        "year",
                        "mode",
                        "week_day",
                        "repeat_week",
                        "repeat_month",
                        "repeat_year",
                        "day_of_month",
                        "max_counts",
                        "current_counts"},
                null, null, null, null, null
        );
        mCursor.moveToFirst();
        return mCursor;
    }

    /**
     * Totals today's alarms in two parts. A row whose mode is null is a one-off day row; when it
     * is dated today, its current_counts becomes the today part. Each repeating row that applies
     * today and is not dated today feeds the mode part, and the two parts are summed at the end.
     */
    private int getCurrentCountsCount(Cursor cursor, Context context) {
        int current_counts_today = 0;
        int current_counts_modes = 0;
        //Get Date now of phone.
        Calendar today = Calendar.getInstance();
        //Get values from today.
        int m_today_day = today.get(Calendar.DAY_OF_YEAR);
        // Today's day is taken as day of year and the month is zero-based, so a row matches today
        // only if its day column holds the same day-of-year number.
        int m_today_month = today.get(Calendar.MONTH);
        int m_today_year = today.get(Calendar.YEAR);
        // getWeek, getMonth and getYear move the calendar they are given. This clone keeps today
        // intact, and each row starts from a fresh clone.
        Calendar new_date = (Calendar) today.clone();


        //Check that we have items in query.
        if (cursor.moveToFirst()) {
            do { //Query for every item in cursor of database.
                new_date = (Calendar) today.clone();

                //Context fields
                String m_repeat_day_mode_every_day =
                        context.getString(R.string.repeat_mode_every_day);
                // Stored mode text is compared with these localized strings, so a row matches a
                // mode only if it was saved with the same resource text.
                String m_repeat_day_mode_work_days =
                        context.getString(R.string.repeat_mode_work_days);
                String m_repeat_day_mode_holidays =
                        context.getString(R.string.repeat_mode_holidays);
                String m_repeat_day_mode_every_week =
                        context.getString(R.string.repeat_mode_every_week);
                String m_repeat_day_mode_2_weeks =
                        context.getString(R.string.repeat_mode_2_weeks);
                String m_repeat_day_mode_3_weeks =
                        context.getString(R.string.repeat_mode_3_weeks);
                String m_repeat_day_mode_month =
                        context.getString(R.string.repeat_mode_month);
                String m_repeat_day_mode_year =
                        context.getString(R.string.repeat_mode_year);
                //END Context fields

                //Declarations.
                int m_database_day,
                        m_database_month, // 0..11
                        m_database_year, // int year
                        m_database_week_day; //1..7
                String m_database_mode = ""; //Every day, work days, free days
                boolean current_day = false;

                //Getting parameters from database items.
                m_database_day =
                        cursor.getInt(cursor.getColumnIndex("day"));
                m_database_month =
                        cursor.getInt(cursor.getColumnIndex("month"));
                m_database_year =
                        cursor.getInt(cursor.getColumnIndex("year"));
                m_database_mode =
                        cursor.getString(cursor.getColumnIndex("mode"));
                m_database_week_day = 0;
                // A week_day of 0 leaves this at 0, which never equals a DAY_OF_WEEK value (1..7),
                // so such rows skip the weekly modes below.
                if(cursor.getInt(cursor.getColumnIndex("week_day")) !=0)
                    m_database_week_day =
                        cursor.getInt(cursor.getColumnIndex("week_day"));
                //End getting parameters.

                //Check for current_counts count and make analyzing.
                if (m_database_mode == null) {
                    // When more than one null-mode row is dated today, the last one read sets the
                    // today part.
                    if (m_today_day == m_database_day &&
                            m_today_month == m_database_month &&
                            m_today_year == m_database_year) {
                        current_counts_today =
                                cursor.getInt(cursor.getColumnIndex("current_counts"));
                    }
                }
                //Check date.
                if (m_database_mode == null)
                    m_database_mode = "";

                // A row dated today is kept out of every repeating-mode branch below, so it counts
                // only through the null-mode check above.
                if (m_today_day == m_database_day && m_today_month == m_database_month &&
                        m_today_year == m_database_year)
                    current_day = true;
                //Every day.
                if (m_database_mode.equals(m_repeat_day_mode_every_day)) {
                    // checkDate returns true when the row's start date is today or earlier, so a
                    // repeat that starts in the future is not counted yet.
                    if (checkDate(m_database_day,
                            m_today_day,
                            m_database_month,
                            m_today_month,
                            m_database_year,
                            m_today_year) && !current_day)

                        if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                            // A non-zero stored count replaces the running mode total instead of
                            // adding to it, while a zero count adds one. Example: rows holding 0,
                            // 0 and 3 in that order leave the total at 1, then 2, then 3.
                            current_counts_modes =
                                    cursor.getInt(cursor.getColumnIndex("current_counts"));
                        } else {
                            current_counts_modes++;
                        }
                }
                //Work days.
                if (m_database_mode.equals(m_repeat_day_mode_work_days) &&
                        today.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY &&
                        today.get(Calendar.DAY_OF_WEEK) < Calendar.SATURDAY) {
                    // Work days are DAY_OF_WEEK MONDAY (2) through FRIDAY (6), since the test
                    // stops below SATURDAY (7).
                    if (checkDate(m_database_day,
                            m_today_day,
                            m_database_month,
                            m_today_month,
                            m_database_year,
                            m_today_year) && !current_day)

                        if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                            current_counts_modes =
                                    cursor.getInt(cursor.getColumnIndex("current_counts"));
                        } else {
                            current_counts_modes++;
                        }
                }
                //Free days.
                if ((m_database_mode.equals(m_repeat_day_mode_holidays) &&
                        today.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)) {
                    // Holiday rows count on Saturday here and on Sunday in the next block; only
                    // one of the two blocks can match on a given day.
                    if (checkDate(m_database_day,
                            m_today_day,
                            m_database_month,
                            m_today_month,
                            m_database_year,
                            m_today_year) && !current_day)

                        if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                            current_counts_modes =
                                    cursor.getInt(cursor.getColumnIndex("current_counts"));
                        } else {
                            current_counts_modes++;
                        }
                }
                if ((m_database_mode.equals(m_repeat_day_mode_holidays) &&
                        today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                    if (checkDate(m_database_day,
                            m_today_day,
                            m_database_month,
                            m_today_month,
                            m_database_year,
                            m_today_year) && !current_day)

                        if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                            current_counts_modes =
                                    cursor.getInt(cursor.getColumnIndex("current_counts"));
                        } else {
                            current_counts_modes++;
                        }
                }
                int check_day_of_week = today.get(Calendar.DAY_OF_WEEK);
                // All weekly modes need today's weekday to equal the stored week_day; the
                // empty-mode test keeps null-mode rows out.
                if (check_day_of_week == m_database_week_day &&
                        !m_database_mode.equals("")) {
                    //Every week.
                    if (m_database_mode.equals(m_repeat_day_mode_every_week)) {
                        if (checkDate(m_database_day,
                                m_today_day,
                                m_database_month,
                                m_today_month,
                                m_database_year,
                                m_today_year) && !current_day)

                            if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                                current_counts_modes =
                                        cursor.getInt(cursor.getColumnIndex("current_counts"));
                            } else {
                                current_counts_modes++;
                            }
                    }
                    //2weeks.
                    if (m_database_mode.equals(m_repeat_day_mode_2_weeks))
                        if (checkDate(m_database_day,
                                m_today_day,
                                m_database_month,
                                m_today_month,
                                m_database_year,
                                m_today_year))
                            if (getWeek(m_database_mode,
                                    cursor.getInt(cursor.getColumnIndex("repeat_week")),
                                    new_date,
                                    m_database_year,
                                    context)) {
                                // For the 2-week mode, getWeek must also confirm that the current
                                // week is one of the repeat weeks counted from repeat_week. It
                                // receives new_date because it moves the calendar it is given.
                                if (!current_day)

                                    if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                                        current_counts_modes =
                                                cursor.getInt(cursor.getColumnIndex("current_counts"));
                                    } else {
                                        current_counts_modes++;
                                    }
                            }
                    //3weeks.
                    if (m_database_mode.equals(m_repeat_day_mode_3_weeks))
                        if (checkDate(m_database_day,
                                m_today_day,
                                m_database_month,
                                m_today_month,
                                m_database_year,
                                m_today_year))
                            if (getWeek(m_database_mode,
                                    cursor.getInt(cursor.getColumnIndex("repeat_week")),
                                    new_date,
                                    m_database_year,
                                    context)) {
                                // Same as the 2-week case; getWeek reads the step of three from
                                // the mode string.
                                if (!current_day)

                                    if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                                        current_counts_modes =
                                                cursor.getInt(cursor.getColumnIndex("current_counts"));
                                    } else {
                                        current_counts_modes++;
                                    }
                            }
                }
                //Month.
                if (m_database_mode.equals(m_repeat_day_mode_month)) {
                    // repeat_month is the step in months; getMonth checks whether today's month is
                    // reached from the stored month and year by whole steps.
                    int m_database_repeat_month =
                            cursor.getInt(cursor.getColumnIndex("repeat_month"));
                    // Monthly rows count only when today's day of month matches the stored one.
                    if (today.get(Calendar.DAY_OF_MONTH) == cursor.getInt(cursor.getColumnIndex("day_of_month"))) {
                        if (checkDate(m_database_day,
                                m_today_day,
                                m_database_month,
                                m_today_month,
                                m_database_year,
                                m_today_year))
                            if (getMonth(m_database_repeat_month,
                                    m_database_month,
                                    m_database_year,
                                    new_date)) {
                                if (!current_day)

                                    if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                                        current_counts_modes =
                                                cursor.getInt(cursor.getColumnIndex("current_counts"));
                                    } else {
                                        current_counts_modes++;
                                    }
                            }
                    }

                }
                //Year.
                if (m_database_mode.equals(m_repeat_day_mode_year)) {
                    int m_database_repeat_year =
                            cursor.getInt(cursor.getColumnIndex("repeat_year"));
                    // Yearly rows need both the day of month and the month to match; getYear then
                    // checks that the current year is the start year plus whole repeat_year steps.
                    if (today.get(Calendar.DAY_OF_MONTH) == cursor.getInt(cursor.getColumnIndex("day_of_month")) &&
                            m_today_month == m_database_month) {
                        if (checkDate(m_database_day,
                                m_today_day,
                                m_database_month,
                                m_today_month,
                                m_database_year,
                                m_today_year))
                            if (getYear(m_database_repeat_year,
                                    m_database_year,
                                    new_date))
                                if (!current_day)

                                    if (cursor.getInt(cursor.getColumnIndex("current_counts")) != 0) {
                                        current_counts_modes =
                                                cursor.getInt(cursor.getColumnIndex("current_counts"));
                                    } else {
                                        current_counts_modes++;
                                    }
                    }
                }


            } while (cursor.moveToNext());
        }

        // The cursor is closed here, so another pass needs a new one from
        // initializeAlarmDailyCounterDatabase.
        cursor.close();
        return current_counts_today + current_counts_modes;
    }

    /**
     * Returns max_counts from the last null-mode row dated today, or 0 when there is none, which
     * checkDailyAlarmsCount turns into 10. Repeating rows never supply a limit.
     */
    private int getMaxCounts(Cursor cursor) {
        int max_counts_today = 0;
        //Get Date now of phone.
        Calendar today = Calendar.getInstance();
        //Get values from today.
        int m_today_day = today.get(Calendar.DAY_OF_YEAR);
        int m_today_month = today.get(Calendar.MONTH);
        int m_today_year = today.get(Calendar.YEAR);


        if (cursor.moveToFirst()) {
            do { //Query for every item in cursor of database.
                int m_database_day,
                        m_database_month,
                        m_database_year;
                String m_database_mode = "";


                //Getting parameters from database items.
                m_database_day =
                        cursor.getInt(cursor.getColumnIndex("day"));
                m_database_month =
                        cursor.getInt(cursor.getColumnIndex("month"));
                m_database_year =
                        cursor.getInt(cursor.getColumnIndex("year"));
                m_database_mode =
                        cursor.getString(cursor.getColumnIndex("mode"));
                //End getting parameters.

                //Check for current_counts count and make analyzing.
                if (m_database_mode == null) {
                    // Uses the same day-of-year, zero-based-month comparison as
                    // getCurrentCountsCount.
                    if (m_today_day == m_database_day &&
                            m_today_month == m_database_month &&
                            m_today_year == m_database_year) {
                        max_counts_today =
                                cursor.getInt(cursor.getColumnIndex("max_counts"));
                    }
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return max_counts_today;
    }

    /**
     * Returns true when the stored date is on or before today, comparing year, then month, then
     * day. Example with equal years and months: stored day 40 against today 41 gives true, 41
     * against 41 gives true, 42 against 41 gives false. The caller passes day of year for both
     * days.
     */
    boolean checkDate(int database_day,
                              int today_day,
                              int database_month,
                              int today_month,
                              int database_year,
                              int today_year) {
        boolean value = false;

        //Year.
        if (database_year < today_year) {
            value = true;
        } else if (database_year > today_year) {
            value = false;
            //Year is equal. Check month.
        } else if (database_month < today_month) {
            value = true;
        } else if (database_month > today_month) {
            value = false;
            //Month is equal. Check day.
        } else if (database_day > today_day) {
            value = false;
        } else {
            value = true;
        }

        return value;

    }

    /**
     * Tells whether the current week of year is reached by stepping 2 or 3 weeks from the stored
     * start week. It moves the calendar it is given, writes every matching week of the current
     * year as two-digit numbers into one string, then scans that string pair by pair. year is the
     * row's start year.
     */
    boolean getWeek(String mode,
                            int week,
                            Calendar today,
                            int year,
                            Context context) {
        boolean result = false;
        // current_week is read before the calendar is moved below.
        int getweek,
                current_week = today.get(Calendar.WEEK_OF_YEAR);
        int step = 0,
                current_year = today.get(Calendar.YEAR);
        String week_string = "";


        String m_repeat_day_mode_2_weeks = context.getString(R.string.repeat_mode_2_weeks);
        String m_repeat_day_mode_3_weeks = context.getString(R.string.repeat_mode_3_weeks);

        // The caller reaches this method only for the 2-week and 3-week modes, so one of these two
        // branches sets the step.
        if (mode.equals(m_repeat_day_mode_2_weeks)) {
            step = 2;
        } else if (mode.equals(m_repeat_day_mode_3_weeks)) {
            step = 3;
        }

        // If the start year is earlier, the start week is placed in that year and stepped forward
        // until the calendar first lands in the current year, which gives this year's first repeat
        // week. Otherwise the start week is placed directly in the current year.
        if (year < current_year) {
            today.set(Calendar.YEAR, year);
            today.set(Calendar.WEEK_OF_YEAR, week);

            do {
                today.add(Calendar.WEEK_OF_YEAR, step);
            } while (today.get(Calendar.YEAR) != current_year);
        } else {
            today.set(Calendar.WEEK_OF_YEAR, week);
        }

        //Collect the repeat weeks of this year before the start week.
        Calendar temp = (Calendar) today.clone();
        // With a one-day minimal first week, week 1 is the week containing January 1. Setting a
        // week number below 1 falls into the previous year, which ends the backward loop.
        temp.setMinimalDaysInFirstWeek(1);
        int temp_week = temp.get(Calendar.WEEK_OF_YEAR);
        // Starts one step before the start week; while that is still in the current year, the loop
        // records each earlier repeat week.
        temp.set(Calendar.WEEK_OF_YEAR, temp_week - step);
        int temp_year = temp.get(Calendar.YEAR);

        if (temp_year == current_year) {
            do {
                week_string = week_string + String.format("%02d", temp.get(Calendar.WEEK_OF_YEAR));
                temp.set(Calendar.WEEK_OF_YEAR, temp.get(Calendar.WEEK_OF_YEAR) - step);
                temp_year = temp.get(Calendar.YEAR);
            } while (temp_year == current_year);
        }

        //Collect the repeat weeks of this year from the start week on.
        do {
            // Example: step 2 with start week 10 in this year. The backward pass records 08 06 04
            // 02 and this pass records 10 12 14 and so on, so the string begins
            // "0806040210121416". A current week of 14 matches; 13 does not.
            week_string = week_string + String.format("%02d", today.get(Calendar.WEEK_OF_YEAR));
            today.add(Calendar.WEEK_OF_YEAR, step);
        } while (today.get(Calendar.YEAR) == current_year);

        boolean stop = false;
        // Reads pairs at even offsets; WEEK_OF_YEAR never exceeds 53, so two digits hold every
        // value.
        for (int i = 0; i < week_string.length() - 1; i = i + 2) {
            getweek = Integer.parseInt(Character.toString(week_string.charAt(i)) +
                    Character.toString(week_string.charAt(i + 1)));
            if (current_week == getweek) {
                result = true;
                stop = true;
            }
            if (stop)
                break;
        }
        return result;
    }

    /**
     * Tells whether today's month is reached by stepping repeat months from the stored start month
     * and year. It moves the calendar it is given and collects the current year's matching months
     * as zero-based two-digit numbers.
     */
    boolean getMonth(int repeat,
                             int database_month,
                             int database_year,
                             Calendar today) {
        boolean result = false;
        int get_month;
        int year_today = today.get(Calendar.YEAR);
        int month_today = today.get(Calendar.MONTH);
        String month_string = "";


        today.set(Calendar.MONTH, database_month);
        // If the start year differs, the calendar steps forward from the stored month until the
        // year reaches or passes the current one. A later start year stops after one step, and
        // nothing is collected below, so the result is false.
        if (database_year != year_today) {
            today.set(Calendar.YEAR, database_year);
            do {
                today.add(Calendar.MONTH, repeat);
                database_year = today.get(Calendar.YEAR);
            } while (database_year < year_today);
        }

        // Example: stored month 1 of last year with repeat 5 steps 1, 6, 11 last year, then 4 and
        // 9 this year. The string is "0409", so only months 4 and 9 match.
        if (database_year == year_today)
            do {
                month_string = month_string + String.format("%02d", today.get(Calendar.MONTH));
                today.add(Calendar.MONTH, repeat);
                database_year = today.get(Calendar.YEAR);
            } while (database_year == year_today);


        for (int i = 0; i < month_string.length() - 1; i = i + 2) {
            get_month = Integer.parseInt(Character.toString(month_string.charAt(i)) +
                    Character.toString(month_string.charAt(i + 1)));
            if (month_today == get_month) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns true when the current year equals the start year or is reached from it by whole
     * repeat_year steps. Example with current year Y: start Y-4 with repeat 2 goes to Y-2, then Y,
     * and returns true; repeat 3 goes to Y-1, then Y+2, and returns false. A start year after Y
     * returns false.
     */
    boolean getYear(int repeat,
                            int database_year,
                            Calendar today) {
        boolean result = false;
        int year_today = today.get(Calendar.YEAR),
                m_database_year = database_year;


        today.set(Calendar.YEAR, database_year);
        if (database_year < year_today) {
            do {
                today.add(Calendar.YEAR, repeat);
                m_database_year = today.get(Calendar.YEAR);
                if (m_database_year == year_today) {
                    result = true;
                    break;
                }
            } while (m_database_year < year_today);
        } else if (year_today == database_year) {
            result = true;
        }
        return result;
    }

    //END Check alarms count
}
