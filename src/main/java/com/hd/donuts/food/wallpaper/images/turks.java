package com.hd.donuts.food.wallpaper.images;

/**
 * Wraps a {@link reactor} config together with an accompanying long value.
 */
public class turks {

    /**
     * Instantiates a new turks
     */
    public turks() {
        super();
    }


    /**
     * The wrapped config
     */
    public reactor narnia;


    /**
     * Accompanying long value, 0 until assigned.
     */
    public long invite;



}
