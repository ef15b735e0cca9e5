package com.quadanix.UnicornMod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts screens as the app does and drives what a user sees: dialogs, ads, worker threads. */
final class Screens {
    static final String FILE = "gdddvxsv0mcj3hise", TITLE = "Zgs9ldsmsgw", CATEGORY = "P5tpcdch";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent the previous screen sends for category 2. */
    static Intent category2(Class<? extends Activity> screen) {
        return new Intent(app(), screen).putExtra(FILE, app().getString(R.string.nwxhvmqakdbh2x))
                .putExtra(TITLE, app().getString(R.string.kekiqn7yko2cx)).putExtra(CATEGORY, "2");
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main thread in the next second: an ad load takes half of it. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Idles the main looper until the condition holds, while a worker thread runs. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static SharedPreferences consentPrefs() {
        return app().getSharedPreferences("xyc00um4vazn", Context.MODE_PRIVATE);
    }

    static void goOffline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Clicks the stand-in interstitial's close button. */
    static void closeAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.findViewById(android.R.id.closeButton).performClick();
        idle();
    }

    /** Checks that the intent opens the given screen with a category's two strings and number. */
    static void assertOpens(Intent next, Class<? extends Activity> to, int file, int title, String category) {
        assertEquals(to.getName(), next.getComponent().getClassName());
        assertEquals(app().getString(file), next.getStringExtra(FILE));
        assertEquals(app().getString(title), next.getStringExtra(TITLE));
        assertEquals(category, next.getStringExtra(CATEGORY));
    }

    static void assertOpensWithCategory2(Activity from, Class<? extends Activity> to) {
        assertOpens(nextStarted(from), to, R.string.nwxhvmqakdbh2x, R.string.kekiqn7yko2cx, "2");
    }

    /** Checks the picture (hckpi6fm2one or ...two) and the title a category screen shows. */
    static void assertShowsCategory2(Activity screen, int picture) {
        ImageView image = screen.findViewById(R.id.Xrjjxro848qgxyobn);
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(app().getString(R.string.kekiqn7yko2cx), ((TextView) screen.findViewById(R.id.vzmejkh6w)).getText().toString());
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
