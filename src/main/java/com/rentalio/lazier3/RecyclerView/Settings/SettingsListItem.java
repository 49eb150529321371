/*
 * Settings row item with a title and a value, both set once in the constructor and read by
 * SettingsAdapter.
 */
package com.rentalio.lazier3.RecyclerView.Settings;

import com.rentalio.lazier3.RecyclerView.Item;

public class SettingsListItem extends Item {
    private String title, value;

    public SettingsListItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
