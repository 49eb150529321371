/*
 * Prints a text view of the main screen instead of asserting: it starts MainActivity under
 * Robolectric and runs pending main-looper work. It then writes the date header, the current pager
 * page, and either the day phrase or each alarm of the first day list. Rows come from getAlarm(0)
 * and are cast to FragmentItem, so any other Item type there stops the run with a
 * ClassCastException.
 */
package com.rentalio.lazier3;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;
import com.rentalio.lazier3.RecyclerView.FragmentItem;
import com.rentalio.lazier3.RecyclerView.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts MainActivity in Robolectric, the app's host here, and prints
 * what the main screen shows. Not one of the tests (surefire picks it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + ((TextView) main.findViewById(R.id.tvDate)).getText()
                + " (page " + main.mPager.getCurrentItem() + " of " + MainActivity.NUM_PAGES + ")");
        RecyclerView page = (RecyclerView) main.mPager.getChildAt(0).findViewById(R.id.rvFragment);
        // The pager keeps neighbouring pages as children, and the page on screen is the one whose
        // left edge equals the pager's horizontal scroll; child 0 is the fallback.
        for (int i = 0; i < main.mPager.getChildCount(); i++)
            if (main.mPager.getChildAt(i).getLeft() == main.mPager.getScrollX())
                page = (RecyclerView) main.mPager.getChildAt(i).findViewById(R.id.rvFragment);
        if (page.getAdapter().getItemCount() == 0)
            System.out.println(((TextView) ((android.view.View) page.getParent()).findViewById(R.id.tvFragmentDayPhrase)).getText());
        for (Item item : main.getAlarm(0)) {
            FragmentItem row = (FragmentItem) item;
            System.out.println(row.toStringTime() + "  " + row.toStringName() + "  (" + row.toStringMode() + ")");
        }
    }
}
