/* Stand-in for the ad consent SDK (consent-library), which no registry here serves: not the real SDK. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
