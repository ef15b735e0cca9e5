/* Stand-in for the ad consent SDK (consent-library), which no registry here serves: not the real SDK. */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
