package com.hd.donuts.food.wallpaper.images;

import android.app.Activity;

/**
 * The screen revolt's first button opens once the rating was given and the squirt tag matches
 * neither "disable" nor "phoenix". It is started with no extras and returns nothing.
 */
public class mood extends Activity {
}
