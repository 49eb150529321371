/*
 * Holds only an alarm time string, stored in the time field inherited from Item.
 */
package com.rentalio.lazier3.RecyclerView;

public class AlarmItem extends Item{

    public AlarmItem(String time){
        this.time = time;
    }


}
