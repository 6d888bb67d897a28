package com.hd.donuts.food.wallpaper.images;

/**
 * The limits of one ad slot, read from a config string of eight comma-separated values:
 * impressionCap, timeCap, keyA, keyB, keyC, adUnitId, adType, adIndex. A missing or empty number
 * reads 0 and a missing text "", so "" keeps every gate shut.
 */
public class AdParams {

    /** Today's caps on AdManager.getShowCount and getClickCount */
    public long impressionCap, timeCap;

    /** shouldShow's fromLoad, forLoads and oncePerShow */
    public Long keyA, keyB, keyC;

    /** The ad network name given to setNetwork */
    public String adUnitId;

    /** The ad unit code given to loadAd and loadAdForReward */
    public String adType;

    /** The signifier: 0 shows at once, otherwise groups shows first for that many milliseconds */
    public Long adIndex;

    public AdParams(String config) {
        String[] values = config.split(",", -1);
        impressionCap = number(values, 0);
        timeCap = number(values, 1);
        keyA = number(values, 2);
        keyB = number(values, 3);
        keyC = number(values, 4);
        adUnitId = text(values, 5);
        adType = text(values, 6);
        adIndex = number(values, 7);
    }

    private static long number(String[] values, int index) {
        String value = text(values, index);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String text(String[] values, int index) {
        return index < values.length ? values[index].trim() : "";
    }
}
