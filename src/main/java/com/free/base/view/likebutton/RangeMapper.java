package com.free.base.view.likebutton;

public class RangeMapper {

    /**
     * Maps a value from one range onto another, linearly: 0.25 from 0..0.5 onto 0..1 gives 0.5.
     */
    public static double map(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        return toLow + (value - fromLow) / (fromHigh - fromLow) * (toHigh - toLow);
    }

    public static double clamp(double value, double low, double high) {
        return Math.min(Math.max(value, low), high);
    }
}
