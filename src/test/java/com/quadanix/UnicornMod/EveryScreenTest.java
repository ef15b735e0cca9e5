/*
 * Checks behaviour shared by the app's screens: the options menu item that opens the consent form,
 * the privacy policy item, and the npa extra on banner and interstitial ad requests. Requests are
 * read by reflection from fields named request on the banner view and on the screen's
 * interstitialAd field, so these tests depend on those field names. Every loop shares one
 * consentPrefs file and clears or sets the boolean before each screen starts.
 */
package com.quadanix.UnicornMod;

import static com.quadanix.UnicornMod.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** The options menu on every screen but the first, and ads that follow the choice. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {
    /**
     * The screens that load ads. LauncherActivity is left out here, though the menu test below
     * includes it.
     */
    private static final List<Class<? extends Activity>> AD_SCREENS = Arrays.asList(MainActivity.class,
            DownloadActivity.class, LoadingActivity.class, AdLoadingActivity.class, MenuActivity.class);

    /**
     * Opens the consent form from the options menu and clicks one of its buttons. The idle after
     * each step lets the form's posted load callback run and lets the choice be stored.
     */
    private static void chooseInConsentForm(Activity screen, int button) {
        shadowOf(screen).clickMenuItem(R.id.Zoo2ys3az);
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        idle();
    }

    @Test
    public void theMenuAsksForConsentAndOpensThePrivacyPolicy() {
        for (Class<? extends Activity> screenClass : Arrays.asList(MainActivity.class, LauncherActivity.class,
                DownloadActivity.class, LoadingActivity.class, AdLoadingActivity.class, MenuActivity.class)) {
            Activity screen = start(screenClass, category2(screenClass));
            chooseInConsentForm(screen, DialogInterface.BUTTON_NEGATIVE);
            // Negative (non-personalized) stores true, then positive flips the flag back to false
            // on the same screen, so both directions are checked for each screen.
            assertTrue(screenClass.getName(), consentPrefs().getBoolean("Kvqxprxodo3", false));
            chooseInConsentForm(screen, DialogInterface.BUTTON_POSITIVE);
            assertFalse(screenClass.getName(), consentPrefs().getBoolean("Kvqxprxodo3", true));

            // The privacy item should start an ACTION_VIEW intent whose data is the privacy policy
            // string resource.
            shadowOf(screen).clickMenuItem(R.id.iowoapawqycvly);
            Intent browser = nextStarted(screen);
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(app().getString(R.string.Ifkoizx), browser.getDataString());
        }
    }

    private static Bundle[] admobExtrasOf(Activity screen) {
        // getField reads the private field by name; the request keeps its network extras keyed by
        // the AdMobAdapter class.
        AdRequest banner = ReflectionHelpers.getField(screen.findViewById(R.id.bannerAdView), "request");
        Object interstitial = ReflectionHelpers.getField(screen, "interstitialAd");
        AdRequest interstitialRequest = ReflectionHelpers.getField(interstitial, "request");
        // Index 0 holds the banner's extras and index 1 the interstitial's. Either is null when
        // its request carries no AdMobAdapter extras.
        return new Bundle[] {banner.getNetworkExtrasBundle(AdMobAdapter.class),
                interstitialRequest.getNetworkExtrasBundle(AdMobAdapter.class)};
    }

    @Test
    public void adRequestsCarryNpaOnlyWhenNonPersonalizedWasChosen() {
        for (Class<? extends Activity> screenClass : AD_SCREENS) {
            consentPrefs().edit().clear().commit();
            // Both a cleared flag and an explicit false must give no AdMob extras at all, so the
            // result is compared with an array of two nulls.
            assertArrayEquals(screenClass.getName(), new Bundle[2], admobExtrasOf(start(screenClass, category2(screenClass))));
            consentPrefs().edit().putBoolean("Kvqxprxodo3", false).commit();
            assertArrayEquals(screenClass.getName(), new Bundle[2], admobExtrasOf(start(screenClass, category2(screenClass))));

            consentPrefs().edit().putBoolean("Kvqxprxodo3", true).commit();
            for (Bundle extras : admobExtrasOf(start(screenClass, category2(screenClass)))) {
                // With the flag true, both requests carry npa set to "1".
                assertEquals(screenClass.getName(), "1", extras.getString("npa"));
            }
        }
    }

    @Test
    public void aChoiceMadeOnAScreenAppliesToItsRequestsOnceItResumes() {
        goOffline();
        for (Class<? extends Activity> screenClass : AD_SCREENS) {
            consentPrefs().edit().clear().commit();
            // Each screen starts with the flag cleared, and the form then sets non-personalized
            // while the screen is showing.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass, category2(screenClass)).setup();
            idle();
            chooseInConsentForm(screen.get(), DialogInterface.BUTTON_NEGATIVE);
            // Pausing and resuming stands for leaving the screen and coming back. The test expects
            // the banner's request after resume to carry npa "1".
            screen.pause().resume();
            idle();
            AdRequest banner = ReflectionHelpers.getField(screen.get().findViewById(R.id.bannerAdView), "request");
            assertEquals(screenClass.getName(), "1", banner.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
    }
}
