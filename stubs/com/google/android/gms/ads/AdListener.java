/* Stand-in for the AdMob SDK (play-services-ads), which no registry here serves: not the real SDK. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
