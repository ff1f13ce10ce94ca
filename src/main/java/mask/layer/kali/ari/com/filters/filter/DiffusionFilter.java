/*
 * Dithers an ARGB int array. The channels are unpacked into three float planes, or three copies of
 * luma for grey. Each value is snapped to the nearest of levels steps, and its error is pushed to
 * four neighbours not yet visited. The planes are then clamped and packed with the original alpha.
 * The three setters must be called before filter for their settings to apply.
 */
package mask.layer.kali.ari.com.filters.filter;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Floyd-Steinberg error diffusion down to levels evenly spaced levels per channel. Without colour
 * dither the image is dithered in grey. Serpentine runs every other row right to left.
 */
public class DiffusionFilter {
    private boolean colorDither = true;
    private boolean serpentine = true;
    private int levels = 2;

    public void setColorDither(boolean colorDither) {
        this.colorDither = colorDither;
    }

    public void setSerpentine(boolean serpentine) {
        this.serpentine = serpentine;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public int[] filter(int[] pixels, int width, int height) {
        float[][] c = new float[3][pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            for (int s = 0; s < 3; s++) {
                c[s][i] = colorDither ? (p >> (16 - 8 * s)) & 0xff : AndroidUtils.luma(p);
            }
        }
        // The spacing between output values: levels 2 gives 255 (black or white), and levels 4
        // gives 85, so the outputs are 0, 85, 170 and 255.
        float step = 255f / (levels - 1);
        for (int y = 0; y < height; y++) {
            // With serpentine on, odd rows run right to left and dir flips, so the 7/16 share
            // still goes to the next pixel in scan order.
            boolean back = serpentine && y % 2 == 1;
            int dir = back ? -1 : 1;
            for (int n = 0; n < width; n++) {
                int x = back ? width - 1 - n : n;
                int i = y * width + x;
                for (int s = 0; s < 3; s++) {
                    float old = c[s][i];
                    // The value is clamped before rounding because spread error can push it beyond
                    // 0..255, while the error itself comes from the unclamped value. Example: step
                    // 255 and old 100 give q 0 and e 100, so 43.75 goes to the next pixel.
                    float q = Math.round(Math.max(0, Math.min(255, old)) / step) * step;
                    c[s][i] = q;
                    float e = old - q;
                    spread(c[s], width, height, x + dir, y, e * 7 / 16);
                    spread(c[s], width, height, x - dir, y + 1, e * 3 / 16);
                    spread(c[s], width, height, x, y + 1, e * 5 / 16);
                    spread(c[s], width, height, x + dir, y + 1, e / 16);
                }
            }
        }
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            out[i] = (pixels[i] & 0xff000000) | AndroidUtils.clamp(c[0][i]) << 16
                    | AndroidUtils.clamp(c[1][i]) << 8 | AndroidUtils.clamp(c[2][i]);
        }
        return out;
    }

    private static void spread(float[] channel, int width, int height, int x, int y, float error) {
        // Targets outside the image are dropped along with their share of the error. No y >= 0
        // test is needed because targets are always on the current row or the next one.
        if (x >= 0 && x < width && y < height) {
            channel[y * width + x] += error;
        }
    }
}
