// Stand-in for Facebook Audience Network's interstitial ad (an ad service, not rebuilt): no
// network; a load with a non-empty placement id succeeds, an empty one fails, and the listener
// hears of it on the main thread. The ad is loaded from a successful load until it is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (placementId.isEmpty()) {
                    listener.onError(InterstitialAd.this, new AdError("No placement id"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    /** Releases the ad: it is no longer loaded and reports nothing more. */
    public void destroy() {
        loaded = false;
        listener = null;
    }
}
