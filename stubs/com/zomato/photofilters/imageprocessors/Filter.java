// Stand-in for the photo-filters library's Filter: runs its sub-filters in order over the bitmap's pixels.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Filters the (mutable) bitmap in place and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels, width, height);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    /** Runs each colour channel of every pixel through the function, keeping alpha. */
    public static void mapChannels(int[] pixels, ChannelMap map) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xff000000)
                    | clamp(map.map(0, (p >> 16) & 0xff)) << 16
                    | clamp(map.map(1, (p >> 8) & 0xff)) << 8
                    | clamp(map.map(2, p & 0xff));
        }
    }

    /** New level of one channel (0 red, 1 green, 2 blue). */
    public interface ChannelMap {
        float map(int channel, int value);
    }
}
