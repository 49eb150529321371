package com.rentalio.lazier3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.lazier3.DataBases.dataBaseAlarms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBasesTest {

    @Test
    public void alarmsTableStoresAndReturnsAnEntry() {
        SQLiteDatabase db = dataBaseAlarms.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(dataBaseAlarms.ALARM_NAME, "Gym");
        values.put(dataBaseAlarms.ALARM_TIME_1, "0730");
        values.put(dataBaseAlarms.ALARM_REPEAT_MODE, "Every day");
        long id = db.insert(dataBaseAlarms.DATABASE_TABLE, null, values);
        assertTrue(id > 0);
        Cursor c = db.query(dataBaseAlarms.DATABASE_TABLE, null, dataBaseAlarms.ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("Gym", c.getString(c.getColumnIndex(dataBaseAlarms.ALARM_NAME)));
        assertEquals("0730", c.getString(c.getColumnIndex(dataBaseAlarms.ALARM_TIME_1)));
        c.close();
    }
}
