// Stand-in for the photo-filters library's ContrastSubFilter: scales each channel about mid-grey (1 leaves it as is).
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        Filter.mapChannels(pixels, (c, v) -> (v - 128) * contrast + 128);
    }
}
