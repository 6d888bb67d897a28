/*
 * Robolectric tests that start the editions activity through the Phone helper, then check what it
 * keeps in the cone preferences and the "hiking" setting, the record it writes remotely, and
 * whether AdManager reports an ad ready. Most tests compare the local count stored under "sings"
 * with salmon and with a published remote count to see which config is applied. Later tests cut
 * the network or remove the Play services package to reach the fallback path. Phone.reset runs
 * before every test, and salmon is only valid after a start that reads it.
 */
package com.hd.donuts.food.wallpaper.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start, the config sync with the Realtime Database, and applyConfig. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Parsed from the "salmon" setting by start(), so a test that starts the activity another way
     * must reread it itself.
     */
    private long salmon;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from whatever state Phone.reset leaves
        // rather than the previous test's.
        Phone.reset();
    }

    private editions start() {
        editions app = Phone.start().get();
        salmon = Long.parseLong(Phone.setting("salmon"));
        return app;
    }

    /** Starts and leaves: whether applyConfig loaded the plain ad on the way. */
    private boolean plainAdLoadedOnStart() {
        org.robolectric.android.controller.ActivityController<editions> run = Phone.start();
        // Readiness is read before the run is torn down, so it reflects what applyConfig did
        // during this start.
        boolean ready = AdManager.isReady(run.get());
        // Ending the run here makes the next call begin a fresh activity.
        run.pause().stop().destroy();
        return ready;
    }

    @Test
    public void startDecodesTheSettingsDrawsTheRunsNumbersAndKeepsALocalConfig() {
        editions app = start();
        assertEquals(salmon, Phone.cone().getLong("sings", 0));
        assertEquals(Long.parseLong(Phone.setting("track")), Phone.config().devaraj);
        assertEquals(Phone.setting("renewed"), Phone.config().commodore);
        long draw = Phone.cone().getLong("pachai" + Phone.setting("trials"), 0);
        // The number drawn under "pachai" plus the trials setting must lie between 1 and salmon,
        // inclusive.
        assertTrue(draw >= 1 && draw <= salmon);
        // The rescue Gallery should hold one item for each entry of R.array.dusk.
        assertEquals(app.getResources().getStringArray(R.array.dusk).length, ((Gallery) app.findViewById(R.id.rescue)).getCount());
    }

    @Test
    public void withNoRemoteEntryOneIsCreatedFromTheLocalValues() {
        start();
        SyncRecord remote = Phone.remote();
        assertEquals(salmon, remote.invite);
        // Comparing JSON strings shows that the created remote config matches the local one
        // exactly.
        assertEquals(Phone.setting("hiking"), new Gson().toJson(remote.narnia));
    }

    @Test
    public void equalCountsKeepTheLocalConfigAndOtherCountsPullTheRemoteOne() {
        start().finish();
        String local = Phone.setting("hiking");
        Config changed = Phone.config();
        changed.squirt = "changed";
        // Publishing with the same count as salmon must leave the local config untouched.
        Phone.publish(salmon, changed);
        start();
        assertEquals(local, Phone.setting("hiking"));

        // A count of salmon + 1 differs from the local one, so start pulls the remote config and
        // stores the new count under "sings".
        Phone.publish(salmon + 1, changed);
        start();
        assertEquals(salmon + 1, Phone.cone().getLong("sings", 0));
        assertEquals("changed", Phone.config().squirt);
    }

    @Test
    public void remoteCount999KeepsTheLocalConfigOnlyWhileItsCountIsNotBelowSalmon() {
        start();
        String local = Phone.setting("hiking");
        Config changed = Phone.config();
        changed.squirt = "changed";
        Phone.publish(999, changed);
        start();
        assertEquals(local, Phone.setting("hiking"));

        // Lowering the local count to salmon - 1 is what makes the remote config win over the 999
        // entry.
        Phone.cone().edit().putLong("sings", salmon - 1).apply();
        start();
        assertEquals("changed", Phone.config().squirt);
    }

    @Test
    public void offlineOrWithoutPlayServicesTheLocalConfigAppliesOnlyWhenItsCountIsNotBelowSalmon() throws Exception {
        // A first run creates a local config whose tying22 names unit-2. Because start() is not
        // used here, salmon is reread on the next line.
        Phone.startWithRemote(c -> c.tying22 = Phone.ads("passage", "unit-2", 0)).pause().stop().destroy();
        salmon = Long.parseLong(Phone.setting("salmon"));
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(network).setActiveNetworkInfo(null);
        assertTrue(plainAdLoadedOnStart());
        Phone.cone().edit().putLong("sings", salmon - 1).apply();
        assertFalse(plainAdLoadedOnStart());

        shadowOf(network).setActiveNetworkInfo(online);
        // With this package gone, the GoogleApiAvailability stub answers SERVICE_MISSING, so the
        // sync is skipped again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
        assertFalse(plainAdLoadedOnStart());
        // Restoring the count to salmon makes the local config apply once more.
        Phone.cone().edit().putLong("sings", salmon).apply();
        assertTrue(plainAdLoadedOnStart());
    }

    @Test
    public void applyConfigLoadsTheInterstitialAndThePlainAd() {
        editions app = Phone.startWithRemote(c -> {
            c.tying21 = Phone.ads("passage", "unit-1", 0);
            c.tying22 = Phone.ads("passage", "unit-2", 0);
        }).get();
        assertTrue(Phone.cone().getBoolean("swiss", false));
        // Exactly one show should be recorded under the trials setting.
        assertEquals(1, AdManager.getShowCount(app, Phone.setting("trials")));
        assertTrue(AdManager.isReady(app));
    }

    @Test
    public void commodoreEqualToCurrentsSwitchesAdsOffAndErrorToastsOn() {
        editions app = Phone.startWithRemote(c -> {
            // Setting commodore to the currents setting should turn "outgoing" on and keep the ad
            // from loading.
            c.commodore = Phone.setting("currents");
            c.tying22 = Phone.ads("passage", "unit-2", 0);
        }).get();
        assertTrue(Phone.cone().getBoolean("outgoing", false));
        assertFalse(AdManager.isReady(app));
    }

    @Test
    public void aDrawAboveDevarajSwitchesAdsOff() {
        editions app = Phone.startWithRemote(c -> {
            // With devaraj at 0, every draw (at least 1) lies above it, so ads are switched off.
            c.devaraj = 0;
            c.tying22 = Phone.ads("passage", "unit-2", 0);
        }).get();
        assertFalse(Phone.cone().getBoolean("swiss", true));
        assertFalse(AdManager.isReady(app));
    }

    @Test
    public void anEmptyAdLimitsStringKeepsTheGatesShutAndAFullOneOpensThemUnderItsCaps() {
        // A start with no ad limits string leaves the plain ad not ready.
        assertFalse(AdManager.isReady(start()));

        org.robolectric.android.controller.ActivityController<editions> run =
                Phone.startWithRemote(c -> c.tying22 = "1,3,0,1,99," + Phone.setting("passage") + ",unit-2,0");
        assertTrue(AdManager.isReady(run.get()));
        // After one recorded show, a pause, a resume and Phone.idle, the ad should be not ready,
        // so the show counts against the caps.
        AdManager.recordShow(run.get(), 0, Phone.setting("pamela"));
        run.pause().resume();
        Phone.idle();
        assertFalse(AdManager.isReady(run.get()));
    }
}
