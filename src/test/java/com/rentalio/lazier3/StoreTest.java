/*
 * Checks the purchase paths against BillingStandIn, whose purchase returns its static paid flag,
 * false unless a test sets it. Unpaid and paid purchases of the few-points pack are compared
 * through the stored points and toasts, then a settings row that needs a bought item is tapped.
 * The last test opens ParametersActivity and tries the free-with-ad route.
 */
package com.rentalio.lazier3;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.Activities.ParametersActivity;
import com.rentalio.lazier3.stubs.BillingStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StoreTest extends AppTestBase {

    /**
     * The buy button sits in the drawer header, so the drawer is opened first.
     */
    private void buyFewPointsFromTheHeader(MainActivity main) {
        main.checkDrawer();
        idle();
        main.findViewById(R.id.ibBuyPoints).performClick();
        dialogView(main, "buyDialog").findViewById(R.id.btnBuyFewPoints).performClick();
        idle();
    }

    @Test
    public void aPurchaseAnsweredUnpaidChangesNothing() {
        prefs().edit().putString("person points", "7").apply();
        MainActivity main = startMain();
        buyFewPointsFromTheHeader(main);
        assertEquals("7", prefs().getString("person points", ""));
        // When unpaid, the points stay at 7 and the not-completed toast shows.
        assertEquals(string(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());

        Fragment settings = SideScreensTest.openFromDrawer(main, 6);
        // Without a purchase, tapping row 5 leaves infinite sound off.
        clickRow((RecyclerView) settings.getView().findViewById(R.id.rvSettings), 5);
        assertFalse(prefs().getBoolean("infinite sound", false));
    }

    @Test
    public void aPaidPurchaseAddsWhatItBought() {
        // Every purchase from here on reports paid.
        BillingStandIn.paid = true;
        prefs().edit().putString("person points", "7").apply();
        MainActivity main = startMain();
        buyFewPointsFromTheHeader(main);
        // 7 plus the few-points pack's 100 gives 107, stored again as a string.
        assertEquals("107", prefs().getString("person points", ""));

        Fragment settings = SideScreensTest.openFromDrawer(main, 6);
        RecyclerView rows = (RecyclerView) settings.getView().findViewById(R.id.rvSettings);
        // With purchases paid, tapping row 6 turns infinite color on, and the row's value text
        // reads bought.
        clickRow(rows, 6);
        assertTrue(prefs().getBoolean("infinite color", false));
        assertEquals(string(R.string.bought), ((android.widget.TextView) rows.findViewHolderForAdapterPosition(6)
                .itemView.findViewById(R.id.tvSettingsValue)).getText().toString());
    }

    @Test
    public void getForFreeWithNoAdLoadedKeepsTheDialogOpen() {
        MainActivity main = startMain();
        main.findViewById(R.id.fab).performClick();
        ParametersActivity parameters = follow(main, ParametersActivity.class);
        RecyclerView rows = (RecyclerView) parameters.findViewById(R.id.rvParameters);
        // The last parameters row opens the item offer dialog.
        clickRow(rows, rows.getAdapter().getItemCount() - 1);

        View offer = dialogView(parameters, "buyItemDialog");
        offer.findViewById(R.id.btnGetForFree).performClick();
        idle();
        assertEquals(string(R.string.advertisement_error), ShadowToast.getTextOfLatestToast());
        // The failed ad shows the error toast and leaves buyItemDialog added, looked up in
        // ParametersActivity's framework fragment manager.
        assertTrue(parameters.getFragmentManager().findFragmentByTag("buyItemDialog").isAdded());
    }
}
