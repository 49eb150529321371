/*
 * Opens one SQLite database holding a single table of daily counters, and creates it on first use.
 * Each row has an autoincrement id, day, month and year fields, a text mode, week-day and
 * day-of-month fields, three repeat flags, and a current and a maximum count. Callers get the one
 * shared helper through getInstance and build their queries from the public column and table
 * names.
 */
package com.rentalio.lazier3.DataBases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class dataBaseAlarmDailyCounter extends SQLiteOpenHelper{

    /**
     * Created lazily by getInstance and kept for as long as the class stays loaded.
     */
    private static dataBaseAlarmDailyCounter mInstance = null;


    /**
     * Only the first call builds the helper. Later calls return the same object and ignore their
     * ctx argument. Storing the application context instead of ctx keeps the helper from holding
     * on to an activity.
     */
    public static dataBaseAlarmDailyCounter getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new dataBaseAlarmDailyCounter(ctx.getApplicationContext());
        }
        return mInstance;
    }


    public static final String ID = "id";

    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";

    public static final String MODE = "mode";
    public static final String WEEK_DAY = "week_day";
    public static final String DAY_OF_MONTH = "day_of_month";
    public static final String REPEAT_WEEK = "repeat_week";
    public static final String REPEAT_MONTH = "repeat_month";
    public static final String REPEAT_YEAR = "repeat_year";

    public static final String CURRENT_COUNTS = "current_counts";
    public static final String MAX_COUNTS = "max_counts";

    /**
     * The table and the database file share the name "dailyCounter", but only the table name is
     * public.
     */
    public static final String DATABASE_TABLE = "dailyCounter";
    private static final String DATABASE_NAME = "dailyCounter";
    /**
     * When this number is raised, the framework runs onUpgrade the next time an existing file is
     * opened.
     */
    private static final int DATABASE_VERSION = 1;




    /**
     * Only id has a constraint, so an insert may leave any other column null.
     */
    private static final String CREATE_TABLE = "create table " + DATABASE_TABLE + " (" + ID
            + " integer primary key autoincrement, "
            + DAY + " integer, "
            + MONTH + " integer, "
            + YEAR + " integer, "
            + MODE + " text, "
            + WEEK_DAY + " integer, "
            + DAY_OF_MONTH + " integer, "
            + REPEAT_WEEK + " integer, "
            + REPEAT_MONTH + " integer, "
            + REPEAT_YEAR + " integer, "
            + CURRENT_COUNTS + " integer, "
            + MAX_COUNTS + " integer"
            + ");";




    /**
     * Private, so getInstance is the only way to get a helper.
     */
    private dataBaseAlarmDailyCounter(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase){
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("SQLite", "Update from version " + oldVersion + " to version " + newVersion + ".");
        // Existing rows are not migrated: the table is dropped and rebuilt empty from
        // CREATE_TABLE.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(db);
    }

}
