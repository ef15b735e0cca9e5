/*
 * Drives the category flow through its three screens with Robolectric: the launcher screen's
 * reveal and start buttons, the download screen that copies a bundled package into app storage,
 * and the loading screen. Each test starts its screen with the category 2 intent from Screens and
 * expects the next screen to receive the same three extras. The download and loading work runs on
 * a worker thread, so those tests poll with idleUntil instead of a single idle.
 */
package com.quadanix.UnicornMod;

import static com.quadanix.UnicornMod.Screens.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Reveal and start, download the package, load. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
    /**
     * Reads the text of the TextView with this id under the given view. The cast throws
     * ClassCastException if the id belongs to another kind of view.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void revealShowsStartAndStartOpensTheDownload() {
        LauncherActivity launcher = start(LauncherActivity.class, category2(LauncherActivity.class));
        assertShowsCategory2(launcher, R.drawable.hckpi6fm2one);
        View reveal = launcher.findViewById(R.id.mefbsxmqzdp7xka), startButton = launcher.findViewById(R.id.Di8x3ul);
        // Clicking reveal hides the reveal view (GONE, not just invisible) and shows the start
        // button.
        reveal.performClick();
        assertEquals(View.GONE, reveal.getVisibility());
        assertEquals(View.VISIBLE, startButton.getVisibility());

        startButton.performClick();
        assertOpensWithCategory2(launcher, DownloadActivity.class);
        // After the start click, the test expects reveal to be visible and enabled again, not left
        // gone.
        assertEquals(View.VISIBLE, reveal.getVisibility());
        assertTrue(reveal.isEnabled());
    }

    @Test
    public void downloadCopiesTheBundledPackageCountsToAHundredThenOpensLoading() throws Exception {
        DownloadActivity download = start(DownloadActivity.class, category2(DownloadActivity.class));
        assertShowsCategory2(download, R.drawable.hckpi6fm2one);
        View root = download.getWindow().getDecorView(), startButton = download.findViewById(R.id.g4ye92aqfngi13q);
        download.findViewById(R.id.Jykn6tuum7vvb).performClick();
        // The download click sets the status text at once, before the worker thread has copied
        // anything.
        assertEquals(app().getString(R.string.H4z4wd01azmig), text(root, R.id.vszvjigeaikgentz));

        File copied = new File(app().getFilesDir(), app().getString(R.string.nwxhvmqakdbh2x));
        // The asset path is packages/ plus the category number "2" plus a string resource, so the
        // bytes compared are those of category 2's bundled package.
        try (InputStream bundled = app().getAssets().open("packages/2" + app().getString(R.string.Ucxro8uzw9))) {
            byte[] bytes = bundled.readAllBytes();
            // The copy runs off the main thread, so the test waits until the file reaches the
            // asset's full length before comparing bytes. idleUntil fails after 500 rounds of 10
            // ms.
            idleUntil(() -> copied.length() == bytes.length);
            assertArrayEquals(bytes, Files.readAllBytes(copied.toPath()));
        }
        idleUntil(() -> startButton.getVisibility() == View.VISIBLE);
        assertEquals("100%", text(root, R.id.lbend6pq));
        assertEquals(app().getString(R.string.t4xhdklkh1hhdlazc), text(root, R.id.vszvjigeaikgentz));

        startButton.performClick();
        // The start click shows an interstitial first, so no screen starts until closeAd clicks
        // its close button.
        assertNull(nextStarted(download));
        closeAd();
        assertOpensWithCategory2(download, LoadingActivity.class);
    }

    @Test
    public void aMissingPackageIsOnlyLogged() throws Exception {
        // Replaces the category extra with "9", for which no bundled package is expected. The
        // screen still finishes and shows its start button, and no file is written.
        DownloadActivity download = start(DownloadActivity.class, category2(DownloadActivity.class).putExtra(CATEGORY, "9"));
        download.findViewById(R.id.Jykn6tuum7vvb).performClick();
        idleUntil(() -> download.findViewById(R.id.g4ye92aqfngi13q).getVisibility() == View.VISIBLE);
        assertFalse(new File(app().getFilesDir(), app().getString(R.string.nwxhvmqakdbh2x)).exists());
    }

    @Test
    public void loadCountsToAHundredThenContinueOpensAdLoading() throws Exception {
        LoadingActivity loading = start(LoadingActivity.class, category2(LoadingActivity.class));
        assertShowsCategory2(loading, R.drawable.hckpi6fm2two);
        View root = loading.getWindow().getDecorView(), continueButton = loading.findViewById(R.id.g4ye92aqfngi13q);
        // The continue button starts INVISIBLE rather than GONE, and appears only after the count
        // reaches 100%.
        assertEquals(View.INVISIBLE, continueButton.getVisibility());
        loading.findViewById(R.id.Fay2adzs1xpw).performClick();
        assertEquals(app().getString(R.string.Lehhauuw), text(root, R.id.vszvjigeaikgentz));
        idleUntil(() -> continueButton.getVisibility() == View.VISIBLE);
        assertEquals("100%", text(root, R.id.lbend6pq));
        assertEquals(app().getString(R.string.Srqpkrht8zpz), text(root, R.id.vszvjigeaikgentz));

        continueButton.performClick();
        closeAd();
        assertOpensWithCategory2(loading, AdLoadingActivity.class);
    }
}
