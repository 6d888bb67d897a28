/*
 * Exercises the editions gallery screen end to end under native graphics. Pictures are compared by
 * the colour of their centre pixel, so decoded, scaled or re-encoded images can be matched against
 * the bundled wallpaper resources. Each test resets Phone and starts the gallery either plainly or
 * through startWithRemote, which publishes a changed Config so an ad slot such as tying22 gets
 * caps and a network. Actions are driven by clicks or adapter binding, and outcomes are read from
 * the shadow wallpaper manager, the media store, cache files, started intents and AdManager.
 */
package com.hd.donuts.food.wallpaper.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The gallery screen's jobs: browse, ads between thumbnails, set, save, share, return, leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditionsTest {

    @Before
    public void setUp() throws Exception {
        Phone.reset();
    }

    /** The colour in the middle of the named wallpaper resource. */
    private static int colourOf(Activity app, int position) {
        Resources res = app.getResources();
        String name = res.getStringArray(R.array.corrected)[position];
        // The resource is found by its name in the corrected array and the resource type held in
        // the regis setting, so position 0 is the first wallpaper listed.
        Bitmap image = BitmapFactory.decodeResource(res, res.getIdentifier(name, Phone.setting("regis"), app.getPackageName()));
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private static int colourOf(Bitmap image) {
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private static int shown(editions app) {
        return colourOf(((BitmapDrawable) ((ImageView) app.findViewById(R.id.racks)).getDrawable()).getBitmap());
    }

    @Test
    public void selectingAThumbnailShowsItsWallpaperLargeAndANewerSelectionCancelsTheOlderDecode() {
        // Pausing the AsyncTask executor lets the test choose when each decode runs: nothing
        // decodes until runAll or runNext.
        PausedExecutorService decoder = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(decoder);
        editions app = Phone.start().get();
        decoder.runAll();
        Phone.idle();
        assertEquals(colourOf(app, 0), shown(app));

        Gallery gallery = app.findViewById(R.id.rescue);
        gallery.setSelection(1);
        Phone.idle();
        // Selecting 1 and then 2 queues two decodes. Running only the first still leaves position
        // 0 shown, so the superseded selection never reaches racks; after runAll, position 2
        // appears.
        gallery.setSelection(2);
        Phone.idle();
        decoder.runNext();
        Phone.idle();
        assertEquals(colourOf(app, 0), shown(app));
        decoder.runAll();
        Phone.idle();
        assertEquals(colourOf(app, 2), shown(app));
    }

    /** Binds more thumbnails than the first fullscreen check waits for (bistro + 5). */
    private static void bindThumbnailsPastBistro(editions app) {
        Gallery gallery = app.findViewById(R.id.rescue);
        // i runs from 0 to bistro + 5 inclusive, so getView binds bistro + 6 thumbnails, for
        // example sixteen when bistro is 10.
        for (int i = 0; i <= Phone.config().bistro + 5; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
    }

    @Test
    public void boundThumbnailsPastBistroShowAFullscreenAd() {
        // tying22 gets signifier 0, so the ad shows as soon as the bound count passes the
        // threshold. One show is then counted under the pamela key, slides becomes lima, and the
        // ad is no longer ready.
        editions app = Phone.startWithRemote(c -> c.tying22 = Phone.ads("passage", "unit-2", 0)).get();
        String plain = Phone.setting("pamela");
        assertEquals(0, AdManager.getShowCount(app, plain));
        bindThumbnailsPastBistro(app);
        assertEquals(1, AdManager.getShowCount(app, plain));
        assertEquals(Phone.setting("lima"), Phone.setting("slides"));
        assertFalse(AdManager.isReady(app));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndOpensRevolt() throws Exception {
        editions app = Phone.start().get();
        app.findViewById(R.id.reports).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(colourOf(app, 0), colourOf(wallpaper));
        // One set must raise both the suffered and greedy counters in cone from 0 to 1.
        assertEquals(1, Phone.cone().getLong("suffered", 0));
        assertEquals(1, Phone.cone().getLong("greedy", 0));
        assertEquals(Phone.setting("fictional"), Phone.setting("infect"));
        assertEquals(revolt.class.getName(), Phone.next(app).getComponent().getClassName());
    }

    @Test
    public void saveWritesAJpegIntoDownloadsAndOpensRevolt() throws Exception {
        editions app = Phone.start().get();
        app.findViewById(R.id.india).performClick();

        String name = app.getResources().getStringArray(R.array.corrected)[0] + Phone.setting("embl") + Phone.setting("humanity");
        android.content.ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(name, saved.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Download/" + app.getString(R.string.examiner), saved.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH));
        // The first save's inserted row is read back at id 1 of the external media files.
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse("content://media/external_primary/file/1"))) {
            int expected = colourOf(app, 0);
            int jpeg = colourOf(BitmapFactory.decodeStream(in));
            // JPEG is lossy, so the centre colours only have to agree within a summed red, green
            // and blue difference under 8; channel gaps of 3, 2 and 2 add up to 7 and pass.
            assertTrue(Math.abs(Color.red(expected) - Color.red(jpeg)) + Math.abs(Color.green(expected) - Color.green(jpeg))
                    + Math.abs(Color.blue(expected) - Color.blue(jpeg)) < 8);
        }
        assertEquals(1, Phone.cone().getLong("spoiler", 0));
        assertTrue(Phone.setting("infect").endsWith(name));
        assertEquals(revolt.class.getName(), Phone.next(app).getComponent().getClassName());
    }

    @Test
    public void saveBelowApi23CopiesTheFileIntoDownloadsAndOpensRevolt() throws Exception {
        editions app = Phone.start().get();
        shadowOf(app.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 to take the pre-23 file-copy path. It is restored in finally so the
        // rest of the process sees the real level, even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            app.findViewById(R.id.india).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        // On this path the name gains the carry and inmates prefixes and is placed under Downloads
        // after the roommate setting.
        String name = Phone.setting("carry") + Phone.setting("inmates") + app.getResources().getStringArray(R.array.corrected)[0]
                + Phone.setting("embl") + Phone.setting("humanity");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + Phone.setting("roommate") + name);
        assertEquals(colourOf(app, 0), colourOf(BitmapFactory.decodeFile(saved.getPath())));
        assertTrue(Phone.setting("infect").endsWith(name));
        assertEquals(revolt.class.getName(), Phone.next(app).getComponent().getClassName());
    }

    @Test
    public void shareWritesAPngToTheCacheAndOpensAChooser() throws Exception {
        editions app = Phone.start().get();
        app.findViewById(R.id.macworld).performClick();

        Intent chooser = Phone.next(app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Phone.setting("course"), chooser.getStringExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName(), stream.getAuthority());
        // The shared uri's authority is the package name, and its last segment names a file in the
        // rebuilt folder of the cache directory, which is decoded to check the picture.
        File file = new File(new File(app.getCacheDir(), Phone.setting("rebuilt")), stream.getLastPathSegment());
        assertEquals(colourOf(app, 0), colourOf(BitmapFactory.decodeFile(file.getPath())));
    }

    @Test
    public void returningToTheGalleryReloadsThePlainAd() {
        ActivityController<editions> run = Phone.startWithRemote(c -> c.tying22 = Phone.ads("passage", "unit-2", 0));
        // After destroy nothing is ready, so only the resume that follows can make isReady true
        // again; idle lets that reload finish.
        AdManager.destroy(run.get());
        assertFalse(AdManager.isReady(run.get()));
        run.pause().resume();
        Phone.idle();
        assertTrue(AdManager.isReady(run.get()));
    }

    @Test
    public void anAdScreenResultShowsTheWaitingAd() {
        editions app = Phone.startWithRemote(c -> c.tying22 = Phone.ads("passage", "unit-2", 1500)).get();
        bindThumbnailsPastBistro(app);
        // A 1500 ms signifier puts groups in front of the ad. It is started for a result while the
        // ad waits ready, and only RESULT_OK shows the ad.
        org.robolectric.shadows.ShadowActivity.IntentForResult groups = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(groups.class.getName(), groups.intent.getComponent().getClassName());
        assertTrue(AdManager.isReady(app));

        shadowOf(app).receiveResult(groups.intent, Activity.RESULT_OK, null);
        assertFalse(AdManager.isReady(app));
        assertEquals(Phone.setting("lima"), Phone.setting("slides"));
    }

    @Test
    public void leavingReleasesTheAds() {
        ActivityController<editions> run = Phone.startWithRemote(c -> c.tying22 = Phone.ads("passage", "unit-2", 0));
        assertTrue(AdManager.isReady(run.get()));
        // Pausing, stopping and destroying the gallery must release the ad it loaded.
        run.pause().stop().destroy();
        assertFalse(AdManager.isReady(run.get()));
    }

    @Test
    public void copyingTheSameWallpaperTwiceLeavesOnlyItsBytes() throws Exception {
        editions app = Phone.start().get();
        int id = app.getResources().getIdentifier("wallpaper1", Phone.setting("regis"), app.getPackageName());
        File target = new File(app.getFilesDir(), "Download/wallpaper1.jpg");
        // Copying twice to one target must leave exactly the resource's bytes, not a doubled file.
        // The expected bytes come from one full read sized by available().
        app.copyStream(app.getResources().openRawResource(id), target);
        app.copyStream(app.getResources().openRawResource(id), target);

        byte[] wallpaper = new byte[app.getResources().openRawResource(id).available()];
        try (InputStream in = app.getResources().openRawResource(id)) {
            assertEquals(wallpaper.length, in.read(wallpaper));
        }
        assertArrayEquals(wallpaper, Files.readAllBytes(target.toPath()));
    }
}
