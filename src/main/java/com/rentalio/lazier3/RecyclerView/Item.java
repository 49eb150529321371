/*
 * Base type of every adapter row; subclass constructors set its public time, mode and doneMode
 * fields directly.
 */
package com.rentalio.lazier3.RecyclerView;

public class Item {

    public String time;
    public int doneMode;
    public String mode;

    public Item(){

    }

    public String getTime(){
        return time;
    }
    public int getDoneMode(){
        return doneMode;
    }
    public String getMode(){
        return mode;
    }
}
