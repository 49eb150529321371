/*
 * Holds one list entry's name, time, mode, done state, intense flag, periodic text and background
 * color resource, and writes time, mode and doneMode into the public fields of Item. The adapter
 * reads these to fill a row. A color of 0 means the theme background is used, and an intense value
 * of 1 shows an extra icon.
 */
package com.rentalio.lazier3.RecyclerView;

public class FragmentItem extends Item{


    private String name;
    private String periodic;
    private int intense;
    private int color;

    public FragmentItem(String name, String time, String mode, int doneMode, int intense, String periodic, int color){
        this.name = name;
        this.time = time;
        this.mode = mode;
        this.doneMode = doneMode;
        this.intense = intense;
        this.periodic = periodic;
        this.color = color;
    }

    public String toStringName(){
        return this.name;
    }

    public String toStringTime(){
        return this.time;
    }

    public String toStringMode(){
        return this.mode;
    }

    public String getPeriodic(){
        return this.periodic;
    }

    public int getIntense(){
        return this.intense;
    }

    public int getColor() {
        return color;
    }
}
