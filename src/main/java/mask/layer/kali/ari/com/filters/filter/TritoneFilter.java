package mask.layer.kali.ari.com.filters.filter;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Maps brightness onto three colours: black to the shadow colour, mid-grey to the mid colour and
 * white to the high colour, blending in between. The pixel's alpha scales the colour's alpha.
 */
public class TritoneFilter {
    private int shadowColor = 0xff000000;
    private int midColor = 0xff888888;
    private int highColor = 0xffffffff;

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setMidColor(int midColor) {
        this.midColor = midColor;
    }

    public void setHighColor(int highColor) {
        this.highColor = highColor;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            float l = AndroidUtils.luma(pixels[i]) / 127.5f;
            int c = l < 1 ? AndroidUtils.mixColors(shadowColor, midColor, l)
                    : AndroidUtils.mixColors(midColor, highColor, l - 1);
            out[i] = ((c >>> 24) * (pixels[i] >>> 24) / 255) << 24 | (c & 0xffffff);
        }
        return out;
    }
}
