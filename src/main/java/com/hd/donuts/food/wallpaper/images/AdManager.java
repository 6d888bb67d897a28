/*
 * Shows interstitial ads from Google Mobile Ads, Facebook Audience Network or Unity Ads. The
 * network is chosen by comparing the name given to setNetwork with three network names that init
 * reads from the "cone" preferences. All state is static, and there are two slots. loadAd fills
 * the plain slot, which callers poll with isReady and then show through recordShow.
 * loadAdForReward fills a reward slot that tries to show as soon as it loads. Before a show,
 * recordShow and recordRewardShow add to daily show counters, and the network listeners add to
 * daily click counters, all stored as longs in the same preferences. A nonzero signifier delays
 * the ad until the groups activity returns RESULT_OK through onActivityResult, and init must run
 * first because it sets the separator, empty string and names the daily keys and branches depend
 * on.
 */
package com.hd.donuts.food.wallpaper.images;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Never instantiated in the shown code; every member is static, so a second load of the same kind
 * replaces the first one's ad object, key and activity.
 */
public class AdManager {
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;
    /**
     * Reassigned to the "cone" preferences of whichever activity called last; listeners and showAd
     * read whichever handle was stored most recently.
     */
    private static SharedPreferences prefs;
    private static InterstitialAd admobInterstitial;
    public static InterstitialAd admobInterstitialAlt;
    /**
     * Activity of the latest load. isReady and recordShow go on only when the caller has the same
     * local class name, and the Unity and reward shows run on this activity.
     */
    private static Activity mainActivity;
    private static Activity resultActivity;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Set to the empty string by init and used as the default for preference strings and as the
     * replacement for dateSeparator; it stays null until init runs.
     */
    private static String empty;
    private static String logSuffix;
    private static String requestCodeDefault;
    private static String adNetwork;
    /**
     * Set by the last recordShow (false) or recordRewardShow (true) call and read by showAd to
     * pick a slot, so whichever of the two ran last decides what a pending onActivityResult shows.
     */
    private static boolean rewardMode;
    /**
     * Request code for the groups activity, parsed once in init and compared again in
     * onActivityResult.
     */
    private static int requestCode;
    private static String dateSeparator;
    private static Context appContext;
    private static Context currentContext;
    /**
     * Counts load calls since init reset it and is never decremented here; isReady reports false
     * while it is zero.
     */
    private static int requestCount;
    private static AdRequest adRequest;
    private static String pendingKey;
    public static String lastShowKey;
    /**
     * Read by the click listeners when the click happens, not when the listener is built, so a
     * newer load of the same kind moves later clicks of an older ad to the newer key.
     */
    public static String clickKey, clickKeyAlt;
    public static String lastClickKey;
    /**
     * Filled from a "game#placement" code and emptied before each parse, so a malformed code
     * leaves no ids behind.
     */
    public static String unityGameId = "", unityPlacementId = "";
    public static String unityGameIdAlt = "", unityPlacementIdAlt = "";

    /**
     * Lowercases the name, so the network names stored for init must be lowercase to match; a null
     * name throws here.
     */
    public static void setNetwork(String network){
        adNetwork = network.toLowerCase();
    }
    /**
     * The body runs only while facebookNetwork is null, and getString with a non-null default
     * never returns null, so after one full pass later calls change nothing for the rest of the
     * process.
     */
    public static void init(Activity activity){
        if(facebookNetwork == null) {
            prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
            // Resets the load count so isReady reports false until the next load.
            requestCount = 0;
            empty = "";
            logSuffix = prefs.getString("naadir", empty);
            requestCodeDefault = prefs.getString("pristine", empty);
            facebookNetwork = prefs.getString("stab", empty);
            admobNetwork = prefs.getString("passage", empty);
            unityNetwork = prefs.getString("developers", empty);
            // Parses the "hymn" string, falling back to the "pristine" string. A value that is not
            // a decimal int throws NumberFormatException out of init before dateSeparator is set.
            requestCode = Integer.parseInt(prefs.getString("hymn", requestCodeDefault));
            dateSeparator = "-";
        }
    }
    //region GET
    public static long getShowCount(Activity activity, String key){
        // java.sql.Date prints the local date as yyyy-mm-dd, and removing the separator leaves
        // eight digits. Key "home" is stored as "austria", those digits, then "home", so each day
        // starts a new counter.
        key = "austria" +  new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + key;
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }
    /**
     * Same daily scheme with the "anisa" prefix, matching the keys the ad listeners increment on
     * clicks and on Unity finishes.
     */
    public static long getClickCount(Activity activity, String key){
        key = "anisa" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + key;
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }
    // Counts a load and decides whether this load should show an ad
    public static Boolean shouldShow(Activity activity, String key, Long fromLoad, Long forLoads, Long oncePerShow){
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The "seam" load counter has no date part, so it keeps growing across days. It is saved
        // before the decision, so every call counts, even one that returns false.
        String lKey = "seam" + key;
        Long lCount = prefs.getLong(lKey, 0);
        lCount++;
        editor.putLong(lKey, lCount);
        editor.apply();
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        key =  "pachai" + key;
        // Per-key show total under the "pachai" prefix, also undated, which oncePerShow caps.
        Long sCount = prefs.getLong(key, 0);
        // With fromLoad 2 and forLoads 3, loads 1 and 2 fail the first test and load 3 gives rem 0
        // and shows. Loads 4 and 5 give 1 and 2, and load 6 shows again. A forLoads of 0 throws
        // ArithmeticException, and a null argument throws on unboxing.
        Long rem = lCount - fromLoad - 1;
        if (lCount > fromLoad && rem % forLoads == 0 && sCount < oncePerShow) {
            return true;
        }
        return false;
    }
    //endregion
    //region LOAD
    public static void loadAdForReward(String code, Activity activity, Long signifier, String key){
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        try {
            mainActivity = activity;
            currentContext = activity;
            clickKey = key;
            lastClickKey = key;
            // Counted before the network check, so it grows even when no branch below matches.
            requestCount++;
            // When adNetwork matches none of the three names, this method loads nothing and shows
            // no message.
            if(adNetwork.equals(admobNetwork)) {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(code);
                // The request object is a shared static, overwritten by either load method.
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // On load this records the show and then either starts the groups activity
                        // or calls showAd. showAd then picks admobInterstitial, because
                        // recordRewardShow sets rewardMode to true.
                        if(admobInterstitial != null)
                            recordRewardShow(mainActivity, signifier, key);
                    }
                    @Override
                    public void onAdFailedToLoad(int e) {
                        // The failure code is printed with the "naadir" text appended.
                        System.out.println(e + logSuffix );
                        // Every toast in this class is gated on the "outgoing" preference being
                        // true.
                        if(prefs.getBoolean("outgoing", false))
                            Toast.makeText(currentContext, e + logSuffix, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdOpened() {
                    }
                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app from the ad counts as a click. It adds one under today's
                        // key for clickKey and one under today's key for the name stored in
                        // "chickens", and both are written in one apply.
                        SharedPreferences.Editor editor = prefs.edit();
                        final String time = new Date(System.currentTimeMillis()).toString();
                        String key = "anisa" + time.replace(dateSeparator, empty) + clickKey;
                        Long cCount = prefs.getLong(key, 0);
                        cCount++;
                        editor.putLong(key, cCount);
                        String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                        Long tCount = prefs.getLong(tKey, 0);
                        tCount++;
                        editor.putLong(tKey, tCount);
                        editor.apply();
                        // Later listeners and showAd then read the preferences through
                        // mainActivity's handle.
                        prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {
                    }
                });
                admobInterstitial.loadAd(adRequest);
            } else if(adNetwork.equals(facebookNetwork)) {
                // The Facebook constructor takes the placement code directly; no request object is
                // built on this path.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, code);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if(prefs.getBoolean("outgoing", false))
                            Toast.makeText(currentContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Facebook reward ads are shown from here directly, without
                        // recordRewardShow, so this path records no show and never starts the
                        // groups activity.
                        if(facebookInterstitial != null)
                            facebookInterstitial.show();
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same pair of daily click increments as the Google leave-application
                        // callback.
                        SharedPreferences.Editor editor = prefs.edit();
                        final String time = new Date(System.currentTimeMillis()).toString();
                        String cKey = "anisa" + time.replace(dateSeparator, empty) + clickKey;
                        Long cCount = prefs.getLong(cKey, 0);
                        cCount++;
                        editor.putLong(cKey, cCount);
                        String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                        Long tCount = prefs.getLong(tKey, 0);
                        tCount++;
                        editor.putLong(tKey, tCount);
                        editor.apply();
                        prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                    }
                });
                facebookInterstitial.loadAd();
            } else if(adNetwork.equals(unityNetwork)) {
                // The code holds the Unity game id and placement id joined by '#', so "game#place"
                // yields "game" and "place". Any other number of parts leaves both ids empty and,
                // when "outgoing" is set, toasts the "injury" text.
                String[] ids = code.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if(ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacementId = ids[1];
                    // Initializes and waits for the ready callback only when the placement is not
                    // yet ready; if it is already ready, this call shows nothing.
                    if(!UnityAds.isReady(unityPlacementId)) {
                        // The "outgoing" flag is also passed as the last, test-mode argument of
                        // initialize.
                        UnityAds.initialize(mainActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The ready callback can fire for other placements, so only the
                                // placement parsed above is shown.
                                if (placementId.equals(unityPlacementId))
                                    UnityAds.show(mainActivity, unityPlacementId);
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // A completed finish and an errored finish both add to the click
                                // counters; a skipped finish adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String time = new Date(System.currentTimeMillis()).toString();
                                    String key = "anisa" + time.replace(dateSeparator, empty) + clickKey;
                                    Long cCount = prefs.getLong(key, 0);
                                    cCount++;
                                    editor.putLong(key, cCount);
                                    String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                                    Long tCount = prefs.getLong(tKey, 0);
                                    tCount++;
                                    editor.putLong(tKey, tCount);
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String time = new Date(System.currentTimeMillis()).toString();
                                    String key = "anisa" + time.replace(dateSeparator, empty) + clickKey;
                                    Long cCount = prefs.getLong(key, 0);
                                    cCount++;
                                    editor.putLong(key, cCount);
                                    String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                                    Long tCount = prefs.getLong(tKey, 0);
                                    tCount++;
                                    editor.putLong(tKey, tCount);
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("outgoing", false))
                                    Toast.makeText(currentContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("outgoing", false));
                    }
                } else if(prefs.getBoolean("outgoing", false))
                    Toast.makeText(currentContext, prefs.getString("injury", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // Load failures are printed and, when "outgoing" is set, toasted; nothing is rethrown.
            System.out.println(e.getMessage());
            if(prefs.getBoolean("outgoing", false))
                Toast.makeText(currentContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The plain path. It only loads, and the ad is shown later through isReady, recordShow and
     * showAd. It uses the admobInterstitialAlt, facebookInterstitialAlt and unityPlacementIdAlt
     * slot. The click counters use clickKeyAlt, so a reward load in between does not change which
     * key these clicks are counted under.
     */
    public static void loadAd(String code, Activity activity, String key) {
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        try {
            mainActivity = activity;
            currentContext = activity;
            // Only clickKeyAlt changes here; lastClickKey is shared with the reward path and holds
            // the key of whichever load ran last.
            clickKeyAlt = key;
            lastClickKey = key;
            requestCount++;
            if(adNetwork.equals(admobNetwork)) {
                admobInterstitialAlt = new InterstitialAd(activity);
                admobInterstitialAlt.setAdUnitId(code);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialAlt.setAdListener(new AdListener() {
                    // The plain slot's load callback does nothing, so callers must poll isReady
                    // and then call recordShow.
                    @Override
                    public void onAdLoaded() {
                    }
                    @Override
                    public void onAdFailedToLoad(int e) {
                        // Errors on this path go to the log under the "rusty" tag instead of
                        // standard output.
                        Log.e("rusty", e + logSuffix );
                        if(prefs.getBoolean("outgoing", false))
                            Toast.makeText(currentContext, e + logSuffix, Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdOpened() {
                    }
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String time = new Date(System.currentTimeMillis()).toString();
                        // Counted under clickKeyAlt, so clicks on the plain ad stay apart from
                        // reward clicks.
                        String key = "anisa" + time.replace(dateSeparator, empty) + clickKeyAlt;
                        Long cCount = prefs.getLong(key, 0);
                        cCount++;
                        editor.putLong(key, cCount);
                        String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                        Long tCount = prefs.getLong(tKey, 0);
                        tCount++;
                        editor.putLong(tKey, tCount);
                        editor.apply();
                        prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {
                    }
                });
                admobInterstitialAlt.loadAd(adRequest);
            } else if(adNetwork.equals(facebookNetwork)) {
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, code);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("rusty", adError.getErrorMessage() + logSuffix);
                        if(prefs.getBoolean("outgoing", false))
                            Toast.makeText(currentContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        final String time = new Date(System.currentTimeMillis()).toString();
                        String key = "anisa" + time.replace(dateSeparator, empty) + clickKeyAlt;
                        Long cCount = prefs.getLong(key, 0);
                        cCount++;
                        editor.putLong(key, cCount);
                        String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                        Long tCount = prefs.getLong(tKey, 0);
                        tCount++;
                        editor.putLong(tKey, tCount);
                        editor.apply();
                        prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                    }
                });
                facebookInterstitialAlt.loadAd();
            } else if(adNetwork.equals(unityNetwork)) {
                // Same "game#placement" parsing as the reward path, but a code without exactly two
                // parts is ignored without any message.
                String[] ids = code.split("#");
                unityGameIdAlt = "";
                unityPlacementIdAlt = "";
                if(ids.length == 2) {
                    unityGameIdAlt = ids[0];
                    unityPlacementIdAlt = ids[1];
                    if(!UnityAds.isReady(unityPlacementIdAlt)) {
                        UnityAds.initialize(mainActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // The ready callback does nothing here; isReady checks readiness
                            // through UnityAds.isReady instead.
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Same counting rule as the reward listener: a completed or
                                // errored finish counts, and a skipped one does not.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String time = new Date(System.currentTimeMillis()).toString();
                                    String key = "anisa" + time.replace(dateSeparator, empty) + clickKeyAlt;
                                    Long cCount = prefs.getLong(key, 0);
                                    cCount++;
                                    editor.putLong(key, cCount);
                                    String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                                    Long tCount = prefs.getLong(tKey, 0);
                                    tCount++;
                                    editor.putLong(tKey, tCount);
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    final String time = new Date(System.currentTimeMillis()).toString();
                                    String key = "anisa" + time.replace(dateSeparator, empty) + clickKeyAlt;
                                    Long cCount = prefs.getLong(key, 0);
                                    cCount++;
                                    editor.putLong(key, cCount);
                                    String tKey = "anisa" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                                    Long tCount = prefs.getLong(tKey, 0);
                                    tCount++;
                                    editor.putLong(tKey, tCount);
                                    editor.apply();
                                    prefs = mainActivity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if(prefs.getBoolean("outgoing", false))
                                    Toast.makeText(currentContext, s, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("outgoing", false));
                    }
                }
            } else if(prefs.getBoolean("outgoing", false))
                Toast.makeText(currentContext, currentContext.getSharedPreferences("cone", Context.MODE_PRIVATE).getString("injury", empty), Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("rusty", e.getMessage() + logSuffix);
            if(prefs.getBoolean("outgoing", false))
                Toast.makeText(currentContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    //endregion
    //region READY
    public static boolean isReady(Activity activity) {
        if(mainActivity == null)
            return false;
        else if(activity == null)
            return false;
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        // Activities are compared by local class name, so a new instance of the loading activity's
        // class still counts as a match.
        if(mainActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            try {
                if (requestCount == 0) {
                    return false;
                } else if(adNetwork.equals(admobNetwork)) {
                    if (admobInterstitialAlt == null) {
                        return false;
                    } else {
                        return admobInterstitialAlt.isLoaded();
                    }
                } else if(adNetwork.equals(facebookNetwork)) {
                    if (facebookInterstitialAlt == null) {
                        return false;
                    } else {
                        return facebookInterstitialAlt.isAdLoaded();
                    }
                } else if(adNetwork.equals(unityNetwork)) {
                    // Checking Unity clears the reward slot's ids as a side effect, so a later
                    // reward showAd on Unity would pass an empty placement.
                    unityGameId = "";
                    unityPlacementId = "";
                    return UnityAds.isReady(unityPlacementIdAlt);
                }
                else{
                    // An unmatched network name toasts the "injury" text when "outgoing" is set.
                    if(prefs.getBoolean("outgoing", false))
                        Toast.makeText(activity, prefs.getString("injury", empty), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            catch (Exception e) {
                Log.e("rusty", e.getMessage() + logSuffix);
                if(prefs.getBoolean("outgoing", false))
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            return false;
        }
    }
    //endregion
    //region SHOW
    public static void recordShow(Activity activity, long signifier, String key) {
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        // Set before the try, so even a failed call switches the next showAd to the plain slot.
        rewardMode = false;
        try {
            resultActivity = activity;
            // appContext is set only here, and showAd uses it for its toasts.
            appContext = resultActivity.getApplicationContext();
            if(mainActivity.getLocalClassName().equals(resultActivity.getLocalClassName())) {
                lastShowKey = key;
                SharedPreferences.Editor editor = prefs.edit();
                final String time = new Date(System.currentTimeMillis()).toString();
                // Adds one to today's show count for key and one to today's count under the
                // "chickens" name, the keys getShowCount reads. For key "home", the first key is
                // "austria", the eight date digits, then "home".
                String sKey = "austria" + time.replace(dateSeparator, empty) + key;
                Long sCount = prefs.getLong(sKey, 0);
                sCount++;
                editor.putLong(sKey, sCount);
                String tKey = "austria" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
                Long tCount = prefs.getLong(tKey, 0);
                tCount++;
                editor.putLong(tKey, tCount);
                editor.apply();
                prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
                // A nonzero signifier starts the groups activity for a result with requestCode,
                // and the ad is shown later only if onActivityResult receives RESULT_OK; zero
                // shows the ad at once.
                if(signifier != 0) {
                    Intent intent = new Intent(appContext, groups.class);
                    intent.putExtra("signifies", signifier);
                    intent.putExtra("turquoise", prefs.getString("turquoise", empty));
                    resultActivity.startActivityForResult(intent, requestCode);
                }
                else {
                    showAd();
                }
            }
            else {
                if(prefs.getBoolean("outgoing", false))
                    Toast.makeText(appContext, prefs.getString("munich", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            Log.e("rusty", e.getMessage() + logSuffix);
            if(prefs.getBoolean("outgoing", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Reward counterpart of recordShow, called from the Google reward load callback. It skips the
     * activity class check, builds the intent from currentContext and starts groups from
     * mainActivity.
     */
    public static void recordRewardShow(Activity activity, long signifier, String key) {
        prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
        rewardMode = true;
        try {
            lastShowKey = key;
            SharedPreferences.Editor editor = prefs.edit();
            final String time = new Date(System.currentTimeMillis()).toString();
            String sKey = "austria" + time.replace(dateSeparator, empty) + key;
            Long sCount = prefs.getLong(sKey, 0);
            sCount++;
            editor.putLong(sKey, sCount);
            String tKey = "austria" + time.replace(dateSeparator, empty) + prefs.getString("chickens", empty);
            Long tCount = prefs.getLong(tKey, 0);
            tCount++;
            editor.putLong(tKey, tCount);
            editor.apply();
            prefs = activity.getSharedPreferences("cone", Context.MODE_PRIVATE);
            if(signifier != 0) {
                // Before groups starts, the "undertaken" string is copied into "slides"; showAd
                // later overwrites "slides" with the "lima" string.
                prefs.edit().putString("slides", prefs.getString("undertaken", empty)).apply();
                Intent intent = new Intent(currentContext, groups.class);
                intent.putExtra("signifies", signifier);
                intent.putExtra("turquoise", prefs.getString("turquoise", empty));
                mainActivity.startActivityForResult(intent, requestCode);
            }
            else {
                showAd();
            }
        }
        catch (Exception e) {
            // Failures here are only toasted when "outgoing" is set, with no log line.
            if(prefs.getBoolean("outgoing", false))
                Toast.makeText(currentContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    //endregion
    public static void destroy(Activity activity) {
        try {
            if(adNetwork != null) {
                if(adNetwork.equals(admobNetwork)) {
                    if (admobInterstitialAlt != null) {
                        admobInterstitialAlt = null;
                    }
                    if (admobInterstitial != null) {
                        admobInterstitial = null;
                    }
                } else if(adNetwork.equals(facebookNetwork)) {
                    if (facebookInterstitialAlt != null) {
                        facebookInterstitialAlt.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if(adNetwork.equals(unityNetwork)) {
                } else {
                    if(prefs.getBoolean("outgoing", false))
                        Toast.makeText(activity, prefs.getString("injury", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception e) {
            Log.e("rusty", e.getMessage());
            if(prefs.getBoolean("outgoing", false))
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The activity that receives the result must forward it here, and because the method is
     * package-private, that caller sits in this package. Only a matching requestCode together with
     * RESULT_OK shows the ad; a cancel shows nothing.
     */
    static void onActivityResult(int rc, int rs, Intent data) {
        if(rc == requestCode && rs == Activity.RESULT_OK) {
            showAd();
        }
    }

    /**
     * Shows the slot chosen by rewardMode, first storing the "lima" string under "slides". Google
     * and Facebook are skipped when their object is null, while Unity's show is called even with
     * an empty placement id.
     */
    static void showAd() {
        try {
            // Reads through the last stored prefs handle, since this method takes no activity;
            // before any earlier call has set prefs, the lookup throws and the catch below handles
            // it.
            String scr = prefs.getString("lima", empty);
            if (adNetwork.equals(admobNetwork)) {
                if(rewardMode) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("slides", scr).apply();
                        admobInterstitial.show();
                    }
                }else {
                    if (admobInterstitialAlt != null) {
                        prefs.edit().putString("slides", scr).apply();
                        admobInterstitialAlt.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if(rewardMode) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("slides", scr).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("slides", scr).apply();
                        facebookInterstitialAlt.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                if(rewardMode) {
                    prefs.edit().putString("slides", scr).apply();
                    UnityAds.show(mainActivity, unityPlacementId);
                }else {
                    prefs.edit().putString("slides", scr).apply();
                    UnityAds.show(mainActivity, unityPlacementIdAlt);
                }
            } else {
                // An unmatched network toasts the "injury" text through appContext, which only
                // recordShow sets.
                if(prefs.getBoolean("outgoing", false))
                    Toast.makeText(appContext, prefs.getString("injury", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            Log.e("rusty", e.getMessage());
            if(prefs.getBoolean("outgoing", false))
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
