/*
 * Holds the name of the app's custom C2D_MESSAGE permission as a constant.
 */
package com.rentalio.lazier3;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.rentalio.lazier3.permission.C2D_MESSAGE";
    }
}
