// Stand-in for the photo-filters library's ToneCurveSubFilter: knot curves (straight between knots) for RGB, then red, green, blue.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter implements SubFilter {
    private final int[] rgb;
    private final int[][] channels;

    /** A null knot array leaves that curve out. */
    public ToneCurveSubFilter(Point[] rgbKnots, Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        rgb = table(rgbKnots);
        channels = new int[][]{table(redKnots), table(greenKnots), table(blueKnots)};
    }

    private static int[] table(Point[] knots) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            if (knots == null) {
                table[v] = v;
            } else if (v <= knots[0].x) {
                table[v] = (int) knots[0].y;
            } else if (v >= knots[knots.length - 1].x) {
                table[v] = (int) knots[knots.length - 1].y;
            } else {
                int k = 1;
                while (knots[k].x < v) {
                    k++;
                }
                Point a = knots[k - 1];
                Point b = knots[k];
                // Knots are joined by straight lines here, whereas the library fits a smooth
                // spline through them, so curves bend less gradually.
                table[v] = Math.round(a.y + (b.y - a.y) * (v - a.x) / (b.x - a.x));
            }
        }
        return table;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        Filter.mapChannels(pixels, (c, v) -> channels[c][Math.max(0, Math.min(255, rgb[v]))]);
    }
}
