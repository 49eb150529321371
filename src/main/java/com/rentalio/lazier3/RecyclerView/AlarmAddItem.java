/*
 * Carries no data; the adapter chooses this row's layout from its class alone.
 */
package com.rentalio.lazier3.RecyclerView;

public class AlarmAddItem extends Item{

    public AlarmAddItem() {
    }
}
