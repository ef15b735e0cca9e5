/*
 * Shows six category entries, puts an interstitial ad in front of the detail screen, shows a
 * banner, and lets the user reopen the consent form from the menu. onCreate turns the flag stored
 * by ConsentActivity into personalizedAds, which decides how each ad request is built. Whenever no
 * interstitial is held, onResume hides the content behind a loading view, initializes MobileAds
 * and loads one; whether it loads or fails, the content is revealed and the banner is requested. A
 * category click records fileName, title and categoryId, then either shows the held ad, whose
 * dismissal opens LauncherActivity with those values, or opens it at once.
 */
package com.quadanix.UnicornMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    private ConsentForm consentForm;
    /**
     * Set in onCreate and changed by saveConsent; it is read only when a request is built, so a
     * change affects the next load, not ads already loaded.
     */
    private boolean personalizedAds;
    /**
     * These must match ConsentActivity's constants, or the choice made there is not seen here.
     */
    private static final String CONSENT_KEY = "Kvqxprxodo3";
    public static final String PREFS_NAME = "xyc00um4vazn";
    /**
     * Null means no ad is ready to show. It is set when a load succeeds and cleared when one is
     * shown, fails to show or fails to load; onResume uses null as its cue to load again.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    private LinearLayout contentLayout, loadingLayout;
    /**
     * Written by the click listeners and read later by openDetailScreen, possibly from an ad
     * callback, so they always hold the most recently clicked category.
     */
    String fileName, title, categoryId;

    /**
     * Stores the choice and applies it here too, to the requests the next onResume makes.
     */
    private void saveConsent(boolean personalized) {
        personalizedAds = personalized;
        // The stored flag is true when personalized ads were not chosen
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        settings.edit().putBoolean(CONSENT_KEY, !personalized).commit();
    }


    /**
     * Unlike ConsentActivity's form, closing this one saves the choice and stays on this screen.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Ifkoizx));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsent(true);
                        } else {
                            saveConsent(false);
                        }
                    }

                    // On a form error nothing is saved, so the stored flag and personalizedAds
                    // keep their earlier values.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // This extra asks the AdMob adapter for non-personalized ads; the personalized branch
            // sends a plain request.
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner appears only once an ad arrives; showInterstitial hides it again and
                // it stays hidden until a later load succeeds.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Example: if the interstitial failed to load, interstitialAd is null and the click opens the
     * detail screen directly with no ad.
     */
    private void showInterstitial() {
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null)
            interstitialAd.show(MainActivity.this);
        else openDetailScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreate no ad is held, so one is loaded. After an ad is shown
        // its field is cleared, so returning from the detail screen loads a fresh one; if an ad is
        // still held, nothing is reloaded. Each reload calls MobileAds.initialize again before
        // loading.
        if (interstitialAd == null) {
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    loadInterstitialAd();
                }
            });
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // Both outcomes below reveal the content and then request the banner, so the loading view
        // never stays up once the load finishes.
        InterstitialAd.load(this, getString(R.string.Rkcvlppaj), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // By this point onAdShowedFullScreenContent has already cleared
                        // interstitialAd, so the next onResume reloads.
                        openDetailScreen();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Clearing the ad here makes the next onResume load a new one instead of
                        // keeping an ad that could not be shown.
                        interstitialAd = null;
                        openDetailScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadBannerAd();
            }
        });
    }

    /**
     * The activity is not finished, so Back from the detail screen returns here and onResume runs
     * again. The extra keys are literal strings that must match wherever they are read.
     */
    private void openDetailScreen() {
        Intent detailActivityIntent = new Intent(MainActivity.this, LauncherActivity.class);
        detailActivityIntent.putExtra("gdddvxsv0mcj3hise", fileName);
        detailActivityIntent.putExtra("Zgs9ldsmsgw", title);
        detailActivityIntent.putExtra("P5tpcdch", categoryId);
        startActivity(detailActivityIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.j50s5ago4f10b, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Reopens the consent form; any exception it throws is swallowed and the screen stays as
        // it is.
        if (id == R.id.Zoo2ys3az) {
            try {
                showConsentForm();
            } catch (Exception e) {

            }
        } else if (id == R.id.iowoapawqycvly) {
            // Opens the same privacy URL used by the consent form; if no app can handle it, the
            // exception is swallowed.
            String url = getString(R.string.Ifkoizx);
            Uri uri = Uri.parse(url);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {

            }
        }

        // Returns true for every item, including ones neither branch handles.
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(R.style.Theme_Anocbwnc);
        setContentView(R.layout.activity_main);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to false when nothing is stored, which gives personalized ads. Example:
        // ConsentActivity stored true for a non-personalized choice, so personalizedAds becomes
        // false.
        boolean savedPref = settings.getBoolean(CONSENT_KEY, false);
        if(savedPref) {
            personalizedAds = false;
        } else personalizedAds = true;

        // These lookups must happen here, because onResume, which runs next, changes the
        // visibility of both layouts.
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.lxknvo41o);
        loadingLayout = findViewById(R.id.Hszkuq55zaql);

            // Each category has a card and a button that set the same fileName, title and
            // categoryId, from "1" to "6", before showing the interstitial.
            ConstraintLayout categoryLayout = findViewById(R.id.vdwev4llq71);
            Button categoryButton = findViewById(R.id.blxy9tul);

            categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.pe7mezk8w17zrqr3b);
                    title = getString(R.string.H3vafe0);
                    categoryId = "1";
                    // No ad request happens here; it only shows or skips an ad loaded earlier, and
                    // the detail screen reads the three fields when it is opened.
                    showInterstitial();
                }
            });
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.pe7mezk8w17zrqr3b);
                    title = getString(R.string.H3vafe0);
                    categoryId = "1";
                    showInterstitial();
                }
            });

            ConstraintLayout categoryLayout2 = findViewById(R.id.vdwev4llq72);
            Button categoryButton2 = findViewById(R.id.gqwvrilbfo5);

            categoryLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.nwxhvmqakdbh2x);
                    title = getString(R.string.kekiqn7yko2cx);
                    categoryId = "2";
                    showInterstitial();
                }
            });
            categoryButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.nwxhvmqakdbh2x);
                    title = getString(R.string.kekiqn7yko2cx);
                    categoryId = "2";
                    showInterstitial();
                }
            });

            ConstraintLayout categoryLayout3 = findViewById(R.id.vdwev4llq73);
            Button categoryButton3 = findViewById(R.id.Bk9xiujhsfp6a);

            categoryLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.kdane4o);
                    title = getString(R.string.V7ced2ixld7qw);
                    categoryId = "3";
                    showInterstitial();
                }
            });
            categoryButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.kdane4o);
                    title = getString(R.string.V7ced2ixld7qw);
                    categoryId = "3";
                    showInterstitial();
                }
            });

            ConstraintLayout categoryLayout4 = findViewById(R.id.vdwev4llq74);
            Button categoryButton4 = findViewById(R.id.Gg4ogt9);

            categoryLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.cdhhvxk);
                    title = getString(R.string.vvbw5zlisa9);
                    categoryId = "4";
                    showInterstitial();
                }
            });
            categoryButton4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.cdhhvxk);
                    title = getString(R.string.vvbw5zlisa9);
                    categoryId = "4";
                    showInterstitial();
                }
            });

            ConstraintLayout categoryLayout5 = findViewById(R.id.vdwev4llq75);
            Button categoryButton5 = findViewById(R.id.n2qzgprfcwwudfsd);

            categoryLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.tbhjv0txtj7734);
                    title = getString(R.string.qfm7g5r7450vu8ja);
                    categoryId = "5";
                    showInterstitial();
                }
            });
            categoryButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileName = getString(R.string.tbhjv0txtj7734);
                    title = getString(R.string.qfm7g5r7450vu8ja);
                    categoryId = "5";
                    showInterstitial();
                }
            });

        // The sixth category follows the same pattern: a string-resource file name and title, and
        // the literal ID "6".
        ConstraintLayout categoryLayout6 = findViewById(R.id.vdwev4llq76);
        Button categoryButton6 = findViewById(R.id.Dme0ozgxauv);

        categoryLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.blyxfurf);
                title = getString(R.string.V0exoqojnc5cjog);
                categoryId = "6";
                showInterstitial();
            }
        });
        // The card and button listeners are separate copies, so a change to one category must be
        // made in both.
        categoryButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileName = getString(R.string.blyxfurf);
                title = getString(R.string.V0exoqojnc5cjog);
                categoryId = "6";
                showInterstitial();
            }
        });
        }
    }
