// Stand-in for Facebook Audience Network's interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onAdClicked(Ad ad);
}
