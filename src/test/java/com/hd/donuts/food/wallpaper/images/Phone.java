/*
 * Static helpers shared by the test classes for running the app as on a phone: wiping static
 * state, installing Play services, reading the "cone" preferences that hold both counters and text
 * settings, starting editions and idling the main looper. They also use the Realtime Database
 * reference named by the throat and incur settings, writing a SyncRecord with publish and reading
 * it back with remote. That is how startWithRemote places a changed Config where the app's second
 * start picks it up.
 */
package com.hd.donuts.food.wallpaper.images;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/** Test helper: a phone with Play services and a network, the app started on it as a user does. */
final class Phone {

    private Phone() {
    }

    /** A new process: AdManager and the stand-ins forget what an earlier test left in them. */
    static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {AdManager.class, FirebaseDatabase.class, UnityAds.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // Collections are cleared in place, final ones included. Other non-final statics
                // get false for boolean, 0 for int and null for any other type.
                if (Collection.class.isAssignableFrom(field.getType())) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    Class<?> kind = field.getType();
                    field.set(null, kind == boolean.class ? (Object) false : kind == int.class ? (Object) 0 : null);
                }
            }
        }
        installPlayServices();
    }

    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    static SharedPreferences cone() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("cone", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        // A key missing from cone reads as the empty string.
        return cone().getString(key, "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<editions> start() {
        ActivityController<editions> run = Robolectric.buildActivity(editions.class).setup();
        idle();
        return run;
    }

    /**
     * Starts once (which creates the remote record), lets the server change that record under a
     * new count, and starts again: the second run pulls and applies it.
     */
    static ActivityController<editions> startWithRemote(Change change) {
        start().pause().stop().destroy();
        Config config = config();
        change.apply(config);
        // The count goes one past the local sings value, for example 4 becomes 5, so the next
        // start sees a newer remote record.
        publish(cone().getLong("sings", 0) + 1, config);
        return start();
    }

    interface Change {
        void apply(Config config);
    }

    /** An ad slot's limits: caps of 3, every load from the first, under any draw. */
    static String ads(String network, String unit, long signifier) {
        // For example, ads("passage", "unit-2", 0) yields 3,3,0,1,99, then the passage setting,
        // unit-2 and 0. AdParams reads this as both caps 3, keyA 0, keyB 1, keyC 99, that network,
        // that unit and no wait.
        return "3,3,0,1,99," + setting(network) + "," + unit + "," + signifier;
    }

    /** The config the app keeps locally ("hiking"). */
    static Config config() {
        return new Gson().fromJson(setting("hiking"), Config.class);
    }

    static DatabaseReference record() {
        return FirebaseDatabase.getInstance().getReference(setting("throat") + setting("incur"));
    }

    static void publish(long invite, Config config) {
        SyncRecord record = new SyncRecord();
        record.invite = invite;
        record.narnia = config;
        record().setValue(record);
    }

    static SyncRecord remote() {
        // A one-element array carries the value out of the listener. idle delivers the callback,
        // and the result stays null if no record exists or the read is cancelled.
        final SyncRecord[] read = new SyncRecord[1];
        record().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(SyncRecord.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
