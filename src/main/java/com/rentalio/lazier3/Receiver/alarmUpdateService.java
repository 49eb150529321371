/*
 * Rebuilds the day's alarm schedule each time the service is started, then stops itself. One run
 * arms a wake-up for the coming midnight aimed at everyDayReceiver, scans every stored alarm, and
 * hands each alarm whose repeat rule matches today to AlarmManager, once per filled time slot. An
 * alarm is skipped when the deletedAlarms or doneAlarms table holds a row for it dated today. The
 * periodic fields are shared scratch state: getPeriodicValues fills them and getDayAlarms copies
 * them into the outgoing intent straight away, so that call must come first. Last, the two widget
 * providers are told to redraw.
 */
package com.rentalio.lazier3.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;

import com.rentalio.lazier3.DataBases.dataBaseAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDeletedAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDoneAlarms;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.Widgets.Widget3x2;
import com.rentalio.lazier3.Widgets.Widget4x4;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.util.Calendar;

/**
 * Started service with no binding; all of its work runs inside onStartCommand.
 */
public class alarmUpdateService extends Service {

    public alarmUpdateService() {
    }

    /**
     * The periodic fields below are written only by getPeriodicValues and read right after by
     * getDayAlarms for one alarm at a time. Values from an earlier alarm stay in place, so each
     * field is only meaningful for the mode that set it: the hour and minute "to" fields in "time"
     * mode, the repeat counter in "counts" mode.
     */
    int periodicInterval;
    int periodicRepeatCounter;
    String periodicMode;
    int periodicHourFrom;
    int periodicMinuteFrom;
    int periodicHourTo;
    int periodicMinuteTo;




    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start requests.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID)
    {

        // The midnight wake-up is armed before anything else, so it is in place even if reading or
        // parsing a stored alarm throws later on.
        setNextDayEveryDayAlarm();
        refreshDayAlarms();

        refreshWidgets();

        // The work above is synchronous, so by this point every alarm has been handed to
        // AlarmManager and the broadcasts have been sent; stopSelf then ends the service.
        stopSelf();
        return START_STICKY;
    }


    /*
    * метод обновления будильников, проверяем каждый будильник;
    * */
    private void refreshDayAlarms()
    {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). It is later compared with the
        // alarm_weekday column, so that column has to use the same numbering.
        Calendar today = Calendar.getInstance();
        int currentDay = today.get(Calendar.DAY_OF_WEEK); //текущий день недели

        // Every row is read, ordered by alarm_time_1 as text. Zero-padded "HH:MM" strings sort by
        // clock time under that ordering.
        dataBaseAlarms dbAlarms = dataBaseAlarms.getInstance(getApplicationContext());
        SQLiteDatabase sdAlarms = dbAlarms.getReadableDatabase();

        Cursor cAlarms = sdAlarms.query("Alarms",
                new String[]{"id", "alarm_name", "alarm_description",
                        "alarm_time_1", "alarm_time_2", "alarm_time_3", "alarm_time_4",
                        "alarm_repeat_mode", "alarm_repeat_week", "alarm_repeat_month", "alarm_repeat_year",
                        "alarm_date", "alarm_weekday", "alarm_year", "alarm_id_1",
                        "alarm_id_2", "alarm_id_3", "alarm_id_4", "alarm_item_color",
                        "alarm_ringtone", "alarm_periodic", "alarm_periodic_id",
                        "alarm_intense"},
                null, null, null, null, "alarm_time_1 ASC");
        cAlarms.moveToFirst();

        // moveToFirst returns false on an empty table, in which case the loop body never runs and
        // nothing is scheduled.
        if (cAlarms.moveToFirst())
        {

            do {

                // The repeat mode is stored as display text. It is matched against these resource
                // strings, so a row matches only when its stored text equals the string of the
                // current locale.
                String onceString = getString(R.string.repeat_mode_once);
                String everyDayString = getString(R.string.repeat_mode_every_day);
                String workDaysString = getString(R.string.repeat_mode_work_days);
                String holidaysString = getString(R.string.repeat_mode_holidays);
                String everyWeekString = getString(R.string.repeat_mode_every_week);
                String _2_weeksString = getString(R.string.repeat_mode_2_weeks);
                String _3_weeksString = getString(R.string.repeat_mode_3_weeks);
                String monthString = getString(R.string.repeat_mode_month);
                String yearString = getString(R.string.repeat_mode_year);

                String rMode = cAlarms.getString(cAlarms.getColumnIndex("alarm_repeat_mode"));
                // When alarm_weekday holds 0, day stays 0. Zero never equals a DAY_OF_WEEK value
                // from 1 to 7, so the weekly and multi-week branches never fire for such a row.
                int day = 0;
                if (cAlarms.getInt(cAlarms.getColumnIndex("alarm_weekday")) != 0) {
                    day = cAlarms.getInt(cAlarms.getColumnIndex("alarm_weekday"));
                }


                // Both lookups get the same ten values. Note that alarm_date, not alarm_weekday,
                // goes in as the last argument, which those methods compare with their alarm_day
                // column. Each lookup scans its whole table once per alarm.
                if (!checkDeleted(cAlarms.getInt(cAlarms.getColumnIndex("id")), cAlarms.getString(cAlarms.getColumnIndex("alarm_name")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_description")), cAlarms.getString(cAlarms.getColumnIndex("alarm_time_1")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_time_2")), cAlarms.getString(cAlarms.getColumnIndex("alarm_time_3")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_time_4")), cAlarms.getString(cAlarms.getColumnIndex("alarm_repeat_mode")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_repeat_week")), cAlarms.getInt(cAlarms.getColumnIndex("alarm_date")))
                        && !checkDone(cAlarms.getInt(cAlarms.getColumnIndex("id")), cAlarms.getString(cAlarms.getColumnIndex("alarm_name")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_description")), cAlarms.getString(cAlarms.getColumnIndex("alarm_time_1")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_time_2")), cAlarms.getString(cAlarms.getColumnIndex("alarm_time_3")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_time_4")), cAlarms.getString(cAlarms.getColumnIndex("alarm_repeat_mode")),
                        cAlarms.getString(cAlarms.getColumnIndex("alarm_repeat_week")), cAlarms.getInt(cAlarms.getColumnIndex("alarm_date")))) {

                    // A fresh calendar is needed for each row because getWeek, getMonth and
                    // getYear move the calendar they are given.
                    Calendar currentCalendar = Calendar.getInstance();

                    // alarm_date holds day, two-digit zero-based month and four-digit year as one
                    // integer. 15 March 2024 is stored as 15022024. Because an int keeps no
                    // leading zero, 5 March 2024 becomes "5022024", seven characters long, which
                    // the getAlarm* parsers detect by its length.
                    String alarmDate = "" + cAlarms.getInt(cAlarms.getColumnIndex("alarm_date"));
                    int alarmDay = getAlarmDay(alarmDate);
                    int alarmMonth = getAlarmMonth(alarmDate);
                    int alarmYear = getAlarmYear(alarmDate);

                    if (rMode.equals(onceString)) {
                        // Setting DAY_OF_WEEK to today's own weekday leaves the date as it is, so
                        // the values read below are today's date with a zero-based month, the same
                        // form as the stored date.
                        currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);
                        int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                        int nowMonth = currentCalendar.get(Calendar.MONTH);
                        int nowYear = currentCalendar.get(Calendar.YEAR);

                        // A one-off alarm fires only on its exact stored date.
                        if (alarmDay == nowDay && alarmMonth == nowMonth && alarmYear == nowYear) {
                            setDayAlarms(cAlarms);
                        }

                    }

                    if (rMode.equals(everyDayString)) {
                        currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);

                        int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                        int nowMonth = currentCalendar.get(Calendar.MONTH);
                        int nowYear = currentCalendar.get(Calendar.YEAR);

                        // checkDate is true when the start date is today or earlier, so an
                        // every-day alarm fires on every day from its start date on.
                        if (checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear)) {
                            setDayAlarms(cAlarms);
                        }
                    }

                    if (rMode.equals(workDaysString)) {
                        currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);

                        int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                        int nowMonth = currentCalendar.get(Calendar.MONTH);
                        int nowYear = currentCalendar.get(Calendar.YEAR);

                        // MONDAY is 2 and SATURDAY is 7, so this range admits Monday to Friday (2
                        // to 6) and leaves out Saturday and Sunday.
                        if (currentCalendar.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY && currentCalendar.get(Calendar.DAY_OF_WEEK) < Calendar.SATURDAY) {
                            if (checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear)) {
                                setDayAlarms(cAlarms);
                            }
                        }
                    }

                    if (rMode.equals(holidaysString)) {

                        currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);

                        int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                        int nowMonth = currentCalendar.get(Calendar.MONTH);
                        int nowYear = currentCalendar.get(Calendar.YEAR);

                        // Weekend mode fires only on Saturday or Sunday, and only once the start
                        // date has been reached.
                        if ((currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear))
                                || currentCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear))
                        {
                            setDayAlarms(cAlarms);
                        }
                    }

                    // The weekly and multi-week modes only run on the weekday stored in
                    // alarm_weekday; the monthly and yearly modes go by their day of month.
                    if (day == currentDay || rMode.equals(monthString) || rMode.equals(yearString)) {
                        // Reached only when today's weekday equals alarm_weekday, so a weekly
                        // alarm fires on that weekday from its start date on.
                        if (rMode.equals(everyWeekString)) {
                            currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);

                            int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                            int nowMonth = currentCalendar.get(Calendar.MONTH);
                            int nowYear = currentCalendar.get(Calendar.YEAR);

                            if (checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear)) {
                                setDayAlarms(cAlarms);
                            }
                        }

                        if (rMode.equals(_2_weeksString) || rMode.equals(_3_weeksString)) {

                            currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);

                            int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                            int nowMonth = currentCalendar.get(Calendar.MONTH);
                            int nowYear = currentCalendar.get(Calendar.YEAR);

                            if (rMode.equals(_2_weeksString)) {

                                if (checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear)) {
                                    // alarm_repeat_week is the anchor week of the cycle; getWeek
                                    // answers whether the current week falls on the 2-week or
                                    // 3-week cycle counted from it.
                                    if (getWeek(rMode, cAlarms.getInt(cAlarms.getColumnIndex("alarm_repeat_week")), currentCalendar, alarmYear)) {
                                        setDayAlarms(cAlarms);
                                    }
                                }
                            }
                            if (rMode.equals(_3_weeksString)) {
                                if (checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear)) {
                                    if (getWeek(rMode, cAlarms.getInt(cAlarms.getColumnIndex("alarm_repeat_week")), currentCalendar, alarmYear)) {
                                        setDayAlarms(cAlarms);
                                    }
                                }
                            }
                        }

                        if (rMode.equals(monthString)) {
                            currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);
                            int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                            int nowMonth = currentCalendar.get(Calendar.MONTH);
                            int nowYear = currentCalendar.get(Calendar.YEAR);

                            // alarm_repeat_month is the gap in months between firings; getMonth
                            // uses it.
                            int interval = cAlarms.getInt(cAlarms.getColumnIndex("alarm_repeat_month"));

                            // The day of the month must match exactly. An alarm stored for day 31,
                            // for example, is never picked up in a month that has only 30 days.
                            if (nowDay == alarmDay && checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear)) {
                                if (getMonth(interval, alarmMonth, alarmYear, currentCalendar)) {
                                    setDayAlarms(cAlarms);
                                }
                            }
                        }

                        if (rMode.equals(yearString)) {
                            currentCalendar.set(Calendar.DAY_OF_WEEK, currentDay);
                            int nowDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
                            int nowMonth = currentCalendar.get(Calendar.MONTH);
                            int nowYear = currentCalendar.get(Calendar.YEAR);

                            // alarm_repeat_year is the gap in years; the date check below also
                            // requires the same day and month.
                            int interval = cAlarms.getInt(cAlarms.getColumnIndex("alarm_repeat_year"));

                            if (nowDay == alarmDay && nowMonth == alarmMonth && checkDate(alarmDay, nowDay, alarmMonth, nowMonth, alarmYear, nowYear)) {
                                if (getYear(interval, alarmYear, currentCalendar)) {
                                    setDayAlarms(cAlarms);
                                }
                            }
                        }
                    }
                }
            } while (cAlarms.moveToNext());
        }
        cAlarms.close();
    }

    /*
    * ставим для будильника все его времена срабатывания;
    * */
    private void setDayAlarms(Cursor cAlarms)
    {
        // The name, flags, ringtone and periodic settings are read once and shared by all four
        // time slots. Each slot carries its own alarm_id_N, which becomes the PendingIntent
        // request code, so the slots are scheduled as separate alarms.
        String name = cAlarms.getString(cAlarms.getColumnIndex("alarm_name"));

        String time = cAlarms.getString(cAlarms.getColumnIndex("alarm_time_1"));
        int id = cAlarms.getInt(cAlarms.getColumnIndex("alarm_id_1"));
        boolean intense;
        // Only a stored 1 enables intense mode; 0, any other number and NULL read as off.
        if(cAlarms.getInt(cAlarms.getColumnIndex("alarm_intense")) == 1)
            intense = true;
        else   intense = false;

        // A missing ringtone is passed on as an empty string, never as null.
        String ringtone = "";
        if(cAlarms.getString(cAlarms.getColumnIndex("alarm_ringtone")) != null &&
                !cAlarms.getString(cAlarms.getColumnIndex("alarm_ringtone")).equals(""))
        {
            ringtone = cAlarms.getString(cAlarms.getColumnIndex("alarm_ringtone"));
        }
        // An empty periodicString tells getDayAlarms to add no periodic extras. The periodic id
        // stays 0 in that case.
        String periodicString = "";
        int periodicID = 0;
        if(cAlarms.getString(cAlarms.getColumnIndex("alarm_periodic")) != null &&
                !cAlarms.getString(cAlarms.getColumnIndex("alarm_periodic")).equals(""))
        {
            periodicString = cAlarms.getString(cAlarms.getColumnIndex("alarm_periodic"));
            periodicID = cAlarms.getInt(cAlarms.getColumnIndex("alarm_periodic_id"));
        }

        // Each slot whose time is non-null is scheduled. The variable time already holds slot 1
        // and is then reused for slots 2 to 4.
        if (cAlarms.getString(cAlarms.getColumnIndex("alarm_time_1")) != null )
        {
            getDayAlarms(name, time, id, intense, ringtone, periodicString, periodicID);
        }
        if (cAlarms.getString(cAlarms.getColumnIndex("alarm_time_2")) != null )
        {
            time = cAlarms.getString(cAlarms.getColumnIndex("alarm_time_2"));
            id = cAlarms.getInt(cAlarms.getColumnIndex("alarm_id_2"));
            getDayAlarms(name, time, id, intense, ringtone, periodicString, periodicID);
        }

        if (cAlarms.getString(cAlarms.getColumnIndex("alarm_time_3")) != null )
        {
            time = cAlarms.getString(cAlarms.getColumnIndex("alarm_time_3"));
            id = cAlarms.getInt(cAlarms.getColumnIndex("alarm_id_3"));
            getDayAlarms(name, time, id, intense, ringtone, periodicString, periodicID);
        }

        if (cAlarms.getString(cAlarms.getColumnIndex("alarm_time_4")) != null )
        {
            time = cAlarms.getString(cAlarms.getColumnIndex("alarm_time_4"));
            id = cAlarms.getInt(cAlarms.getColumnIndex("alarm_id_4"));
            getDayAlarms(name, time, id, intense, ringtone, periodicString, periodicID);
        }
    }




    /*
    * ставим срабатывание будильника на указанное время сегодня;
    * */
    private void getDayAlarms(String name, String time, int id, boolean intense, String ringtone, String periodicString, int periodicID)
    {
        // The time must be zero-padded "HH:MM": characters 0-1 give the hours and 3-4 the minutes,
        // so "07:30" gives 7 and 30. A shorter string throws StringIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        int hours = Integer.parseInt(String.valueOf(time.charAt(0)) + String.valueOf(time.charAt(1))); //получили часы
        int minutes = Integer.parseInt(String.valueOf(time.charAt(3)) + String.valueOf(time.charAt(4))); //получили минуту
        // The target is today's date at the given hour and minute. Seconds are zeroed, while
        // milliseconds keep the current clock value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hours); //Установили час будильника
        calendar.set(Calendar.MINUTE, minutes); //Установили минуту будильника
        calendar.set(Calendar.SECOND, 0); //Обнулили секунды
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Explicit broadcast to NotificationAlarmReceiver. Everything the receiver uses is carried
        // in the extras, including the ringtone duration read from settings on each call (0 when
        // unset).
        Intent newIntent = new Intent(getBaseContext(), NotificationAlarmReceiver.class);
        newIntent.putExtra("name", name);
        newIntent.putExtra("intensive notification", intense);
        newIntent.putExtra("sound", ringtone);
        newIntent.putExtra("ringtone duration", getRingtoneDuration());

        if(!periodicString.equals(""))
        {

            // The fields are filled first and then copied out. The day of year and year identify
            // the day the periodic series belongs to.
            getPeriodicValues(periodicString);
            newIntent.putExtra("periodic repeat", true);
            newIntent.putExtra("periodic interval", periodicInterval);
            newIntent.putExtra("periodic hour from", periodicHourFrom);
            newIntent.putExtra("periodic minute from", periodicMinuteFrom);
            newIntent.putExtra("periodic day of year", calendar.get(Calendar.DAY_OF_YEAR));
            newIntent.putExtra("periodic year", calendar.get(Calendar.YEAR));
            newIntent.putExtra("periodic id", periodicID);
            // The internal mode names are turned into the strings the receiver reads. The "to"
            // time is sent only in "time" mode and the counter only in "counts" mode.
            if (periodicMode.equals("time")) {
                newIntent.putExtra("periodic hour to", periodicHourTo);
                newIntent.putExtra("periodic minute to", periodicMinuteTo);
                newIntent.putExtra("periodic mode", "till some time");
            } else if (periodicMode.equals("counts")) {
                newIntent.putExtra("periodic repeat counter", periodicRepeatCounter);
                newIntent.putExtra("periodic mode", "till some counts");
            }
        }

        // Times that have already passed today are not scheduled, so a run in the middle of the
        // day does not set off earlier alarms at once. A time equal to now is still scheduled.
        if(calendar.getTimeInMillis() >= System.currentTimeMillis()) {
            // With the same request code and an intent of the same target, FLAG_UPDATE_CURRENT
            // reuses the existing PendingIntent and replaces its extras. Running the service again
            // therefore rewrites an alarm instead of adding a second one.
            PendingIntent pIntent = PendingIntent.getBroadcast(getBaseContext(), id, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // From API 21 the alarm is registered with setAlarmClock as an alarm clock, with the
            // same PendingIntent given as its show intent. Older versions use set with RTC_WAKEUP.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pIntent), pIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pIntent);
            }
        }
    }

    /*
    * разбираем строку периодического повтора: режим по количеству повторов (начинается с цифры)
    * или режим до заданного времени (начинается с буквы);
    * */
    private void getPeriodicValues(String periodicString) {

        // A string whose first character is not a letter is in "counts" layout, and its last five
        // characters are the start time "HH:MM". A space at index 1 marks a one-digit counter (for
        // example "3 ..."), and the interval then starts at index 14. A two-digit counter such as
        // "12..." moves the interval one place right, to index 15. In both cases the interval is
        // one digit when the next character is a space and two digits otherwise.
        if(!Character.isLetter(periodicString.charAt(0)))
        {
            int periodicLength = periodicString.length();
            periodicMode = "counts";
            periodicMinuteFrom = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 2)) + Character.toString(periodicString.charAt(periodicLength - 1)));
            periodicHourFrom = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 5)) + Character.toString(periodicString.charAt(periodicLength - 4)));

            if (Character.toString(periodicString.charAt(1)).equals(" ")) {
                periodicRepeatCounter = Integer.parseInt(Character.toString(periodicString.charAt(0)));

                if (Character.toString(periodicString.charAt(15)).equals(" ")) {

                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(14)));
                } else {
                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(14)) + Character.toString(periodicString.charAt(15)));
                }

            } else {
                periodicRepeatCounter = Integer.parseInt(Character.toString(periodicString.charAt(0)) + Character.toString(periodicString.charAt(1)));

                if (Character.toString(periodicString.charAt(16)).equals(" ")) {
                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(15)));

                } else {
                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(15)) + Character.toString(periodicString.charAt(16)));
                }


            }

        } else{
            int periodicLength = periodicString.length();
            // In "time" layout the last five characters are always the end time. The start time
            // and the interval depend on the length. At 30 characters or fewer the start time
            // occupies length-14 to length-10, which is indexes 16 to 20 for a 30-character
            // string, and the interval begins at index 7. Longer strings shift the start time two
            // places earlier and the interval to index 6. Any character that is not a digit where
            // a digit is expected throws NumberFormatException out of the service.
            periodicMode = "time";


            if(periodicLength <= 30)
            {



                periodicMinuteTo = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 2)) + Character.toString(periodicString.charAt(periodicLength - 1)));
                periodicHourTo = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 5)) + Character.toString(periodicString.charAt(periodicLength - 4)));
                periodicMinuteFrom = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 11)) + Character.toString(periodicString.charAt(periodicLength - 10)));
                periodicHourFrom = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 14)) + Character.toString(periodicString.charAt(periodicLength - 13)));

                if (Character.toString(periodicString.charAt(8)).equals(" ")) {
                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(7)));
                } else {
                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(7)) + Character.toString(periodicString.charAt(8)));
                }

            } else if (periodicLength > 30){


                periodicMinuteTo = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 2)) + Character.toString(periodicString.charAt(periodicLength - 1)));
                periodicHourTo = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 5)) + Character.toString(periodicString.charAt(periodicLength - 4)));
                periodicMinuteFrom = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 13)) + Character.toString(periodicString.charAt(periodicLength - 12)));
                periodicHourFrom = Integer.parseInt(Character.toString(periodicString.charAt(periodicLength - 16)) + Character.toString(periodicString.charAt(periodicLength - 15)));

                if (Character.toString(periodicString.charAt(7)).equals(" ")) {
                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(6)));
                } else {
                    periodicInterval = Integer.parseInt(Character.toString(periodicString.charAt(6)) + Character.toString(periodicString.charAt(7)));
                }

            }

        }
    }

    /**
     * Returns true when any row of deletedAlarms matches this alarm in every compared column and
     * carries today's date. Once a row has matched, the result stays true while the scan goes on.
     */
    private boolean checkDeleted(int alarmID, String name, String description, String time1, String time2,
                                 String time3, String time4, String repeatMode, String repeatWeek, int day)
    {
        boolean result = false;
        dataBaseDeletedAlarms dbDeleted = dataBaseDeletedAlarms.getInstance(getApplicationContext());
        SQLiteDatabase sdbDeleted = dbDeleted.getReadableDatabase();

        Cursor cDeleted = sdbDeleted.query("deletedAlarms",
                new String[]{"id", "alarm_id", "alarm_name", "alarm_description", "alarm_time_1", "alarm_time_2", "alarm_time_3", "alarm_time_4",
                        "alarm_repeat_mode", "alarm_repeat_week", "alarm_day", "alarm_date"},
                null, null, null, null, null);
        cDeleted.moveToFirst();

        Calendar currentCalendar = Calendar.getInstance();
        // Day, two-digit zero-based month, year: day 5, month 3, year 2024 gives "5032024". A row
        // only counts for today when its alarm_date holds text in exactly this form.
        String currentDate = "" + currentCalendar.get(Calendar.DAY_OF_MONTH) + String.format("%02d", currentCalendar.get(Calendar.MONTH)) +
                currentCalendar.get(Calendar.YEAR);

        if(cDeleted.moveToFirst())
        {
            do {

                String deletedTime1 = cDeleted.getString(cDeleted.getColumnIndex("alarm_time_1"));
                String deletedTime2 = cDeleted.getString(cDeleted.getColumnIndex("alarm_time_2"));
                String deletedTime3 = cDeleted.getString(cDeleted.getColumnIndex("alarm_time_3"));
                String deletedTime4 = cDeleted.getString(cDeleted.getColumnIndex("alarm_time_4"));
                String deletedRepeatWeek = cDeleted.getString(cDeleted.getColumnIndex("alarm_repeat_week"));

                // Null time and week values on both sides become "" so that an empty slot matches
                // an empty slot. Name, description and repeat mode are compared as they are, so a
                // NULL stored in any of them never matches.
                deletedTime1 = checkNulls(deletedTime1);
                deletedTime2 = checkNulls(deletedTime2);
                deletedTime3 = checkNulls(deletedTime3);
                deletedTime4 = checkNulls(deletedTime4);

                time1 = checkNulls(time1);
                time2 = checkNulls(time2);
                time3 = checkNulls(time3);
                time4 = checkNulls(time4);

                deletedRepeatWeek = checkNulls(deletedRepeatWeek);
                repeatWeek = checkNulls(repeatWeek);

                // The day parameter receives the alarm's alarm_date from refreshDayAlarms, so a
                // row matches only if its alarm_day holds that same date value.
                if (alarmID == cDeleted.getInt(cDeleted.getColumnIndex("alarm_id"))
                        && name.equals(cDeleted.getString(cDeleted.getColumnIndex("alarm_name")))
                        && description.equals(cDeleted.getString(cDeleted.getColumnIndex("alarm_description")))
                        && time1.equals(deletedTime1) && deletedTime2.equals(time2) && deletedTime3.equals(time3)
                        && deletedTime4.equals(time4)
                        && repeatMode.equals(cDeleted.getString(cDeleted.getColumnIndex("alarm_repeat_mode")))
                        && deletedRepeatWeek.equals(repeatWeek)
                        && day == cDeleted.getInt(cDeleted.getColumnIndex("alarm_day"))
                        && currentDate.equals(cDeleted.getString(cDeleted.getColumnIndex("alarm_date")))
                ) {
                    result = true;
                }
            } while (cDeleted.moveToNext());

        } else
        {
            result = false;
        }
        cDeleted.close();

        return result;
    }


    /**
     * Same matching as checkDeleted, but against doneAlarms. A match for today keeps the alarm
     * from being scheduled in this run. The alarm_done_mode column is fetched but takes no part in
     * the match.
     */
    public boolean checkDone(int alarmID, String name, String description, String time1, String time2,
                             String time3, String time4, String repeatMode, String repeatWeek, int day)
    {

        boolean result = false;



        dataBaseDoneAlarms dbDone = dataBaseDoneAlarms.getInstance(getApplicationContext());
        SQLiteDatabase sdbDone = dbDone.getReadableDatabase();

        Cursor cDone = sdbDone.query("doneAlarms",
                new String[]{"id", "alarm_id", "alarm_name", "alarm_description", "alarm_time_1",
                        "alarm_time_2", "alarm_time_3", "alarm_time_4",
                        "alarm_repeat_mode", "alarm_repeat_week", "alarm_day", "alarm_date",
                        "alarm_done_mode"},
                null, null, null, null, null);
        cDone.moveToFirst();

        Calendar currentCalendar = Calendar.getInstance();
        // Built the same way as in checkDeleted: day, then two-digit zero-based month, then year.
        String currentString = "" + currentCalendar.get(Calendar.DAY_OF_MONTH) + String.format("%02d", currentCalendar.get(Calendar.MONTH)) +
                currentCalendar.get(Calendar.YEAR);

        if(cDone.moveToFirst())
        {
            do {

                String doneTime1 = cDone.getString(cDone.getColumnIndex("alarm_time_1"));
                String doneTime2 = cDone.getString(cDone.getColumnIndex("alarm_time_2"));
                String doneTime3 = cDone.getString(cDone.getColumnIndex("alarm_time_3"));
                String doneTime4 = cDone.getString(cDone.getColumnIndex("alarm_time_4"));
                String doneRepeatWeek = cDone.getString(cDone.getColumnIndex("alarm_repeat_week"));



                doneTime1 = checkNulls(doneTime1);
                doneTime2 = checkNulls(doneTime2);
                doneTime3 = checkNulls(doneTime3);
                doneTime4 = checkNulls(doneTime4);

                time1 = checkNulls(time1);
                time2 = checkNulls(time2);
                time3 = checkNulls(time3);
                time4 = checkNulls(time4);

                doneRepeatWeek = checkNulls(doneRepeatWeek);
                repeatWeek = checkNulls(repeatWeek);


                if (alarmID == cDone.getInt(cDone.getColumnIndex("alarm_id"))
                        && name.equals(cDone.getString(cDone.getColumnIndex("alarm_name")))
                        && description.equals(cDone.getString(cDone.getColumnIndex("alarm_description")))
                        && time1.equals(doneTime1) && doneTime2.equals(time2) && doneTime3.equals(time3)
                        && doneTime4.equals(time4)
                        && repeatMode.equals(cDone.getString(cDone.getColumnIndex("alarm_repeat_mode")))
                        && doneRepeatWeek.equals(repeatWeek)
                        && day == cDone.getInt(cDone.getColumnIndex("alarm_day"))
                        && currentString.equals(cDone.getString(cDone.getColumnIndex("alarm_date")))
                ) {
                    result = true;
                }
            } while (cDone.moveToNext());

        } else
        {
            result = false;
        }
        cDone.close();

        return result;
    }

    /**
     * Maps null to "" so that String.equals can compare optional columns without a null check.
     */
    String checkNulls(String variable)
    {
        if(variable == null)
        {
            variable = "";
        }
        return variable;
    }


    /**
     * Compares year, then month, then day, and returns true when the alarm's start date is on or
     * before today. Alarm 20 Feb 2024 (month 1) against today 5 Mar 2024 (month 2): the years are
     * equal and 1 < 2, so true. Alarm 10 Mar against today 5 Mar: same year and month, but 10 > 5,
     * so false.
     */
    boolean checkDate(int alarmDay, int nowDay, int alarmMonth, int nowMonth, int alarmYear, int nowYear)
    {
        boolean result = false;

        if (alarmYear < nowYear)
        {
            result = true;

        } else if (alarmYear > nowYear)
        {
            result = false;
        } else if (alarmMonth < nowMonth)
        {
            result = true;
        }
        else if (alarmMonth > nowMonth)
        {
            result = false;
        }
        else if (alarmDay <= nowDay)
        {
            result = true;
        }
        else if (alarmDay > nowDay)
        {
            result = false;
        }

        return result;
    }

    /**
     * Seven characters means a one-digit day: "5022024" gives 5 and "15022024" gives 15.
     */
    private int getAlarmDay(String alarmDate)
    {
        int alarmDay;
        if (alarmDate.length() == 7)
        {
            alarmDay = Integer.parseInt(Character.toString(alarmDate.charAt(0)));
        } else
        {
            alarmDay = Integer.parseInt(Character.toString(alarmDate.charAt(0)) + Character.toString(alarmDate.charAt(1)));
        }
        return alarmDay;
    }

    /**
     * The month is the two characters after the day: "5022024" gives "02", which is 2, the
     * zero-based index for March.
     */
    private int getAlarmMonth(String alarmDate)
    {
        int alarmMonth;
        if (alarmDate.length() == 7)
        {
            alarmMonth = Integer.parseInt(Character.toString(alarmDate.charAt(1)) + Character.toString(alarmDate.charAt(2)));
        } else
        {
            alarmMonth = Integer.parseInt(Character.toString(alarmDate.charAt(2)) + Character.toString(alarmDate.charAt(3)));
        }
        return alarmMonth;
    }

    /**
     * The year is always the last four characters, whatever the length of the day part.
     */
    private int getAlarmYear(String alarmDate)
    {
        int alarmYear = Integer.parseInt(Character.toString(alarmDate.charAt(alarmDate.length() - 4)) + Character.toString(alarmDate.charAt(alarmDate.length() - 3)) +
                Character.toString(alarmDate.charAt(alarmDate.length() - 2)) + Character.toString(alarmDate.charAt(alarmDate.length() - 1)));

        return alarmYear;
    }


    /**
     * Reads "ringtone duration" from the private "my settings" file through the
     * ObscuredSharedPreferences wrapper. The result is 0 when the key is absent, and a new wrapper
     * is created on every call.
     */
    private int getRingtoneDuration()
    {
        ObscuredSharedPreferences mSharedPreferences = new ObscuredSharedPreferences(
                getApplicationContext(), getApplication().getSharedPreferences("my settings", Context.MODE_PRIVATE ) );

        int ringtoneDuration;
        ringtoneDuration = mSharedPreferences.getInt("ringtone duration", 0);
        return ringtoneDuration;
    }

    /**
     * Lists every week of the current year that lies on the cycle, as two-digit pairs, and reports
     * whether the current week is among them. The caller only gets here after checkDate has
     * passed, so alarmYear is never later than the current year. The calendar passed in is moved,
     * and its weekday stays that of today.
     */
    boolean getWeek(String repeatMode, int alarmWeek, Calendar calendar, int alarmYear)
    {
        boolean result = false;
        String weeks = "";

        int nowWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int nowYear = calendar.get(Calendar.YEAR);

        int interval = 0;
        String _2_weeksString = getString(R.string.repeat_mode_2_weeks);
        String _3_weeksString = getString(R.string.repeat_mode_3_weeks);

        if(repeatMode.equals(_2_weeksString))
        {
            // Any mode other than the two multi-week ones leaves the interval at 0. The caller
            // only passes those two modes.
            interval = 2;
        } else if ( repeatMode.equals(_3_weeksString) )
        {
            interval = 3;
        }

        // For a cycle that began in an earlier year, the calendar goes back to the anchor week in
        // that year and steps by the interval until it enters the current year, landing on the
        // first week on the cycle there.
        if(alarmYear < nowYear)
        {
            calendar.set(Calendar.YEAR, alarmYear);
            calendar.set(Calendar.WEEK_OF_YEAR, alarmWeek);

            do {
                calendar.add(Calendar.WEEK_OF_YEAR, interval);
            } while (calendar.get(Calendar.YEAR) != nowYear);
        } else
        {
            calendar.set(Calendar.WEEK_OF_YEAR, alarmWeek);
        }

        // Steps back from the anchor on a copy to collect the earlier weeks of this year on the
        // cycle, stopping once the year changes. With interval 2 and anchor week 10, that collects
        // 08, 06, 04 and 02.
        Calendar calendarTemp = (Calendar) calendar.clone();
        calendarTemp.setMinimalDaysInFirstWeek(1);
        calendarTemp.set(Calendar.WEEK_OF_YEAR, calendarTemp.get(Calendar.WEEK_OF_YEAR) - interval);

        if(calendarTemp.get(Calendar.YEAR) == nowYear) {
            do {
                weeks += String.format("%02d", calendarTemp.get(Calendar.WEEK_OF_YEAR));

                calendarTemp.set(Calendar.WEEK_OF_YEAR, calendarTemp.get(Calendar.WEEK_OF_YEAR) - interval);


            } while (calendarTemp.get(Calendar.YEAR) == nowYear);
        }

        // Collects the anchor week and each later week on the cycle until the year changes: 10,
        // 12, 14 and so on. The pairs are then parsed two characters at a time, so with the
        // current week 14 the result is true, and with week 13 it is false.
        do {
            weeks += String.format("%02d", calendar.get(Calendar.WEEK_OF_YEAR));

            calendar.add(Calendar.WEEK_OF_YEAR, interval);
        } while (calendar.get(Calendar.YEAR) == nowYear);

        int weekInDb;
        for (int i = 0; i < weeks.length()-1; i = i + 2)
        {
            weekInDb = Integer.parseInt(Character.toString(weeks.charAt(i)) + Character.toString(weeks.charAt(i + 1)));
            if (nowWeek == weekInDb){
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Reports whether the current month lies on the monthly cycle. Example: alarm month 10
     * (November) of 2023, interval 3, now 2024. The calendar steps from November 2023 to month 1
     * of 2024, then lists 01, 04, 07 and 10. The current month 4 (May) is found, so the result is
     * true.
     */
    boolean getMonth(int interval, int alarmMonth, int alarmYear, Calendar calendar)
    {
        boolean result = false;

        String months = "";

        int nowMonth = calendar.get(Calendar.MONTH);
        int nowYear = calendar.get(Calendar.YEAR);

        // The cycle starts at the alarm month; for a start in another year, the calendar steps
        // from there by the interval until it reaches this year.
        calendar.set(Calendar.MONTH, alarmMonth);
        if(alarmYear != nowYear)
        {
            calendar.set(Calendar.YEAR, alarmYear);

            do
            {
                calendar.add(Calendar.MONTH, interval);
            } while (calendar.get(Calendar.YEAR) < nowYear);
        }

        // Months are stored as two-digit, zero-based pairs, the same way weeks are stored in
        // getWeek. A step past this year leaves the list empty.
        while (calendar.get(Calendar.YEAR) == nowYear) {
            months += String.format("%02d", calendar.get(Calendar.MONTH));

            calendar.add(Calendar.MONTH, interval);
        }

        int monthInDb;
        for(int i = 0; i < months.length() - 1; i = i + 2)
        {
            // Each two-character pair is parsed back to a zero-based month and compared with the
            // current month; the first match ends the loop.
            monthInDb = Integer.parseInt(Character.toString(months.charAt(i)) + Character.toString(months.charAt(i + 1)));
            if(nowMonth == monthInDb)
            {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * True when stepping from alarmYear by the interval lands exactly on the current year. Start
     * 2020, interval 2, now 2024: 2020, 2022, 2024, so true. With interval 3: 2020, 2023, 2026,
     * which passes 2024, so false. A start in the current year is true and a later start is false.
     */
    boolean getYear(int interval, int alarmYear, Calendar calendar)
    {
        boolean result = false;

        int nowYear = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, alarmYear);

        if(alarmYear < nowYear)
        {
            do{
                if(alarmYear == nowYear)
                {
                    result = true;
                    break;
                }
                // The calendar's own year is read back after each step, so the loop ends once the
                // year passes nowYear.
                calendar.add(Calendar.YEAR, interval);
                alarmYear = calendar.get(Calendar.YEAR);
            } while (alarmYear <= nowYear);

        } else if (nowYear == alarmYear)
        {
            result = true;
        }

        return result;
    }


    private void refreshWidgets()
    {

        // Each provider receives an explicit ACTION_APPWIDGET_UPDATE carrying the ids of all its
        // placed instances, which is the standard broadcast that makes a provider redraw.
        Intent widgetIntent = new Intent(getApplicationContext(), Widget3x2.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget3x2.class));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(widgetIntent);

        Intent widget4x4Intent = new Intent(getApplicationContext(), Widget4x4.class);
        widget4x4Intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int ids4x4[] = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget4x4.class));
        widget4x4Intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids4x4);
        sendBroadcast(widget4x4Intent);
        // Widget4x4.today is reset to the current moment only when it has already been set; a null
        // value is left alone.
        if(Widget4x4.today != null)

        {
            Widget4x4.today = Calendar.getInstance();
        }
    }

    private void setNextDayEveryDayAlarm(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intentToBReceiverEveryDay = new Intent(getBaseContext(), everyDayReceiver.class);
        // The fixed request code 1 together with FLAG_UPDATE_CURRENT means each run replaces the
        // same pending midnight alarm rather than adding another one.
        PendingIntent pintentToBReceiverEveryDay = PendingIntent.getBroadcast(getBaseContext(), 1, intentToBReceiverEveryDay, PendingIntent.FLAG_UPDATE_CURRENT);

        // Today at 00:00:00 plus one day gives the next midnight: a run at 22:15 on 5 March
        // targets 00:00 on 6 March. Milliseconds are not cleared.
        Calendar midnightCalendar = Calendar.getInstance();
        midnightCalendar.set(Calendar.HOUR_OF_DAY, 0); //Полночь следующего дня
        midnightCalendar.set(Calendar.MINUTE, 0);
        midnightCalendar.set(Calendar.SECOND, 0);
        midnightCalendar.add(Calendar.DAY_OF_YEAR, 1);



        // Same version split as for the individual alarms: setAlarmClock from API 21, otherwise
        // set with RTC_WAKEUP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(midnightCalendar.getTimeInMillis(), pintentToBReceiverEveryDay), pintentToBReceiverEveryDay);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, midnightCalendar.getTimeInMillis(), pintentToBReceiverEveryDay);
        }
    }
}
