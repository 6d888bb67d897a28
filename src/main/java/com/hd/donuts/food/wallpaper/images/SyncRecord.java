package com.hd.donuts.food.wallpaper.images;

/**
 * Wraps a {@link Config} config together with an accompanying long value.
 */
public class SyncRecord {

    /**
     * Instantiates a new SyncRecord
     */
    public SyncRecord() {
        super();
    }


    /**
     * The wrapped config
     */
    public Config narnia;


    /**
     * Accompanying long value, 0 until assigned.
     */
    public long invite;



}
