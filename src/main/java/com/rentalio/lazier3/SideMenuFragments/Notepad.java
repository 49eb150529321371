/*
 * Lists the rows of the "Notes" table in a RecyclerView and lets the user add, edit or delete them
 * through dialogs. Two lists are kept side by side: list holds the displayed items and id holds
 * the row ids. Both come from the same query order, so adapter position i maps to id.get(i), and
 * pos records the last tapped position. The static name, description and loadNote fields are
 * filled by the click handlers before a dialog opens. addNoteToDb and deleteNote write to the
 * database and then rebuild the list, the ids, the click listeners and the adapter in that order.
 */
package com.rentalio.lazier3.SideMenuFragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalio.lazier3.DataBases.dataBaseNotes;
import com.rentalio.lazier3.Dialogs.noteCreationDialog;
import com.rentalio.lazier3.Dialogs.noteDeleteDialog;
import com.rentalio.lazier3.R;
import com.rentalio.lazier3.RecyclerView.Item;
import com.rentalio.lazier3.RecyclerView.NotepadItem;
import com.rentalio.lazier3.RecyclerView.RVadapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

public class Notepad extends Fragment {

    dataBaseNotes dbn;
    SQLiteDatabase sdb;

    TextView emptyText;
    ImageView panda;

    /**
     * Static, so the values outlive this instance. getNote sets them and deleteNote clears them.
     */
    public static String name,description;

    /**
     * Parallel to the adapter's items: index i holds the row id of item i. It is only valid while
     * it is rebuilt together with the list.
     */
    ArrayList<Integer> id=new ArrayList<Integer>();

    /**
     * Set by a tap on an item. While it is true, the next addNoteToDb replaces the row at pos
     * instead of only inserting, and then resets it to false.
     */
    public static boolean loadNote=false;

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RVadapter adapter;
    LinkedList<Item> list;
    /**
     * Adapter position of the last tapped or long-pressed item, used as an index into id.
     */
    int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_notepad, container, false);

        // The button belongs to the activity's layout, not this fragment's, so its icon and click
        // listener are replaced each time this view is created.
        FloatingActionButton fab = (FloatingActionButton)getActivity().findViewById(R.id.fab);
        // Below Lollipop the one-argument getDrawable is used; from Lollipop on, the themed
        // overload is used.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_edit));
        else
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_edit, getActivity().getTheme()));
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path sets neither loadNote nor name and description.
                noteCreationDialog nct=new noteCreationDialog();
                nct.newInstance(Notepad.this);
                nct.show(getActivity().getFragmentManager(),"note");
            }
        });

        // Found before getList below, which sets their visibility.
        panda=(ImageView) rootView.findViewById(R.id.ivNotepadPanda);
        emptyText=(TextView) rootView.findViewById(R.id.tvNotepadEmpty);

        recyclerView=(RecyclerView)rootView.findViewById(R.id.rvNotepad);
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Listeners are attached and id is rebuilt before the adapter is set, so positions map to
        // row ids from the first tap.
        adapter=new RVadapter(getList());
        setRvAdapterClickListeners();
        id=getIDs();
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    private void setRvAdapterClickListeners()
    { adapter.setOnItemClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildAdapterPosition(v);
            pos=position;
            // Set before the dialog opens, so a save from the dialog deletes the old row and
            // inserts the edited one.
            Notepad.loadNote = true;
            getNote(id.get(position));
            noteCreationDialog nct = new noteCreationDialog();
            nct.newInstance(Notepad.this);
            nct.show(getActivity().getFragmentManager(), "note");
        }});
        adapter.setOnItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press records pos and loads the note but leaves loadNote unchanged.
                pos = recyclerView.getChildAdapterPosition(v);
                getNote(id.get(pos));
                noteDeleteDialog ndd=new noteDeleteDialog();
                ndd.newInstance(Notepad.this);
                ndd.show(getActivity().getFragmentManager(),"noteDelete");
                return true;
            }
        });
    }

    /**
     * Orders the rows by note_day ascending, the same order getIDs uses, which keeps item i and
     * id.get(i) on the same row.
     */
    LinkedList<Item> getList()
    {
        list=new LinkedList<Item>();
        Cursor cursor;
        dbn =dataBaseNotes.getInstance(getActivity().getBaseContext());
        sdb =dbn.getReadableDatabase();
        cursor= sdb.query("Notes",
                new String[]{"id","note_name","note_description","note_day"},
                null,
                null,
                null,
                null,
                "note_day ASC");
        cursor.moveToFirst();
        if(cursor.moveToFirst())
        {
            do
            {
                list.add(new NotepadItem(cursor.getString(cursor.getColumnIndex("note_name")),
                                         cursor.getString(cursor.getColumnIndex("note_description")),
                                         cursor.getString(cursor.getColumnIndex("note_day"))
                ));
            }
            while(cursor.moveToNext());
        }
        cursor.close();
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
     * Reassigns the id field and also returns it, so the assignment at each call site stores the
     * same list.
     */
    ArrayList<Integer> getIDs()
    {
        id=new ArrayList<Integer>();
        Cursor cursor;
        dbn =dataBaseNotes.getInstance(getActivity().getBaseContext());
        sdb =dbn.getReadableDatabase();
        cursor= sdb.query("Notes",
                new String[]{"id","note_name","note_description","note_day"},
                null,
                null,
                null,
                null,
                "note_day ASC");
        cursor.moveToFirst();
        if(cursor.moveToFirst())
        {
            do
            {
                id.add(cursor.getInt(cursor.getColumnIndex("id")));
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        return  id;
    }

    /**
     * The parameter shadows the id field. Every row is scanned with no selection. If no row
     * matches, name and description keep their earlier values.
     */
    private void getNote(int id)
    {
        Cursor cursor;
        dbn =dataBaseNotes.getInstance(getActivity().getBaseContext());
        sdb =dbn.getReadableDatabase();
        cursor= sdb.query("Notes",
                new String[]{"id","note_name","note_description","note_day"},
                null,
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        if(cursor.moveToFirst())
        {
            do
            {
                int currentID=cursor.getInt(cursor.getColumnIndex("id"));
                if(currentID==id){
                    name= cursor.getString(cursor.getColumnIndex("note_name"));
                    description=cursor.getString(cursor.getColumnIndex("note_description"));
                }
            }
            while(cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Every save stamps the current date. An edit deletes the old row and inserts a new one, so
     * the edited note gets a new id and its note_day is reset to today.
     */
    public void addNoteToDb(String nameFromET,String descriptionFromET)
    {
        dataBaseNotes dbNotes =dataBaseNotes.getInstance(getActivity().getBaseContext());
        SQLiteDatabase sdbNotes =dbNotes.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("note_name",nameFromET);
        values.put("note_description",descriptionFromET);
        values.put("note_day",getCurrentDate());
        if (loadNote)
        {
            // pos must still point at the note that was tapped; loadNote is cleared so the next
            // save is a plain insert.
            sdbNotes.delete("Notes", "id = ?", new String[]{Integer.toString(id.get(pos))});
            loadNote=false;
        }
        sdbNotes.insert("Notes",null,values);
        // getList and getIDs are called one after the other so the items and ids stay parallel,
        // and the new adapter gets its listeners before it is shown.
        adapter=new RVadapter(getList());
        id=getIDs();
        setRvAdapterClickListeners();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Takes the id at pos and clears the static name and description. It then scans all rows and,
     * when it finds the matching id, deletes that row and rebuilds the list, listeners, ids and
     * adapter.
     */
    public void deleteNote()
    {
        int neededID=id.get(pos);
        name="";
        description="";
        Cursor cursor;
        dbn =dataBaseNotes.getInstance(getActivity().getBaseContext());
        sdb =dbn.getReadableDatabase();
        cursor= sdb.query("Notes",
                new String[]{"id","note_name","note_description","note_day"},
                null,
                null,
                null,
                null,
                null);
        cursor.moveToFirst();
        do
        {
            int tempID=cursor.getInt(cursor.getColumnIndex("id"));
            if(tempID==neededID) {
               sdb.delete("Notes", "id = " + neededID, null);
                adapter=new RVadapter(getList());
                setRvAdapterClickListeners();
                id=getIDs();
                recyclerView.setAdapter(adapter);
            }
        } while(cursor.moveToNext());
        cursor.close();
    }

    /**
     * Builds day.month.year without zero padding. Calendar.MONTH counts from 0, hence the +1, so
     * day 5 with month index 2 gives "5.3." followed by the year.
     */
    String getCurrentDate()
    {
        Calendar date= Calendar.getInstance();
        String dateF=date.get(Calendar.DAY_OF_MONTH) + "." + (date.get(Calendar.MONTH) + 1) + "." + date.get(Calendar.YEAR);
        return dateF;
    }
}
