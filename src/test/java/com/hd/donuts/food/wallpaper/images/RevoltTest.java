/*
 * Checks the revolt screen that editions opens after a set: a test clicks reports in a started
 * gallery and builds revolt from the intent it fired. open rebuilds a fresh revolt from that saved
 * intent, so a test can change cone preferences and reopen. Counters such as nolan, suffered and
 * baroque are written into cone directly to reach each branch. Outcomes are read from texts,
 * visibility, layout rules, started intents, AdManager counts and the slides setting.
 */
package com.hd.donuts.food.wallpaper.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The screen after a set or save: texts, layout, its three buttons, its ads and its return. */
@RunWith(RobolectricTestRunner.class)
public class RevoltTest {

    private Intent opened;

    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    /** Sets a wallpaper in the gallery (started with the remote change, if any) and opens revolt. */
    private ActivityController<revolt> openAfterSet(Phone.Change change) {
        // With a null change, no remote Config change is published before the set.
        editions app = (change == null ? Phone.start() : Phone.startWithRemote(change)).get();
        app.findViewById(R.id.reports).performClick();
        opened = Phone.next(app);
        return open();
    }

    private ActivityController<revolt> open() {
        ActivityController<revolt> run = Robolectric.buildActivity(revolt.class, opened).setup();
        Phone.idle();
        return run;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void openShowsTheRatingPromptUntilNolanIsSetThenTheRealmsText() {
        revolt screen = openAfterSet(null).get();
        assertEquals(Phone.setting("suspense"), text(screen, R.id.sambhddha));
        assertEquals(Phone.setting("fictional"), text(screen, R.id.sober));
        assertEquals(Phone.setting("trainee"), text(screen, R.id.libdevel));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.resumes).getVisibility());
        assertEquals(Phone.setting("plum"), text(screen, R.id.chirag));
        assertEquals(Phone.setting("habit"), text(screen, R.id.cinema));

        // With nolan set to 1, a reopen swaps the prompt for the realms text and hides resumes.
        Phone.cone().edit().putLong("nolan", 1).apply();
        screen = open().get();
        assertEquals(Phone.setting("realms"), text(screen, R.id.libdevel));
        assertEquals(View.GONE, screen.findViewById(R.id.resumes).getVisibility());
    }

    @Test
    public void openShowsTheRewardAdAndLoadsThePlainAd() {
        // Both slots get signifier 0. Opening shows one ad under the sunrise key at once and then
        // loads the one that stays ready.
        revolt screen = openAfterSet(c -> {
            c.tying31 = Phone.ads("passage", "unit-3", 0);
            c.tying32 = Phone.ads("passage", "unit-4", 0);
        }).get();
        assertEquals(1, AdManager.getShowCount(screen, Phone.setting("sunrise")));
        assertTrue(AdManager.isReady(screen));
        assertEquals(Phone.setting("realms"), text(screen, R.id.libdevel));
    }

    @Test
    public void theOneButtonLayoutShowsPastPropertyAndCountsInBaroqueUntilFive() {
        editions app = Phone.start().get();
        // suffered equal to the config's property and baroque at 4 select the one-button layout:
        // cinema is hidden and chirag is centred. That open raises baroque to 5, and after it a
        // reopen shows both buttons again.
        Phone.cone().edit().putLong("suffered", Phone.config().property).putLong("baroque", 4).apply();
        app.findViewById(R.id.reports).performClick();
        opened = Phone.next(app);
        revolt screen = open().get();

        assertEquals(View.GONE, screen.findViewById(R.id.cinema).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.chirag).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(5, Phone.cone().getLong("baroque", 0));

        screen = open().get();
        assertEquals(Phone.setting("realms"), text(screen, R.id.libdevel));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cinema).getVisibility());
    }

    @Test
    public void theFirstButtonRatesOnTheWebOrInTheStoreAppOnce() {
        revolt screen = openAfterSet(null).get();
        screen.findViewById(R.id.chirag).performClick();
        // With no store app installed, the first button opens the therapists address plus the
        // package name and records nolan as 1.
        assertEquals(Uri.parse(Phone.setting("therapists") + screen.getPackageName()), Phone.next(screen).getData());
        assertEquals(1, Phone.cone().getLong("nolan", 0));

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.packageName = Phone.setting("abroad");
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = Phone.setting("abroad");
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(Phone.setting("hriman") + screen.getPackageName()));
        // Registering an activity from the abroad package for the hriman intent, and clearing
        // nolan, makes the same click open that activity directly.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(rate, store);
        Phone.cone().edit().putLong("nolan", 0).apply();
        screen = open().get();
        screen.findViewById(R.id.chirag).performClick();
        assertEquals(new ComponentName(Phone.setting("abroad"), "Store"), Phone.next(screen).getComponent());
    }

    @Test
    public void afterRatingTheFirstButtonOpensTheDeveloperLinkOnEvenCountsElseMood() {
        Phone.start();
        // Here revolt opens from an empty intent with nolan already 1. suffered 1, an odd count,
        // opens mood; at 2, an even count, it opens jail plus prevalence and sets slides to
        // creating.
        Phone.cone().edit().putLong("nolan", 1).putLong("suffered", 1).apply();
        opened = new Intent();
        revolt screen = open().get();
        screen.findViewById(R.id.chirag).performClick();
        Intent mood = Phone.next(screen);
        assertEquals(mood.class.getName(), mood.getComponent().getClassName());
        // mood is built from the intent revolt fired, so it must start without extras.
        Robolectric.buildActivity(mood.class, mood).setup();

        Phone.cone().edit().putLong("suffered", 2).apply();
        screen = open().get();
        screen.findViewById(R.id.chirag).performClick();
        assertEquals(Uri.parse(Phone.setting("jail") + Phone.setting("prevalence")), Phone.next(screen).getData());
        assertEquals(Phone.setting("creating"), Phone.setting("slides"));
    }

    @Test
    public void theSecondButtonClosesWhenAGateIsShut() {
        // With no ad config published, the second button simply finishes the screen.
        revolt screen = openAfterSet(null).get();
        screen.findViewById(R.id.cinema).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSecondButtonShowsTheReadyAdAfterTheGroupsScreen() {
        revolt screen = openAfterSet(c -> c.tying32 = Phone.ads("passage", "unit-4", 1500)).get();
        screen.findViewById(R.id.cinema).performClick();
        ShadowActivity.IntentForResult groups = shadowOf(screen).getNextStartedActivityForResult();
        // groups is started with the request code stored as text in hymn. The screen stays open
        // until RESULT_OK, which records one show under mini and sets slides to lima.
        assertEquals(Integer.parseInt(Phone.setting("hymn")), groups.requestCode);
        assertFalse(screen.isFinishing());

        shadowOf(screen).receiveResult(groups.intent, Activity.RESULT_OK, null);
        assertEquals(1, AdManager.getShowCount(screen, Phone.setting("mini")));
        assertFalse(AdManager.isReady(screen));
        assertEquals(Phone.setting("lima"), Phone.setting("slides"));
    }

    @Test
    public void theCloseButtonCloses() {
        revolt screen = openAfterSet(null).get();
        screen.findViewById(R.id.iceland).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReturnKeepsOrClosesTheScreenBySlides() {
        ActivityController<revolt> run = openAfterSet(null);
        // A plain return keeps revolt. With slides at lima, a return keeps it when the last show
        // was under sunrise and finishes it when it was under mini.
        run.pause().resume();
        assertFalse(run.get().isFinishing());

        AdManager.lastShowKey = Phone.setting("sunrise");
        Phone.cone().edit().putString("slides", Phone.setting("lima")).apply();
        run.pause().resume();
        assertFalse(run.get().isFinishing());

        AdManager.lastShowKey = Phone.setting("mini");
        Phone.cone().edit().putString("slides", Phone.setting("lima")).apply();
        run.pause().resume();
        assertTrue(run.get().isFinishing());
    }
}
