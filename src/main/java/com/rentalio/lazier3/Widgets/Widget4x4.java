/*
 * A home-screen widget that shows one day in a header, with a list fed by MyWidgetService. It lets
 * the user step from the real date to the next day and back, and opens the alarm parameters screen
 * only while the shown day is under its daily alarm limit. The static today calendar holds the
 * shown day. The next and previous buttons broadcast back to this provider, onReceive moves or
 * resets today, and updateAppWidget redraws the header, buttons and list. The new-alarm button
 * counts the dailyCounter rows that fall on the shown day and compares that count with the day's
 * stored maximum. One-time rows are matched by date, and repeating rows through checkDate,
 * getWeek, getMonth and getYear.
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
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.DataBases.dataBaseAlarmDailyCounter;
import com.rentalio.lazier3.R;

import java.util.Calendar;

public class Widget4x4 extends AppWidgetProvider {

    /**
     * Action strings for the three buttons; getPendingSelfIntent puts them on broadcasts addressed
     * to this class, and onReceive matches them with equals.
     */
    public static final String NEW_ALARM = "new alarm";
    public static final String NEXT_DAY = "next day";
    /**
     * The day the widget shows, shared by every instance because it is static; next-day adds a day
     * to it, previous-day, onEnabled and onDisabled reset it to the current moment, and the
     * counting methods read its day of year, month and year.
     */
    public static Calendar today = Calendar.getInstance();
    public static final String PREVIOUS_DAY = "previous day";
    /**
     * Action carried by the template intent through which list-row clicks open MainActivity.
     */
    public static final String ITEM_CLICK = "com.rentalio.lazier3.Widgets.itemonclick";
    /**
     * Set true just before the new-alarm button starts ParametersActivity; onEnabled and
     * onDisabled put it back to false.
     */
    public static boolean clicked = false;

    /**
     * Holds 1 while the shown day is tomorrow and -1 otherwise; updateAppWidget sets it from
     * getCurrentDay before choosing which buttons to show.
     */
    int changedDay = -1;


    /**
     * Updates the widget views
     * @param context current context
     * @param appWidgetManager widget manager
     * @param appWidgetId id of the widget to update
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // A fresh RemoteViews is built on every call and pushed whole, so every click handler,
        // text and visibility must be set again here each time.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget4x4);


        // Set onClick listeners
        rv.setOnClickPendingIntent(R.id.ibNewWidget4x4, getPendingSelfIntent(context, NEW_ALARM, appWidgetId));
        // The header is built from the static today, so after a next-day press it shows tomorrow's
        // weekday and date.
        rv.setTextViewText(R.id.tvDateWidget4x4, getTodayDate(context));

        setList(rv, context, appWidgetId);
        {
            // Collection rows take clicks through one template rather than their own
            // PendingIntents; with request code 0 and FLAG_UPDATE_CURRENT, every widget shares and
            // refreshes this same template.
            Intent clickIntent = new Intent(context, MainActivity.class);
            clickIntent.setAction(ITEM_CLICK);
            PendingIntent clickPIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setPendingIntentTemplate(R.id.lvWidgetList4x4, clickPIntent);
        }

        rv.setOnClickPendingIntent(R.id.ibNextDayWidget4x4, getPendingSelfIntent(context, NEXT_DAY, appWidgetId));
        rv.setOnClickPendingIntent(R.id.ibPreviousDayWidget4x4, getPendingSelfIntent(context, PREVIOUS_DAY, appWidgetId));

        // When the adapter yields no rows, the empty-list image is shown in place of the list.
        rv.setEmptyView(R.id.lvWidgetList4x4, R.id.ivWidgetEmptyList);

        // getCurrentDay only returns 1 or -1, so exactly one branch runs: on tomorrow only the
        // back button shows and the icon hides, and on any other day only the forward button and
        // the icon show.
        changedDay = getCurrentDay();
        if (changedDay == 1) {
            rv.setViewVisibility(R.id.ibPreviousDayWidget4x4, View.VISIBLE);
            rv.setViewVisibility(R.id.ibNextDayWidget4x4, View.INVISIBLE);
            rv.setViewVisibility(R.id.ivIconWidget4x4, View.INVISIBLE);
        } else if (changedDay == -1) {
            rv.setViewVisibility(R.id.ibPreviousDayWidget4x4, View.INVISIBLE);
            rv.setViewVisibility(R.id.ibNextDayWidget4x4, View.VISIBLE);
            rv.setViewVisibility(R.id.ivIconWidget4x4, View.VISIBLE);
        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, rv);
        // Triggers the row factory's data reload so the list follows the newly shown day rather
        // than keeping the rows it already loaded.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lvWidgetList4x4);
    }

    /**
     * Loads the list of alarms
     * @param rv
     * @param context
     * @param appWidgetId
     */
    void setList(RemoteViews rv, Context context, int appWidgetId) {
        // The extras tag the request with this widget's id and with the value 2 under "widget
        // type".
        Intent adapter = new Intent(context, MyWidgetService.class);
        adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        adapter.putExtra("widget type", 2);
        // Intents are compared without their extras, so copying the whole intent, extras included,
        // into its data URI keeps each widget id's adapter intent distinct and stops widgets from
        // sharing one factory.
        Uri data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME));
        adapter.setData(data);
        rv.setRemoteAdapter(R.id.lvWidgetList4x4, adapter);
    }

    /**
     * Handling a events
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class turns the standard widget broadcasts into onUpdate, onEnabled, onDisabled
        // and the like; the custom button actions below are handled here.
        super.onReceive(context, intent);
        if (NEXT_DAY.equals(intent.getAction())) {
            // Adds one day to the shared today; the redraw then hides the next button, because
            // getCurrentDay sees tomorrow.
            today.add(Calendar.DAY_OF_YEAR, 1);
            changedDay = 1;
            // A missing extra yields INVALID_APPWIDGET_ID, which is passed on to updateAppWidget
            // unchanged.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        } else if (PREVIOUS_DAY.equals(intent.getAction())) {
            changedDay = -1;
            // Going back resets to the current moment instead of subtracting a day, so after this
            // branch the shown day is the real date, whatever was shown before.
            today = Calendar.getInstance();
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        } else if (NEW_ALARM.equals(intent.getAction())) {
            // The parameters screen opens only while the shown day's count is under its limit;
            // otherwise a long toast shows the no-more-alarms string.
            if (checkDailyAlarmsCount(context) == true) {
                clicked = true;
                Intent pa = new Intent(context, ParametersActivity.class);
                // NEW_TASK is needed because a receiver's context has no activity task to start
                // into; CLEAR_TOP drops any activities above an existing ParametersActivity in
                // that task.
                pa.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pa);
            }

            else{
                Toast.makeText(context, context.getString(R.string.widget_no_more_alarms), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks a maximum number of daily alarms
     * @param context
     */
    private boolean checkDailyAlarmsCount(Context context)
    {
        // Each helper below runs its own query and closes its own cursor, so two cursors are
        // opened here.
        boolean flag = true;

        int currentCounts = getCurrentCountsCount(initializeAlarmDailyCounterDatabase(context), context);
        int maxCounts = getMaxCounts(initializeAlarmDailyCounterDatabase(context));
        // A stored maximum of 0, which is also what getMaxCounts returns when no one-time row
        // matches the shown day, falls back to 10. Example: a count of 10 with no stored maximum
        // gives 10 >= 10, so the result is false and the toast shows; a count of 9 gives true.
        if(maxCounts == 0){
            maxCounts = 10;
        }

        if (currentCounts >= maxCounts)
        {
            flag = false;
        }
        else{
            flag = true;
        }

        return flag;
    }

    /**
     * Queries the daily counter table
     * @param context
     */
    private Cursor initializeAlarmDailyCounterDatabase(Context context)
    {
        // The readable database comes from the helper's shared instance; only the returned cursor
        // is the caller's to close.
        dataBaseAlarmDailyCounter db = dataBaseAlarmDailyCounter.getInstance(context);
        SQLiteDatabase database = db.getReadableDatabase();
        // Reads every row of dailyCounter with no filter or order, since the callers pick out the
        // rows for the shown day themselves.
        Cursor cursor = database.query("dailyCounter",
                new String[]{"id", "day", "month",
                        "year", "mode", "week_day",
                        "day_of_month", "repeat_week", "repeat_month",
                        "repeat_year", "max_counts", "current_counts"},null, null, null, null, null);
        // The cursor is left on its first row, but both readers call moveToFirst again, so an
        // empty table just skips their loops.
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Counts the alarms set for the selected day
     * @param cursor
     * @param context
     */
    private int getCurrentCountsCount(Cursor cursor, Context context)
    {
        // Two totals are kept, one for one-time rows and one for repeating rows that fall on the
        // shown day, and the result is their sum.
        int oneTimeCounter = 0;
        int modeCounter = 0;


        // The day column is compared with the day of the year, and month with the zero-based
        // Calendar month, so stored rows must use those same scales.
        int todayDay=today.get(Calendar.DAY_OF_YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int todayYear = today.get(Calendar.YEAR);

        if (cursor.moveToFirst()){
            do {
                boolean flag = false;

                // A fresh copy is made for each row, because getWeek, getMonth and getYear move
                // the calendar they are given while today must stay on the shown day.
                Calendar calendar = (Calendar)today.clone();

                // Repeat modes are matched against these string resources, so the mode column must
                // hold exactly their text.
                String everyDay = context.getString(R.string.repeat_mode_every_day);
                String workDays = context.getString(R.string.repeat_mode_work_days);
                String holidays = context.getString(R.string.repeat_mode_holidays);
                String everyWeek = context.getString(R.string.repeat_mode_every_week);
                String twoW = context.getString(R.string.repeat_mode_2_weeks);
                String threeW = context.getString(R.string.repeat_mode_3_weeks);
                String month = context.getString(R.string.repeat_mode_month);
                String year = context.getString(R.string.repeat_mode_year);

                int alarmDay = cursor.getInt(cursor.getColumnIndex("day"));
                int alarmMonth = cursor.getInt(cursor.getColumnIndex("month"));
                int alarmYear = cursor.getInt(cursor.getColumnIndex("year"));
                String repeatMode = cursor.getString(cursor.getColumnIndex("mode"));

                int alarmWeekDay = 0;
                if(cursor.getInt(cursor.getColumnIndex("week_day"))!=0){
                    alarmWeekDay = cursor.getInt(cursor.getColumnIndex("week_day"));
                }

                // A one-time row (null mode) dated on the shown day supplies its current_counts;
                // if several match, the last one read wins.
                if(repeatMode == null && todayDay == alarmDay && todayMonth == alarmMonth && todayYear == alarmYear){
                    oneTimeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                }

                // A null mode becomes empty so that the equals calls below can run on it.
                if(repeatMode == null){
                    repeatMode = "";
                }

                // flag marks a row dated on the shown day itself; every repeat branch requires
                // !flag, so together with checkDate a repeating row counts only on days after its
                // start date.
                if(todayDay == alarmDay && todayMonth == alarmMonth && todayYear == alarmYear ){
                    flag = true;
                }

                // Each matching repeating row either replaces modeCounter with its nonzero
                // current_counts or, when that is 0, adds one. Example: two matching rows with 0
                // give 2, and a third with 5 then sets it to 5, not 7.
                if(repeatMode.equals(everyDay) && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear) && !flag){
                    if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                        modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                    }else{
                        modeCounter++;
                    }
                }

                // Work days are Monday through Friday: Calendar numbers Sunday 1 to Saturday 7, so
                // the test is 2 <= day < 7.
                if(repeatMode.equals(workDays) && today.get(Calendar.DAY_OF_WEEK)>=Calendar.MONDAY && today.get(Calendar.DAY_OF_WEEK)<Calendar.SATURDAY
                        && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear) && !flag){
                    if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                        modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                    }else{
                        modeCounter++;
                    }
                }

                // Weekend rows match on Saturday or on Sunday, each with the same start-date
                // check.
                if(((repeatMode.equals(holidays) && today.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY &&
                        checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear))||
                        (repeatMode.equals(holidays) && today.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY
                                && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear))) && !flag){
                    if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                        modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                    }else{
                        modeCounter++;
                    }
                }

                int todayWeekDay = today.get(Calendar.DAY_OF_WEEK);
                // Weekly modes need the shown weekday to equal the stored week_day; rows with no
                // mode skip the whole block.
                if(todayWeekDay == alarmWeekDay && !repeatMode.equals("")){

                    if(repeatMode.equals(everyWeek) && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear) && !flag){
                        if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                            modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                        }else{
                            modeCounter++;
                        }
                    }

                    // For two- and three-week cycles, getWeek must also find the shown week among
                    // the cycle's weeks in this year.
                    if(repeatMode.equals(twoW) && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear) &&
                            getWeek(repeatMode, cursor.getInt(cursor.getColumnIndex("repeat_week")), calendar, alarmYear, context) && !flag){
                        if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                            modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                        }else{
                            modeCounter++;
                        }
                    }

                    if(repeatMode.equals(threeW) && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear) &&
                            getWeek(repeatMode, cursor.getInt(cursor.getColumnIndex("repeat_week")), calendar, alarmYear, context) && !flag){
                        if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                            modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                        }else{
                            modeCounter++;
                        }
                    }

                }

                if(repeatMode.equals(month)){
                    int repMonth = cursor.getInt(cursor.getColumnIndex("repeat_month"));
                    // This is read before getMonth moves the calendar; the row matches when the
                    // day of month equals day_of_month and getMonth places the shown month in the
                    // cycle.
                    int dayMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    int dayOfMonth = cursor.getInt(cursor.getColumnIndex("day_of_month"));

                    if(dayMonth == dayOfMonth && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear) &&
                            getMonth(repMonth, alarmMonth, alarmYear, calendar) && !flag){
                        if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                            modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                        }else{
                            modeCounter++;
                        }
                    }
                }

                if(repeatMode.equals(year)){
                    int repYear = cursor.getInt(cursor.getColumnIndex("repeat_year"));
                    int dayMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    int dayOfMonth = cursor.getInt(cursor.getColumnIndex("day_of_month"));

                    // Yearly rows must also fall in the alarm's own month, and getYear decides
                    // whether the shown year is a repeat year.
                    if(dayMonth == dayOfMonth && todayMonth == alarmMonth && checkDate(alarmDay, todayDay, alarmMonth, todayMonth, alarmYear, todayYear) &&
                            getYear(repYear, alarmYear, calendar) && !flag){
                        if(cursor.getInt(cursor.getColumnIndex("current_counts")) != 0){
                            modeCounter = cursor.getInt(cursor.getColumnIndex("current_counts"));
                        }else{
                            modeCounter++;
                        }
                    }
                }
            } while(cursor.moveToNext());
        }

        // Closing here frees the first of the two cursors opened by checkDailyAlarmsCount.
        int sumCount = oneTimeCounter + modeCounter;
        cursor.close();

        return sumCount;
    }

    /**
     * Reads the daily maximum of alarms for the selected day
     * @param cursor
     */
    private int getMaxCounts(Cursor cursor){
        // Stays 0 when no one-time row matches the shown date, and checkDailyAlarmsCount then uses
        // 10; with several matches the last one read wins.
        int maxCounts = 0;

        int todayDay=today.get(Calendar.DAY_OF_YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int todayYear = today.get(Calendar.YEAR);

        if (cursor.moveToFirst()){
            do {
                int alarmDay = cursor.getInt(cursor.getColumnIndex("day"));
                int alarmMonth = cursor.getInt(cursor.getColumnIndex("month"));
                int alarmYear = cursor.getInt(cursor.getColumnIndex("year"));
                String repeatMode = cursor.getString(cursor.getColumnIndex("mode"));

                if(repeatMode == null && todayDay == alarmDay && todayMonth == alarmMonth && todayYear == alarmYear){
                    maxCounts = cursor.getInt(cursor.getColumnIndex("max_counts"));
                }

            } while(cursor.moveToNext());

        }

        cursor.close();
        return maxCounts;
    }

    /**
     * Checks whether the alarm date is on or before the current date
     * @param day alarm day
     * @param todayDay current day
     * @param alarmMonth alarm month
     * @param todayMonth current month
     * @param alarmYear alarm year
     * @param todayYear current year
     */
    boolean checkDate(int day, int todayDay, int alarmMonth, int todayMonth, int alarmYear, int todayYear){

        // Compares year, then month, then day, and returns true when the alarm date is on or
        // before the shown date. Example: the same year with alarm month 3 and shown month 4 gives
        // true without looking at days; the same year and month with day 20 against 19 gives
        // false.
        if(alarmYear < todayYear)
        {
            return true;
        }

        else if(alarmYear > todayYear)
        {
            return false;
        }

        else if (alarmMonth<todayMonth)
        {
            return true;
        }

        else if (alarmMonth>todayMonth)
        {
            return false;
        }

        else if (day <= todayDay)
        {
            return true;
        }

        else return false;
    }

    /**
     * Determines whether the current week is one of the alarm's repeat weeks
     * @param mode repeat mode
     * @param repeatWeek week of the alarm
     * @param calendar current calendar
     * @param alarmYear year of alarm
     * @param context current context
     */
    boolean getWeek(String mode, int repeatWeek, Calendar calendar, int alarmYear, Context context){

        // Stays 0 for any mode other than the two-week and three-week resources; the caller
        // reaches here only with one of those.
        int cycleCount = 0;

        boolean flagHelp = false;

        String arrayOfWeeks = "";

        // The shown week and year are read before the calendar is moved below.
        int todayWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int todayYear = calendar.get(Calendar.YEAR);



        String twoW = context.getString(R.string.repeat_mode_2_weeks);
        String threeW = context.getString(R.string.repeat_mode_3_weeks);


        if(mode.equals(twoW)){
            cycleCount = 2;
        } else if(mode.equals(threeW)){
            cycleCount = 3;
        }


        // For an alarm from an earlier year, this starts at its repeat week in that year and steps
        // whole cycles until the calendar enters the shown year, landing on the cycle's first week
        // there; otherwise the repeat week is taken in the shown year directly.
        if (alarmYear < todayYear){
            calendar.set(Calendar.YEAR, alarmYear);
            calendar.set(Calendar.WEEK_OF_YEAR, repeatWeek);
            do{
                calendar.add(Calendar.WEEK_OF_YEAR, cycleCount);
            } while(calendar.get(Calendar.YEAR) != todayYear);
        }
        else{
            calendar.set(Calendar.WEEK_OF_YEAR, repeatWeek);
        }

        // calendar2 walks backward from that anchor one cycle at a time, collecting the weeks
        // still in the shown year; the loop further down then walks forward from the anchor.
        Calendar calendar2 = (Calendar)calendar.clone();
        calendar2.setMinimalDaysInFirstWeek(1);
        calendar2.set(Calendar.WEEK_OF_YEAR, calendar2.get(Calendar.WEEK_OF_YEAR)-cycleCount);

        if(calendar2.get(Calendar.YEAR) == todayYear){
            do{
                // Weeks are stored as two-digit pairs, and a week number never exceeds 53, so each
                // one fits. Example: anchor week 10 with a two-week cycle gives 08 06 04 02, then
                // 10 12 14 and so on to the year's end.
                arrayOfWeeks = arrayOfWeeks + String.format("%02d", calendar2.get(Calendar.WEEK_OF_YEAR));
                calendar2.set(Calendar.WEEK_OF_YEAR, calendar2.get(Calendar.WEEK_OF_YEAR)-cycleCount);
            }
            while(calendar2.get(Calendar.YEAR) == todayYear);
        }

        do{
            arrayOfWeeks = arrayOfWeeks + String.format("%02d", calendar.get(Calendar.WEEK_OF_YEAR));
            calendar.add(Calendar.WEEK_OF_YEAR, cycleCount);
        } while(calendar.get(Calendar.YEAR) == todayYear);

        // Reads the string back two characters at a time and returns true on the first pair equal
        // to the shown week; with the example above, week 14 matches and week 13 does not.
        for (int i = 0; i < arrayOfWeeks.length()-1; i+=2){
            int j = Integer.parseInt(Character.toString(arrayOfWeeks.charAt(i)) + Character.toString(arrayOfWeeks.charAt(i+1)));
            if(todayWeek==j){
                flagHelp = true;
                break;
            }
        }

        return flagHelp;
    }

    /**
     * Determines the month
     * @param repeatMonth repeat month
     * @param alarmMonth alarm month
     * @param alarmYear alarm year
     * @param calendar current calendar
     */
    boolean getMonth(int repeatMonth, int alarmMonth, int alarmYear, Calendar calendar){
        boolean flagHelp = false;

        // The shown month and year are read before the calendar is moved.
        int todayMonth = calendar.get(Calendar.MONTH);
        int todayYear = calendar.get(Calendar.YEAR);
        String arrayOfMonths = "";

        // Moves to the alarm's month in the shown year; for another year it jumps to the alarm's
        // year and steps repeatMonth months until it reaches or passes the shown year.
        calendar.set(Calendar.MONTH, alarmMonth);
        if (alarmYear != todayYear){
            calendar.set(Calendar.YEAR, alarmYear);
            do{
                calendar.add(Calendar.MONTH, repeatMonth);
                alarmYear = calendar.get(Calendar.YEAR);
            } while(alarmYear < todayYear);
        }

        // Months are collected only from that first in-year month forward, with no backward pass,
        // and if stepping passed the shown year none are collected, so the result is false.
        // Example: alarm month 1 (zero-based) this year with repeatMonth 3 gives 01 04 07 10, so
        // shown month 7 matches.
        if(alarmYear == todayYear){
            do{
                arrayOfMonths = arrayOfMonths + String.format("%02d", calendar.get(Calendar.MONTH));
                calendar.add(Calendar.MONTH, repeatMonth);
            } while(calendar.get(Calendar.YEAR) == todayYear);
        }

        for (int i = 0; i < arrayOfMonths.length()-1; i+=2){
            int j = Integer.parseInt(Character.toString(arrayOfMonths.charAt(i)) + Character.toString(arrayOfMonths.charAt(i+1)));
            if(todayMonth==j){
                flagHelp = true;
                break;
            }
        }

        return flagHelp;
    }

    /**
     * Determines the year
     * @param repeatYear repeat year
     * @param alarmYear alarm year
     * @param calendar current calendar
     */
    boolean getYear(int repeatYear, int alarmYear, Calendar calendar){

        boolean flagHelp = false;

        int todayYear = calendar.get(Calendar.YEAR);

        // Steps from the alarm year by repeatYear until it hits or passes the shown year; the same
        // year matches at once and a later year never does. Example: repeatYear 2 from year Y
        // reaches Y+4 through Y+2 and Y+4, but Y+3 is passed over and gives false.
        calendar.set(Calendar.YEAR, alarmYear);

        if (alarmYear < todayYear){
            do{
                calendar.add(Calendar.YEAR, repeatYear);
                int i = calendar.get(Calendar.YEAR);
                if(i == todayYear)
                {
                    flagHelp = true;
                    break;
                }
            } while(calendar.get(Calendar.YEAR) < todayYear);
        }

        else if(todayYear == alarmYear){
            flagHelp = true;
        }

        return flagHelp;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Each id is redrawn with the same shared today, so all instances show the same day.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // onEnabled runs when the first instance is placed and onDisabled when the last one is
        // removed; both restore the defaults so a new widget starts on the real date.
        today = Calendar.getInstance();
        clicked = false;
        changedDay = -1;

    }

    @Override
    public void onDisabled(Context context) {
        today = Calendar.getInstance();
        clicked = false;
        changedDay = -1;
    }

    private String getTodayDate(Context context){
        // Builds the weekday name from string resources, followed directly by the day of month, a
        // dot and the one-based month padded to two digits. Example: a Friday the 5th in
        // zero-based month 2 gives the friday string then 5.03.
        String stringDate = "";
        Calendar calendar = (Calendar)today.clone();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            stringDate = stringDate+context.getString(R.string.sunday);
        }
        else if (day == Calendar.MONDAY) {
            stringDate = stringDate+context.getString(R.string.monday);
        }
        else if (day == Calendar.TUESDAY) {
            stringDate = stringDate+context.getString(R.string.tuesday);
        }
        else if (day == Calendar.WEDNESDAY) {
            stringDate = stringDate+context.getString(R.string.wednesday);
        }
        else if (day == Calendar.THURSDAY) {
            stringDate = stringDate+context.getString(R.string.thursday);
        }
        else if (day == Calendar.FRIDAY) {
            stringDate = stringDate+context.getString(R.string.friday);
        }
        else if (day == Calendar.SATURDAY) {
            stringDate = stringDate+context.getString(R.string.saturday);
        }

        stringDate = stringDate+calendar.get(Calendar.DAY_OF_MONTH)+"."+String.format("%02d", calendar.get(Calendar.MONTH)+1);

        return stringDate;
    }

    private int getCurrentDay(){
        // The real date plus one day, which is then compared by day of year with the shown day.
        Calendar calendar = Calendar.getInstance();

        int todayDay = today.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Returns 1 only when the shown day is the day after the real date, also across the new
        // year. Any other offset returns -1.
        if(todayDay == currentDay){
            return 1;
        }
        return -1;
    }

    protected PendingIntent getPendingSelfIntent(Context context, String action, int appWidgetId) {
        // Explicitly targets this provider's own class, so the button broadcasts come back to
        // onReceive.
        Intent intent = new Intent(context, getClass());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setAction(action);

        // PendingIntents are told apart by action and request code, not by extras, so the widget
        // id as request code keeps one per widget.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
