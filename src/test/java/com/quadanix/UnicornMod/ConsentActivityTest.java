/*
 * Checks the consent step that the app's launcher entry runs before the category list:
 * ConsentActivity decides whether to show the consent form, stores the result as a boolean in
 * consentPrefs, finishes, and starts MainActivity. The EEA case is forced by a German locale
 * qualifier, which the consent stub's country check treats as inside the EEA. Without the
 * qualifier the locale is outside the EEA, so no form appears.
 */
package com.quadanix.UnicornMod;

import static com.quadanix.UnicornMod.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher settles ad consent, then opens the category screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {
    /**
     * Card views and their buttons are in matching order, so index i pairs a card with its button.
     * Each array has six entries, one per category checked below.
     */
    private static final int[] CARDS = {R.id.vdwev4llq71, R.id.vdwev4llq72, R.id.vdwev4llq73,
            R.id.vdwev4llq74, R.id.vdwev4llq75, R.id.vdwev4llq76};
    private static final int[] CARD_BUTTONS = {R.id.blxy9tul, R.id.gqwvrilbfo5, R.id.Bk9xiujhsfp6a,
            R.id.Gg4ogt9, R.id.n2qzgprfcwwudfsd, R.id.Dme0ozgxauv};

    private ConsentActivity launch() {
        // Uses the launch intent the package manager gives for this app, so the test also checks
        // that ConsentActivity is the launcher entry.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(ConsentActivity.class, launcher);
    }

    private MainActivity assertMainOpened(ConsentActivity consent) {
        assertTrue(consent.isFinishing());
        Intent next = nextStarted(consent);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return start(MainActivity.class, next);
    }

    @Test
    public void startFromTheLauncherEndsOnTheSixCategories() {
        ConsentActivity consent = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Reading with a default of true means the assertion passes only if the activity actually
        // wrote false.
        assertFalse(consentPrefs().getBoolean("Kvqxprxodo3", true));

        MainActivity main = assertMainOpened(consent);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lxknvo41o).getVisibility());
        for (int i = 0; i < 6; i++) {
            assertEquals(View.VISIBLE, main.findViewById(CARDS[i]).getVisibility());
            assertFalse(((Button) main.findViewById(CARD_BUTTONS[i])).getText().toString().isEmpty());
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheFormAsksOnceAndItsChoiceIsStored() {
        ConsentActivity consent = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // BUTTON_NEGATIVE is the form's non-personalized option, which the app stores as true.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(consentPrefs().getBoolean("Kvqxprxodo3", false));
        assertMainOpened(consent);

        // The status is known now: the next start stores it without a form.
        ShadowAlertDialog.reset();
        // Clearing only the app's prefs leaves the status in the consent SDK's own preferences.
        // The second launch therefore gets NON_PERSONALIZED from the lookup and stores it without
        // showing a form.
        consentPrefs().edit().clear().commit();
        assertMainOpened(launch());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(consentPrefs().getBoolean("Kvqxprxodo3", false));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aFailedStatusLookupStoresNonPersonalized() {
        // With no active network the status lookup fails, and the test expects the app to store
        // non-personalized and skip the form.
        goOffline();
        assertMainOpened(launch());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(consentPrefs().getBoolean("Kvqxprxodo3", false));
    }
}
