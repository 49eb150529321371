package com.rentalio.lazier3.RecyclerView;

/**
 * Row of the parameters screen: a title, its current value and an icon resource, stored unchanged.
 */
public class ParametersListItem extends Item {
    private String title;
    private String value;
    private int icon;

    public ParametersListItem(String title, String value, int icon) {
        this.title = title;
        this.value = value;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public int getIcon() {
        return icon;
    }
}
