/*
 * Checks the category list screen: a loading view shows until ads load, then the cards and the
 * banner appear. A card click hides the banner and shows the interstitial, and only closing it
 * starts LauncherActivity with that card's file, title and number. Offline no interstitial loads,
 * so a button opens its category at once.
 */
package com.quadanix.UnicornMod;

import static com.quadanix.UnicornMod.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Picking a category shows the interstitial, then opens LauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void aCardShowsTheInterstitialAndItsCloseOpensTheCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.lxknvo41o).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.Hszkuq55zaql).getVisibility());
        // Before idle the loading view is shown; after it, the list replaces the loading view and
        // the banner is visible.
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lxknvo41o).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.Hszkuq55zaql).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerAdView).getVisibility());

        main.findViewById(R.id.vdwev4llq73).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.bannerAdView).getVisibility());
        assertNull(nextStarted(main));
        closeAd();
        // The third card maps to category "3" with its own file and title strings.
        assertOpens(nextStarted(main), LauncherActivity.class, R.string.kdane4o, R.string.V7ced2ixld7qw, "3");
    }

    @Test
    public void withNoInterstitialLoadedAButtonOpensTheCategoryAtOnce() {
        goOffline();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lxknvo41o).getVisibility());
        // The sixth card's button, not the card view, is clicked. With no ad loaded no dialog
        // appears, and category "6" opens directly.
        main.findViewById(R.id.Dme0ozgxauv).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertOpens(nextStarted(main), LauncherActivity.class, R.string.blyxfurf, R.string.V0exoqojnc5cjog, "6");
    }
}
