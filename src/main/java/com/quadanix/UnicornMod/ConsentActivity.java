/*
 * Decides once at launch whether ads should be personalized, stores that choice, then hands
 * control to MainActivity. onCreate asks the consent SDK for the status of the publisher ID held
 * in a string resource. Outside the EEA, the choice is saved as personalized. Inside the EEA or at
 * an unknown location, a known status is saved directly and UNKNOWN opens the consent form. Every
 * error path saves non-personalized, and every outcome ends in saveConsentAndOpenMain, which
 * writes the preference, starts MainActivity and closes this screen.
 */
package com.quadanix.UnicornMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {

    private ConsentForm consentForm;
    /**
     * MainActivity declares the same file name and key, and reads the flag from them, so both
     * copies must change together.
     */
    public static final String PREFS_NAME = "xyc00um4vazn";
    private static final String CONSENT_KEY = "Kvqxprxodo3";


    /**
     * Example: a user who picks non-personalized gives personalized=false, which stores true under
     * CONSENT_KEY, and MainActivity then turns that back into personalizedAds=false.
     */
    private void saveConsentAndOpenMain(boolean personalized) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The stored flag is true when personalized ads were not chosen
        // commit writes synchronously, so MainActivity already sees the new value when its
        // onCreate reads it.
        settings.edit().putBoolean(CONSENT_KEY, !personalized).commit();
        startActivity(new Intent(ConsentActivity.this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here or ask for consent again.
        finish();
    }


    private void requestConsentInfo() {
        String pubID = getString(R.string.isnnei0i09bia1u);
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {pubID};

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInformation = ConsentInformation.getInstance(getBaseContext());

                // A location outside the EEA skips the form entirely and always counts as
                // personalized.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            saveConsentAndOpenMain(true);
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndOpenMain(false);
                            break;
                        // Only this status needs the user's input; the form's own callbacks save
                        // the result and move on.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    saveConsentAndOpenMain(true);
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // If the status can't be fetched, the code falls back to non-personalized ads
                // rather than staying on this screen.
                saveConsentAndOpenMain(false);
            }
        });
    }


    private void showConsentForm() {
        // If the resource string is not a valid URL, the exception is swallowed and the builder
        // receives a null privacy URL.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Ifkoizx));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown only after load, called below, reports it ready; show
                        // cannot come before load.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any status other than PERSONALIZED, including UNKNOWN from a dismissed
                        // form, is saved as non-personalized.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndOpenMain(true);
                        } else {
                            saveConsentAndOpenMain(false);
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        saveConsentAndOpenMain(false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ows27uac1g);
        requestConsentInfo();
    }
}
