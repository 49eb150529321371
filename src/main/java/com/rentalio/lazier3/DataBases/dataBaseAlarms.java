/*
 * Keeps the user's alarms in an SQLite table named Alarms. Each row holds a name and description,
 * four time text columns and four integer alarm_id columns, a repeat mode with week, month and
 * year repeat flags, and date, weekday and year fields. It also holds periodic settings, an item
 * colour and its enabled flag, a ringtone, an intense-mode value and a sound flag. getInstance
 * hands out one shared helper. The framework calls onCreate when the file is new and onUpgrade
 * when the stored version is older than DATABASE_VERSION.
 */
package com.rentalio.lazier3.DataBases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class dataBaseAlarms  extends SQLiteOpenHelper{



    /**
     * The single helper, created on the first getInstance call.
     */
    private static dataBaseAlarms mInstance = null;


    /**
     * Returns the shared helper, ignoring ctx after the first call. The helper keeps only the
     * application context, so it can outlive any activity that asked for it.
     */
    public static dataBaseAlarms getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new dataBaseAlarms(ctx.getApplicationContext());
        }
        return mInstance;
    }


    public static final String ID = "id";
    public static final String ALARM_NAME = "alarm_name";
    public static final String ALARM_DESCRIPTION = "alarm_description";
    public static final String ALARM_TIME_1 = "alarm_time_1";
    public static final String ALARM_TIME_2 = "alarm_time_2";
    public static final String ALARM_TIME_3 = "alarm_time_3";
    public static final String ALARM_TIME_4 = "alarm_time_4";
    public static final String ALARM_REPEAT_MODE = "alarm_repeat_mode";
    public static final String ALARM_REPEAT_WEEK = "alarm_repeat_week";
    public static final String ALARM_REPEAT_MONTH = "alarm_repeat_month";
    public static final String ALARM_REPEAT_YEAR = "alarm_repeat_year";
    public static final String ALARM_DATE = "alarm_date";
    public static final String ALARM_WEEKDAY = "alarm_weekday";
    public static final String ALARM_YEAR = "alarm_year";
    public static final String ALARM_ID_1 = "alarm_id_1";
    public static final String ALARM_ID_2 = "alarm_id_2";
    public static final String ALARM_ID_3 = "alarm_id_3";
    public static final String ALARM_ID_4 = "alarm_id_4";
    public static final String ALARM_PERIODIC = "alarm_periodic";
    public static final String ALARM_PERIODIC_ID = "alarm_periodic_id";
    public static final String ALARM_ITEM_COLOR = "alarm_item_color";
    public static final String ALARM_ITEM_COLOR_ENABLED = "alarm_item_color_enabled";
    public static final String ALARM_RINGTONE = "alarm_ringtone";
    public static final String ALARM_INTENSE_MODE="alarm_intense";
    public static final String ALARM_SOUND_ENABLED = "alarm_sound_enabled";

    /**
     * The table and the database file are both named "Alarms".
     */
    public static final String DATABASE_TABLE = "Alarms";
    private static final String DATABASE_NAME = "Alarms";
    /**
     * At version 2, a file made under version 1 goes through onUpgrade when it is first opened and
     * comes back with an empty table.
     */
    private static final int DATABASE_VERSION = 2;




    /**
     * Only alarm_name is NOT NULL, so an insert without a name fails. The column order here
     * differs from the order of the constants above; for example, alarm_item_color_enabled comes
     * last. Code that reads cursor columns by position must therefore follow this order.
     */
    private static final String CREATE_TABLE = "create table " + DATABASE_TABLE + " (" + ID
            + " integer primary key autoincrement, "
            + ALARM_NAME + " text not null, "
            + ALARM_DESCRIPTION + " text, "
            + ALARM_TIME_1 + " text, "
            + ALARM_TIME_2 + " text, "
            + ALARM_TIME_3 + " text, "
            + ALARM_TIME_4 + " text, "
            + ALARM_REPEAT_MODE + " text, "
            + ALARM_REPEAT_WEEK + " integer,"
            + ALARM_REPEAT_MONTH + " integer,"
            + ALARM_REPEAT_YEAR + " integer,"
            + ALARM_DATE + " integer, "
            + ALARM_WEEKDAY + " integer, "
            + ALARM_YEAR + " integer, "
            + ALARM_ID_1 + " integer, "
            + ALARM_ID_2 + " integer, "
            + ALARM_ID_3 + " integer, "
            + ALARM_ID_4 + " integer, "
            + ALARM_ITEM_COLOR + " integer, "
            + ALARM_RINGTONE + " text, "
            + ALARM_PERIODIC + " text, "
            + ALARM_PERIODIC_ID + " integer, "
            + ALARM_INTENSE_MODE + " integer, "
            + ALARM_SOUND_ENABLED + " integer, "
            + ALARM_ITEM_COLOR_ENABLED + " integer"
            + ");";




    /**
     * Private, so every caller goes through getInstance.
     */
    private dataBaseAlarms(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Runs only when the database file does not yet exist.
        db.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("SQLite", "Update from version " + oldVersion + " to version " + newVersion + ".");
        // Drops all stored alarms and then recreates the table empty through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }



}
