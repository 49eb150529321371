/*
 * Pairs a title with an icon resource id, which the adapter binds into a dialog menu row in a font
 * loaded from the app assets.
 */
package com.rentalio.lazier3.RecyclerView;

public class DialogMenuItem extends Item {

    private String title;
    private int icon;

    public DialogMenuItem(String title, int icon){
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
