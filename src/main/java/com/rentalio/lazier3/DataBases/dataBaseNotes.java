/*
 * Keeps notes in an SQLite table named Notes, with an autoincrement id, a required name, a
 * description and a date stored as text. The one shared helper comes from getInstance, and a
 * version change drops the table and recreates it.
 */
package com.rentalio.lazier3.DataBases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class dataBaseNotes extends SQLiteOpenHelper{



    private static dataBaseNotes mInstance = null;


    /**
     * Creates the helper from the application context on the first call, and returns that same
     * helper on every later call.
     */
    public static dataBaseNotes getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new dataBaseNotes(ctx.getApplicationContext());
        }
        return mInstance;
    }

    public static final String ID = "id";
    public static final String NOTE_NAME = "note_name";
    public static final String NOTE_DESCRIPTION = "note_description";
    /**
     * The constant is named NOTE_DATE but names the column "note_day". The column is declared as
     * text, so dates are stored as strings.
     */
    public static final String NOTE_DATE = "note_day";

    public static final String DATABASE_TABLE = "Notes";
    private static final String DATABASE_NAME = "Notes";
    private static final int DATABASE_VERSION = 1;




    /**
     * Only note_name is NOT NULL.
     */
    private static final String CREATE_TABLE = "create table " + DATABASE_TABLE + " (" + ID
            + " integer primary key autoincrement, "
            + NOTE_NAME + " text not null, "
            + NOTE_DESCRIPTION + " text, "
            + NOTE_DATE + " text"
            + ");";




    private dataBaseNotes(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("SQLite", "Update from version " + oldVersion + " to version " + newVersion + ".");
        // Every existing note is lost when the version changes.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }

}
