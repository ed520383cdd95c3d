/*
 * Checks where the app goes from launch. On a first start the splash caches countries and system
 * config, then shows the guide, then Main. Skipping the guide, or having a stored user, leads
 * straight to Main.
 */
package com.welbebex.malaysia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.welbebex.malaysia.pro.utils.PreferenceManager;

import org.junit.Test;

public class SplashTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenMain() {
        SplashActivity splash = launch(SplashActivity.class);
        PreferenceManager prefs = PreferenceManager.getInstance(splash);
        waitFor(() -> prefs.getCountryInfo() != null && prefs.getSystemConfig() != null);
        assertEquals(backend.db.countries.size(), prefs.getCountryInfo().getData().size());
        // Moves the clock past the splash's delay so it routes onward.
        advance(2000);

        GuideActivity guide = next(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // The pager has one page per backend guide.
        waitFor(() -> pager.getAdapter().getCount() == backend.db.guides.size());
        View enter = guide.findViewById(R.id.enterBtn);
        pager.setCurrentItem(backend.db.guides.size() - 1);
        // The enter button is visible on the last page, and entering clears the first-in-app flag.
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertFalse(prefs.isFirstInApp());
        next(MainActivity.class);
    }

    @Test
    public void skippingTheGuideOpensMainAndItIsNotShownAgain() {
        GuideActivity guide = launch(GuideActivity.class);
        guide.findViewById(R.id.skipBtn).performClick();
        // Skipping clears the flag too, so the guide is not shown on the next start.
        assertFalse(PreferenceManager.getInstance(guide).isFirstInApp());
        next(MainActivity.class);
    }

    @Test
    public void aStoredUserGoesStraightToMain() {
        signIn();
        launch(SplashActivity.class);
        // With a stored user, the splash skips the guide.
        advance(2000);
        next(MainActivity.class);
    }
}
