/*
 * Supplies widget collection views by returning a MyFactory built from the application context and
 * the intent.
 */
package com.rentalio.lazier3.Widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyWidgetService  extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyFactory(getApplicationContext(), intent);
    }
}
