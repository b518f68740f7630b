package com.dorbevex.afscancode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndLoadsDefaultPortal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.fullNavigationLayout.getVisibility());
        assertEquals(View.GONE, activity.webviewLayout.getVisibility());
        assertEquals("https://www.scanportal.example", activity.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("baseURL", null));
        assertEquals("https://www.scanportal.example", shadowOf(activity.webView1).getLastLoadedUrl());
    }
}
