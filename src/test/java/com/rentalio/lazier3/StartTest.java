package com.rentalio.lazier3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentalio.lazier3.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.mPager);
        System.out.println("date: " + ((TextView) activity.findViewById(R.id.tvDate)).getText());
        System.out.println("page: " + activity.mPager.getCurrentItem());
    }
}
