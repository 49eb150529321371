/*
 * Shows the alarms stored in the "Alarms" table as a RecyclerView list, with a spinner that
 * narrows the list to one repeat mode. onCreateView finds the views, fills the list once with
 * every alarm, then swaps in a new RVadapter each time the spinner selection changes. getList
 * reads every row ordered by alarm_time_1, keeps all rows or only those whose alarm_repeat_mode
 * equals the chosen string, and shows the panda image and empty text when nothing is kept.
 * getAlarmTime turns up to four time columns into one comma-separated string for each item.
 */
package com.rentalio.lazier3.SideMenuFragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rentalio.lazier3.DataBases.dataBaseAlarms;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.FragmentItem;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.RVadapter;

import java.util.LinkedList;

public class Journal extends Fragment{
    RVadapter adapter;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView recyclerView;

    Cursor cursor;
    SQLiteDatabase sdb;
    dataBaseAlarms dba;

    Spinner sort;
    ImageView panda;
    TextView emptyText;

    String[] sortValues;

    LinkedList<Item> list=new LinkedList<Item>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_journal, container, false);
        // The spinner entries come from this array, and the listener below maps positions to
        // filters by index, so the array order must stay in step with those position checks.
        sortValues=getResources().getStringArray(R.array.journal_sorting);
        // panda and emptyText must be found before the first getList call below, because getList
        // sets their visibility and would fail on null views.
        panda=(ImageView)rootView.findViewById(R.id.ivJournalPanda);
        emptyText=(TextView)rootView.findViewById(R.id.tvJournalEmpty);
        sort=(Spinner)rootView.findViewById(R.id.spSortMode);
        recyclerView=(RecyclerView)rootView.findViewById(R.id.rvJournal);
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The list starts unfiltered, matching spinner position 0.
        adapter=new RVadapter(getList("all"));
        recyclerView.setAdapter(adapter);
        ArrayAdapter sortAdapter=new ArrayAdapter(getActivity().getBaseContext(),R.layout.spinner_text,sortValues);
        sort.setAdapter(sortAdapter);
        sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each case builds a new adapter instead of changing the old one. Position 0
                // passes the literal "all", which getList treats as no filter; positions 1 to 7
                // pass a repeat-mode string that must exactly equal the stored alarm_repeat_mode.
                // For example, position 2 keeps only rows whose mode equals the
                // repeat_mode_every_day string. Any position above 7 leaves the current adapter in
                // place.
                if(position==0)
                {
                    Journal.this.adapter=new RVadapter(getList("all"));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
                if(position==1)
                {
                    Journal.this.adapter=new RVadapter(getList(getActivity().getString(R.string.repeat_mode_once)));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
                if(position==2)
                {
                    Journal.this.adapter=new RVadapter(getList(getActivity().getString(R.string.repeat_mode_every_day)));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
                if(position==3)
                {
                    Journal.this.adapter=new RVadapter(getList(getActivity().getString(R.string.repeat_mode_work_days)));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
                if(position==4)
                {
                    Journal.this.adapter=new RVadapter(getList(getActivity().getString(R.string.repeat_mode_holidays)));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
                if(position==5)
                {
                    Journal.this.adapter=new RVadapter(getList(getActivity().getString(R.string.repeat_mode_every_week)));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
                if(position==6)
                {
                    Journal.this.adapter=new RVadapter(getList(getActivity().getString(R.string.repeat_mode_2_weeks)));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
                if(position==7)
                {
                    Journal.this.adapter=new RVadapter(getList(getActivity().getString(R.string.repeat_mode_3_weeks)));
                    recyclerView.setAdapter(Journal.this.adapter);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Selects position 0, the unfiltered view, so the spinner agrees with the adapter built
        // above.
        sort.setSelection(0);
        return rootView;
    }

    /**
     * Inside this method "sort" is the String parameter, not the Spinner field of the same name.
     * Filtering is done in Java after reading every row rather than in the SQL query.
     */
    LinkedList<Item> getList(String sort)
    {
        // A new list on each call, so an adapter built earlier keeps its own list.
        list=new LinkedList<Item>();
        dba =dataBaseAlarms.getInstance(getActivity().getBaseContext());
        sdb =dba.getReadableDatabase();
        // All 17 columns are requested, but only the name, the four times, repeat mode, intense,
        // periodic and color columns are read below.
        cursor= sdb.query("Alarms",
                new String[]{"id","alarm_name","alarm_description","alarm_time_1","alarm_time_2","alarm_time_3","alarm_time_4","alarm_repeat_mode","alarm_repeat_week","alarm_date","alarm_id_1","alarm_id_2","alarm_id_3","alarm_id_4","alarm_item_color","alarm_periodic","alarm_intense"},
                null,
                null,
                null,
                null,
                "alarm_time_1 ASC");
        // On an empty table moveToFirst returns false, so the loops are skipped and the empty
        // state is shown.
        if(cursor.moveToFirst()) {
            if (sort.equals("all"))
            {
                do {
                int color=cursor.getInt(cursor.getColumnIndex("alarm_item_color"));
                // The fourth argument is always 0 here.
                list.add(new FragmentItem(
                        cursor.getString(cursor.getColumnIndex("alarm_name")),
                        getAlarmTime(cursor),
                        cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")),
                        0,
                        cursor.getInt(cursor.getColumnIndex("alarm_intense")),
                        cursor.getString(cursor.getColumnIndex("alarm_periodic")),
                        color
                ));
            } while (cursor.moveToNext()); }
            else
            {
                do {
                    int color=cursor.getInt(cursor.getColumnIndex("alarm_item_color"));
                    String alarmMode=cursor.getString(cursor.getColumnIndex("alarm_repeat_mode"));
                    // Exact, case-sensitive match; a null alarmMode simply fails, since the
                    // non-null filter string is the receiver.
                    if(sort.equals(alarmMode)) {
                        list.add(new FragmentItem(
                                cursor.getString(cursor.getColumnIndex("alarm_name")),
                                getAlarmTime(cursor),
                                cursor.getString(cursor.getColumnIndex("alarm_repeat_mode")),
                                0,
                                cursor.getInt(cursor.getColumnIndex("alarm_intense")),
                                cursor.getString(cursor.getColumnIndex("alarm_periodic")),
                                color
                        ));
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // The empty state also appears when the table has rows but none of them passes the filter.
        // INVISIBLE hides the views but keeps their layout space.
        if(list.size()==0) {
            panda.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        else
        {
            panda.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
        }
        return list;
    }

    /**
     * Starts with alarm_time_1 and appends each later slot only while every slot before it is
     * non-null and non-empty, stopping at the first empty one. For example, time 1 "07:00", time 2
     * "07:30", time 3 "" and time 4 "08:00" gives "07:00, 07:30", so time 4 is dropped. Time 1 is
     * returned as stored, even if it is null.
     */
    String getAlarmTime(Cursor c)
    {
        if (c.getString(c.getColumnIndex("alarm_time_2")) != null && !c.getString(c.getColumnIndex("alarm_time_2")).equals("")) {
            //TIME 1 2
            if (c.getString(c.getColumnIndex("alarm_time_3")) != null && !c.getString(c.getColumnIndex("alarm_time_3")).equals("")) {
                //TIME 1 2 3
                if (c.getString(c.getColumnIndex("alarm_time_4")) != null && !c.getString(c.getColumnIndex("alarm_time_4")).equals("")) {
                    //TIME 1 2 3 4
                    return (c.getString(c.getColumnIndex("alarm_time_1"))) + ", " + (c.getString(c.getColumnIndex("alarm_time_2"))) + ", " + c.getString(c.getColumnIndex("alarm_time_3")) +
                            ", " + c.getString(c.getColumnIndex("alarm_time_4"));
                }
                else
                return (c.getString(c.getColumnIndex("alarm_time_1"))) + ", " + (c.getString(c.getColumnIndex("alarm_time_2"))) + ", " + c.getString(c.getColumnIndex("alarm_time_3"));
            }
            else
                return (c.getString(c.getColumnIndex("alarm_time_1"))) + ", " + (c.getString(c.getColumnIndex("alarm_time_2")));
        }
        else
            //TIME 1
            return (c.getString(c.getColumnIndex("alarm_time_1")));
    }
}
