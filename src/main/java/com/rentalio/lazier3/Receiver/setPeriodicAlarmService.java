/*
 * Schedules or cancels the chain of alarms behind a periodic reminder. For "set periodic alarm" it
 * copies the parameters into extras under the keys NotificationAlarmReceiver reads. It then
 * schedules a cancellation at the end of the window and, if the current time falls inside the
 * window, the next notification one interval from now. When that notification fires, the receiver
 * sends "set periodic alarm" back here, so the chain repeats until the window ends or a
 * cancellation arrives. For "cancel periodic alarm" it removes the pending notification alarm for
 * that id. Each start command is handled synchronously and the service then stops itself.
 */
package com.rentalio.lazier3.Receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.rentalio.lazier3.R;

import java.util.Calendar;

public class setPeriodicAlarmService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is used only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setAlarm(intent);
        // Releases the wake lock taken by startWakefulService in the sending receiver, after the
        // alarm work is done.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
        stopSelf();
        return START_STICKY;
    }

    /**
     * To set or cancel the periodic alarm, depending on the intent action
     * @param intent carries the action and the periodic alarm parameters
     */
    private void setAlarm(Intent intent) {

        String action = intent.getAction();
        // "set periodic alarm" comes from NotificationAlarmReceiver, and "cancel periodic alarm"
        // comes from cancelAlarmReceiver.
        if(action.equals("set periodic alarm")){

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(getBaseContext(), NotificationAlarmReceiver.class);

            Calendar setCalendar = Calendar.getInstance();
            Calendar curCalendar = Calendar.getInstance();
            PendingIntent pendingIntent;

            Bundle periodicParameters = intent.getExtras();
            int id = periodicParameters.getInt("id");
            int interval = periodicParameters.getInt("interval");
            String mode = periodicParameters.getString("mode","");
            // These extras mirror the keys onReceive reads, so each firing can rebuild and send
            // back the same parameters.
            alarmIntent.putExtra("name",periodicParameters.getString("name"));
            alarmIntent.putExtra("periodic id",id);
            alarmIntent.putExtra("intensive notification",periodicParameters.getBoolean("intense",false));
            alarmIntent.putExtra("sound",periodicParameters.getString("sound",""));
            alarmIntent.putExtra("interval",interval);
            alarmIntent.putExtra("periodic repeat",true);
            alarmIntent.putExtra("periodic interval",interval);
            alarmIntent.putExtra("periodic hour from",periodicParameters.getInt("hour from"));
            alarmIntent.putExtra("periodic minute from",periodicParameters.getInt("minute from"));
            alarmIntent.putExtra("periodic day of year",periodicParameters.getInt("day of year"));
            alarmIntent.putExtra("periodic year",periodicParameters.getInt("year"));




            // setCalendar becomes the window start: the given day of year and year at the start
            // hour and minute, with seconds zeroed.
            setCalendar.set(Calendar.DAY_OF_YEAR,periodicParameters.getInt("day of year"));
            setCalendar.set(Calendar.YEAR,periodicParameters.getInt("year"));

            setCalendar.set(Calendar.HOUR_OF_DAY,periodicParameters.getInt("hour from"));
            setCalendar.set(Calendar.MINUTE,periodicParameters.getInt("minute from"));
            setCalendar.set(Calendar.SECOND,0);
            // Zeroing the seconds makes the next alarm land on a whole minute plus the interval;
            // milliseconds are left as they are.
            curCalendar.set(Calendar.SECOND,0);



            if(mode.equals("till some time")) {

                alarmIntent.putExtra("periodic hour to", periodicParameters.getInt("hour to"));
                alarmIntent.putExtra("periodic minute to", periodicParameters.getInt("minute to"));
                alarmIntent.putExtra("periodic mode","till some time");

                // For example, hour to 17 and minute to 5 give the end_time text followed by
                // "17:05".
                alarmIntent.putExtra("time",getString(R.string.end_time)+periodicParameters.getInt("hour to")+":"+String.format("%02d",periodicParameters.getInt("minute to")));

                // The cancellation is placed at the end time on today's date; every firing
                // schedules one more cancellation.
                setCancelAlarm(id,periodicParameters.getInt("hour to"),periodicParameters.getInt("minute to"),Calendar.getInstance());
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.set(Calendar.HOUR_OF_DAY,periodicParameters.getInt("hour to"));
                tempCalendar.set(Calendar.MINUTE,periodicParameters.getInt("minute to"));
                // The window end is the end time today plus one interval; for example, to 17:00
                // with interval 30 gives 17:30.
                tempCalendar.add(Calendar.MINUTE,interval);

                // The next alarm is scheduled only if the start is before the end and now lies
                // between them; otherwise nothing is set and the chain stops. For example, from
                // 9:00 to 17:00 with interval 30 at 16:50, the next alarm is 17:20.
                if(setCalendar.getTimeInMillis()<tempCalendar.getTimeInMillis()
                        &&curCalendar.getTimeInMillis()>=setCalendar.getTimeInMillis()
                        &&curCalendar.getTimeInMillis()<=tempCalendar.getTimeInMillis()){

                    // Request code id with FLAG_UPDATE_CURRENT reuses the PendingIntent for this
                    // id and replaces its extras, so each id has one pending notification alarm,
                    // which the cancel branch matches.
                    pendingIntent = PendingIntent.getBroadcast( getBaseContext(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );
                    // The next occurrence is counted from now, not from the window start.
                    curCalendar.add(Calendar.MINUTE,interval);

                    // On API 21 and later, setAlarmClock fires at the exact time even when the
                    // device is idle; older versions use set with RTC_WAKEUP.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alarmManager.setAlarmClock(
                                new AlarmManager.AlarmClockInfo(curCalendar.getTimeInMillis(),
                                        pendingIntent), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, curCalendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }else if(mode.equals("till some counts")){

                int count = periodicParameters.getInt("counts");
                Calendar tempCalendar = (Calendar) setCalendar.clone();

                alarmIntent.putExtra("periodic repeat counter",count);
                alarmIntent.putExtra("periodic mode","till some counts");

                // The window end is start plus interval times count; for example, 9:00 with
                // interval 30 and count 4 gives 11:00, possibly on a later date.
                tempCalendar.add(Calendar.MINUTE,interval*count);

                alarmIntent.putExtra("cancel hour",tempCalendar.get(Calendar.HOUR_OF_DAY));
                alarmIntent.putExtra("cancel minute",tempCalendar.get(Calendar.MINUTE));
                // The cancellation goes on the end's own date, which may be a later day.
                setCancelAlarm(id,tempCalendar.get(Calendar.HOUR_OF_DAY),tempCalendar.get(Calendar.MINUTE),tempCalendar);
                // For example, a start of 9:00 gives the start_time text followed by "9:00.".
                alarmIntent.putExtra("time",getString(R.string.start_time)+periodicParameters.getInt("hour from")+":"+String.format("%02d",periodicParameters.getInt("minute from"))+".");

                // Same test without an extra interval: at 10:40 in a 9:00 to 11:00 window the next
                // alarm is 11:10, and the cancellation at 11:00 falls before it.
                if(curCalendar.getTimeInMillis()>=setCalendar.getTimeInMillis()
                        &&curCalendar.getTimeInMillis()<=tempCalendar.getTimeInMillis()) {

                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    curCalendar.add(Calendar.MINUTE, interval);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alarmManager.setAlarmClock(
                                new AlarmManager.AlarmClockInfo(curCalendar.getTimeInMillis(),
                                        pendingIntent), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, curCalendar.getTimeInMillis(), pendingIntent);
                    }
                }

            }
        }else if(action.equals("cancel periodic alarm")){

            Bundle periodicParameters = intent.getExtras();

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent alarmIntent = new Intent(getBaseContext(), NotificationAlarmReceiver.class);

            int id = periodicParameters.getInt("id");
            // PendingIntent matching ignores extras, so the same receiver class and request code
            // id find the alarm that the set branch scheduled, and cancel removes it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast( getBaseContext(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * To schedule the cancellation of the periodic alarm at a certain time
     * @param id the id of the periodic alarm
     * @param hour the hour of the cancellation
     * @param minute the minute of the cancellation
     * @param day the date of the cancellation
     */
    private void setCancelAlarm(int id, int hour, int minute, Calendar day) {

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // cancelAlarmReceiver sends "cancel periodic alarm" with this id back to this service.
        Intent alarmIntent = new Intent(getBaseContext(), cancelAlarmReceiver.class);

        // The cancellation time is on the given date with seconds zeroed.
        Calendar calendar = (Calendar) day.clone();
        // The date comes from day; only the hour and minute are replaced, and the seconds are
        // zeroed.
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE,minute);
        calendar.set(Calendar.SECOND,0);

        alarmIntent.putExtra("periodic id",id);

        // A clock-based request code keeps each cancellation separate, so a later call does not
        // overwrite an earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast( getBaseContext(), (int)System.currentTimeMillis(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT );

        // The same API split as for the notification alarm gives an exact wake-up time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alarmManager.setAlarmClock(
                    new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(),
                            pendingIntent),pendingIntent );
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
