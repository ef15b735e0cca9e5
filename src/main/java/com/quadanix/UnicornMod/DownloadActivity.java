/*
 * Shows one package's title and image, runs a timed percentage display while copying that package
 * from the assets into app-private storage, then passes the same three intent extras on to
 * LoadingActivity. The ad consent choice is kept inverted in the shared preferences file and key
 * that LauncherActivity also writes, and onCreate reads it into personalizedAds. onResume loads an
 * interstitial, and whether it loads or fails, the banner is loaded next. Leaving the screen by
 * the start button or by finish first shows a waiting interstitial, and its dismissal or show
 * failure continues through openNextScreen, steered by launchGameOnFinish.
 */
package com.quadanix.UnicornMod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class DownloadActivity extends AppCompatActivity {
	/**
	 * Same file name and key as LauncherActivity, so a choice saved on either screen is read here.
	 */
	public static final String PREFS_NAME = "xyc00um4vazn";
	private static final String ADS_CONSENT_KEY = "Kvqxprxodo3";
	private ConsentForm consentForm;
	private InterstitialAd interstitialAd;
	private AdView bannerAd;
	private boolean personalizedAds;
	private boolean launchGameOnFinish;
	private int progress = 0;
	private final Handler handler = new Handler();
	private ProgressBar progressBar;
	private TextView percentText;
	private TextView statusText;
	private Button downloadButton;
	private Button startButton;
	String fileName;
	String title;
	String variant;
	/**
	 * Stores the inverse of the choice: true under the key means non-personalized, so a missing
	 * key (read as false in onCreate) means personalized.
	 */
	private void savePersonalizedAdsChoice(boolean personalised) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(ADS_CONSENT_KEY, !personalised);
		editor.commit();
		// The choice also applies here, to the requests the next onResume makes.
		personalizedAds = personalised;
	}
	private void showConsentForm() {
		// Stays null if the string resource is not a well-formed URL, and the builder then
		// receives null.
		URL privacyPolicy = null;
		try {
			privacyPolicy = new URL(getString(R.string.Ifkoizx));
		} catch (MalformedURLException e) {}
		consentForm = new ConsentForm.Builder(this, privacyPolicy)
		.withListener(new ConsentFormListener() {
			// The form is shown only after loading completes, so the load() call at the end of
			// this method starts the whole sequence.
			@Override public void onConsentFormLoaded() { consentForm.show(); }
			@Override public void onConsentFormOpened() {}
			@Override public void onConsentFormError(String errorDescription) {}
			@Override public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Any status other than PERSONALIZED, including an unknown one, is saved as a
				// non-personalized choice.
				if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
					savePersonalizedAdsChoice(true);
					} else {
					savePersonalizedAdsChoice(false);
				}
			}
		}).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
		consentForm.load();
	}
	private void loadBannerAd() {
		AdRequest adRequest;
		// When personalizedAds is true the request carries no extras; otherwise it adds the AdMob
		// "npa" extra.
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
			} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
		// The listener is attached after loadAd; onAdLoaded reveals the banner, which
		// showInterstitialThenProceed and finish hide again.
		bannerAd.loadAd(adRequest);
		bannerAd.setAdListener(new AdListener() {
			@Override public void onAdLoaded() { bannerAd.setVisibility(View.VISIBLE); }
			@Override public void onAdFailedToLoad(LoadAdError errorCode) { }	
		});
	}
	/**
	 * With no interstitial ready it proceeds at once; otherwise the callback set in
	 * loadInterstitialAd calls openNextScreen when the ad is dismissed or fails to show.
	 */
	private void showInterstitialThenProceed() {
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(DownloadActivity.this);
			} else {
			openNextScreen();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The field is cleared once an ad shows or fails, so coming back to the screen requests a
		// fresh one; while one still waits, no new request is made.
		if (interstitialAd == null) { loadInterstitialAd(); }
	}

	private void loadInterstitialAd() {
		AdRequest adRequest;
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
			} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
		}
		// Both outcomes end with loadBannerAd, so the banner request follows every interstitial
		// attempt.
		InterstitialAd.load(this, getString(R.string.fy8ipm5b9vio1dewy), adRequest, new InterstitialAdLoadCallback() {
			@Override public void onAdFailedToLoad(LoadAdError loadAdError) { interstitialAd = null; loadBannerAd(); }
			@Override public void onAdLoaded(InterstitialAd ad) { 
				interstitialAd = ad; interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {								
					@Override public void onAdDismissedFullScreenContent() { openNextScreen(); }
					@Override public void onAdFailedToShowFullScreenContent(AdError adError) { interstitialAd = null; openNextScreen(); }
					// Cleared as soon as the ad is on screen, so the next finish or start press
					// does not show the same ad again.
					@Override public void onAdShowedFullScreenContent() { interstitialAd = null; }
				});
				loadBannerAd();
			}
		});
	}
	/**
	 * Clears the launch flag first, so dismissing the interstitial makes openNextScreen call
	 * finish again; by then interstitialAd is null and super.finish runs.
	 */
	@Override
	public void finish() {
		launchGameOnFinish = false;
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null) {
			interstitialAd.show(DownloadActivity.this);
			} else {
			super.finish();
		}
	}
	/**
	 * Passes the three extras from LauncherActivity on unchanged; this activity is not finished
	 * when LoadingActivity starts.
	 */
	private void openNextScreen() {
		if (launchGameOnFinish) {
			Intent myIntent = new Intent(DownloadActivity.this, LoadingActivity.class);
			myIntent.putExtra("gdddvxsv0mcj3hise", fileName);
			myIntent.putExtra("Zgs9ldsmsgw", title);
			myIntent.putExtra("P5tpcdch", variant);
			startActivity(myIntent); 
			} else {
			finish();
		}
	}
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.j50s5ago4f10b, menu);
		return true;
	}
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.Zoo2ys3az) {
			// Any exception from building or loading the consent form is swallowed, and the screen
			// stays as it was.
			try { showConsentForm(); } catch (Exception e) { }
			}else if (id == R.id.iowoapawqycvly) {
			Uri link=Uri.parse(getString(R.string.Ifkoizx));
			try { DownloadActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,link)); } catch (Exception e) { }
		}
		// Returns true for every item, including ones matching neither id.
		return true;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eo21zsvcnbxq3);
		SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The stored flag means non-personalized, so the default false gives personalized
		// requests.
		personalizedAds = !sharedPreferences.getBoolean(ADS_CONSENT_KEY, false);
		bannerAd = findViewById(R.id.bannerAdView);
		fileName = getIntent().getStringExtra("gdddvxsv0mcj3hise");
		title = getIntent().getStringExtra("Zgs9ldsmsgw");
		variant = getIntent().getStringExtra("P5tpcdch");
		ImageView im = findViewById(R.id.Xrjjxro848qgxyobn);
		// The drawable name is built from the variant; getIdentifier returns 0 if no such drawable
		// exists.
		String imgName = "hckpi6fm" + variant + "one";
		int id = getResources().getIdentifier(imgName, "drawable", getPackageName());
		im.setImageResource(id);
		TextView t =  findViewById(R.id.vzmejkh6w);
		t.setText(title);
		progressBar = findViewById(R.id.uwc57w2);
		percentText = findViewById(R.id.lbend6pq);
		statusText = findViewById(R.id.vszvjigeaikgentz);
		startButton = findViewById(R.id.g4ye92aqfngi13q);
		startButton.setVisibility(View.INVISIBLE);
		downloadButton = findViewById(R.id.Jykn6tuum7vvb);

		// Advances the shown percentage in random steps, then reveals the start button
		final Runnable runnable = new Runnable() {
			@Override public void run() {
				// Fixed pause of 1725 ms before the first step.
				SystemClock.sleep(1725);
				while(progress < 100) {
					Random rand = new Random();
					int min = 1;
					int max = 564;
					int Low = 8;
					// nextInt(563) gives 0 to 562, so each step sleeps 9 to 571 ms; the 100 steps
					// take roughly 0.9 to 57 seconds after the first pause.
					int result = rand.nextInt(max-min) + 1 + Low;
					progress += 1;
					SystemClock.sleep(result);
					// Views change only through the handler because this loop runs on a worker
					// thread; the posted code reads progress when it runs, so it may show a later
					// value.
					handler.post(new Runnable() { @Override public void run() { percentText.setText(String.valueOf(progress)+"%"); } });
				}
				handler.post(new Runnable() {
					@Override public void run() {
						percentText.setText("100%");
						// Reset so the next download press counts from zero again.
						progress = 0;
						statusText.setText(getString(R.string.t4xhdklkh1hhdlazc));
						progressBar.setVisibility(View.INVISIBLE);
						startButton.setVisibility(View.VISIBLE);
					}
				});
			}
		};
		
		startButton.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) {
					startButton.setVisibility(View.INVISIBLE);
					progressBar.setVisibility(View.INVISIBLE);
					percentText.setText("");
					// Re-enabling download is what allows a new progress thread to start.
					downloadButton.setEnabled(true);
					progress = 0;
					percentText.setVisibility(View.INVISIBLE);
					statusText.setVisibility(View.INVISIBLE);
					launchGameOnFinish = true;
					// The flag is set before showing, so the ad callbacks open LoadingActivity and
					// do not close the screen.
					showInterstitialThenProceed();
				}});
		
		downloadButton.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) {
					// Stays disabled until the start button is pressed, and that button appears
					// only after the progress thread ends. This keeps one progress thread running
					// at a time.
					downloadButton.setEnabled(false);
					startButton.setVisibility(View.INVISIBLE);
					percentText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(getString(R.string.H4z4wd01azmig));
					// The copy below runs on its own worker thread; the shown percentage is not
					// tied to the bytes copied.
					new Thread(runnable).start();
					// Copies the bundled package from the assets into app-private storage
					new Thread(new Runnable() { @Override public void run() {
					try {
						// The asset path is "packages/" followed by the variant and a suffix read
						// from resources.
						InputStream in = getAssets().open("packages/"+variant+getString(R.string.Ucxro8uzw9));
						// MODE_PRIVATE replaces any earlier file with this name.
						try (FileOutputStream out = openFileOutput(fileName, Context.MODE_PRIVATE)) {
							byte[] byteBuffer = new byte[1024];
							int byteCount;
							try {
								// Copies in 1024-byte chunks until read returns 0 or -1.
								while ((byteCount = in.read(byteBuffer)) > 0) {
									out.write(byteBuffer, 0, byteCount);
								}
							} catch (Throwable copyError) {
								in.close();
								out.close();
								throw copyError;
							}
							in.close();
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					}}).start();
				}});
	}
}
