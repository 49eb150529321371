/*
 * Side-menu row item pairing a title with an int icon, both fixed at construction.
 */
package com.rentalio.lazier3.RecyclerView;

public class SideMenuItem extends Item {
    private String title;
    private int icon;

    public SideMenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
