// Stand-in for Unity Ads (an ad service, not rebuilt): no network. The placements the app asks
// about through isReady become ready once initialize is called for a game id, and initialize
// reports each through onUnityAdsReady on the main thread; show uses a ready placement up.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED, SHOW_ERROR }

    private static final Set<String> asked = new HashSet<String>();
    private static final Set<String> ready = new HashSet<String>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener unityListener, boolean testMode) {
        listener = unityListener;
        final List<String> placements = new ArrayList<String>(asked);
        if (!gameId.isEmpty()) {
            ready.addAll(placements);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId.isEmpty()) {
                    unityListener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                    return;
                }
                for (String placement : placements) {
                    unityListener.onUnityAdsReady(placement);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (!ready.remove(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId);
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
