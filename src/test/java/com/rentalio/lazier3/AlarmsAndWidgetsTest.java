/*
 * Robolectric tests drive the app's receivers, services and widgets directly and check what
 * reaches the shadowed AlarmManager, NotificationManager, started services and activities. A
 * typical path inserts entries into the database, calls a receiver's onReceive, takes the service
 * it started from the application shadow and runs that service, then inspects the scheduled
 * alarms. Widget tests build the list factory by hand and inflate its first row to read the title.
 * Shared helpers consume the started-service queue one intent at a time, so each test must pull
 * services in the order they were started.
 */
package com.rentalio.lazier3;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.Receiver.NotificationAlarmReceiver;
import com.rentalio.lazier3.Receiver.alarmUpdateService;
import com.rentalio.lazier3.Receiver.cancelAlarmReceiver;
import com.rentalio.lazier3.Receiver.everyDayReceiver;
import com.rentalio.lazier3.Receiver.setPeriodicAlarmService;
import com.rentalio.lazier3.Widgets.MyWidgetService;
import com.rentalio.lazier3.Widgets.Widget3x2;
import com.rentalio.lazier3.Widgets.Widget4x4;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmsAndWidgetsTest extends AppTestBase {

    /**
     * Shadow of the system AlarmManager; its scheduled-alarm list accumulates every alarm set
     * during the test.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE));
    }

    /**
     * Class name of the component that the alarm's PendingIntent would start, used to tell
     * notification, midnight and cancel alarms apart.
     */
    private String target(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    /**
     * Removes and returns the next service intent started on the application, so each call
     * advances past one start.
     */
    private Intent nextService() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void theDailyRefreshSetsTodaysAlarmsAndBooksMidnight() {
        insertEntry("Gym", "23:59", string(R.string.repeat_mode_every_day), Calendar.getInstance());
        insertEntry("Dentist", "23:59", string(R.string.repeat_mode_once), tomorrow());
        new everyDayReceiver().onReceive(context, new Intent(context, everyDayReceiver.class));
        Intent start = nextService();
        assertEquals(alarmUpdateService.class.getName(), start.getComponent().getClassName());

        // The receiver only starts the service; the alarms appear once the service itself runs a
        // start command.
        Robolectric.buildService(alarmUpdateService.class, start).create().startCommand(0, 1);

        List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
        assertEquals(2, set.size());
        // Joining both targets lets the checks pass whichever order the two alarms were scheduled
        // in.
        String targets = target(set.get(0)) + target(set.get(1));
        assertTrue(targets.contains(NotificationAlarmReceiver.class.getName()));
        assertTrue(targets.contains(everyDayReceiver.class.getName()));
        Calendar midnight = tomorrow();
        // Only the midnight alarm's time is checked: it must land on tomorrow's day of year at
        // hour 0; minutes are not compared because tomorrow() leaves them unset.
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            if (target(alarm).equals(everyDayReceiver.class.getName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                assertEquals(midnight.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
                assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
            }
        }
    }

    @Test
    public void aFiredAlarmShowsItsNotification() {
        // Extras are keyed by plain strings, so these keys must match exactly what the receiver
        // reads.
        Intent fired = new Intent(context, NotificationAlarmReceiver.class);
        fired.putExtra("name", "Gym");
        fired.putExtra("intensive notification", true);
        new NotificationAlarmReceiver().onReceive(context, fired);

        NotificationManager manager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertTrue(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString().startsWith("Gym"));
    }

    /**
     * Builds a fired periodic intent whose chain began startedMinutesAgo minutes before now,
     * repeating every 10 minutes and ending after the given count; for example periodic(10, 3)
     * starts 10 minutes ago and spans 3 × 10 = 30 minutes.
     */
    private Intent periodic(int startedMinutesAgo, int counts) {
        Calendar from = Calendar.getInstance();
        from.add(Calendar.MINUTE, -startedMinutesAgo);
        Intent fired = new Intent(context, NotificationAlarmReceiver.class);
        fired.putExtra("name", "Water");
        fired.putExtra("intensive notification", true);
        fired.putExtra("periodic repeat", true);
        fired.putExtra("periodic id", 77);
        fired.putExtra("periodic interval", 10);
        fired.putExtra("periodic hour from", from.get(Calendar.HOUR_OF_DAY));
        fired.putExtra("periodic minute from", from.get(Calendar.MINUTE));
        fired.putExtra("periodic day of year", from.get(Calendar.DAY_OF_YEAR));
        fired.putExtra("periodic year", from.get(Calendar.YEAR));
        fired.putExtra("periodic mode", "till some counts");
        fired.putExtra("periodic repeat counter", counts);
        return fired;
    }

    /**
     * Fires the receiver, requires that it starts a service with action "set periodic alarm", runs
     * that service and counts every scheduled alarm aimed at NotificationAlarmReceiver, including
     * any left from earlier calls.
     */
    private int nextPeriodicAlarms(Intent fired) {
        new NotificationAlarmReceiver().onReceive(context, fired);
        Intent service = nextService();
        assertEquals("set periodic alarm", service.getAction());
        Robolectric.buildService(setPeriodicAlarmService.class, service).create().startCommand(0, 1);
        int next = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
            if (target(alarm).equals(NotificationAlarmReceiver.class.getName())) next++;
        return next;
    }

    @Test
    public void aPeriodicAlarmSchedulesTheNextUntilItsEndAndCanBeCancelled() {
        // A chain started 10 minutes ago with three counts still has a step left, so exactly one
        // next notification alarm is expected.
        assertEquals(1, nextPeriodicAlarms(periodic(10, 3)));

        // the cancel alarm that ends the chain
        Intent cancel = null;
        // Takes the saved intent of the last cancel alarm found; if none was scheduled, cancel
        // stays null.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
            if (target(alarm).equals(cancelAlarmReceiver.class.getName())) cancel = shadowOf(alarm.operation).getSavedIntent();
        new cancelAlarmReceiver().onReceive(context, cancel);
        // The cancel receiver starts a service, which is run here so the cancellation takes effect
        // before the chain fires again.
        Robolectric.buildService(setPeriodicAlarmService.class, nextService()).create().startCommand(0, 1);
        // After cancelling, firing a chain started 100 minutes ago (well past 30 minutes) must
        // schedule no further notification alarm.
        assertEquals(0, nextPeriodicAlarms(periodic(100, 3)));
    }

    /**
     * Same time of day one day ahead with the hour forced to 0; minutes and seconds keep their
     * current values.
     */
    private Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        return day;
    }

    /**
     * Creates the widget list factory for the given "widget type", loads its data and returns the
     * title of row 0, or an empty string when the list has no rows.
     */
    private String firstRow(int widgetType) {
        Intent request = new Intent(context, MyWidgetService.class);
        request.putExtra("widget type", widgetType);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(MyWidgetService.class).create().get().onGetViewFactory(request);
        factory.onCreate();
        factory.onDataSetChanged();
        if (factory.getCount() == 0) return "";
        FrameLayout parent = new FrameLayout(context);
        // The RemoteViews row must be inflated into a parent before its TextView can be read.
        return ((TextView) factory.getViewAt(0).apply(context, parent).findViewById(R.id.tvWidgetTitle)).getText().toString();
    }

    @Test
    public void widgetListsShowTodayAndTheFourByFourTheNextDay() {
        insertEntry("Gym", "07:30", string(R.string.repeat_mode_once), Calendar.getInstance());
        insertEntry("Dentist", "09:00", string(R.string.repeat_mode_once), tomorrow());
        int[] ids = shadowOf(AppWidgetManager.getInstance(context)).createWidgets(Widget4x4.class, R.layout.widget4x4, 1);
        // Widget4x4.today is static, so it is reset to now before reading rows rather than left on
        // a day set elsewhere.
        Widget4x4.today = Calendar.getInstance();
        assertEquals("Gym", firstRow(1));
        assertEquals("Gym", firstRow(2));

        Intent next = new Intent(context, Widget4x4.class).setAction(Widget4x4.NEXT_DAY);
        next.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids[0]);
        // After NEXT_DAY for this widget id, list type 2 shows tomorrow's entry while type 1 still
        // lists today's.
        new Widget4x4().onReceive(context, next);
        assertEquals("Dentist", firstRow(2));
        assertEquals("Gym", firstRow(1));
    }

    @Test
    public void theWidgetsNewEntryRespectsTheDailyLimit() {
        // Below the daily limit, the 3x2 widget's new-entry action opens ParametersActivity;
        // getNextStartedActivity also removes it from the queue.
        new Widget3x2().onReceive(context, new Intent(context, Widget3x2.class).setAction(Widget3x2.NEW_ALARM));
        assertEquals(ParametersActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        reachTodaysLimit();
        new Widget4x4().onReceive(context, new Intent(context, Widget4x4.class).setAction(Widget4x4.NEW_ALARM));
        // With the limit reached, the 4x4 widget starts no activity and shows a toast instead.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(string(R.string.widget_no_more_alarms), ShadowToast.getTextOfLatestToast());
    }

    /** A monthly entry that started the given number of months ago, on today's day of month. */
    private void insertMonthly(String name, int monthsAgo, int interval) {
        Calendar start = Calendar.getInstance();
        // Calendar.add may pull a day of month such as 31 back to the last day of a shorter month.
        start.add(Calendar.MONTH, -monthsAgo);
        long id = insertEntry(name, "23:59", string(R.string.repeat_mode_month), start);
        android.content.ContentValues repeat = new android.content.ContentValues();
        repeat.put("alarm_repeat_month", interval);
        // The repeat interval is written afterwards by id, directly into the Alarms table.
        db().update("Alarms", repeat, "id = ?", new String[]{"" + id});
    }

    @Test
    public void theDailyRefreshSetsAMonthlyEntryOnlyInItsMonths() {
        // Rent began 48 months ago and repeats every 3 months; 48 is a multiple of 3, while
        // Haircut's 1 month is not a multiple of 2, so only one alarm is expected.
        insertMonthly("Rent", 48, 3);
        insertMonthly("Haircut", 1, 2);
        new everyDayReceiver().onReceive(context, new Intent(context, everyDayReceiver.class));
        Robolectric.buildService(alarmUpdateService.class, nextService()).create().startCommand(0, 1);

        int set = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
            if (target(alarm).equals(NotificationAlarmReceiver.class.getName())) set++;
        assertEquals(1, set);
    }

    @Test
    public void theWidgetListsAMonthlyEntryOnlyInItsMonths() {
        insertMonthly("Rent", 48, 3);
        insertMonthly("Haircut", 1, 2);
        assertEquals("Rent", firstRow(1));
    }

    @Test
    public void aCountedChainThatEndsOnALaterDayIsCancelledThen() {
        // 144 counts of 10 minutes make 24 hours from a start 10 minutes ago, so the chain ends on
        // the next day.
        nextPeriodicAlarms(periodic(10, 144));
        // Every cancel alarm found must lie in the future; if none is scheduled the loop asserts
        // nothing.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms())
            if (target(alarm).equals(cancelAlarmReceiver.class.getName()))
                assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void theWidgetsCountAMonthlyRowOnlyInItsMonths() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -48);
        android.content.ContentValues row = new android.content.ContentValues();
        // A daily-counter row dated 48 months ago in monthly mode with 10 counts already used.
        row.put("day", start.get(Calendar.DAY_OF_YEAR));
        row.put("month", start.get(Calendar.MONTH));
        row.put("year", start.get(Calendar.YEAR));
        row.put("mode", string(R.string.repeat_mode_month));
        row.put("day_of_month", start.get(Calendar.DAY_OF_MONTH));
        row.put("repeat_month", 3);
        row.put("current_counts", 10);
        android.database.sqlite.SQLiteDatabase counter = com.rentalio.lazier3.DataBases.dataBaseAlarmDailyCounter.getInstance(context).getWritableDatabase();
        counter.insert("dailyCounter", null, row);
        Widget4x4.today = Calendar.getInstance();
        new Widget3x2().onReceive(context, new Intent(context, Widget3x2.class).setAction(Widget3x2.NEW_ALARM));
        new Widget4x4().onReceive(context, new Intent(context, Widget4x4.class).setAction(Widget4x4.NEW_ALARM));
        // Checked once after both broadcasts: with a 3-month repeat the row counts for today and
        // neither widget opens an entry.
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Updating with no where clause rewrites every row of dailyCounter; 48 is not a multiple
        // of 5, so the row no longer counts.
        row.put("repeat_month", 5);
        counter.update("dailyCounter", row, null, null);
        new Widget3x2().onReceive(context, new Intent(context, Widget3x2.class).setAction(Widget3x2.NEW_ALARM));
        assertEquals(ParametersActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        new Widget4x4().onReceive(context, new Intent(context, Widget4x4.class).setAction(Widget4x4.NEW_ALARM));
        // Each widget's started activity is checked right after its own broadcast, because each
        // check consumes the queued activity.
        assertEquals(ParametersActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
