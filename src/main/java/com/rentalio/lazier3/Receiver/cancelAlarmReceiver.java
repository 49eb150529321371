package com.rentalio.lazier3.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class cancelAlarmReceiver extends WakefulBroadcastReceiver {
    /**
     * To cancel the periodic alarm
     * @param context the receiving context
     * @param intent carries the id of the periodic alarm to cancel
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // The id is forwarded as "id" and the action must match the service's cancel branch
        // exactly.
        int periodicId = intent.getExtras().getInt("periodic id");
        Intent i = new Intent();
        i.setClass(context,setPeriodicAlarmService.class);
        i.setAction("cancel periodic alarm");
        i.putExtra("id",periodicId);
        startWakefulService(context,i);
    }
}
