/*
 * Category header item for the settings list, holding only a title set at construction.
 */
package com.rentalio.lazier3.RecyclerView.Settings;

import com.rentalio.lazier3.RecyclerView.Item;

public class SettingsCategoryItem extends Item {
    private String title;

    public SettingsCategoryItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
