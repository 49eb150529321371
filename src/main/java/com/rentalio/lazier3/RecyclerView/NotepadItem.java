package com.rentalio.lazier3.RecyclerView;

/**
 * Notepad row holding a note's name, description and date text, stored unchanged.
 */
public class NotepadItem extends Item {
    private String name;
    private String description;
    private String date;

    public NotepadItem(String name, String description, String date) {
        this.name = name;
        this.description = description;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }
}
