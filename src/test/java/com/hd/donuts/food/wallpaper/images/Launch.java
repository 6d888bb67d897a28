/*
 * Launches whichever activity the manifest marks as the launcher, after registering Play services
 * as installed, and waits for the large wallpaper image to appear. It then prints the view tree
 * under the content frame with ids, texts, gallery contents and image sizes. Last, it draws the
 * whole decor view into a PNG under target.
 */
package com.hd.donuts.food.wallpaper.images;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a phone would (network up, Play services installed): the launcher activity,
 * created, started and resumed, with the app's own manifest, resources and bundled settings.
 * Prints what the screen shows and writes a picture of it to target/launch.png.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Phone.installPlayServices();

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving MAIN/LAUNCHER within the package finds the entry screen from the manifest, so
        // no activity class is named in code.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, main).setup().get();
        // Waits at most 50 rounds of 20 ms for racks to get a drawable. The real sleep gives
        // off-thread decoding time, and idleFor runs what that work posts; if no image arrives,
        // printing goes on and reports it empty.
        for (int i = 0; i < 50 && ((ImageView) activity.findViewById(R.id.racks)).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        System.out.println("Started " + launcher.activityInfo.name + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size as laid out by setup, and it is stored as
        // lossless PNG at quality 100.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/launch.png");
    }

    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views without an id print only their class name.
        if (view.getId() != View.NO_ID) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        // A gallery is summed up by its count, every name in the corrected array and the selected
        // one, and its children are not visited.
        if (view instanceof Gallery) {
            Gallery gallery = (Gallery) view;
            String[] names = view.getResources().getStringArray(R.array.corrected);
            line += ": " + gallery.getCount() + " wallpapers " + String.join(", ", names)
                    + ", selected " + names[gallery.getSelectedItemPosition()];
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            line += image.getDrawable() == null ? ": empty" : ": showing a " + image.getDrawable().getIntrinsicWidth()
                    + "x" + image.getDrawable().getIntrinsicHeight() + " image";
        }
        System.out.println(line);
        if (view instanceof ViewGroup && !(view instanceof Gallery)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
