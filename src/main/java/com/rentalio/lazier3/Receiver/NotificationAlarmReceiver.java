/*
 * Posts a reminder notification when an alarm broadcast arrives and, for periodic reminders, hands
 * the next occurrence to setPeriodicAlarmService. onReceive copies the broadcast extras into
 * instance fields and forwards the periodic values under the key names the service reads. It then
 * calls setNotification, which reads those same fields. setNotification posts an insistent
 * notification with sound; unless intensive notification is on, a background thread replaces it
 * with a silent copy after the ringtone duration. A short wake lock turns the screen on so the
 * notification is seen.
 */
package com.rentalio.lazier3.Receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;

/*
This class is to show notification if the alarm is triggered
 */
public class NotificationAlarmReceiver extends WakefulBroadcastReceiver {

    /**
     * Per-broadcast state: onReceive fills these before setNotification runs, and
     * soundlessNotification reads name and time later from the worker thread.
     */
    String name,sound,time;
    int interval,hourTo,minuteTo,periodicId,hourFrom,minuteFrom,repeatingCount,dayOfYear,year,ringtoneDuration;
    String mode;
    boolean intensiveNotification,periodic,cancelPeriodic;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        //get bundle data
        time = b.getString("time","");
        name = b.getString("name","");
        sound = b.getString("sound","");
        ringtoneDuration = b.getInt("ringtone duration",0);
        // A missing or zero duration becomes 1 second, so a non-intensive notification still rings
        // for one second before it is silenced.
        if(ringtoneDuration==0){
            ringtoneDuration = 1;
        }
        intensiveNotification = b.getBoolean("intensive notification",false);
        periodic = b.getBoolean("periodic repeat",false);
        cancelPeriodic  = b.getBoolean("cancel periodic alarm",false);

        // The periodic extras are read only when "periodic repeat" is true; otherwise these fields
        // keep whatever values they already hold.
        if(periodic) {
            dayOfYear = b.getInt("periodic day of year");
            year = b.getInt("periodic year");
            hourFrom = b.getInt("periodic hour from");
            minuteFrom = b.getInt("periodic minute from");
            interval = b.getInt("periodic interval");
            periodicId = b.getInt("periodic id");
            mode = b.getString("periodic mode","");

            // "till some time" carries an end hour and minute, and "till some counts" carries a
            // repeat count; any other mode forwards only the common values.
            if(mode.equals("till some time")){
                hourTo = b.getInt("periodic hour to");
                minuteTo = b.getInt("periodic minute to");
            }
            if(mode.equals("till some counts")){
                repeatingCount = b.getInt("periodic repeat counter");

            }
            //schedule the next occurrence of the periodic alarm
            Intent i = new Intent();
            // Keys are renamed to the ones setAlarm reads, for example "periodic id" becomes "id"
            // and "intensive notification" becomes "intense".
            i.setClass(context,setPeriodicAlarmService.class);
            i.setAction("set periodic alarm");
            i.putExtra("name",name);
            i.putExtra("id",periodicId);
            i.putExtra("sound",sound);
            i.putExtra("intense",intensiveNotification);
            i.putExtra("interval",interval);

            i.putExtra("mode",mode);
            i.putExtra("hour from",hourFrom);
            i.putExtra("minute from",minuteFrom);
            i.putExtra("day of year",dayOfYear);
            i.putExtra("year",year);
            if(mode.equals("till some time")) {

                i.putExtra("hour to", hourTo);
                i.putExtra("minute to", minuteTo);
            }else if(mode.equals("till some counts")){
                i.putExtra("counts",repeatingCount);
            }

            // startWakefulService holds a wake lock until setPeriodicAlarmService calls
            // completeWakefulIntent, so the device stays awake until the next alarm is scheduled.
            startWakefulService(context,i);
        }

        // The notification is posted for every broadcast, periodic or not.
        setNotification(context);
        //wake the screen so the notification is displayed
        PowerManager.WakeLock wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock( PowerManager.ACQUIRE_CAUSES_WAKEUP| PowerManager .SCREEN_BRIGHT_WAKE_LOCK, "tag");
        // The 5000 ms timeout releases the lock by itself; ACQUIRE_CAUSES_WAKEUP makes acquiring
        // it switch the screen on.
        wakeLock.acquire(5000);
    }
/*
Function to set notifications
 */
    private void setNotification(Context context) {
         /* Create Set the pending intent to be initiated when the user touches
         the notification.*/
        Intent reminderIntent = new Intent(context, MainActivity.class);
        // These flags clear any existing task, so tapping opens a fresh MainActivity.
        reminderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The request code is the clock truncated to int, so each notification gets its own
        // PendingIntent rather than reusing an earlier one.
        PendingIntent reminderPendingIntent =PendingIntent.getActivity(context,(int)System.currentTimeMillis(),reminderIntent,0);
         /* Create the Notification Builder and set its Ticker, Title,
         Text and App Icon.*/
        Notification notification = new Notification.Builder(context)
                .setTicker(context.getString(R.string.notification_ticker))
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.notification_ticker))
                .setContentText(name+". "+time)
                .setStyle(new Notification.BigTextStyle().bigText(name+"."+time))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(reminderPendingIntent)
                .build();
        final NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A non-empty sound string is parsed as a ringtone URI; an empty one falls back to the
        // default sound.
        if(!sound.equals("")&&sound!= null) {
            notification.sound = Uri.parse(sound);
        }else{
            notification.defaults|=Notification.DEFAULT_SOUND;
        }
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or dismissed.
        notification.flags |= Notification.FLAG_INSISTENT;
        //create unique ID
        final int id = (int) System.currentTimeMillis();

        // With intensive notification off, the ringing notification lasts only the ringtone
        // duration. The thread sleeps, cancels it by id and posts a silent copy; for example, a
        // duration of 5 gives a 5000 ms sleep. With it on, the sound repeats until the user
        // dismisses or taps the notification.
        if(!intensiveNotification) {
            final int duration = ringtoneDuration;

            // after the ringtone duration, replace the ringing notification with a silent one
            Thread thread = new Thread(){
                @Override
                public void run(){
                    try {
                        // The 1000L factor makes the multiplication long, so large durations do
                        // not overflow int.
                        sleep(duration*1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    notificationManager.cancel(id);
                    soundlessNotification(context);
                    Log.d("Notif","defaults?");
                }
            };
            thread.start();
        }

        // The worker sleeps at least one second before it cancels, so this post normally comes
        // first; the cancel uses this same id.
        notificationManager.notify(id,notification);

    }

    /*
     * This method will set a notification (with out sound) to let the user know what they what to do
     *
     */
    private void soundlessNotification(Context context) {

        // Builds the same content and tap target as setNotification but keeps only default lights,
        // with no sound, vibration or insistent flag, so a quiet reminder remains. It runs on the
        // worker thread.
        Log.d("Notif","Soundless!!!!!!!YEEEEEEEEEEEEEEEIII?");
         /* Create Set the pending intent to be initiated when the user touches
         the notification.*/
        Intent reminderIntent = new Intent(context, MainActivity.class);
        reminderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent reminderPendingIntent =PendingIntent.getActivity(context,(int)System.currentTimeMillis(),reminderIntent,0);
         /* Create the Notification Builder and set its Ticker, Title,
         Text and App Icon.*/
        Notification notification = new Notification.Builder(context)
                .setTicker(context.getString(R.string.notification_ticker))
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.notification_ticker))
                .setContentText(name+". "+time)
                .setStyle(new Notification.BigTextStyle().bigText(name+"."+time))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(reminderPendingIntent)
                .build();
        final NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        // A fresh clock-based id keeps this notification separate from the one that was cancelled.
        notificationManager.notify((int)System.currentTimeMillis(),notification);

    }
}
