/*
 * Shows a month calendar with a dot per alarm and, beneath it, the alarms for one selected
 * weekday. The list is loaded synchronously from MainActivity.main for the day's DAY_OF_WEEK,
 * while a setEvents AsyncTask walks the month in the background and posts the calendar dots to the
 * UI thread. Day taps, month scrolls and resumes rebuild the adapter or start a new task; on month
 * scroll and resume the running task is cancelled first, so only the newest month's dots are
 * drawn. Day taps also write the chosen date into the shared MainActivity.today, which onResume
 * reads back.
 */
package com.rentalio.lazier3.SideMenuFragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.RVadapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CalendarFragment extends Fragment {
    ScrollView sw;
    TextView currentMonth;
    ProgressBar loading;
    RecyclerView recyclerView;
    CompactCalendarView compactCalendarView;
    RecyclerView.LayoutManager layoutManager;
    RVadapter adapter;
    LinkedList<Item> list = new LinkedList<>();
    RelativeLayout empty;
    /**
     * Alarm ids for the shown weekday, fetched alongside list each time it is reloaded.
     */
    ArrayList<Integer> id = new ArrayList<>();
    /**
     * The latest background dot loader. It must exist before onMonthScroll or onResume call cancel
     * on it, which onCreateView ensures.
     */
    setEvents events;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_calendar, container, false);
        sw = (ScrollView) rootView.findViewById(R.id.swFragmentCalendar);
        empty = (RelativeLayout) rootView.findViewById(R.id.rlCalendarEmpty);
        currentMonth = (TextView) rootView.findViewById(R.id.tvFragmentCalendarCurrentMonth);
        loading = (ProgressBar) rootView.findViewById(R.id.pbFragmentCalendar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvFragmentCalendar);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        compactCalendarView = (CompactCalendarView) rootView.findViewById(R.id.compactcalendar_view);
        compactCalendarView.setFirstDayOfWeek(Calendar.MONDAY);


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM");

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that number picks the weekday
        // whose alarms fill the list.
        list = MainActivity.main.getAlarm(calendar.get(Calendar.DAY_OF_WEEK));
        id = MainActivity.main.getID(calendar.get(Calendar.DAY_OF_WEEK));
        adapter = new RVadapter(list);

        recyclerView.setAdapter(adapter);
        // The empty-state layout is shown only when that weekday has no alarms.
        if(list.size() == 0)
            empty.setVisibility(View.VISIBLE);else empty.setVisibility(View.INVISIBLE);

        // The task moves its calendar day by day, so it gets a clone and the local calendar still
        // holds the current date for the header below.
        events= new setEvents((Calendar) calendar.clone());
        events.execute();
        loading.setVisibility(View.VISIBLE);

        // Pattern d MMMM gives the day number and full month name; month scrolls later replace
        // this with month and year.
        currentMonth.setText(sdf.format(calendar.getTime()));
        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                Calendar c = Calendar.getInstance();
                c.setTime(dateClicked);
                // Storing the tapped date in the shared MainActivity.today lets onResume reload
                // this same day later.
                MainActivity.today.setTime(dateClicked);
                SimpleDateFormat sdf = new SimpleDateFormat("d MMMM");
                // Pager pages are indexed from 0, so DAY_OF_WEEK minus 1 maps Sunday (1) to page 0
                // and Saturday (7) to page 6.
                MainActivity.main.mPager.setCurrentItem(c.get(Calendar.DAY_OF_WEEK) - 1);
                MainActivity.today.setTime(dateClicked);
                list = MainActivity.main.getAlarm(c.get(Calendar.DAY_OF_WEEK));
                id = MainActivity.main.getID(c.get(Calendar.DAY_OF_WEEK));
                adapter = new RVadapter(list);
                recyclerView.setAdapter(adapter);
                if(list.size() == 0)
                    empty.setVisibility(View.VISIBLE);
                else
                    empty.setVisibility(View.INVISIBLE);
                currentMonth.setText(sdf.format(c.getTime()));

            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDayOfNewMonth);
                String month = "";

                // The month name comes from string resources by comparing MONTH with each Calendar
                // constant. A first day in February, for instance, gives the february string
                // followed by a comma and the year.
                if (calendar.get(Calendar.MONTH) == Calendar.JANUARY) {
                    month = getString(R.string.january);
                } else if (calendar.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                    month = getString(R.string.february);
                } else if (calendar.get(Calendar.MONTH) == Calendar.MARCH) {
                    month = getString(R.string.march);
                } else if (calendar.get(Calendar.MONTH) == Calendar.APRIL) {
                    month = getString(R.string.april);
                } else if (calendar.get(Calendar.MONTH) == Calendar.MAY) {
                    month = getString(R.string.may);
                } else if (calendar.get(Calendar.MONTH) == Calendar.JUNE) {
                    month = getString(R.string.june);
                } else if (calendar.get(Calendar.MONTH) == Calendar.JULY) {
                    month = getString(R.string.july);
                } else if (calendar.get(Calendar.MONTH) == Calendar.AUGUST) {
                    month = getString(R.string.august);
                } else if (calendar.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
                    month = getString(R.string.september);
                } else if (calendar.get(Calendar.MONTH) == Calendar.OCTOBER) {
                    month = getString(R.string.october);
                } else if (calendar.get(Calendar.MONTH) == Calendar.NOVEMBER) {
                    month = getString(R.string.november);
                } else if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                    month = getString(R.string.december);
                }

                currentMonth.setText(month + ", " + calendar.get(Calendar.YEAR));
                // cancel(true) interrupts the previous month's task so its result is dropped, and
                // the new task loads dots for the month just scrolled to.
                events.cancel(true);
                events= new setEvents((Calendar) calendar.clone());
                events.execute();
                loading.setVisibility(View.VISIBLE);
                Log.d("Cal View", "Month was scrolled to: " + firstDayOfNewMonth);
            }

        });








        sw.smoothScrollTo(0, 0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // recyclerView is assigned in onCreateView, so this refresh is skipped when no view was
        // created. events is also set there before any cancel here.
        if (recyclerView != null) {
            // Cloned so the shared MainActivity.today is not changed by the task, which advances
            // its own calendar.
            Calendar calendar = (Calendar) MainActivity.today.clone();
            list = MainActivity.main.getAlarm(calendar.get(Calendar.DAY_OF_WEEK));
            id = MainActivity.main.getID(calendar.get(Calendar.DAY_OF_WEEK));


            adapter = new RVadapter(list);
            recyclerView.setAdapter(adapter);
            if(list.size() == 0)
                empty.setVisibility(View.VISIBLE);else empty.setVisibility(View.INVISIBLE);

            events.cancel(true);
            events= new setEvents((Calendar) calendar.clone());
            events.execute();
            loading.setVisibility(View.VISIBLE);

        }
    }

    private class setEvents extends AsyncTask<Void, Void, Boolean> {
        private Calendar calendar;
        setEvents(Calendar calendar){
            this.calendar = calendar;
        }

        @Override
        protected Boolean doInBackground(Void... date) {
            int curMonth = calendar.get(Calendar.MONTH);
            // Under lenient Calendar rules, day 0 means the last day of the previous month.
            // Because curMonth was read first, the do-while body runs once for that day and then,
            // after each one-day step, for every day of curMonth until the month changes. For
            // March this covers the last day of February, then 1 to 31 March.
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            List<Event> events = new LinkedList<>();
            do {
                LinkedList<Item> list = MainActivity.main.getCalendarAlarm(calendar.get(Calendar.DAY_OF_WEEK),calendar);
                if (!list.isEmpty()) {
                    for (int j = 0; j < list.size(); j++) {
                        // One white event is added per alarm on the day, all with the same
                        // timestamp.
                        events.add(new Event(Color.WHITE, calendar.getTimeInMillis()));
                    }
                }

                calendar.add(Calendar.DAY_OF_YEAR, 1);
            } while (calendar.get(Calendar.MONTH) == curMonth);


            // View updates are posted to the main thread from the background, only while the task
            // is current and the fragment is still attached (getActivity() is null once detached).
            Activity activity = getActivity();
            if (isCancelled() || activity == null) return false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checked on the UI thread because a newer task may have cancelled this one
                    // after the Runnable was posted, and stale dots must not replace the new
                    // month's.
                    if (isCancelled()) return;
                    // Old dots are cleared before adding, so the calendar shows only this task's
                    // month.
                    compactCalendarView.removeAllEvents();
                    compactCalendarView.addEvents(events);
                    loading.setVisibility(View.GONE);
                }
            });

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            super.onPostExecute(success);

        }


    }

}
