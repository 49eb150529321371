/*
 * Theme row item for the settings list. Its name, cost text and checked flag are fixed at
 * construction, and SettingsAdapter shows the check mark only when checked is true.
 */
package com.rentalio.lazier3.RecyclerView.Settings;

import com.rentalio.lazier3.RecyclerView.Item;

public class SettingsThemeItem extends Item {
    private String themeCost, themeName;
    private boolean checked;

    public SettingsThemeItem(boolean checked, String themeName, String themeCost) {
        this.themeName = themeName;
        this.themeCost = themeCost;
        this.checked = checked;
    }


    public String getThemeName() {
        return themeName;
    }

    public String getThemeCost() {
        return themeCost;
    }

    public boolean getChecked() {
        return checked;
    }
}
