/*
 * Shows a menu for the entry named by its intent extras, with buttons to launch another installed
 * app, to reopen the ad-consent form and to go on to MainActivity, all framed by banner and
 * interstitial ads. onResume loads an interstitial, and its result starts the banner load. The
 * return button and closing the screen both show that interstitial before proceed uses
 * launchNextOnExit to decide between opening MainActivity and finishing. The consent choice is
 * kept in shared preferences and read on each create.
 */
package com.quadanix.UnicornMod;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

public class MenuActivity extends AppCompatActivity {
    String fileName;
    String title;
    String imageKey;
    private ConsentForm consentForm;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * True only after the return button is pressed, and finish clears it, so proceed after a
     * dismissed ad either opens MainActivity or closes this screen.
     */
    private boolean launchNextOnExit;
    private boolean personalizedAds;

    public static final String PREFS_NAME = "xyc00um4vazn";
    /**
     * The stored value is the inverse of consent: true selects non-personalized ads. An absent
     * entry reads as false, so personalized ads are the default.
     */
    private static final String ADS_CONSENT_KEY = "Kvqxprxodo3";

    private void saveAdsConsent(boolean personalizedConsentGiven) {
        // The choice also applies here, to the requests the next onResume makes.
        this.personalizedAds = personalizedConsentGiven;
        // commit writes the flag synchronously before the form callback returns.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(ADS_CONSENT_KEY, !personalizedConsentGiven).commit();
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL string is ignored, which leaves a null privacy URL for the builder.
            privacyUrl = new URL(getString(R.string.Ifkoizx));
        } catch (MalformedURLException e) {
        }
        // The form is shown only once its asynchronous load succeeds; a load error shows nothing
        // and keeps the earlier choice.
        this.consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
            public void onConsentFormLoaded() {
                MenuActivity.this.consentForm.show();
            }

            public void onConsentFormOpened() {
            }

            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Any status other than PERSONALIZED, UNKNOWN included, is stored as the
                // non-personalized choice.
                if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                    MenuActivity.this.saveAdsConsent(true);
                } else {
                    MenuActivity.this.saveAdsConsent(false);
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
            // The "npa" extra with value "1" marks the AdMob request as non-personalized.
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        this.bannerAd.loadAd(request);
        // The banner becomes visible only from onAdLoaded; a failed load changes nothing.
        this.bannerAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                MenuActivity.this.bannerAd.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(LoadAdError error) {
            }
        });
    }

    private void showAdThenProceed() {
        this.bannerAd.setVisibility(View.GONE);
        // With no loaded interstitial, the next step runs immediately; otherwise it waits for the
        // ad's dismissal or show-failure callback.
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            proceed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the load while an unshown ad is held. Showing clears the reference, so coming back
        // from MainActivity or the launched app loads a new ad.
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
        // Both outcomes start the banner load, so the banner request always follows the
        // interstitial attempt.
        InterstitialAd.load(this, getString(R.string.nii1xyeapktpb4m), request, new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd ad) {
                MenuActivity.this.interstitialAd = ad;
                MenuActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad appears, so the finish call made after
                        // dismissal finds no ad and really closes the activity.
                        MenuActivity.this.interstitialAd = null;
                    }

                    public void onAdDismissedFullScreenContent() {
                        MenuActivity.this.proceed();
                    }

                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        MenuActivity.this.interstitialAd = null;
                        MenuActivity.this.proceed();
                    }
                });
                MenuActivity.this.loadBannerAd();
            }

            public void onAdFailedToLoad(LoadAdError error) {
                MenuActivity.this.interstitialAd = null;
                MenuActivity.this.loadBannerAd();
            }
        });
    }

    @Override
    public void finish() {
        // Clearing the flag turns the post-ad proceed call into a second finish. Trace: a back
        // press calls finish, the held ad is shown and cleared, dismissal calls proceed, the flag
        // is false, and finish runs again and calls super.finish.
        this.launchNextOnExit = false;
        this.bannerAd.setVisibility(View.GONE);
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    private void proceed() {
        if (this.launchNextOnExit) {
            // MainActivity gets no extras, and this activity is not finished, so it stays below
            // MainActivity in the back stack.
            startActivity(new Intent(this, MainActivity.class));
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
        // Exceptions from the consent form or the browser intent are swallowed, and every id,
        // unknown ones included, is reported as handled.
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
            // Opens the same URL that serves as the consent form's privacy link.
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
        setContentView(R.layout.ztbidymy3x);

        // 广告同意状态
        if (getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(ADS_CONSENT_KEY, false)) {
            this.personalizedAds = false;
        } else {
            this.personalizedAds = true;
        }
        this.bannerAd = findViewById(R.id.bannerAdView);

        //一些对象
        Intent it = getIntent();
        // Here these values fill only the header image and title; proceed does not forward them.
        this.fileName = it.getStringExtra("gdddvxsv0mcj3hise");
        this.title = it.getStringExtra("Zgs9ldsmsgw");
        this.imageKey = it.getStringExtra("P5tpcdch");

        // UI设置
        ((ImageView) findViewById(R.id.Xrjjxro848qgxyobn)).setImageResource(getResources().getIdentifier("hckpi6fm" + this.imageKey + "two", "drawable", getPackageName()));
        ((TextView) findViewById(R.id.vzmejkh6w)).setText(this.title);
        Button startGameButton = findViewById(R.id.Mtatzeeoinofyst);
        Button returnButton = findViewById(R.id.wvh0tndei);
        Button acceptAdsButton = findViewById(R.id.ldm2hpil);

        // 返回按钮事件
        returnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before the ad is shown, so the dismissal callback's call to proceed opens
                // MainActivity.
                MenuActivity.this.launchNextOnExit = true;
                MenuActivity.this.showAdThenProceed();
            }
        });

        startGameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取启动意图
                try {
                    // The package name comes from a string resource. getLaunchIntentForPackage
                    // returns null when that package is not installed or has no launcher activity,
                    // and null selects the warning dialog.
                    Intent launchIntent = MenuActivity.this.getPackageManager().getLaunchIntentForPackage(MenuActivity.this.getString(R.string.Lu9gd9zqh6t));
                    if (launchIntent != null) {
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than
                        // on top of this one.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MenuActivity.this.startActivity(launchIntent);
                    } else {
                        // 创建WARNING弹窗
                        AlertDialog.Builder warningBox = new AlertDialog.Builder(MenuActivity.this);
                        warningBox.setTitle(MenuActivity.this.getString(R.string.hk6eh9dify6i)).setMessage(MenuActivity.this.getString(R.string.tgc1qrjt8laztdh)).setPositiveButton(MenuActivity.this.getString(R.string.kxfd4uqnkue815iu), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The dialog's only button just dismisses it.
                                dialog.cancel();
                            }
                        });
                        warningBox.create();
                        warningBox.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        acceptAdsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Opens the same consent form as the options menu item, and any exception
                    // raised while building it is ignored.
                    MenuActivity.this.showConsentForm();
                } catch (Exception e) {
                }
            }
        });
    }
}
