/*
 * Applies colour looks to a bitmap pixel by pixel on the CPU. Pixels are read into an ARGB int
 * array through AndroidUtils, and each RGB channel is recomputed in floats, clamped to 0..255 and
 * packed back with the original alpha. toBitmap then builds the result. filterPhotoHDR works
 * against a box-blurred copy of the image, and filterPhoto chains the small stretch, contrast and
 * saturate helpers for each look.
 */
package mask.layer.kali.ari.com.filters;

import android.graphics.Bitmap;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Photo looks computed on the pixels. Each call returns a new ARGB_8888 bitmap and leaves the
 * given one as it was.
 */
public class PhotoProcessing {

    /**
     * Local-contrast (HDR look): each channel moves away from a box blur of the given radius by
     * strength times its difference from it.
     */
    public static Bitmap filterPhotoHDR(Bitmap bitmap, float radius, float strength) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = AndroidUtils.bitmapToIntArray(bitmap);
        // The radius is rounded to whole pixels, so 0.4 gives radius 0. The blur then equals the
        // image, and the output equals the input.
        int[] blurred = AndroidUtils.blur(pixels, width, height, Math.round(radius));
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int q = blurred[i];
            out[i] = p & 0xff000000;
            // Shifts 0, 8 and 16 cover blue, green and red, and alpha was copied on the line
            // above. Example: v = 150, blurred value 120 and strength 0.5 give 165.
            for (int shift = 0; shift < 24; shift += 8) {
                int v = (p >> shift) & 0xff;
                out[i] |= AndroidUtils.clamp(v + strength * (v - ((q >> shift) & 0xff))) << shift;
            }
        }
        return toBitmap(out, width, height);
    }

    /**
     * The numbered looks: 1 Instafix (levels stretched per channel), 2 Ansel (high-contrast black
     * and white), 3 Testino (warm, contrasty, saturated), 4 XPro (cross-processed), 5 Retro (faded,
     * yellowed), 8 Cyano (cyanotype blue), 9 Georgia (bright and warm), 10 Sahara (sandy, muted).
     * Any other number returns an unchanged copy.
     */
    public static Bitmap filterPhoto(Bitmap bitmap, int filter) {
        int[] pixels = AndroidUtils.bitmapToIntArray(bitmap);
        // The minimum and maximum of each channel over the whole image, in red, green, blue order,
        // since 16 - 8c gives 16, 8, 0. Only look 1 uses them, but they are computed for every
        // look.
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        for (int p : pixels) {
            for (int c = 0; c < 3; c++) {
                int v = (p >> (16 - 8 * c)) & 0xff;
                min[c] = Math.min(min[c], v);
                max[c] = Math.max(max[c], v);
            }
        }
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = (p >> 16) & 0xff;
            float g = (p >> 8) & 0xff;
            float b = p & 0xff;
            float l = AndroidUtils.luma(p);
            float[] c;
            switch (filter) {
                case 1:
                    c = new float[]{stretch(r, min[0], max[0]), stretch(g, min[1], max[1]), stretch(b, min[2], max[2])};
                    c = saturate(c, 1.2f);
                    break;
                case 2:
                    c = contrast(new float[]{l, l, l}, 1.5f);
                    break;
                case 3:
                    c = saturate(contrast(new float[]{r + 15, g, b - 15}, 1.3f), 1.4f);
                    break;
                case 4:
                    c = contrast(new float[]{r, g, b}, 1.4f);
                    // Blue is replaced after the contrast step by b*0.6 + 50 from the original
                    // blue, so it lands between 50 and 203, squeezed toward the middle.
                    c[2] = b * 0.6f + 50;
                    break;
                case 5:
                    c = saturate(new float[]{55 + r * 0.75f, 40 + g * 0.75f, 25 + b * 0.75f}, 0.7f);
                    break;
                case 8:
                    c = new float[]{l * 0.9f, 40 + l * 0.8f, 80 + l * 0.7f};
                    break;
                case 9:
                    c = contrast(new float[]{r * 1.1f + 10, g * 1.05f + 8, b * 0.95f + 5}, 0.9f);
                    break;
                case 10:
                    c = contrast(saturate(new float[]{r + 20, g + 10, b - 10}, 0.6f), 0.9f);
                    break;
                default:
                    c = new float[]{r, g, b};
            }
            // Each channel is clamped and then truncated here, so the helpers may return values
            // outside 0..255.
            out[i] = (p & 0xff000000) | AndroidUtils.clamp(c[0]) << 16 | AndroidUtils.clamp(c[1]) << 8 | AndroidUtils.clamp(c[2]);
        }
        return toBitmap(out, bitmap.getWidth(), bitmap.getHeight());
    }

    private static float stretch(float v, int min, int max) {
        // Maps min to 0 and max to 255, e.g. min 40, max 200 and v 120 give 127.5. A channel with
        // a single value throughout (max == min) is returned unchanged, which avoids dividing by
        // zero.
        return max > min ? (v - min) * 255 / (max - min) : v;
    }

    private static float[] contrast(float[] c, float amount) {
        // Scales the distance from 128: an amount above 1 spreads the values apart and one below 1
        // pulls them toward grey. For example, 200 with 1.5 gives 236.
        return new float[]{(c[0] - 128) * amount + 128, (c[1] - 128) * amount + 128, (c[2] - 128) * amount + 128};
    }

    private static float[] saturate(float[] c, float amount) {
        // Takes the luma of the incoming values, then moves each channel away from it by amount: 0
        // gives grey and 1 leaves the colour unchanged.
        float l = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        return new float[]{l + (c[0] - l) * amount, l + (c[1] - l) * amount, l + (c[2] - l) * amount};
    }

    private static Bitmap toBitmap(int[] pixels, int width, int height) {
        // The result is ARGB_8888 whatever the source config, and the pixel array is read with a
        // row stride of width.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
