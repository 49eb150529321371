/*
 * Side-menu header item holding a name, two strings named done and notDone, and an int progress,
 * all set once in the constructor with no setters.
 */
package com.rentalio.lazier3.RecyclerView;

public class SideMenuHeader extends Item {
    private String name, done, notDone;
    private int progress;

    public SideMenuHeader(String name, String done, String notDone, int progress) {
        this.name = name;
        this.done = done;
        this.notDone = notDone;
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public String getDone() {
        return done;
    }

    public String getNotDone() {
        return notDone;
    }

    public int getProgress() {
        return progress;
    }
}
