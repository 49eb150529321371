package com.rentalio.lazier3.stubs;

/**
 * Stand-in for the app store's billing service, which cannot be reached here. It knows the four
 * point packs and two items by name and their prices, and answers every purchase unpaid. Only code
 * among the tests sets {@link #paid}.
 */
public class BillingStandIn {

    public static boolean paid = false;

    /**
     * The store is reachable: purchases are answered, if only unpaid.
     */
    public boolean isAvailable() {
        return true;
    }

    public String getPrice(String item) {
        switch (item) {
            case "small suite": return "0.99 $";
            case "normal suite": return "2.49 $";
            case "large suite": return "4.99 $";
            case "premium": return "9.99 $";
            default: return "1.99 $";
        }
    }

    public boolean purchase(String item) {
        return paid;
    }
}
