/*
 * Shows one package's title and image from the launching intent, then after a two-button sequence
 * opens DownloadActivity with the same three extras. The reveal button hides itself and shows the
 * start button, and the start button puts the reveal button back before starting DownloadActivity.
 * The options menu opens the ad consent form or a link taken from the same string resource. The
 * consent choice goes to the shared preferences file that DownloadActivity reads when it is
 * created.
 */
package com.quadanix.UnicornMod;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class LauncherActivity extends AppCompatActivity {
		public static final String PREFS_NAME = "xyc00um4vazn";
		private static final String ADS_CONSENT_KEY = "Kvqxprxodo3";
		private ConsentForm consentForm;
		private Button revealButton;
		private Button startButton;
		String fileName;
		String title;
		String variant;
	/**
	 * Stores the inverse of the choice, as DownloadActivity does; this screen never reads it back,
	 * and only DownloadActivity's onCreate uses it.
	 */
	private void savePersonalizedAdsChoice(boolean personalised) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(ADS_CONSENT_KEY, !personalised);
		editor.commit();
	}
	private void showConsentForm() {
		URL privacyPolicy = null;
		try {
			privacyPolicy = new URL(getString(R.string.Ifkoizx));
			} catch (MalformedURLException e) {
			
		}
		consentForm = new ConsentForm.Builder(this, privacyPolicy)
		.withListener(new ConsentFormListener() {
			@Override public void onConsentFormLoaded() { consentForm.show(); }
			@Override public void onConsentFormOpened() {}
			@Override public void onConsentFormError(String errorDescription) {}
			@Override public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Anything other than PERSONALIZED is saved as non-personalized.
				if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
					savePersonalizedAdsChoice(true);
					} else {
					savePersonalizedAdsChoice(false);
				}
			}
		}).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
		consentForm.load();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.j50s5ago4f10b, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.Zoo2ys3az) {
			try { showConsentForm(); } catch (Exception e) { }
			}else if (id == R.id.iowoapawqycvly) {
			Uri link=Uri.parse(getString(R.string.Ifkoizx));
			// Any failure to open the link, such as no app handling ACTION_VIEW, is swallowed.
			try { LauncherActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,link)); } catch (Exception e) { }
		}
		return true;
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pkcqw5mpl0gdap5);
		// These extras are null when absent and are passed on as they are.
		fileName = getIntent().getStringExtra("gdddvxsv0mcj3hise");
		title = getIntent().getStringExtra("Zgs9ldsmsgw");
		variant = getIntent().getStringExtra("P5tpcdch");
		revealButton = findViewById(R.id.mefbsxmqzdp7xka);
		startButton = findViewById(R.id.Di8x3ul);
		ImageView im = findViewById(R.id.Xrjjxro848qgxyobn);
		String imgName = "hckpi6fm" + variant + "one";
		// Returns 0 when no drawable of that name exists.
		int id = getResources().getIdentifier(imgName, "drawable", getPackageName());
		im.setImageResource(id);
		TextView t =  findViewById(R.id.vzmejkh6w);
		t.setText(title);
		revealButton.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) {
					// Disabled first so a second tap cannot run the sequence again before the
					// start button appears.
					revealButton.setEnabled(false);
					// The three sleeps add up to 431 ms and run on the UI thread, holding it until
					// the start button is shown.
					SystemClock.sleep(77);
					revealButton.setVisibility(View.INVISIBLE);
					SystemClock.sleep(77);
					SystemClock.sleep(277);
					revealButton.setVisibility(View.GONE);
					startButton.setVisibility(View.VISIBLE);
				}});
		startButton.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) {
					// Restores the first state so that coming back from DownloadActivity shows the
					// reveal button again.
					startButton.setVisibility(View.GONE);
					revealButton.setVisibility(View.VISIBLE);
					revealButton.setEnabled(true);
					Intent myIntent = new Intent(LauncherActivity.this, DownloadActivity.class);
					myIntent.putExtra("gdddvxsv0mcj3hise", fileName);
					myIntent.putExtra("Zgs9ldsmsgw", title);
					myIntent.putExtra("P5tpcdch", variant);
					startActivity(myIntent); 
				}});
	}
}
