/*
 * Drives AdManager's static counters and ad networks against an editions activity that setUp
 * starts fresh after Phone.reset, then tests the groups screen on its own. Results are read back
 * through isReady, getShowCount, getClickCount and the "slides" preference, which the tests
 * compare with other stored settings rather than with literal text. Phone.idle runs posted
 * main-looper work between each call and its check.
 */
package com.hd.donuts.food.wallpaper.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** AdManager's counters, schedule and networks, and the groups screen before an ad. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private editions app;

    @Before
    public void setUp() throws Exception {
        // reset comes first so AdManager's static state is wiped before start builds the activity
        // and idles its loads.
        Phone.reset();
        app = Phone.start().get();
    }

    @Test
    public void shouldShowFromLoadEveryForLoadsWhileTheDrawIsUnderOncePerShow() {
        // With pachaikey 1 the expected pattern shows at loads 2 and 5, three apart. Once
        // pachaikey is raised to 2 before load 6, load 8, the next one in that step, must stay
        // false.
        Phone.cone().edit().putLong("pachaikey", 1).apply();
        boolean[] shows = new boolean[9];
        for (int load = 0; load < 9; load++) {
            if (load == 6) {
                Phone.cone().edit().putLong("pachaikey", 2).apply();
            }
            shows[load] = AdManager.shouldShow(app, "key", 2L, 3L, 2L);
        }
        assertArrayEquals(new boolean[] {false, false, true, false, false, true, false, false, false}, shows);
    }

    @Test
    public void eachNetworkLoadsThePlainAdAndShowsItOnce() {
        for (String network : new String[] {"passage", "stab", "developers"}) {
            AdManager.setNetwork(Phone.setting(network).toUpperCase());
            AdManager.loadAd("game#placement-" + network, app, "key");
            Phone.idle();
            assertTrue(network, AdManager.isReady(app));
            // After recordShow, isReady must be false again, so each network's pass checks a fresh
            // load.
            AdManager.recordShow(app, 0, "key");
            assertFalse(network, AdManager.isReady(app));
        }
        // Three passes under one key give three shows but only one click, and the totals under the
        // chickens setting match.
        assertEquals(3, AdManager.getShowCount(app, "key"));
        assertEquals(3, AdManager.getShowCount(app, Phone.setting("chickens")));
        assertEquals(1, AdManager.getClickCount(app, "key"));
        assertEquals(1, AdManager.getClickCount(app, Phone.setting("chickens")));
    }

    @Test
    public void anUnknownNetworkLoadsNothingAndToastsWhenOutgoing() {
        // With outgoing on, a name that matches none of the three network settings must leave
        // nothing ready and toast the injury text.
        Phone.cone().edit().putBoolean("outgoing", true).apply();
        AdManager.setNetwork("other");
        AdManager.loadAd("unit", app, "key");
        Phone.idle();
        assertFalse(AdManager.isReady(app));
        assertEquals(Phone.setting("injury"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRewardAdWithASignifierWaitsForTheGroupsScreensOk() {
        AdManager.setNetwork(Phone.setting("passage"));
        AdManager.loadAdForReward("unit", app, 1500L, "key");
        Phone.idle();
        // A 1500 ms signifier starts groups for a result instead of showing at once. slides stays
        // at undertaken through a cancel and becomes lima only after RESULT_OK.
        ShadowActivity.IntentForResult groups = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(1500, groups.intent.getLongExtra("signifies", 0));
        assertEquals(Phone.setting("undertaken"), Phone.setting("slides"));

        shadowOf(app).receiveResult(groups.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Phone.setting("undertaken"), Phone.setting("slides"));
        shadowOf(app).receiveResult(groups.intent, Activity.RESULT_OK, null);
        assertEquals(Phone.setting("lima"), Phone.setting("slides"));
    }

    @Test
    public void groupsShowsItsTextThenReturnsOkAfterTheWaitOrCanceledWhenLeftEarly() {
        Intent wait = new Intent(app, groups.class).putExtra("signifies", 1500L).putExtra("turquoise", Phone.setting("successes"));
        groups screen = Robolectric.buildActivity(groups.class, wait).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Phone.setting("successes"), text.getText().toString());
        // 1400 ms is just short of the 1500 ms wait, so the screen is still open; 100 ms more
        // reaches it and the runnable sets RESULT_OK.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(screen.isFinishing());
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        ActivityController<groups> left = Robolectric.buildActivity(groups.class, wait).setup();
        // Back finishes before the delay, and onDestroy drops the pending runnable, so idling past
        // 1500 ms leaves RESULT_CANCELED.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left.get()).getResultCode());
    }
}
