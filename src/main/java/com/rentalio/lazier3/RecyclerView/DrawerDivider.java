/*
 * Carries no data; the adapter shows it as a drawer divider row.
 */
package com.rentalio.lazier3.RecyclerView;

public class DrawerDivider extends Item {
    public DrawerDivider() {
    }
}
