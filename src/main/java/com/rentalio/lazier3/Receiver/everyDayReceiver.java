package com.rentalio.lazier3.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 *  A broadcast receiver that refreshes the badger and starts the alarm update service
 */
public class everyDayReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The badger refresh is a broadcast by action only, sent before the update service starts.
        Intent i = new Intent();
        i.setClass(context,alarmUpdateService.class);
        //refresh badger
        Intent i2 = new Intent();
        i2.setAction("refresh badger");
        context.sendBroadcast(i2);

        startWakefulService(context,i);
    }
}
