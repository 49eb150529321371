package com.rentalio.lazier3.stubs;

/**
 * Stand-in for the ad network's rewarded and interstitial ads. There is no ad network here, so an
 * ad never loads and showing one does nothing.
 */
public class AdStandIn {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
