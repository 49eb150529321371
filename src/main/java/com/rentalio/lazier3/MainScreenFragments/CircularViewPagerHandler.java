/*
 * Keeps the shared MainActivity.today date in step with ViewPager swipes and, once a scroll
 * settles, jumps from either end page back to an inner page. onPageSelected compares each new
 * position with the previous one to move the date a day back or forward. onPageScrollStateChanged
 * performs the wrap jumps and sets several MainActivity flags.
 */
package com.rentalio.lazier3.MainScreenFragments;

import android.support.v4.view.ViewPager;

import com.rentalio.lazier3.Activities.MainActivity;

import java.util.Calendar;

/**
 * Keeps the pager circular and moves MainActivity.today one day back or forward
 * as pages are selected.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Last selected page; the constructor sets it to startPageIndex, so it stays -1 only if -1 is
     * passed in.
     */
    private int mCurrentPosition = -1;
    /**
     * Goes from 0 to 1 on the first date change and then stays there, which turns off the date
     * changes for moves away from pages 0 and 8.
     */
    private int mPreviousPosition = 0;

    public CircularViewPagerHandler(final ViewPager viewPager, int startPageIndex) {
        mViewPager = viewPager;
        mCurrentPosition = startPageIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private int pos = -1;

    @Override
    public void onPageSelected(int position) {
        // Moving to a lower position goes one day back, a higher one a day forward;
        // the edge pages 0 and 8 only count while mPreviousPosition is still 0.
        if(mCurrentPosition != -1 ||
                (MainActivity.today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && mCurrentPosition == -1 && position == 1 && mPreviousPosition == 0)) {
            if((mCurrentPosition > position && mCurrentPosition != 8 && mCurrentPosition != 0)||
                    (mCurrentPosition > position && mCurrentPosition == 8 && mPreviousPosition == 0)||
                    (mCurrentPosition > position && mCurrentPosition == 0 && mPreviousPosition == 0)) {
                // Going back sets DAY_OF_YEAR to one less than before; with a lenient Calendar,
                // day 0 rolls into the previous year, e.g. 1 January becomes 31 December.
                Calendar temp = (Calendar) MainActivity.today.clone();
                MainActivity.today.set(Calendar.DAY_OF_YEAR, temp.get(Calendar.DAY_OF_YEAR) - 1);
                if (mPreviousPosition == 0) mPreviousPosition++;
            }
            if((mCurrentPosition < position && mCurrentPosition != 8 && mCurrentPosition != 0)||
                    (mCurrentPosition < position && mCurrentPosition == 8 && mPreviousPosition == 0)||
                    (mCurrentPosition < position && mCurrentPosition == 0 && mPreviousPosition == 0)) {
                // Example: a swipe from page 3 to page 4 moves today forward one day, while a move
                // from page 8 to page 1 after the first change leaves it alone.
                MainActivity.today.add(Calendar.DAY_OF_YEAR, 1);
                if (mPreviousPosition == 0) mPreviousPosition++;
            }
        }

        // Updated on every selection, including the wrap jumps made without animation.
        mCurrentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int pageCount = MainActivity.NUM_PAGES;
            int currentItemIndex = mViewPager.getCurrentItem();

            // first page wraps to the second-to-last one
            if (currentItemIndex == 0) {
                MainActivity.eList = true;
                MainActivity.eList2 = true;
                // Jumps without animation; onPageSelected then sees a move from 0 to pageCount -
                // 2, which changes the date only while mPreviousPosition is still 0.
                mViewPager.setCurrentItem(pageCount - 2, false);

            }
            // last page wraps to the second one
            else if (currentItemIndex == pageCount - 1) {
                MainActivity.eList = true;
                MainActivity.eList2 = true;
                mViewPager.setCurrentItem(1, false);

            } else if (currentItemIndex == 6) {
                // Settling on page 6 or page 2 only clears one of these MainActivity flags and
                // does not move the pager.
                MainActivity.slidePrev = false;
            }else if (currentItemIndex == 2) {
                MainActivity.slideNext = false;
            }
        }
    }
}
