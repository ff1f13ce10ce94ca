package mask.layer.kali.ari.com.filters.filter;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Rubber stamp: the softened image's brightness (0..1) is cut at threshold, with a soft band of
 * softness on each side, into the black and the white colour. The pixel's alpha scales the
 * colour's alpha.
 */
public class StampFilter {
    private float radius = 5;
    private float threshold = 0.5f;
    private float softness = 0;
    private int black = 0xff000000;
    private int white = 0xffffffff;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setSoftness(float softness) {
        this.softness = softness;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int[] soft = AndroidUtils.blur(pixels, width, height, Math.round(radius));
        int[] out = new int[pixels.length];
        float low = threshold - softness;
        float high = threshold + softness;
        for (int i = 0; i < pixels.length; i++) {
            float l = AndroidUtils.luma(soft[i]) / 255f;
            float t = l <= low ? 0 : l >= high ? 1 : (l - low) / (high - low);
            t = t * t * (3 - 2 * t);
            int c = AndroidUtils.mixColors(black, white, t);
            out[i] = ((c >>> 24) * (pixels[i] >>> 24) / 255) << 24 | (c & 0xffffff);
        }
        return out;
    }
}
