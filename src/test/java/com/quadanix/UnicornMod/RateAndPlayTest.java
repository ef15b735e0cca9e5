/*
 * Covers the last two category screens and the back key. AdLoadingActivity shows a rating dialog
 * on its first start, sends four or more stars to the store, and thanks lower ratings with a
 * toast. MenuActivity launches the installed game or warns that it is missing, and its return
 * button shows an ad before MainActivity. The back tests install a shadow so that back reaches the
 * activity's own finish path as on a device, which lets a screen show an interstitial first.
 */
package com.quadanix.UnicornMod;

import static com.quadanix.UnicornMod.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Rate and load, play, and going back past a loaded ad. */
@RunWith(RobolectricTestRunner.class)
public class RateAndPlayTest {
    /**
     * Starts AdLoadingActivity, expects the rating dialog, sets the stars on its RatingBar and
     * confirms. The returned screen is still open.
     */
    private static AdLoadingActivity rate(float stars) {
        AdLoadingActivity adLoading = start(AdLoadingActivity.class, category2(AdLoadingActivity.class));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.igtc53ttpnxniyxd)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return adLoading;
    }

    @Test
    public void theRatingPromptShowsOnceAndStartThenContinueOpensTheMenu() throws Exception {
        // Five stars open the store app through a market URI for this package.
        AdLoadingActivity adLoading = rate(5);
        Intent store = nextStarted(adLoading);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quadanix.UnicornMod", store.getDataString());
        assertShowsCategory2(adLoading, R.drawable.hckpi6fm2one);

        // reset clears the latest-dialog record, so the null check shows that the second start
        // opens no rating prompt.
        ShadowDialog.reset();
        adLoading = start(AdLoadingActivity.class, category2(AdLoadingActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        View continueButton = adLoading.findViewById(R.id.g4ye92aqfngi13q);
        adLoading.findViewById(R.id.yjzvigmcpt).performClick();
        idleUntil(() -> continueButton.getVisibility() == View.VISIBLE);
        continueButton.performClick();
        closeAd();
        assertOpensWithCategory2(adLoading, MenuActivity.class);
    }

    @Test
    public void underFourStarsOnlyThanks() {
        AdLoadingActivity adLoading = rate(3);
        // Three stars only show the thanks toast and start nothing.
        assertEquals(app().getString(R.string.fxqnc0xabmvtxhi), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(adLoading));
    }

    @Test
    public void withNoStoreAppTheRatingOpensTheStoreWebPage() {
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // With only a browser registered for http, the market intent fails and the app opens the
        // web store page instead.
        shadowOf(app()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "browser.Browser"));
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "browser.Browser"), web);
        // Four stars is the lowest rating that leads to the store, since three only thanks the
        // user.
        Intent page = nextStarted(rate(4));
        assertEquals("http://play.google.com/store/apps/details?id=com.quadanix.UnicornMod", page.getDataString());
    }

    @Test
    public void playLaunchesTheInstalledAppInANewTaskOrWarnsThatItIsMissing() {
        MenuActivity menu = start(MenuActivity.class, category2(MenuActivity.class));
        assertShowsCategory2(menu, R.drawable.hckpi6fm2two);
        // Before the game package is registered, play shows a warning dialog whose button only
        // closes it.
        menu.findViewById(R.id.Mtatzeeoinofyst).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(app().getString(R.string.tgc1qrjt8laztdh), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(warning.isShowing());
        assertNull(nextStarted(menu));

        String game = app().getString(R.string.Lu9gd9zqh6t);
        // Registers a MAIN/LAUNCHER activity for the game package. The second click then starts it
        // with FLAG_ACTIVITY_NEW_TASK set.
        ComponentName gameActivity = new ComponentName(game, game + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(gameActivity);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(gameActivity, launcher);
        menu.findViewById(R.id.Mtatzeeoinofyst).performClick();
        Intent play = nextStarted(menu);
        assertEquals(game, play.getComponent().getPackageName());
        assertTrue((play.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void returnShowsTheAdThenOpensMainAndTheAdsButtonAsksForConsent() {
        MenuActivity menu = start(MenuActivity.class, category2(MenuActivity.class));
        // This button opens the consent form; the negative choice stores non-personalized as true.
        menu.findViewById(R.id.ldm2hpil).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(consentPrefs().getBoolean("Kvqxprxodo3", false));

        // The return button shows the interstitial, and only closing it starts MainActivity.
        menu.findViewById(R.id.wvh0tndei).performClick();
        closeAd();
        assertEquals(MainActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }

    /**
     * On a device, back on a screen that is not its task's root ends in finishAfterTransition, and
     * so in the screen's own finish(); Robolectric's shadow marks it finished directly instead.
     */
    @Implements(Activity.class)
    public static class DeviceBackShadow extends ShadowActivity {
        /**
         * Applies to every Activity in tests that list this shadow in their Config.
         */
        @Implementation
        protected void onBackPressed() {
            realActivity.finishAfterTransition();
        }
    }

    /**
     * MainActivity is not one of these screens.
     */
    private static final List<Class<? extends Activity>> SCREENS_THAT_CLOSE_AFTER_AN_AD = Arrays.asList(
            DownloadActivity.class, LoadingActivity.class, AdLoadingActivity.class, MenuActivity.class);

    @Test
    @Config(shadows = DeviceBackShadow.class)
    public void goingBackShowsALoadedAdThenClosesTheScreen() {
        for (Class<? extends Activity> screenClass : SCREENS_THAT_CLOSE_AFTER_AN_AD) {
            Activity screen = start(screenClass, category2(screenClass));
            // The first back shows the loaded ad and keeps the screen open. Only the ad's close
            // finishes it, and no other screen starts.
            screen.onBackPressed();
            assertFalse(screenClass.getName(), screen.isFinishing());
            closeAd();
            assertTrue(screenClass.getName(), screen.isFinishing());
            assertNull(nextStarted(screen));
        }
    }

    @Test
    @Config(shadows = DeviceBackShadow.class)
    public void aSecondBackBeforeTheAdIsUpClosesTheScreen() {
        for (Class<? extends Activity> screenClass : SCREENS_THAT_CLOSE_AFTER_AN_AD) {
            Activity screen = start(screenClass, category2(screenClass));
            screen.onBackPressed();
            // A second back before the ad is closed finishes the screen at once. The ad is still
            // showing afterwards, and closing it starts nothing.
            screen.onBackPressed();
            assertTrue(screenClass.getName(), screen.isFinishing());
            closeAd();
            assertNull(nextStarted(screen));
        }
    }
}
