/*
 * Shows a timed progress screen for the entry named by three intent extras, framed by banner and
 * interstitial ads, and then passes that entry on to AdLoadingActivity. The start button runs a
 * worker thread that counts a shared progress value to 100 and posts each percentage to the main
 * thread. onResume loads an interstitial, and its load result then starts the banner load. The
 * continue button and closing the screen both show that interstitial first, and its dismissal
 * calls proceed, which uses launchNextOnExit to choose between launching the next screen and
 * finishing.
 */
package com.quadanix.UnicornMod;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private Button continueButton;
    private Button startButton;
    String fileName;
    String title;
    String imageKey;
    /**
     * The worker thread in loadingRun writes this value, and UI runnables it posts read it. It is
     * reset to 0 both when the count ends and when continue is pressed, so the next start counts
     * from zero again.
     */
    private int progress = 0;

    private ConsentForm consentForm;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * Tells proceed what to do after an interstitial. It is true only after continue is pressed,
     * and finish clears it, so backing out closes the screen instead of launching the next one.
     */
    private boolean launchNextOnExit;
    /**
     * Selects between a plain ad request and one marked non-personalized.
     */
    private boolean personalizedAds;

    public static final String PREFS_NAME = "xyc00um4vazn";
    /**
     * Stores the inverse of consent: true means non-personalized ads. A missing entry reads as
     * false, so personalized ads are the default.
     */
    private static final String ADS_CONSENT_KEY = "Kvqxprxodo3";

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * runnables posted from the worker thread can update views.
     */
    private final Handler uiHandler = new Handler();

    private void saveAdsConsent(boolean personalizedConsentGiven) {
        // The choice also applies here, to the requests the next onResume makes.
        this.personalizedAds = personalizedConsentGiven;
        // commit writes synchronously, so the flag is stored before the form callback returns.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(ADS_CONSENT_KEY, !personalizedConsentGiven).commit();
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the resource string is not a valid URL, the exception is swallowed and the form
            // is built with a null privacy URL.
            privacyUrl = new URL(getString(R.string.Ifkoizx));
        } catch (MalformedURLException e) {
        }
        // The form loads asynchronously and only onConsentFormLoaded shows it, so a load error
        // shows nothing and saves nothing.
        this.consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            public void onConsentFormLoaded() {
                LoadingActivity.this.consentForm.show();
            }

            public void onConsentFormOpened() {
            }

            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Only an explicit PERSONALIZED result enables personalized ads; NON_PERSONALIZED
                // and UNKNOWN both store the non-personalized choice.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    LoadingActivity.this.saveAdsConsent(true);
                } else {
                    LoadingActivity.this.saveAdsConsent(false);
                }
            }

            public void onConsentFormError(String errorDescription) {
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        this.consentForm.load();
    }

    private void loadBannerAd() {
        AdRequest request;
        if (this.personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            // The "npa" extra with value "1" asks AdMob to serve non-personalized ads for this
            // request.
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        this.bannerAd.loadAd(request);
        // The banner is made visible only from onAdLoaded; a failed load leaves its visibility
        // unchanged.
        this.bannerAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                LoadingActivity.this.bannerAd.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(LoadAdError error) {
            }
        });
    }

    private void showAdThenProceed() {
        this.bannerAd.setVisibility(View.GONE);
        // With no loaded interstitial, proceed runs at once; otherwise it runs later from the
        // dismissal or show-failure callback.
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            proceed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no ad is held. Showing an ad clears the reference, so returning to this
        // screen after one fetches a fresh ad.
        if (this.interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        AdRequest request;
        if (this.personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // Both callbacks start the banner load, so the banner request always follows the
        // interstitial attempt, whether that attempt succeeds or fails.
        InterstitialAd.load(this, getString(R.string.Xwyburuktvhlx7ev3), request, new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd ad) {
                LoadingActivity.this.interstitialAd = ad;
                LoadingActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdShowedFullScreenContent() {
                        // Clearing the reference as soon as the ad appears means the later finish
                        // call from proceed finds no ad and really closes the activity.
                        LoadingActivity.this.interstitialAd = null;
                    }

                    public void onAdDismissedFullScreenContent() {
                        LoadingActivity.this.proceed();
                    }

                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        LoadingActivity.this.interstitialAd = null;
                        LoadingActivity.this.proceed();
                    }
                });
                LoadingActivity.this.loadBannerAd();
            }

            public void onAdFailedToLoad(LoadAdError error) {
                LoadingActivity.this.interstitialAd = null;
                LoadingActivity.this.loadBannerAd();
            }
        });
    }

    @Override
    public void finish() {
        // Clearing the flag turns the proceed call after the ad into a second finish. Trace: a
        // back press calls finish, the ad shows and its reference becomes null, dismissal calls
        // proceed, the flag is false, and finish runs again and calls super.finish.
        this.launchNextOnExit = false;
        this.bannerAd.setVisibility(View.GONE);
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void proceed() {
        // The three extras are forwarded under the same keys this activity read them from, and
        // this activity is left open beneath the new one.
        if (this.launchNextOnExit) {
            Intent in = new Intent(this, AdLoadingActivity.class);
            in.putExtra("gdddvxsv0mcj3hise", this.fileName);
            in.putExtra("Zgs9ldsmsgw", this.title);
            in.putExtra("P5tpcdch", this.imageKey);
            startActivity(in);
            return;
        }
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.j50s5ago4f10b, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Exceptions from building the consent form or starting the browser are swallowed, and
        // every id, unknown ones included, is reported as handled.
        if (i == R.id.Zoo2ys3az) {
            try {
                showConsentForm();
                return true;
            } catch (Exception e) {
                return true;
            }
        } else if (i != R.id.iowoapawqycvly) {
            return true;
        } else {
            // Opens the same resource URL that the consent form uses as its privacy link.
            Uri webUri = Uri.parse(getString(R.string.Ifkoizx));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, webUri));
                return true;
            } catch (Exception e2) {
                return true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ol4k088fpj);
        if (getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(ADS_CONSENT_KEY, false)) {
            this.personalizedAds = false;
        } else {
            this.personalizedAds = true;
        }
        this.bannerAd = findViewById(R.id.bannerAdView);
        Intent i = getIntent();
        this.fileName = i.getStringExtra("gdddvxsv0mcj3hise");
        this.title = i.getStringExtra("Zgs9ldsmsgw");
        this.imageKey = i.getStringExtra("P5tpcdch");
        ((ImageView) findViewById(R.id.Xrjjxro848qgxyobn)).setImageResource(getResources().getIdentifier("hckpi6fm" + this.imageKey + "two", "drawable", getPackageName()));
        ((TextView) findViewById(R.id.vzmejkh6w)).setText(this.title);
        this.progressBar = findViewById(R.id.uwc57w2);
        this.percentText = findViewById(R.id.lbend6pq);
        this.statusText = findViewById(R.id.vszvjigeaikgentz);
        this.continueButton = findViewById(R.id.g4ye92aqfngi13q);
        // Continue stays hidden until the count reaches 100.
        this.continueButton.setVisibility(View.INVISIBLE);
        this.startButton = findViewById(R.id.Fay2adzs1xpw);
        // Each start tap runs this on a new thread. It waits 1631 ms, then raises progress by one
        // per step up to 100, sleeping 9 to 529 ms per step, because nextInt(521) gives 0 to 520
        // and 9 is added. At the middle value of 269 ms, the count takes about 27 s after the
        // first wait.
        final Runnable loadingRun = new Runnable() {
            public void run() {
                SystemClock.sleep(1631);
                while (LoadingActivity.this.progress < 100) {
                    Random rand = new Random();
                    LoadingActivity.this.progress += 1;
                    SystemClock.sleep(rand.nextInt(521) + 1 + 8);
                    // Each runnable reads progress when it runs on the main thread, so the shown
                    // value can already be ahead of the step that posted it.
                    LoadingActivity.this.uiHandler.post(new Runnable() {
                        public void run() {
                            LoadingActivity.this.percentText.setText(String.valueOf(LoadingActivity.this.progress) + "%");
                        }
                    });
                }
                LoadingActivity.this.uiHandler.post(new Runnable() {
                    public void run() {
                        LoadingActivity.this.percentText.setText("100%");
                        // The reset lets the next start tap count from 0, but the start button
                        // stays disabled until continue is pressed.
                        LoadingActivity.this.progress = 0;
                        LoadingActivity.this.statusText.setText(LoadingActivity.this.getString(R.string.Srqpkrht8zpz));
                        LoadingActivity.this.progressBar.setVisibility(View.INVISIBLE);
                        LoadingActivity.this.continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadingActivity.this.continueButton.setVisibility(View.INVISIBLE);
                LoadingActivity.this.progressBar.setVisibility(View.INVISIBLE);
                LoadingActivity.this.percentText.setText("");
                LoadingActivity.this.startButton.setEnabled(true);
                LoadingActivity.this.progress = 0;
                LoadingActivity.this.percentText.setVisibility(View.INVISIBLE);
                LoadingActivity.this.statusText.setVisibility(View.INVISIBLE);
                // Set before the ad is shown, so the dismissal's call to proceed launches
                // AdLoadingActivity instead of finishing.
                LoadingActivity.this.launchNextOnExit = true;
                LoadingActivity.this.showAdThenProceed();
            }
        });
        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabling start keeps a second worker thread from raising the same progress
                // value in parallel.
                LoadingActivity.this.startButton.setEnabled(false);
                LoadingActivity.this.continueButton.setVisibility(View.INVISIBLE);
                LoadingActivity.this.percentText.setVisibility(View.VISIBLE);
                LoadingActivity.this.progressBar.setVisibility(View.VISIBLE);
                LoadingActivity.this.statusText.setVisibility(View.VISIBLE);
                LoadingActivity.this.statusText.setText(LoadingActivity.this.getString(R.string.Lehhauuw));
                new Thread(loadingRun).start();
            }
        });
    }
}
