/*
 * Shows a title and image taken from the launching intent, runs a timed progress count on a
 * background thread, and then opens MenuActivity behind an interstitial ad. Ad consent is kept in
 * private preferences and mirrored in personalizedAds, which decides whether banner and
 * interstitial requests ask for non-personalized ads. onResume loads the interstitial, and each
 * load attempt, successful or not, then loads the banner. Leaving goes through finish or
 * proceedToNext, with openNextOnClose choosing whether dismissing a shown interstitial opens the
 * menu or closes the activity. A one-time rating prompt appears in onCreate once a time stored in
 * resources has passed.
 */
package com.quadanix.UnicornMod;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.Random;

public class AdLoadingActivity extends AppCompatActivity {
    private static final String ADS_CONSENT_KEY = "Kvqxprxodo3";
    private static final String RATING_SHOWN_KEY = "d6nayna";
    public static final String CONSENT_PREFS = "xyc00um4vazn";
    public static final String RATING_PREFS = "cwstewh3f9ljo6dm";
    /**
     * Mirrors the stored consent flag, read in onCreate and updated by saveAdsConsent; both ad
     * loaders check it when they build a request, so a change affects only the next load.
     */
    private boolean personalizedAds;
    private ConsentForm consentForm;
    private AdView bannerAd;
    /**
     * Null until a load succeeds and null again as soon as an ad starts showing, so each loaded ad
     * is shown at most once and onResume knows to load another.
     */
    private InterstitialAd interstitialAd;
    /**
     * Chooses where a dismissed interstitial leads: set true by the continue button to open
     * MenuActivity, set false by finish to close the activity.
     */
    private boolean openNextOnClose;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private Button startButton;
    private Button continueButton;
    /**
     * Shared between the counting thread and the UI callbacks; reset to 0 when a run ends and when
     * continue is pressed.
     */
    private int progress=0;
    /**
     * Created with the activity on the main thread, so runnables posted from the counting thread
     * update views on that thread.
     */
    private final Handler uiHandler = new Handler();
    String fileName;
    String title;
    String imageCode;
    // Stores true when the user opted out of personalized ads
    private void saveAdsConsent(boolean personalized){
        personalizedAds=personalized;
        // commit writes synchronously, so the value is stored before the next onCreate reads it.
        SharedPreferences.Editor editor=getSharedPreferences(CONSENT_PREFS,MODE_PRIVATE).edit();
        editor.putBoolean(ADS_CONSENT_KEY,!personalized);
        editor.commit();
    }
    private void showConsentForm(){
        URL site;
        try{
            // A malformed URL leaves site null, and the builder is still called with it.
            site=new URL(getString(R.string.Ifkoizx));
        }catch(MalformedURLException ignored){
            site=null;
        }
        consentForm=new ConsentForm.Builder(this,site).withListener(new ConsentFormListener(){
            @Override
            public void onConsentFormLoaded(){
                // The form is shown only after loading finishes; showConsentForm itself just
                // starts the load.
                consentForm.show();
            }
            @Override
            public void onConsentFormOpened(){}
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus,Boolean userPrefersAdFree){
                // Only PERSONALIZED keeps personalized ads; any other status, including an unknown
                // one, stores the opted-out flag.
                if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                    saveAdsConsent(true);
                }else{
                    saveAdsConsent(false);
                }
            }
            @Override
            public void onConsentFormError(String errorDescription){}
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build();
        consentForm.load();
    }
    private void loadBannerAd(){
        AdRequest adRequest;
        if(personalizedAds){
            adRequest=new AdRequest.Builder().build();
        }else{
            // Request non-personalized ads
            Bundle extras=new Bundle();
            extras.putString("npa","1");
            adRequest=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
        }
        bannerAd.loadAd(adRequest);
        // When a load succeeds the banner is made visible; a failure leaves its visibility as it
        // was.
        bannerAd.setAdListener(new AdListener(){
            public void onAdLoaded(){
                bannerAd.setVisibility(View.VISIBLE);
            }
            public void onAdFailedToLoad(LoadAdError loadAdError){}
        });
    }
    private void showInterstitial(){
        // The banner is hidden before leaving; with no interstitial loaded, the next step runs at
        // once, as if an ad had been dismissed.
        bannerAd.setVisibility(View.GONE);
        if(interstitialAd!=null){
            interstitialAd.show(this);
        }else{
            proceedToNext();
        }
    }
    public void onResume(){
        super.onResume();
        // Runs on first start and on each return, for example back from MenuActivity, so a fresh
        // interstitial is requested after the previous one was used.
        if(interstitialAd==null){
            loadInterstitial();
        }
    }
    private void loadInterstitial(){
        AdRequest adRequest;
        if(personalizedAds){
            adRequest=new AdRequest.Builder().build();
        }else{
            // Request non-personalized ads
            Bundle extras=new Bundle();
            extras.putString("npa","1");
            adRequest=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,extras).build();
        }
        // The ad unit id comes from a string resource; the callback arrives later, so
        // interstitialAd stays null until then.
        InterstitialAd.load(this,getString(R.string.f0aatj1q6jto),adRequest,
                new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad){
                        interstitialAd=ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent(){
                                // Cleared when showing starts, so a later finish or continue does
                                // not show the same ad again.
                                interstitialAd=null;
                            }
                            @Override
                            public void onAdDismissedFullScreenContent(){
                                // Dismissal hands control to proceedToNext, which uses
                                // openNextOnClose to pick between the menu and closing.
                                proceedToNext();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError){
                                interstitialAd=null;
                                proceedToNext();
                            }
                        });
                        // The banner is loaded only after the interstitial attempt settles, on
                        // both success and failure.
                        loadBannerAd();
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError){
                        interstitialAd=null;
                        loadBannerAd();
                    }
                });
    }
    public void finish(){
        // Back or any finish call first shows a loaded interstitial; its dismissal calls
        // proceedToNext, which with this flag false calls finish again, and now interstitialAd is
        // null so super.finish closes the activity.
        openNextOnClose=false;
        bannerAd.setVisibility(View.GONE);
        if(interstitialAd!=null){
            interstitialAd.show(this);
        }else{
            super.finish();
        }
    }
    private void proceedToNext(){
        // The same extra keys read in onCreate pass the file name, title and image code on to
        // MenuActivity.
        if(openNextOnClose){
            Intent menuActivity=new Intent(this,MenuActivity.class);
            menuActivity.putExtra("gdddvxsv0mcj3hise",fileName);
            menuActivity.putExtra("Zgs9ldsmsgw",title);
            menuActivity.putExtra("P5tpcdch",imageCode);
            // This activity is not finished here, so returning from the menu resumes it and
            // onResume loads a new interstitial.
            startActivity(menuActivity);
        }else{
            finish();
        }
    }
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.j50s5ago4f10b,menu);
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item){
        int id=item.getItemId();
        // One item opens the consent form, the other opens the same string-resource URL in a
        // viewing app; exceptions from either are swallowed, and every item is reported as
        // handled.
        if(id==R.id.Zoo2ys3az){
            try{
                showConsentForm();
            }catch(Exception ignored){}
        }else if(id==R.id.iowoapawqycvly){
            Uri uri=Uri.parse(getString(R.string.Ifkoizx));
            try{
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }catch(Exception ignored){}
        }
        return true;
    }
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iqztsgxnack9qjh);
        SharedPreferences adsPreferences=getSharedPreferences(CONSENT_PREFS,MODE_PRIVATE);
        // The stored flag is inverted: true means non-personalized, so a missing key (default
        // false) gives personalized ads. saveAdsConsent keeps personalizedAds in step with it.
        if(adsPreferences.getBoolean(ADS_CONSENT_KEY,false)){
            personalizedAds=false;
        }else{
            personalizedAds=true;
        }
        bannerAd=findViewById(R.id.bannerAdView);
        fileName=getIntent().getStringExtra("gdddvxsv0mcj3hise");
        title=getIntent().getStringExtra("Zgs9ldsmsgw");
        imageCode=getIntent().getStringExtra("P5tpcdch");
        ImageView imageView=findViewById(R.id.Xrjjxro848qgxyobn);
        // The drawable is looked up by name at run time, for example imageCode "7" gives
        // hckpi6fm7one; a missing extra puts the text null into the name.
        String imageName="hckpi6fm"+imageCode+"one";
        // getIdentifier returns 0 when no drawable has that name.
        imageView.setImageResource(getResources().getIdentifier(imageName,"drawable",getPackageName()));
        TextView titleTextView=findViewById(R.id.vzmejkh6w);
        titleTextView.setText(title);
        // Seconds since the epoch, compared with a string resource that must parse as a long or
        // Long.parseLong throws and onCreate fails.
        long currentTime=System.currentTimeMillis()/1000L;
        progressBar=findViewById(R.id.uwc57w2);
        percentText=findViewById(R.id.lbend6pq);
        statusText=findViewById(R.id.vszvjigeaikgentz);
        continueButton=findViewById(R.id.g4ye92aqfngi13q);
        continueButton.setVisibility(View.INVISIBLE);
        startButton=findViewById(R.id.yjzvigmcpt);
        // Show the rating prompt once, after the configured point in time
        if(currentTime>Long.parseLong(getString(R.string.Imub7te3cw3frzy))){
            SharedPreferences ratingShownPreferences=getSharedPreferences(RATING_PREFS,MODE_PRIVATE);
            boolean ratingShown=ratingShownPreferences.getBoolean(RATING_SHOWN_KEY,false);
            if(!ratingShown){
                try{
                    final AlertDialog.Builder dialog=new AlertDialog.Builder(this);
                    LayoutInflater layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                    View viewInflated=layoutInflater.inflate(R.layout.rfiekwmnhffiw0g,null);
                    final RatingBar ratingBar=viewInflated.findViewById(R.id.igtc53ttpnxniyxd);
                    // The dialog has no negative button and cannot be cancelled, so the positive
                    // button is its only exit.
                    dialog.setCancelable(false);
                    dialog.setTitle(getString(R.string.N6gusu6fhxl));
                    dialog.setMessage(getString(R.string.dvnbaz2qr));
                    dialog.setPositiveButton(getString(R.string.yokmij4vul1),new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialogInterface,int i){
                            // Ratings below 4, such as 3.5, only get a toast; 4 and up open the
                            // store page for this package.
                            if(ratingBar.getRating()<4){
                                Toast.makeText(AdLoadingActivity.this,getString(R.string.fxqnc0xabmvtxhi),Toast.LENGTH_LONG).show();
                            }else{
                                try{
                                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getApplicationContext().getPackageName())));
                                }catch(ActivityNotFoundException anfe){
                                    // Falls back to the web page when no app handles market links.
                                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName())));
                                }
                            }
                        }
                    });
                    dialog.setView(viewInflated);
                    dialog.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Written after the try whatever its outcome, so later launches skip the prompt.
                SharedPreferences.Editor editor=getSharedPreferences(RATING_PREFS,MODE_PRIVATE).edit();
                editor.putBoolean(RATING_SHOWN_KEY,true);
                editor.commit();
            }
        }
        // Simulated progress from 0 to 100 with random delays
        final Runnable progressIncrement=new Runnable(){
            public void run(){
                // An initial 1524 ms pause, then 100 steps each sleeping 1+nextInt(470)+9, that is
                // 10 to 479 ms, so a run averages about 1524 + 100 × 244.5 ≈ 26 seconds.
                SystemClock.sleep(1524);
                while(progress<100){
                    Random random=new Random();
                    progress++;
                    SystemClock.sleep(1+random.nextInt(470)+9);
                    // The posted update reads progress when it runs on the main thread, not when
                    // it was posted, so it shows the latest count.
                    uiHandler.post(new Runnable(){
                        @Override
                        public void run(){
                            percentText.setText(String.valueOf(progress)+"%");
                        }
                    });
                }
                // After the loop the final post resets the counter and swaps the bar for the
                // continue button.
                uiHandler.post(new Runnable(){
                    @Override
                    public void run(){
                        percentText.setText("100%");
                        progress=0;
                        statusText.setText(getString(R.string.B8bdfgc));
                        progressBar.setVisibility(View.INVISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        continueButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Returns the screen to its idle look and re-enables start before the ad, so after
                // coming back from the menu another run can begin.
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setText("");
                startButton.setEnabled(true);
                progress=0;
                percentText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                openNextOnClose=true;
                showInterstitial();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Disabling start keeps a second thread from starting while one counts, since both
                // would increment the shared progress.
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.o8xyprjggo));
                // Each press starts a new thread running the same Runnable.
                new Thread(progressIncrement).start();
            }
        });
    }
}
