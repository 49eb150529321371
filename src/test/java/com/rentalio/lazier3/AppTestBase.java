/*
 * Gives each Robolectric test in the package a fresh app and the helpers that drive it. Before
 * each test, freshApp closes and clears the cached helper of the five database classes. It also
 * resets static flags on MainActivity, both widgets and the billing class, reruns
 * ParametersActivity's refreshValues and turns both tutorials off. Tests then seed rows with
 * insertEntry or reachTodaysLimit, open MainActivity with startMain, move on with follow, and tap
 * rows or find dialogs by tag. They call idle after each step so that queued main-looper work has
 * run before they assert.
 */
package com.rentalio.lazier3;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.DataBases.dataBaseAlarmDailyCounter;
import com.rentalio.lazier3.DataBases.dataBaseAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDeletedAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDoneAlarms;
import com.rentalio.lazier3.DataBases.dataBaseNotes;
import com.rentalio.lazier3.stubs.BillingStandIn;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Fresh databases, preferences and static screen state for each test, and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Context context;

    @Before
    public void freshApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each database class keeps its helper in a static mInstance field that outlives a single
        // test. The helper is closed before the field is cleared, so no open helper from the
        // previous test's application is left behind.
        for (Class<?> db : new Class<?>[]{dataBaseAlarms.class, dataBaseDoneAlarms.class, dataBaseDeletedAlarms.class,
                dataBaseAlarmDailyCounter.class, dataBaseNotes.class}) {
            Field instance = db.getDeclaredField("mInstance");
            instance.setAccessible(true);
            if (instance.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) instance.get(null)).close();
            instance.set(null, null);
        }
        // refreshValues is not accessible, so it is called through reflection. The
        // ParametersActivity is built with new and never goes through its lifecycle; it only
        // serves as the receiver of the call.
        Method refresh = ParametersActivity.class.getDeclaredMethod("refreshValues");
        refresh.setAccessible(true);
        refresh.invoke(new ParametersActivity());
        // These statics live as long as the JVM, not the test, so each is put back to its starting
        // value here.
        MainActivity.today = null;
        MainActivity.activityClick = false;
        com.rentalio.lazier3.Widgets.Widget3x2.clicked = false;
        com.rentalio.lazier3.Widgets.Widget4x4.clicked = false;
        BillingStandIn.paid = false;
        // the tutorials are tested on their own
        prefs().edit().putBoolean("first start", false).apply();
        // Both flags are written before any activity starts. FirstStartAndLevelsTest sets one of
        // them back to true before it calls startMain.
        prefs().edit().putBoolean("first alarm", false).apply();
    }

    /**
     * Builds a new wrapper on each call over the same "my settings" file, so the tests seed and
     * read values through the same obscuring the app uses.
     */
    protected ObscuredSharedPreferences prefs() {
        return new ObscuredSharedPreferences(context, context.getSharedPreferences("my settings", Context.MODE_PRIVATE));
    }

    /**
     * Runs the tasks already queued on the main looper. Without it, posted view updates, dialog
     * shows and fragment commits would not yet have happened when a test asserts.
     */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected MainActivity startMain() {
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // idle afterwards runs what those steps posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue. If nothing was started
        // it returns null and the next line throws. Otherwise a wrong target fails with both class
        // names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent is handed on, so the new activity sees the extras its caller put in.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** A row of the Alarms table as ParametersActivity writes it, dated by the given day. */
    protected long insertEntry(String name, String time, String mode, Calendar date) {
        ContentValues cv = new ContentValues();
        cv.put("alarm_name", name);
        cv.put("alarm_description", "");
        cv.put("alarm_time_1", time);
        cv.put("alarm_id_1", 1);
        cv.put("alarm_repeat_mode", mode);
        // The key is the day and the zero-based month, each padded to two digits, then the year: 2
        // February 2026 gives "02" + "01" + "2026" = "02012026".
        cv.put("alarm_date", String.format("%02d", date.get(Calendar.DAY_OF_MONTH))
                + String.format("%02d", date.get(Calendar.MONTH)) + date.get(Calendar.YEAR));
        cv.put("alarm_weekday", date.get(Calendar.DAY_OF_WEEK));
        cv.put("alarm_repeat_week", date.get(Calendar.WEEK_OF_YEAR));
        cv.put("alarm_repeat_month", 1);
        cv.put("alarm_repeat_year", 1);
        cv.put("alarm_item_color", 0);
        cv.put("alarm_intense", 0);
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return db().insert("Alarms", null, cv);
    }

    /** Today's count in dailyCounter at its default maximum of 10. */
    protected void reachTodaysLimit() {
        // The row is keyed by the clock's day of year, zero-based month and year. Setting
        // current_counts equal to max_counts means today's count has already reached its maximum.
        Calendar now = Calendar.getInstance();
        ContentValues day = new ContentValues();
        day.put("day", now.get(Calendar.DAY_OF_YEAR));
        day.put("month", now.get(Calendar.MONTH));
        day.put("year", now.get(Calendar.YEAR));
        day.put("current_counts", 10);
        day.put("max_counts", 10);
        dataBaseAlarmDailyCounter.getInstance(context).getWritableDatabase().insert("dailyCounter", null, day);
    }

    protected SQLiteDatabase db() {
        return dataBaseAlarms.getInstance(context).getWritableDatabase();
    }

    protected String string(int id) {
        return context.getString(id);
    }

    /**
     * Scrolling and idling first lets the RecyclerView lay out the row.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the click
     * would then throw.
     */
    protected static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    protected static void longClickRow(RecyclerView list, int position) {
        // Unlike clickRow this does not scroll, so the row must already be laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        idle();
    }

    protected static View dialogView(Activity activity, String tag) {
        // show() only commits a DialogFragment's transaction. Pending transactions are run first
        // so that findFragmentByTag can find it.
        activity.getFragmentManager().executePendingTransactions();
        Fragment dialog = activity.getFragmentManager().findFragmentByTag(tag);
        org.junit.Assert.assertNotNull("dialog " + tag + " is shown", dialog);
        return dialog.getView();
    }
}
