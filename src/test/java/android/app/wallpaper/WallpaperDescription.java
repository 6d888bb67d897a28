// Fills a gap of the Robolectric host on SDK 35: Robolectric 4.18.1's ShadowWallpaperManager names
// this SDK 36 class, which android-all 15 lacks, so any wallpaper call would fail without it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {

    private WallpaperDescription() {
    }

    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
