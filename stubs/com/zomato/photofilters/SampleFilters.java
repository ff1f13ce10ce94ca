// Stand-in for the photo-filters library's SampleFilters: five preset Filters built from the sub-filters.
package com.zomato.photofilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

public class SampleFilters {

    private static Point[] curve(int inMid, int outMid) {
        return new Point[]{new Point(0, 0), new Point(inMid, outMid), new Point(255, 255)};
    }

    /** Blue lifted in the shadows, a little brighter and flatter. */
    public static Filter getBlueMessFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(null, null, null, curve(86, 120)));
        filter.addSubFilter(new BrightnessSubFilter(20));
        filter.addSubFilter(new ContrastSubFilter(0.9f));
        return filter;
    }

    /** Warm midtones with more contrast. */
    public static Filter getAweStruckVibeFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(curve(128, 140), curve(100, 130), null, curve(140, 120)));
        filter.addSubFilter(new ContrastSubFilter(1.3f));
        return filter;
    }

    /** Green lifted, red held back. */
    public static Filter getLimeStutterFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(null, curve(150, 130), curve(100, 140), null));
        filter.addSubFilter(new ColorOverlaySubFilter(40, 0.2f, 0.6f, 0.0f));
        return filter;
    }

    /** Darker, tinted blue-violet. */
    public static Filter getNightWhisperFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(curve(150, 110), null, null, null));
        filter.addSubFilter(new ColorOverlaySubFilter(60, 0.3f, 0.0f, 0.8f));
        filter.addSubFilter(new ContrastSubFilter(1.2f));
        return filter;
    }

    /** Brighter midtones with an S-shaped contrast curve. */
    public static Filter getStarLitFilter() {
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(new Point[]{new Point(0, 0), new Point(64, 48),
                new Point(192, 215), new Point(255, 255)}, null, null, null));
        filter.addSubFilter(new BrightnessSubFilter(15));
        return filter;
    }
}
