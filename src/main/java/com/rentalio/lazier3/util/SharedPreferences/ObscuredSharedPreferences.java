package com.rentalio.lazier3.util.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Wraps a preferences file and keeps every value in it as obscured text (Base64 of the value's
 * text). Since each value is text, a value put with putInt reads back with getString and the other
 * way round. A missing key gives the default.
 */
public class ObscuredSharedPreferences {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final SharedPreferences delegate;

    public ObscuredSharedPreferences(Context context, SharedPreferences delegate) {
        this.delegate = delegate;
    }

    public String getString(String key, String defValue) {
        String value = delegate.getString(key, null);
        return value == null ? defValue : reveal(value);
    }

    public int getInt(String key, int defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Integer.parseInt(value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public Editor edit() {
        return new Editor(delegate.edit());
    }

    private static String obscure(String value) {
        return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    private static String reveal(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), UTF8);
    }

    public static class Editor {
        private final SharedPreferences.Editor delegate;

        Editor(SharedPreferences.Editor delegate) {
            this.delegate = delegate;
        }

        public Editor putString(String key, String value) {
            delegate.putString(key, obscure(value));
            return this;
        }

        public Editor putInt(String key, int value) {
            return putString(key, String.valueOf(value));
        }

        public Editor putBoolean(String key, boolean value) {
            return putString(key, String.valueOf(value));
        }

        public void apply() {
            delegate.apply();
        }
    }
}
