/*
 * Shows a week of entries as a swipeable nine-page day pager, swaps the content area for side-menu
 * screens, and handles the daily entry limit, the tutorials and store purchases. For each weekday,
 * setAllLists asks setList for the nearest date on that weekday; getDay reads the Alarms table,
 * keeps the rows that fallsOn accepts and that deletedAlarms does not hide, and refill copies them
 * into the static list and id of that day's page. The pages are then rebuilt through
 * mPagerAdapter. Drawer clicks pass the row index to showScreen, which either brings back the
 * pager or places a side fragment in flContent. The static fields share the current screen, date
 * and prices with the page fragments and the dialogs.
 */
package com.rentalio.lazier3.Activities;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rentalio.lazier3.DataBases.dataBaseAlarmDailyCounter;
import com.rentalio.lazier3.DataBases.dataBaseAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDeletedAlarms;
import com.rentalio.lazier3.DataBases.dataBaseDoneAlarms;
import com.rentalio.lazier3.Dialogs.buyAlarmsDialog;
import com.rentalio.lazier3.Dialogs.buyPointsDialog;
import com.rentalio.lazier3.Dialogs.congratulationsDialog;
import com.rentalio.lazier3.Dialogs.firstStartDialog;
import com.rentalio.lazier3.Dialogs.inviteDialog;
import com.rentalio.lazier3.Dialogs.newYearDialog;
import com.rentalio.lazier3.MainScreenFragments.CircularViewPagerHandler;
import com.rentalio.lazier3.MainScreenFragments.Friday;
import com.rentalio.lazier3.MainScreenFragments.Monday;
import com.rentalio.lazier3.MainScreenFragments.Saturday;
import com.rentalio.lazier3.MainScreenFragments.Sunday;
import com.rentalio.lazier3.MainScreenFragments.Thursday;
import com.rentalio.lazier3.MainScreenFragments.Tuesday;
import com.rentalio.lazier3.MainScreenFragments.Wednesday;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.Receiver.alarmUpdateService;
import com.rentalio.lazier3.RecyclerView.DrawerDivider;
import com.rentalio.lazier3.RecyclerView.FragmentItem;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.RVadapter;
import com.rentalio.lazier3.RecyclerView.SideMenuHeader;
import com.rentalio.lazier3.RecyclerView.SideMenuItem;
import com.rentalio.lazier3.SideMenuFragments.CalendarFragment;
import com.rentalio.lazier3.SideMenuFragments.Information;
import com.rentalio.lazier3.SideMenuFragments.Journal;
import com.rentalio.lazier3.SideMenuFragments.Notepad;
import com.rentalio.lazier3.SideMenuFragments.Settings;
import com.rentalio.lazier3.Widgets.Widget3x2;
import com.rentalio.lazier3.stubs.AdStandIn;
import com.rentalio.lazier3.stubs.BillingStandIn;
import com.rentalio.lazier3.util.SharedPreferences.ObscuredSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;

/**
 * The start: a nine-page circular pager of day pages (pages 1 to 7 are Monday to Sunday, page 0
 * repeats Sunday and page 8 Monday), a side menu that swaps the content area for the other screens,
 * the drawer header with points and level, the first-start tutorial and the store.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The live instance, reassigned in onCreate and onResume so that fragments and dialogs can
     * call back into it, for example MainActivity.main.setList after a day page changes the
     * database.
     */
    public static MainActivity main;
    /** The date the pager shows; CircularViewPagerHandler moves it a day per page. */
    public static Calendar today;
    /**
     * Pages 1 to 7 hold Monday to Sunday. Pages 0 and 8 are the extra copies of Sunday and Monday
     * that CircularViewPagerHandler wraps around.
     */
    public static final int NUM_PAGES = 9;
    public static PagerAdapter mPagerAdapter;
    /**
     * Set by a day page's long-click to the chosen item's done mode before alarmMenuDialog opens:
     * 1 for done, -1 for a stored mode that is not "done", 0 for none.
     */
    public static int alarmDoneValue = 0;
    public static boolean eList = false, eList2 = false;
    public static String mondayPhrase = "", sundayPhrase = "";
    /**
     * Set to true just before ParametersActivity is started for a new entry.
     */
    public static boolean activityClick = false;
    public static boolean slidePrev = false, slideNext = false;
    /**
     * True when billing is not available. The buy-points button then shows a toast instead of
     * buyPointsDialog.
     */
    public static boolean signUpError = false;
    /**
     * Store prices read once in onCreate and handed to buyPointsDialog.
     */
    public static String fewPointsPrice, normalPointsPrice, manyPointsPrice, premiumPrice;

    public ViewPager mPager;
    public AdStandIn mAd = new AdStandIn();
    public AdStandIn mInterstitial = new AdStandIn();

    private BillingStandIn billing = new BillingStandIn();
    private ObscuredSharedPreferences sp;
    /**
     * Posts to the main thread. It is kept as a field so that cancelTimers can drop the delayed
     * first-start dialog.
     */
    private final Handler timers = new Handler(Looper.getMainLooper());
    private DrawerLayout drawer;
    private RecyclerView drawerList;
    private RVadapter drawerAdapter;
    /**
     * The row order here fixes the positions that showScreen switches on: 0 header, 1 days, 2
     * calendar, 3 journal, 4 notepad, 5 divider, 6 settings, 7 information.
     */
    private LinkedList<Item> drawerItems = new LinkedList<>();
    private FloatingActionButton fab;
    private ImageView appBarImage;
    private TextView date;
    private View pagerContent, sideContent, firstStartBackground;
    /**
     * The drawer position currently shown. 1 is the day pager.
     */
    private int screen = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences must exist before setTheme, because the theme name is read from them.
        sp = new ObscuredSharedPreferences(this, getSharedPreferences("my settings", Context.MODE_PRIVATE));
        // setTheme has to come before super.onCreate and setContentView, or the views would
        // inflate with the manifest theme.
        setTheme(themeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main = this;
        // a new start opens on the current date; a recreated screen keeps the date it showed
        if (today == null || savedInstanceState == null) today = Calendar.getInstance();

        // Prices are fetched up front so that the buy dialog can open without waiting on billing.
        signUpError = !billing.isAvailable();
        fewPointsPrice = billing.getPrice("small suite");
        normalPointsPrice = billing.getPrice("normal suite");
        manyPointsPrice = billing.getPrice("large suite");
        premiumPrice = billing.getPrice("premium");

        drawer = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerList = (RecyclerView) findViewById(R.id.rvDrawer);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        appBarImage = (ImageView) findViewById(R.id.ivAppBar);
        date = (TextView) findViewById(R.id.tvDate);
        pagerContent = findViewById(R.id.pager);
        sideContent = findViewById(R.id.flContent);
        firstStartBackground = findViewById(R.id.vFirstStartBackground);
        findViewById(R.id.ibMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDrawer();
            }
        });

        setDrawer();
        checkPersonLevel();
        // The static day lists are filled before the adapter is set, so the first pages appear
        // already populated.
        setAllLists();

        mPager = (ViewPager) pagerContent;
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday. Sunday goes to page 7 and the other
        // days to DAY_OF_WEEK - 1, so a Wednesday (4) opens page 3.
        int startPage = today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : today.get(Calendar.DAY_OF_WEEK) - 1;
        mPager.setCurrentItem(startPage, false);
        // The handler gets the start page so that it can move today by one day for each page
        // swiped from there.
        mPager.addOnPageChangeListener(new CircularViewPagerHandler(mPager, startPage));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change has moved today, so all seven lists and the date line are
                // refilled around the new date.
                setAllLists();
            }
        });
        // Applies the stored screen, which is 1 on a fresh start, and sets up the floating button
        // to match.
        showScreen(screen);

        // arms today's alarms and the next midnight refresh
        startService(new Intent(this, alarmUpdateService.class));

        // The dimmed background appears at once, and the tutorial dialog follows one second later.
        // cancelTimers can still stop that dialog before it shows.
        if (sp.getBoolean("first start", true)) {
            firstStartBackground.setVisibility(View.VISIBLE);
            timers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFirstStart("Main", getString(R.string.main_activity_first_start_phrase1));
                }
            }, 1000);
        }
        checkNewYear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        main = this;
        // Entries may have been added or edited in ParametersActivity, so the visible pager is
        // refilled on return. Side screens are left alone.
        if (screen == 1) setAllLists();
        // the "First Alarm" tutorial follows once the first entry exists
        if (!sp.getBoolean("first start", true) && sp.getBoolean("first alarm", true)
                && getFragmentManager().findFragmentByTag("firstStart") == null
                && DatabaseUtils.queryNumEntries(dataBaseAlarms.getInstance(this).getReadableDatabase(), dataBaseAlarms.DATABASE_TABLE) > 0) {
            // The tag check keeps a second tutorial dialog from stacking on one that is already
            // shown.
            showFirstStart("First Alarm", getString(R.string.first_alarm_phrase1));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the drawer, then returns a side screen to the pager, and only on the
        // pager leaves the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) drawer.closeDrawer(GravityCompat.START);
        else if (screen != 1) showScreen(1);
        else super.onBackPressed();
    }

    private int themeStyle() {
        // Any stored name other than the two known ones falls back to MainTheme.
        String theme = sp.getString("current theme", "Default Theme");
        if (theme.equals("Dark Theme")) return R.style.DarkTheme;
        if (theme.equals("Blue Theme")) return R.style.BlueTheme;
        return R.style.MainTheme;
    }

    /**
     * Applies the stored "current theme" to the running screen by creating it anew in that theme.
     */
    public void applyTheme() {
        // recreate runs onCreate again, which reads the theme through themeStyle. Because
        // savedInstanceState is then non-null, today keeps the date being shown.
        recreate();
    }

    /*------------------------------- day pages -------------------------------*/

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                // Page 8 is a second Monday behind Sunday, and the default case serves both page 7
                // and the leading Sunday on page 0.
                case 1: case 8: return Monday.newInstance();
                case 2: return Tuesday.newInstance();
                case 3: return Wednesday.newInstance();
                case 4: return Thursday.newInstance();
                case 5: return Friday.newInstance();
                case 6: return Saturday.newInstance();
                default: return Sunday.newInstance();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are built anew from the static day lists on every notifyDataSetChanged
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    private void setAllLists() {
        // Calendar.SUNDAY through Calendar.SATURDAY are 1 to 7, so each of the seven pages is
        // filled once.
        for (int weekday = Calendar.SUNDAY; weekday <= Calendar.SATURDAY; weekday++) setList(weekday);
        // The pattern uses the default locale for the weekday and month names.
        date.setText(new SimpleDateFormat("EEEE, d MMMM yyyy").format(today.getTime()));
    }

    /**
     * Fills that weekday page's list and ids for the date it stands for, the date nearest to today
     * on that weekday, then refreshes the page.
     */
    public void setList(int weekday) {
        // Works on a copy, so today itself is never moved.
        Calendar day = (Calendar) today.clone();
        // shift is 0 to 6 days ahead. Above 3 it is turned into days back, so every page lies
        // within three days of today. With today a Wednesday (4), Monday (2) gives (2-4+7)%7 = 5,
        // so -2 days, and Saturday (7) gives 3, so +3 days.
        int shift = (weekday - today.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        day.add(Calendar.DAY_OF_YEAR, shift > 3 ? shift - 7 : shift);
        ArrayList<Integer> ids = new ArrayList<>();
        LinkedList<Item> items = getDay(day, ids);
        switch (weekday) {
            case Calendar.MONDAY: refill(Monday.list, Monday.id, items, ids, Monday.adapter); break;
            case Calendar.TUESDAY: refill(Tuesday.list, Tuesday.id, items, ids, Tuesday.adapter); break;
            case Calendar.WEDNESDAY: refill(Wednesday.list, Wednesday.id, items, ids, Wednesday.adapter); break;
            case Calendar.THURSDAY: refill(Thursday.list, Thursday.id, items, ids, Thursday.adapter); break;
            case Calendar.FRIDAY: refill(Friday.list, Friday.id, items, ids, Friday.adapter); break;
            case Calendar.SATURDAY: refill(Saturday.list, Saturday.id, items, ids, Saturday.adapter); break;
            case Calendar.SUNDAY: refill(Sunday.list, Sunday.id, items, ids, Sunday.adapter); break;
        }
    }

    private void refill(LinkedList<Item> list, ArrayList<Integer> id, LinkedList<Item> items, ArrayList<Integer> ids, RVadapter adapter) {
        // The lists are emptied and refilled in place rather than replaced, because each page's
        // adapter keeps the same list object.
        list.clear();
        list.addAll(items);
        id.clear();
        id.addAll(ids);
        // The adapter is null until that page has created its view. The new contents are then
        // shown when the page is built.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public LinkedList<Item> getCalendarAlarm(int weekday, Calendar date) {
        return getDay(date, new ArrayList<Integer>());
    }

    public LinkedList<Item> getAlarm(int weekday) {
        return getDay(today, new ArrayList<Integer>());
    }

    public ArrayList<Integer> getID(int weekday) {
        ArrayList<Integer> ids = new ArrayList<>();
        // Only the id side of getDay is wanted here; the items are thrown away.
        getDay(today, ids);
        return ids;
    }

    /**
     * The entries that fall on the date, without those deleted for it, with their done mode for it,
     * ordered by their first time; their Alarms row ids go to ids in the same order.
     */
    private LinkedList<Item> getDay(Calendar date, ArrayList<Integer> ids) {
        LinkedList<Item> items = new LinkedList<>();
        // the key the done and deleted tables store: day, two-digit zero-based month and year
        String key = "" + date.get(Calendar.DAY_OF_MONTH) + String.format("%02d", date.get(Calendar.MONTH)) + date.get(Calendar.YEAR);
        Cursor c = dataBaseAlarms.getInstance(this).getReadableDatabase().query(dataBaseAlarms.DATABASE_TABLE,
                null, null, null, null, null, "alarm_time_1 ASC");
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("id"));
            if (!fallsOn(c, date)) continue;
            Cursor deleted = marks(dataBaseDeletedAlarms.getInstance(this), "deletedAlarms", id, key);
            boolean isDeleted = deleted.getCount() > 0;
            deleted.close();
            // A single deletedAlarms row for this entry and date is enough to hide it on that date
            // only.
            if (isDeleted) continue;
            int doneMode = 0;
            Cursor done = marks(dataBaseDoneAlarms.getInstance(this), "doneAlarms", id, key);
            // marks sorts by id, so the last row is the latest mark for that date. "done" gives 1,
            // any other stored mode gives -1, and no mark leaves 0.
            if (done.moveToLast()) doneMode = "done".equals(done.getString(done.getColumnIndex("alarm_done_mode"))) ? 1 : -1;
            done.close();
            String times = "";
            for (int t = 1; t <= 4; t++) {
                String time = c.getString(c.getColumnIndex("alarm_time_" + t));
                // Null or empty time slots are skipped and the rest are joined with ", ". For
                // example, times only in slots 1 and 3 give "t1, t3".
                if (time != null && !time.equals("")) times += (times.equals("") ? "" : ", ") + time;
            }
            String periodic = c.getString(c.getColumnIndex("alarm_periodic"));
            items.add(new FragmentItem(c.getString(c.getColumnIndex("alarm_name")), times,
                    c.getString(c.getColumnIndex("alarm_repeat_mode")), doneMode, c.getInt(c.getColumnIndex("alarm_intense")),
                    periodic == null ? "" : periodic, c.getInt(c.getColumnIndex("alarm_item_color"))));
            // ids grows in step with items, so a list position always finds its Alarms row id at
            // the same index.
            ids.add(id);
        }
        c.close();
        return items;
    }

    private Cursor marks(SQLiteOpenHelper helper, String table, int id, String key) {
        // Returns the rows of table that mark entry id on the date key, oldest first. The caller
        // must close the cursor.
        return helper.getReadableDatabase().query(table, null, "alarm_id = ? AND alarm_date = ?",
                new String[]{String.valueOf(id), key}, null, null, "id ASC");
    }

    /**
     * The day rules that MyFactory.setData and alarmUpdateService apply: from the start date on,
     * once on that date, every day, Monday to Friday, Saturday and Sunday; the weekly modes on the
     * stored weekday only, every 1, 2 or 3 weeks; every n months on the same day of month, every n
     * years on the same day.
     */
    private boolean fallsOn(Cursor c, Calendar date) {
        String mode = c.getString(c.getColumnIndex("alarm_repeat_mode"));
        // alarm_date is day, two-digit zero-based month and year: 5022024 is 5 March 2024
        String stored = "" + c.getInt(c.getColumnIndex("alarm_date"));
        // The day takes whatever digits are left before the last six, so one- and two-digit days
        // both parse. "15112024" gives day 15, month index 11 and year 2024.
        int length = stored.length();
        int day = Integer.parseInt(stored.substring(0, length - 6));
        int month = Integer.parseInt(stored.substring(length - 6, length - 4));
        int year = Integer.parseInt(stored.substring(length - 4));
        Calendar start = new GregorianCalendar(year, month, day);
        // Time of day is dropped, so that on and start compare as plain dates.
        Calendar on = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Nothing falls before its start date, and a row with no mode never matches.
        if (mode == null || on.before(start)) return false;
        int weekday = on.get(Calendar.DAY_OF_WEEK);
        if (mode.equals(getString(R.string.repeat_mode_once))) return on.equals(start);
        if (mode.equals(getString(R.string.repeat_mode_every_day))) return true;
        if (mode.equals(getString(R.string.repeat_mode_work_days)))
            return weekday >= Calendar.MONDAY && weekday < Calendar.SATURDAY;
        if (mode.equals(getString(R.string.repeat_mode_holidays)))
            return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
        boolean byDayOfMonth = mode.equals(getString(R.string.repeat_mode_month)) || mode.equals(getString(R.string.repeat_mode_year));
        // The weekly modes also require the stored alarm_weekday. The month and year modes skip
        // this check and go by day of month instead.
        if (!byDayOfMonth && c.getInt(c.getColumnIndex("alarm_weekday")) != weekday) return false;
        // Rounding the whole-week quotient absorbs an hour gained or lost at a daylight-saving
        // change between the two dates.
        long weeks = Math.round((on.getTimeInMillis() - start.getTimeInMillis()) / (7 * 24 * 3600000.0));
        int months = (on.get(Calendar.YEAR) - year) * 12 + on.get(Calendar.MONTH) - month;
        if (mode.equals(getString(R.string.repeat_mode_every_week))) return true;
        // Counts whole weeks from the start date. Two weeks after start gives 0, so it matches;
        // one week after gives 1, so it does not.
        if (mode.equals(getString(R.string.repeat_mode_2_weeks))) return weeks % 2 == 0;
        if (mode.equals(getString(R.string.repeat_mode_3_weeks))) return weeks % 3 == 0;
        if (mode.equals(getString(R.string.repeat_mode_month)))
            return on.get(Calendar.DAY_OF_MONTH) == day && months % c.getInt(c.getColumnIndex("alarm_repeat_month")) == 0;
        if (mode.equals(getString(R.string.repeat_mode_year)))
            return on.get(Calendar.DAY_OF_MONTH) == day && on.get(Calendar.MONTH) == month
                    && (on.get(Calendar.YEAR) - year) % c.getInt(c.getColumnIndex("alarm_repeat_year")) == 0;
        return false;
    }

    /*------------------------------- new entry -------------------------------*/

    private void addEntry() {
        // When today's count is still under the limit, the editor opens. Otherwise the dialog
        // offers more entries for today, told the current maximum.
        if (new Widget3x2().checkDailyAlarmsCount(this)) {
            activityClick = true;
            startActivity(new Intent(this, ParametersActivity.class));
        } else {
            buyAlarmsDialog dialog = new buyAlarmsDialog();
            dialog.newInstance(maxCounts(), this);
            dialog.show(getFragmentManager(), "buyAlarms");
        }
    }

    /**
     * Today's row of the per-day count in dailyCounter (the row with no mode).
     */
    private Cursor todayCounter(SQLiteDatabase db) {
        Calendar now = Calendar.getInstance();
        // The day column holds the day of the year and the month column the zero-based month. Rows
        // with a mode set are ignored here.
        return db.query("dailyCounter", null, "mode IS NULL AND day = ? AND month = ? AND year = ?",
                new String[]{String.valueOf(now.get(Calendar.DAY_OF_YEAR)), String.valueOf(now.get(Calendar.MONTH)),
                        String.valueOf(now.get(Calendar.YEAR))}, null, null, null);
    }

    private int maxCounts() {
        Cursor c = todayCounter(dataBaseAlarmDailyCounter.getInstance(this).getReadableDatabase());
        int max = c.moveToFirst() ? c.getInt(c.getColumnIndex("max_counts")) : 0;
        c.close();
        // no limit stored for today means the default of 10
        return max == 0 ? 10 : max;
    }

    /**
     * Raises today's maximum by the five entries that buyAlarmsDialog offers.
     */
    public void putMoreCounts() {
        SQLiteDatabase db = dataBaseAlarmDailyCounter.getInstance(this).getWritableDatabase();
        ContentValues values = new ContentValues();
        // The new value is computed from maxCounts before the row is looked up. With no row yet
        // this stores 10 + 5 = 15.
        values.put("max_counts", maxCounts() + 5);
        Cursor c = todayCounter(db);
        if (c.moveToFirst()) {
            // When today's row exists, only its maximum changes and its current count is kept.
            db.update("dailyCounter", values, "id = ?", new String[]{String.valueOf(c.getInt(c.getColumnIndex("id")))});
        } else {
            Calendar now = Calendar.getInstance();
            values.put("day", now.get(Calendar.DAY_OF_YEAR));
            values.put("month", now.get(Calendar.MONTH));
            values.put("year", now.get(Calendar.YEAR));
            // A new row starts today's count at zero.
            values.put("current_counts", 0);
            db.insert("dailyCounter", null, values);
        }
        c.close();
    }

    /*------------------------------- side menu -------------------------------*/

    private void setDrawer() {
        drawerItems.add(header(0));
        drawerItems.add(new SideMenuItem(getString(R.string.menu_days), R.drawable.ic_alarm_repeat));
        drawerItems.add(new SideMenuItem(getString(R.string.menu_calendar), R.drawable.ic_menu_day));
        drawerItems.add(new SideMenuItem(getString(R.string.menu_journal), R.drawable.ic_alarm_periodic));
        drawerItems.add(new SideMenuItem(getString(R.string.menu_notepad), R.drawable.ic_menu_edit));
        drawerItems.add(new DrawerDivider());
        drawerItems.add(new SideMenuItem(getString(R.string.menu_settings), R.drawable.ic_color));
        drawerItems.add(new SideMenuItem(getString(R.string.menu_information), R.drawable.ic_sound));
        drawerAdapter = new RVadapter(drawerItems);
        drawerAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = drawerList.getChildAdapterPosition(v);
                // Only menu entries switch screens. Clicks on the header or the divider are
                // ignored.
                if (drawerItems.get(position) instanceof SideMenuItem) {
                    showScreen(position);
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });
        drawerAdapter.setBuyPointsButtonListener(new RVadapter.BuyPointsButtonClickListener() {
            @Override
            public void onBuyPointsIsClick(View view, int position) {
                if (signUpError) {
                    Toast.makeText(MainActivity.this, R.string.sign_up_to_google_play_problem, Toast.LENGTH_LONG).show();
                } else {
                    buyPointsDialog buyDialog = new buyPointsDialog();
                    buyDialog.newInstance(fewPointsPrice, normalPointsPrice, manyPointsPrice, premiumPrice);
                    buyDialog.show(getFragmentManager(), "buyDialog");
                }
            }
        });
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        drawerList.setAdapter(drawerAdapter);
    }

    private SideMenuHeader header(int progress) {
        // Name, done count and not-done count come from preferences as strings, with defaults when
        // unset.
        return new SideMenuHeader(sp.getString("person name", getString(R.string.person_name_default)),
                sp.getString("person done", "0"), sp.getString("person not done", "0"), progress);
    }

    /**
     * Rebuilds the header row; binding it adds progress to the level progress.
     */
    public void refreshDrawerHeader(int progress) {
        // The header is replaced rather than edited, so it shows the current preference values.
        drawerItems.set(0, header(progress));
        drawerAdapter.notifyItemChanged(0);
    }

    /**
     * Shows the day pager (1) or one of the side screens, with the floating button that fits it.
     */
    private void showScreen(int position) {
        screen = position;
        Fragment side = null;
        // Positions match drawerItems. 1, and any position not listed, leaves side null and so
        // brings back the pager.
        if (position == 2) side = new CalendarFragment();
        else if (position == 3) side = new Journal();
        else if (position == 4) side = new Notepad();
        else if (position == 6) side = new Settings();
        else if (position == 7) side = new Information();
        FragmentManager fm = getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.flContent);
        fab.setImageResource(android.R.drawable.ic_input_add);
        // The listener reads screen when clicked, not the position at the time it was set.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on the calendar a new entry takes a date of its own
                if (screen == 2) {
                    ParametersActivity.specificDay = true;
                    startActivity(new Intent(MainActivity.this, ParametersActivity.class));
                } else addEntry();
            }
        });
        // The add button shows only on the pager, the calendar and the notepad.
        fab.setVisibility(position == 1 || position == 2 || position == 4 ? View.VISIBLE : View.GONE);
        if (side == null) {
            // commitNow removes the side fragment before the pager reappears, so no two screens
            // are shown together.
            if (shown != null) fm.beginTransaction().remove(shown).commitNow();
            sideContent.setVisibility(View.GONE);
            pagerContent.setVisibility(View.VISIBLE);
            setAllLists();
            // Every page returns POSITION_NONE, so notifying rebuilds all pages from the freshly
            // filled lists.
            mPagerAdapter.notifyDataSetChanged();
        } else {
            pagerContent.setVisibility(View.GONE);
            sideContent.setVisibility(View.VISIBLE);
            // commitNow applies the swap at once, not on a later pass of the main thread.
            fm.beginTransaction().replace(R.id.flContent, side).commitNow();
        }
    }

    /** Opens the side menu (the tutorial's last step points at it). */
    public void checkDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * The app-bar image: the user's own image, none, or the default one.
     */
    public void checkPersonLevel() {
        // "without header" wins over a chosen image. The built-in image is used only when neither
        // is set.
        if (sp.getBoolean("without header", false)) {
            appBarImage.setImageDrawable(null);
        } else if (sp.getBoolean("header selected", false)) {
            appBarImage.setImageURI(Uri.parse(sp.getString("header image", "")));
        } else {
            appBarImage.setImageResource(R.drawable.panda_stared_eyes);
        }
    }

    /*------------------------------- dialogs -------------------------------*/

    private void showFirstStart(String parent, String phrase) {
        firstStartDialog dialog = new firstStartDialog();
        dialog.newInstance(phrase, parent, this);
        // Full-screen and without a title, so the tutorial covers the whole activity.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // onResume looks for this tag to avoid opening a second tutorial.
        dialog.show(getFragmentManager(), "firstStart");
    }

    public void hideFirstStartBackground() {
        firstStartBackground.setVisibility(View.GONE);
    }

    /** Cancels whatever MainActivity has scheduled to run later. */
    public void cancelTimers() {
        timers.removeCallbacksAndMessages(null);
    }

    public void congratulateDialog(String title, String text) {
        congratulationsDialog dialog = new congratulationsDialog();
        dialog.newInstance(title, text);
        dialog.show(getFragmentManager(), "congrats");
    }

    public void showInviteDialog() {
        inviteDialog.newInstance().show(getFragmentManager(), "invite");
    }

    /**
     * Once a year, in the first week of January, newYearDialog brings its points.
     */
    private void checkNewYear() {
        Calendar now = Calendar.getInstance();
        // Days 1 to 7 of the year are 1 to 7 January. The stored year limits the dialog to one
        // showing per year.
        if (now.get(Calendar.DAY_OF_YEAR) <= 7 && sp.getInt("new year", 0) != now.get(Calendar.YEAR)) {
            // The year is written before the dialog is shown, so a recreated activity in the same
            // week does not show it again.
            sp.edit().putInt("new year", now.get(Calendar.YEAR)).apply();
            new newYearDialog().show(getFragmentManager(), "newYear");
        }
    }

    /*------------------------------- store -------------------------------*/

    /**
     * Buys a pack of points or an item from the store; what was paid for is applied at once.
     */
    public void getBuyButton(String item) {
        // A failed or cancelled purchase changes nothing apart from the toast.
        if (!billing.purchase(item)) {
            Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
            return;
        }
        if (item.equals("buy infinite sound") || item.equals("buy infinite color")) {
            // Each infinite item sets its own flag. An open Settings screen redraws its options.
            sp.edit().putBoolean(item.equals("buy infinite sound") ? "infinite sound" : "infinite color", true).apply();
            if (Settings.settings != null) Settings.settings.refreshInfinities();
        } else {
            // Points are kept as a string. A normal suite on top of a stored "250" gives "550". An
            // unknown item adds nothing but still writes the value back.
            int points = Integer.parseInt(sp.getString("person points", "0"));
            if (item.equals("small suite")) points += 100;
            else if (item.equals("normal suite")) points += 300;
            else if (item.equals("large suite")) points += 700;
            else if (item.equals("premium")) points += 2000;
            sp.edit().putString("person points", String.valueOf(points)).apply();
        }
        // Redraws the header with a progress of 0, so any new values show.
        refreshDrawerHeader(0);
    }
}
