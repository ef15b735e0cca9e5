/* Stand-in for the AdMob SDK (play-services-ads), which no registry here serves: not the real SDK. */
package com.google.ads.mediation.admob;

/** Names the AdMob network, under which a request keeps its extras. */
public final class AdMobAdapter {
}
