/*
 * Keeps an SQLite database of alarm records in a table named doneAlarms. Its columns match the
 * deletedAlarms table and add a text alarm_done_mode. Rows have their own autoincrement id, and
 * alarm_id is not unique, so the same alarm can be recorded more than once. One shared helper
 * comes from getInstance, and a version change rebuilds the table empty.
 */
package com.rentalio.lazier3.DataBases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class dataBaseDoneAlarms extends SQLiteOpenHelper{



    /**
     * Lazily created and shared by every getInstance caller.
     */
    private static dataBaseDoneAlarms mInstance = null;


    /**
     * The first call creates the helper with the application context. Later calls return it
     * unchanged.
     */
    public static dataBaseDoneAlarms getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new dataBaseDoneAlarms(ctx.getApplicationContext());
        }
        return mInstance;
    }

    public static final String ID = "id";
    public static final String ALARM_ID = "alarm_id";
    public static final String ALARM_NAME = "alarm_name";
    public static final String ALARM_DESCRIPTION = "alarm_description";
    public static final String ALARM_TIME_1 = "alarm_time_1";
    public static final String ALARM_TIME_2 = "alarm_time_2";
    public static final String ALARM_TIME_3 = "alarm_time_3";
    public static final String ALARM_TIME_4 = "alarm_time_4";
    public static final String ALARM_REPEAT_MODE = "alarm_repeat_mode";
    public static final String ALARM_REPEAT_WEEK = "alarm_repeat_week";
    public static final String ALARM_DAY = "alarm_day";
    public static final String ALARM_DATE = "alarm_date";
    /**
     * The only column this table has beyond those of deletedAlarms. It has no constraint, so it
     * may be null.
     */
    public static final String ALARM_DONE_MODE = "alarm_done_mode";

    public static final String DATABASE_TABLE = "doneAlarms";
    private static final String DATABASE_NAME = "doneAlarms";
    /**
     * Still at version 1, so onUpgrade has not run for any file yet.
     */
    private static final int DATABASE_VERSION = 1;




    /**
     * alarm_name and alarm_repeat_mode are NOT NULL, and repeat-week is stored as text.
     */
    private static final String CREATE_TABLE = "create table " + DATABASE_TABLE + " (" + ID
            + " integer primary key autoincrement, "
            + ALARM_ID + " integer, "
            + ALARM_NAME + " text not null, "
            + ALARM_DESCRIPTION + " text, "
            + ALARM_TIME_1 + " text, "
            + ALARM_TIME_2 + " text, "
            + ALARM_TIME_3 + " text, "
            + ALARM_TIME_4 + " text, "
            + ALARM_REPEAT_MODE + " text not null, "
            + ALARM_REPEAT_WEEK + " text,"
            + ALARM_DAY + " integer, "
            + ALARM_DATE + " integer, "
            + ALARM_DONE_MODE + " text"
            + ");";



    private dataBaseDoneAlarms(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        db.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("SQLite", "Update from version " + oldVersion + " to version " + newVersion + ".");
        // Upgrading throws away every stored row instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }


}
