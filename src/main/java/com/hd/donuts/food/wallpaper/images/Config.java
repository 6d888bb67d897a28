package com.hd.donuts.food.wallpaper.images;

/**
 * The app's config: editions builds it from the "cone" preferences, keeps it as JSON in "hiking"
 * and syncs it through {@link SyncRecord}; revolt reads it back. The tying fields hold the
 * {@link AdParams} strings of the ad slots.
 */
public class Config {

    /**
     * Instantiates a new Config, as the Realtime Database and Gson build it
     */
    public Config() {
        super();
    }


    public long devaraj, prints, bistro, murder, property;


    public String operating, squirt, thursday, commodore;


    public String tying11, tying12, tying21, tying22, tying31, tying32, tying41, tying42;

}
