// Stand-in for AdMob's interstitial ad (an ad service, not rebuilt): no network; a load with a
// non-empty unit id succeeds, an empty one fails, and the listener hears of it on the main thread.
// The ad is loaded from a successful load until it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId = "";
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    listener.onAdFailedToLoad(1);
                } else {
                    loaded = true;
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
