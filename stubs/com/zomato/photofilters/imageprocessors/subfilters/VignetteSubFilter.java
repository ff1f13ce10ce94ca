// Stand-in for the photo-filters library's VignetteSubFilter: darkens toward the corners, alpha (0-255) at the corners.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubFilter implements SubFilter {
    private final int alpha;

    /**
     * The context goes unused here; the library loads its vignette image through it, while this
     * stub computes the darkening per pixel.
     */
    public VignetteSubFilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        float cx = width / 2f;
        float cy = height / 2f;
        float max = cx * cx + cy * cy;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float d = ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / max;
                float keep = 1 - alpha / 255f * d;
                int p = pixels[y * width + x];
                pixels[y * width + x] = (p & 0xff000000)
                        | (int) (((p >> 16) & 0xff) * keep) << 16
                        | (int) (((p >> 8) & 0xff) * keep) << 8
                        | (int) ((p & 0xff) * keep);
            }
        }
    }
}
