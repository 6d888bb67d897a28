/*
 * Runs a screen that fills its labels and buttons from the "cone" preferences and a Config parsed
 * from the JSON under "hiking", then decides whether to show a rating bar, whether to show one
 * centered button or two, and whether AdManager loads ads for two keys, sunriseValue and
 * miniValue. The "slides" preference is shared state between the lifecycle methods and
 * LaunchListener: onCreate and onDestroy set it to acclaimedState, LaunchListener sets it to
 * creatingState before an external launch, and onResume reads it on each return to decide whether
 * to stay and reload the ad or finish. The persisted "nolan" counter, raised after rateApp
 * succeeds, closes every ad-loading gate once it reaches 1, and "baroque" counts how often the
 * single-button layout was shown. The three inner listeners hold a reference back to this activity
 * and read or write its fields.
 */
package com.hd.donuts.food.wallpaper.images;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class revolt extends Activity {

    String undertakenState;
    String limaState;
    String creatingState;
    Config settings;
    String primaryTag;
    String altTag;
    String storePackage;
    String emptyValue;
    String naadirValue;
    String convictedValue;
    String emblValue;
    String microphoneValue;
    String roommateValue;
    String charsetValue;
    String humanityValue;
    String baseUrl;
    String fallbackUrl;
    String urlPrefix;
    String answeredValue;
    String clarendonValue;
    String expectedOp;
    /**
     * Parsed in onCreate from a preference string, so a non-numeric stored value makes onCreate
     * throw NumberFormatException.
     */
    int intentFlags;
    SharedPreferences.Editor editor;

    SharedPreferences prefs;
    String sunriseValue;
    String miniValue;
    String acclaimedState;
    String chickensValue;


    /**
     * Counts onResume calls since onCreate; the first resume directly follows creation and is not
     * judged, so only later returns are checked.
     */
    long resumeCount;

    long sufferedCount;
    long spoilerCount;
    long greedyCount;
    long agenciesCount;
    long gailCount;
    Button firstButton;
    Button secondButton;
    long nolanCount;
    long baroqueCount;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Reset on each creation so the first onResume of this instance is skipped again.
        resumeCount = 0;

        settings = new Config();

        // Must be assigned before the listeners are built: LaunchListener's initializer reads
        // prefs when it is constructed.
        prefs = getSharedPreferences("cone", Context.MODE_PRIVATE);

        acclaimedState = prefs.getString("acclaimed", "");
        sunriseValue = prefs.getString("sunrise", "");
        miniValue = prefs.getString("mini", "");
        undertakenState = prefs.getString("undertaken", "");
        limaState = prefs.getString("lima", "");
        creatingState = prefs.getString("creating", "");
        chickensValue = prefs.getString("chickens", "");
        primaryTag = prefs.getString("disable", "");
        altTag = prefs.getString("phoenix", "");
        storePackage = prefs.getString("abroad", "");
        // Set directly to "" rather than read from preferences like its neighbours.
        emptyValue = "";
        naadirValue = prefs.getString("naadir", "");
        convictedValue = prefs.getString("convicted", "");
        emblValue = prefs.getString("embl", "");
        microphoneValue = prefs.getString("microphone", "");
        roommateValue = prefs.getString("roommate", "");
        charsetValue = prefs.getString("charset", "");
        humanityValue = prefs.getString("humanity", "");
        baseUrl = prefs.getString("hriman", "");
        fallbackUrl = prefs.getString("therapists", "");
        urlPrefix = prefs.getString("jail", "");
        answeredValue = prefs.getString("answered", "");
        clarendonValue = prefs.getString("clarendon", "");
        expectedOp = prefs.getString("toner", "");
        // The "clarendon" string is the default, so if "indonesian" is absent the flags come from
        // clarendonValue; if both are empty, parseInt throws.
        intentFlags = Integer.parseInt(prefs.getString("indonesian", clarendonValue));

        // Marks "slides" with acclaimedState. onResume compares "slides" against known states to
        // decide whether this screen stays open.
        getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", acclaimedState).apply();

        Gson gson = new Gson();
        String json = prefs.getString("hiking", "");
        // Requires "hiking" to hold Config JSON. Gson returns null for empty input, and the field
        // reads below would then throw.
        Config config = gson.fromJson(json, Config.class);

        // Each counter defaults to 0 when the key has never been written.
        sufferedCount = prefs.getLong("suffered", 0);
        spoilerCount = prefs.getLong("spoiler", 0);
        greedyCount = prefs.getLong("greedy", 0);
        agenciesCount = prefs.getLong("agencies", 0);
        gailCount = prefs.getLong("gail", 0);
        nolanCount = prefs.getLong("nolan",0);
        baroqueCount = prefs.getLong("baroque",0);

        // The layout has to be set before any findViewById call; the lookups below would otherwise
        // return null.
        setContentView(R.layout.oppilan);
        firstButton = findViewById(R.id.chirag);
        firstButton.setText(prefs.getString("plum", ""));
        secondButton = findViewById(R.id.cinema);
        secondButton.setText(prefs.getString("habit", ""));
        // LaunchListener parses Config once here, at construction, so later changes to "hiking"
        // are not seen by its clicks.
        firstButton.setOnClickListener(new LaunchListener(this));
        secondButton.setOnClickListener(new RetryListener(this));

        final Button closeButton = findViewById(R.id.iceland);
        final RatingBar ratingBar = findViewById(R.id.resumes);
        // Hidden by default; only the else branch below makes it visible again.
        ratingBar.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseListener(this));
        // tying31 may be missing from the JSON, so AdParams receives "" rather than null.
        if (config.tying31 == null) {
            config.tying31 = "";
        }

        AdManager.init(this);

        AdParams rewardLimit = new AdParams(config.tying31);
        Boolean showReward = false;

        // Show and click counts for sunriseValue, compared against the caps parsed from tying31.
        // For example, with impressionCap 3 and a show count of 3, the gate fails and showReward
        // stays false.
        long rewardMeter = AdManager.getShowCount(this, sunriseValue);
        long rewardWatch = AdManager.getClickCount(this, sunriseValue);

        if (rewardMeter < rewardLimit.impressionCap &&
                rewardWatch < rewardLimit.timeCap &&
                prefs.getLong("nolan", 0) < 1 &&
                prefs.getBoolean("swiss", false)
        ) {
            showReward = (AdManager.shouldShow(this, sunriseValue,
                    rewardLimit.keyA, rewardLimit.keyB, rewardLimit.keyC));
        }

        // Any one of these picks the "realms" text without the rating bar. nolanCount holds the
        // same stored value that the check above read through prefs.
        if (AdManager.getShowCount(this, chickensValue) != 0L ||
                showReward ||
                nolanCount >= 1 ||
                baroqueCount >= 5) {

            ((TextView) findViewById(R.id.libdevel)).setText(prefs.getString("realms", ""));

        } else {



            ((TextView) findViewById(R.id.libdevel)).setText(prefs.getString("trainee", ""));
            ratingBar.setVisibility(View.VISIBLE);
            // Parses the JSON again into a fresh Config, so the tying31 default set earlier is not
            // carried over; only tying32 matters from here on.
            gson = new Gson();
            json = prefs.getString("hiking", "");
            config = gson.fromJson(json, Config.class);


            if (config.tying32 == null) {
                config.tying32 = "";
            }


            // Example: greedy 10 plus agencies 6 is 16, above 15, and suffered 1 plus spoiler 1 is
            // 2, above 1, so the layout collapses whatever the first part yields. Otherwise, with
            // "swiss" false and suffered plus spoiler 3 against config.property 2, it collapses
            // only if config.operating equals expectedOp.
            if (((
                    (!prefs.getBoolean("swiss", false)) ||
                            AdManager.getShowCount(this, chickensValue) == 0) &&
                            (((sufferedCount + spoilerCount) > config.property)
                                    && (config.operating.equals(expectedOp)))) ||
                    ((greedyCount + agenciesCount > 15)
                            && ((sufferedCount + spoilerCount) > 1))) {

                // Hide the second button and center the first one
                findViewById(R.id.cinema).setVisibility(View.GONE);
                // Same view as the one hidden above is the only button left, so its layout rules
                // are rewritten.
                Button one = findViewById(R.id.chirag);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) one.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT. RelativeLayout.TRUE on the next line
                // centers the remaining button.
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                one.setLayoutParams(params1);

                // Persists one more single-button showing; after five of them, baroqueCount >= 5
                // selects the first branch on later creations.
                editor = prefs.edit();
                editor.putLong("baroque", prefs.getLong("baroque", 0) + 1);
                editor.apply();

                // Re-reads the preferences object after the write, and the in-memory counter is
                // raised to match the stored one.
                prefs = getSharedPreferences("cone", Context.MODE_PRIVATE);
                baroqueCount += 1;

            }


        }

        ((TextView) findViewById(R.id.sambhddha)).setText(prefs.getString("suspense", ""));
        ((TextView) findViewById(R.id.sober)).setText(prefs.getString("infect", ""));


        // True only if the gates at the first check passed and shouldShow accepted.
        if (showReward) {
            AdManager.setNetwork(rewardLimit.adUnitId);
            AdManager.loadAdForReward(rewardLimit.adType, this, rewardLimit.adIndex, sunriseValue);
        }
        // Needed because the first branch never normalized tying32, whichever of the two parsed
        // Configs is held now.
        if (config.tying32 == null) {
            config.tying32 = "";
        }

        // Limits for the miniValue ad, taken from tying32.
        AdParams limit = new AdParams(config.tying32);
        long meter = AdManager.getShowCount(this, miniValue);
        long watch = AdManager.getClickCount(this, miniValue);
        // Same gates as above, but measured for miniValue against the tying32 limits.
        if (meter < limit.impressionCap && watch < limit.timeCap
                && prefs.getLong("nolan",0) < 1
                && prefs.getBoolean("swiss", false))
        {

            // In onCreate no shouldShow check is made for miniValue; the caps, "nolan" and "swiss"
            // are enough.
            AdManager.setNetwork(limit.adUnitId);
            AdManager.loadAd(limit.adType, this, miniValue);
        }
    }

    /**
     * Finishing triggers onDestroy, which resets "slides".
     */
    class CloseListener implements View.OnClickListener {
        revolt activity;

        CloseListener(revolt activity) {
            this.activity = activity;
        }
        public void onClick(View v) {
            activity.finish();
        }


    }

    /**
     * A click leads to one of three outcomes: the store launch (rateApp), the prefix URL, or the
     * mood screen.
     */
    class LaunchListener implements View.OnClickListener {
        revolt activity;

        LaunchListener(revolt activity) {
            this.activity = activity;
        }
        /**
         * Filled by the instance initializer below, which runs while the listener is constructed
         * and before the constructor body assigns activity.
         */
        Config config;

        {
            Gson gson = new Gson();
            String json = prefs.getString("hiking", "");
            config = gson.fromJson(json, Config.class);
        }
        public void onClick(View v) {

            // The rating path needs no shows for chickensValue, "nolan" below 1 and "baroque"
            // below 5, the same values that at creation chose the "trainee" text.
            if(AdManager.getShowCount(activity, chickensValue) == 0L &&
                    activity.nolanCount < 1 &&
                    activity.baroqueCount < 5) {

                try {

                    // Passes this app's own package name, which rateApp appends to the store URLs.
                    rateApp(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Incremented only after rateApp returns without throwing. A nonzero "nolan"
                    // also closes every gate that requires it to be below 1.
                    activity.editor.putLong("nolan", activity.prefs.getLong("nolan",0) + 1).apply();
                    // Reassigns the outer prefs field, not a field of this listener.
                    prefs = getSharedPreferences("cone",Context.MODE_PRIVATE);
                    activity.nolanCount += 1;
                } catch (ActivityNotFoundException e) {
                    // Any failed launch closes the screen instead of counting a rating.
                    activity.finish(); }
            } else if (((sufferedCount + spoilerCount) % 2 == 0L &&
                    config.squirt.toLowerCase().equals(primaryTag)) ||
                    config.squirt.toLowerCase().equals(altTag)){

                // Built from the "jail" prefix and the "prevalence" value, with the flags parsed
                // in onCreate.
                Uri uri = Uri.parse(urlPrefix + activity.prefs.getString("prevalence", ""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(intentFlags);

                try {
                    // On return, onResume keeps this screen only if "slides" equals
                    // undertakenState, limaState (with lastShowKey matching sunriseValue), or
                    // acclaimedState.
                    getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", creatingState).apply();
                    activity.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    activity.finish(); }

            } else {
                // "slides" is left unchanged here, so unless something else rewrote it, onResume
                // finds acclaimedState on return and stays.
                Intent intent = new Intent(activity, mood.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Finishes the screen unless every gate and shouldShow pass. Then isReady chooses between
     * recordShow and finishing.
     */
    class RetryListener implements View.OnClickListener {
        revolt activity;

        RetryListener(revolt activity) {
            this.activity = activity;
        }
        public void onClick(View v) {

            // Unlike LaunchListener, parses Config on every click, so changes to "hiking" are
            // picked up.
            Gson gson = new Gson();
            String json = prefs.getString("hiking", "");
            Config config = gson.fromJson(json, Config.class);

            if (config.tying32 == null) {
                config.tying32 = "";
            }
            AdParams limit = new AdParams(config.tying32);
            long meter = AdManager.getShowCount(activity, miniValue);
            long watch = AdManager.getClickCount(activity, miniValue);
            // Here shouldShow is evaluated last, and only when the caps, "nolan" and "swiss"
            // checks all pass, since && stops at the first false.
            if (meter < limit.impressionCap && watch < limit.timeCap
                    && prefs.getLong("nolan",0) < 1
                    && (prefs.getBoolean("swiss", false))
                    && AdManager.shouldShow(activity, miniValue, limit.keyA,
                    limit.keyB, limit.keyC))
            {
                // A ready ad is recorded as shown for miniValue with the configured index; if none
                // is ready the screen closes.
                if (AdManager.isReady(activity)) {
                    AdManager.recordShow(activity,limit.adIndex, miniValue);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }

        }
    }

    /**
     * Runs for every destruction, including after CloseListener and the finish calls in the
     * listeners.
     */
    @Override
    protected void onDestroy() {

        // Leaves "slides" at acclaimedState for the next instance.
        getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", acclaimedState).apply();
        super.onDestroy();
    }

    /**
     * Each return judges "slides" as written by whichever path led away from this screen.
     */
    protected void onResume() {
        super.onResume();
        Boolean stay = false;
        resumeCount += 1;
        if (resumeCount > 1) {
            // undertakenState and acclaimedState keep the screen unconditionally; limaState keeps
            // it only if the last ad shown was for sunriseValue.
            if (getSharedPreferences("cone",Context.MODE_PRIVATE).getString("slides", "").equals(undertakenState)) {
                stay = true;
            } else if (getSharedPreferences("cone",Context.MODE_PRIVATE).getString("slides", "").equals(limaState)) {
                // lastShowKey is read as a static field of AdManager.
                if (AdManager.lastShowKey.equals(sunriseValue)) {
                    stay = true;
                }
            } else if (getSharedPreferences("cone",Context.MODE_PRIVATE).getString("slides", "").equals(acclaimedState)) {
                stay = true;
            }
            if (stay) {
                // Reparsed here so the caps reflect the stored JSON at the time of the return.
                Gson gson = new Gson();
                String json = prefs.getString("hiking", "");
                Config config = gson.fromJson(json, Config.class);
                if (config.tying32 == null) {
                    config.tying32 = "";
                }
                AdParams limit = new AdParams(config.tying32);

                long meter = AdManager.getShowCount(this, miniValue);
                long watch = AdManager.getClickCount(this, miniValue);
                // Same gates as in onCreate for miniValue, with no shouldShow check.
                if (meter < limit.impressionCap && watch < limit.timeCap
                        && prefs.getLong("nolan", 0) < 1
                        && (prefs.getBoolean("swiss", false))) {

                    if (AdManager.isReady(this)) {
                        // When isReady holds, nothing is loaded if lastClickKey equals miniValue;
                        // otherwise destroy runs first.
                        if (!AdManager.lastClickKey.equals(miniValue)) {
                            // A ready ad for another key is destroyed and replaced with one loaded
                            // for miniValue.
                            AdManager.destroy(this);
                            AdManager.setNetwork(limit.adUnitId);
                            AdManager.loadAd(limit.adType, this, miniValue);
                        }
                    } else {
                        // No ad is ready, so one is loaded directly without destroying anything.
                        AdManager.setNetwork(limit.adUnitId);
                        AdManager.loadAd(limit.adType, this, miniValue);
                    }

                }
            }
            // An unrecognized "slides" value closes the screen. Both paths reset it to
            // acclaimedState, so each return is judged once.
            if (stay == false) {

                getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", acclaimedState).apply();
                finish();

            } else {
                getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", acclaimedState).apply();
            }
        }

    }

    /**
     * Every result is forwarded to AdManager, whatever the request code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prefers an explicit launch into storePackage's handler for baseUrl + packageName, and
     * otherwise opens fallbackUrl + packageName. ActivityNotFoundException reaches the caller's
     * catch.
     */
    public void rateApp(Context context, String packageName) {
        // Example: with baseUrl "x:" and package "p", the intent targets "x:p"; the first handler
        // whose package equals storePackage is launched explicitly.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + packageName));
        List<ResolveInfo> list;
        // An empty result list leaves match false, so the fallback URL is opened.
        list = context.getPackageManager().queryIntentActivities(launchIntent, 0);
        boolean match = false;
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // These flags are added only on the explicit launch, not on the fallback intent.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.setComponent(name);
                // If this throws, match is never set and the exception reaches the caller's catch,
                // so "nolan" is not incremented.
                context.startActivity(launchIntent);
                match = true;
                break;
            }
        }
        if (!match){
            // Launched without flags or a component, so any handler of fallbackUrl plus the
            // package may open it.
            Intent rescue = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl + packageName));
            context.startActivity(rescue);
        }
    }



}
