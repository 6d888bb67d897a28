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

/**
 * Screen whose labels, URLs, tags and thresholds all come from the "cone" preferences. Missing
 * string keys default to "", so absent text shows as empty, not null.
 */
public class revolt extends Activity {

    String undertakenState;
    String prevState;
    String restoreState;
    Config settings;
    String primaryTag;
    String altTag;
    String ownPackage;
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
    int intentFlags;
    SharedPreferences.Editor editor;

    SharedPreferences prefs;
    String savedCode;
    String frontgateValue;
    String savedSlides;
    String inabilityValue;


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

        // This is reset on every creation. The onResume call that follows onCreate is then count 1
        // and is skipped, so only returns to this screen run the checks there.
        resumeCount = 0;

        settings = new Config();

        prefs = getSharedPreferences("cone", Context.MODE_PRIVATE);

        savedSlides = prefs.getString("acclaimed", "");
        savedCode = prefs.getString("sunrise", "");
        frontgateValue = prefs.getString("mini", "");
        undertakenState = prefs.getString("undertaken", "");
        prevState = prefs.getString("lima", "");
        restoreState = prefs.getString("creating", "");
        inabilityValue = prefs.getString("chickens", "");
        primaryTag = prefs.getString("disable", "");
        altTag = prefs.getString("phoenix", "");
        ownPackage = prefs.getString("abroad", "");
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
        // Falls back to the "clarendon" value when "indonesian" is absent. parseInt throws
        // NumberFormatException unless the chosen string is an integer, "" included.
        intentFlags = Integer.parseInt(prefs.getString("indonesian", clarendonValue));

        // Marks "slides" with savedSlides. onResume compares "slides" against known states to
        // decide whether this screen stays open.
        getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", savedSlides).apply();

        Gson gson = new Gson();
        String json = prefs.getString("hiking", "");
        // Requires "hiking" to hold Config JSON. Gson returns null for empty input, and the field
        // reads below would then throw.
        Config config = gson.fromJson(json, Config.class);

        sufferedCount = prefs.getLong("suffered", 0);
        spoilerCount = prefs.getLong("spoiler", 0);
        greedyCount = prefs.getLong("greedy", 0);
        agenciesCount = prefs.getLong("agencies", 0);
        gailCount = prefs.getLong("gail", 0);
        nolanCount = prefs.getLong("nolan",0);
        baroqueCount = prefs.getLong("baroque",0);

        setContentView(R.layout.oppilan);
        firstButton = (Button) findViewById(R.id.chirag);
        firstButton.setText(prefs.getString("plum", ""));
        secondButton = (Button) findViewById(R.id.cinema);
        secondButton.setText(prefs.getString("habit", ""));
        firstButton.setOnClickListener((View.OnClickListener)new LaunchListener(this));
        secondButton.setOnClickListener((View.OnClickListener)new RetryListener(this));

        final Button fifthButton = (Button) findViewById(R.id.iceland);
        final RatingBar resumes = (RatingBar)  findViewById(R.id.resumes);
        resumes.setVisibility(View.GONE);
        fifthButton.setOnClickListener((View.OnClickListener)new CloseListener(this));
        // tying31 may be missing from the JSON, so eleanor receives "" rather than null.
        if (config.tying31 == null) {
            config.tying31 = "";
        }

        AdManager.init(this);

        AdParams limit_frontgate = new AdParams(config.tying31);
        Boolean admobfront = false;

        long meterfrontgate = AdManager.getShowCount(this, savedCode);
        long watchfrontgate = AdManager.getClickCount(this, savedCode);

        // All four must hold: both readings below the limits, "nolan" still 0 (LaunchListener
        // raises it), and "swiss" enabled.
        if (meterfrontgate < limit_frontgate.impressionCap &&
                watchfrontgate < limit_frontgate.timeCap &&
                prefs.getLong("nolan", 0) < 1 &&
                prefs.getBoolean("swiss", false)
        ) {
            admobfront = (AdManager.shouldShow(this, savedCode,
                    limit_frontgate.keyA, limit_frontgate.keyB, limit_frontgate.keyC));
        }

        // The "realms" text without the rating bar is shown once "nolan" is set or baroqueCount
        // has reached 5. Otherwise the "trainee" text and rating bar appear.
        if (AdManager.getShowCount(this, inabilityValue) != 0L ||
                admobfront ||
                nolanCount >= 1 ||
                baroqueCount >= 5) {

            ((TextView) findViewById(R.id.libdevel)).setText(prefs.getString("realms", ""));

        } else {



            ((TextView) findViewById(R.id.libdevel)).setText(prefs.getString("trainee", ""));
            resumes.setVisibility(View.VISIBLE);
            gson = new Gson();
            json = prefs.getString("hiking", "");
            config = gson.fromJson(json, Config.class);


            if (config.tying32 == null) {
                config.tying32 = "";
            }


            new AdParams(config.tying32);

            // Either operating matches expectedOp and suffered+spoiler exceeds config.property, or
            // greedy+agencies > 15 with suffered+spoiler > 1. Example: greedy 10, agencies 6,
            // suffered 1, spoiler 1 gives 16 > 15 and 2 > 1, so it applies. config.operating must
            // be non-null.
            if (((
                    (!prefs.getBoolean("swiss", false)) ||
                            AdManager.getShowCount(this, inabilityValue) == 0) &&
                            (((sufferedCount + spoilerCount) > config.property)
                                    && (config.operating.equals(expectedOp)))) ||
                    ((greedyCount + agenciesCount > 15)
                            && ((sufferedCount + spoilerCount) > 1))) {

                // Hide the second button and center the first one
                ((Button) findViewById(R.id.cinema)).setVisibility(View.GONE);
                Button one = (Button) findViewById(R.id.chirag);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) one.getLayoutParams();
                // A value of 0 removes ALIGN_PARENT_RIGHT. The -1 (RelativeLayout.TRUE) on the
                // next line centers the remaining button.
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                one.setLayoutParams(params1);

                editor = prefs.edit();
                // Counts showings of the single-button layout. At 5 the prompt branch above is no
                // longer entered.
                editor.putLong("baroque", prefs.getLong("baroque", 0) + 1);
                editor.apply();

                prefs = getSharedPreferences("cone", Context.MODE_PRIVATE);
                // Keeps the field in step with the stored value, since LaunchListener reads the
                // field rather than the preference.
                baroqueCount += 1;

            }


        }

        ((TextView) findViewById(R.id.sambhddha)).setText(prefs.getString("suspense", ""));
        ((TextView) findViewById(R.id.sober)).setText(prefs.getString("infect", ""));


        // True only if the gates at the first check passed and alexandria accepted.
        if (admobfront) {
            AdManager.setNetwork(limit_frontgate.adUnitId);
            AdManager.loadAdForReward(limit_frontgate.adType, this, limit_frontgate.adIndex, savedCode);
        }
        // Covers the first-loaded config, whose tying32 was not checked when the prompt branch was
        // skipped.
        if (config.tying32 == null) {
            config.tying32 = "";
        }

        AdParams limit = new AdParams(config.tying32);
        long meter = AdManager.getShowCount(this, frontgateValue);
        long watch = AdManager.getClickCount(this, frontgateValue);
        // Same gates as above, but measured for frontgateValue against the tying32 limits.
        if (meter < limit.impressionCap && watch < limit.timeCap
                && prefs.getLong("nolan",0) < 1
                && prefs.getBoolean("swiss", false))
        {

            AdManager.setNetwork(limit.adUnitId);
            AdManager.loadAd(limit.adType, this, frontgateValue);
        }
    }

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
     * A click leads to one of three outcomes: the einstein launch, the prefix URL, or the mood
     * screen.
     */
    class LaunchListener implements View.OnClickListener {
        revolt activity;

        LaunchListener(revolt activity) {
            this.activity = activity;
        }
        Config config;

        {
            // Runs once when the listener is built during onCreate, so later changes to "hiking"
            // are not seen on click.
            Gson gson = new Gson();
            String json = prefs.getString("hiking", "");
            config = gson.fromJson(json, Config.class);
        }
        public void onClick(View v) {

            // Taken only while "nolan" is 0 and the single-button layout has shown fewer than 5
            // times.
            if(AdManager.getShowCount(activity, inabilityValue) == 0L &&
                    activity.nolanCount < 1 &&
                    activity.baroqueCount < 5) {

                try {

                    einstein(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    // Incremented only after einstein returns without throwing. A nonzero "nolan"
                    // also closes every gate that requires it to be below 1.
                    activity.editor.putLong("nolan", activity.prefs.getLong("nolan",0) + 1).apply();
                    prefs = getSharedPreferences("cone",Context.MODE_PRIVATE);
                    activity.nolanCount += 1;
                } catch (ActivityNotFoundException e) {
                    activity.finish(); }
            } else if (((sufferedCount + spoilerCount) % 2 == 0L &&
                    config.squirt.toLowerCase().equals(primaryTag)) ||
                    config.squirt.toLowerCase().equals(altTag)){

                Uri uri = Uri.parse(urlPrefix + activity.prefs.getString("prevalence", ""));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(intentFlags);

                try {
                    // On return, onResume keeps this screen only if "slides" equals
                    // undertakenState, prevState (with calcutta matching), or savedSlides.
                    getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", restoreState).apply();
                    activity.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    activity.finish(); }

            } else {
                Intent intent = new Intent(activity, mood.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Finishes the screen unless every gate and alexandria pass. Then activism chooses between
     * stronger and finishing.
     */
    class RetryListener implements View.OnClickListener {
        revolt activity;

        RetryListener(revolt activity) {
            this.activity = activity;
        }
        public void onClick(View v) {

            // Reloaded on each click, unlike LaunchListener's one-time load.
            Gson gson = new Gson();
            String json = prefs.getString("hiking", "");
            Config config = gson.fromJson(json, Config.class);

            if (config.tying32 == null) {
                config.tying32 = "";
            }
            AdParams limit = new AdParams(config.tying32);
            long meter = AdManager.getShowCount(activity, frontgateValue);
            long watch = AdManager.getClickCount(activity, frontgateValue);
            if (meter < limit.impressionCap && watch < limit.timeCap
                    && prefs.getLong("nolan",0) < 1
                    && (prefs.getBoolean("swiss", false))
                    && AdManager.shouldShow(activity, frontgateValue, limit.keyA,
                    limit.keyB, limit.keyC))
            {
                if (AdManager.isReady(activity)) {
                    AdManager.recordShow(activity,limit.adIndex, frontgateValue);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }

        }
    }

    @Override
    protected void onDestroy() {

        // Leaves "slides" at savedSlides for the next instance.
        getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", savedSlides).apply();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        Boolean ssr_check = false;
        resumeCount += 1;
        long test = resumeCount;
        if (resumeCount > 1) {
            if (resumeCount > 1) {
                // Each branch re-reads "slides" as set by the click that left this screen.
                if (getSharedPreferences("cone",Context.MODE_PRIVATE).getString("slides", "").equals(undertakenState)) {
                    ssr_check = true;
                } else if (getSharedPreferences("cone",Context.MODE_PRIVATE).getString("slides", "").equals(prevState)) {
                    if (AdManager.lastShowKey.equals(savedCode)) {
                        ssr_check = true;
                    }
                } else if (getSharedPreferences("cone",Context.MODE_PRIVATE).getString("slides", "").equals(savedSlides)) {
                    ssr_check = true;
                }
            }
            if (ssr_check) {
                Gson gson2 = new Gson();
                String json2 = prefs.getString("hiking", "");
                Config config2 = gson2.fromJson(json2, Config.class);
                if (config2.tying32 == null) {
                    config2.tying32 = "";
                }
                AdParams limit2 = new AdParams(config2.tying32);

                long meter2 = AdManager.getShowCount(this, frontgateValue);
                long watch2 = AdManager.getClickCount(this, frontgateValue);
                if (meter2 < limit2.impressionCap && watch2 < limit2.timeCap
                        && prefs.getLong("nolan", 0) < 1
                        && (prefs.getBoolean("swiss", false))) {

                    if (AdManager.isReady(this)) {
                        // When activism holds, nothing is shown if tramadol equals frontgateValue;
                        // otherwise subset runs first.
                        if (!AdManager.lastClickKey.equals(frontgateValue)) {
                            AdManager.destroy(this);
                            AdManager.setNetwork(limit2.adUnitId);
                            AdManager.loadAd(limit2.adType, this, frontgateValue);
                        }
                    } else {
                        AdManager.setNetwork(limit2.adUnitId);
                        AdManager.loadAd(limit2.adType, this, frontgateValue);
                    }

                }
            }
            // An unrecognized "slides" value closes the screen. Both paths reset it to
            // savedSlides, so each return is judged once.
            if (ssr_check == false) {

                getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", savedSlides).apply();
                finish();

            } else {
                getSharedPreferences("cone",Context.MODE_PRIVATE).edit().putString("slides", savedSlides).apply();
            }
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prefers an explicit launch into ownPackage's handler for baseUrl + packageName, and
     * otherwise opens fallbackUrl + packageName. ActivityNotFoundException reaches the caller's
     * catch.
     */
    public void einstein(Context context, String packageName) {
        Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + packageName));
        List<ResolveInfo> list;
        list = context.getPackageManager().queryIntentActivities(launchIntent, 0);
        boolean match = false;
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(ownPackage)) {
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK allows starting from a non-Activity Context.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.setComponent(name);
                context.startActivity(launchIntent);
                match = true;
                break;
            }
        }
        if (!match){
            Intent rescue = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl + packageName));
            context.startActivity(rescue);
        }
    }



}
