// Stand-in for the photo-filters library's ColorOverlaySubFilter: adds depth times each channel's weight.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {
    private final float[] add;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        add = new float[]{depth * red, depth * green, depth * blue};
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        Filter.mapChannels(pixels, (c, v) -> v + add[c]);
    }
}
