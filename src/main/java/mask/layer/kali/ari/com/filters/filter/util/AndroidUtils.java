package mask.layer.kali.ari.com.filters.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

    /**
     * The bitmap's pixels as ARGB ints, row by row (width × height values).
     */
    public static int[] bitmapToIntArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    /**
     * Box blur of the given radius (horizontal, then vertical pass), all four channels.
     */
    public static int[] blur(int[] pixels, int width, int height, int radius) {
        int[] tmp = new int[pixels.length];
        int[] out = new int[pixels.length];
        int count = 2 * radius + 1;
        for (int pass = 0; pass < 2; pass++) {
            int[] src = pass == 0 ? pixels : tmp;
            int[] dst = pass == 0 ? tmp : out;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int sa = 0, sr = 0, sg = 0, sb = 0;
                    for (int i = -radius; i <= radius; i++) {
                        int p = pass == 0 ? src[y * width + Math.max(0, Math.min(width - 1, x + i))]
                                : src[Math.max(0, Math.min(height - 1, y + i)) * width + x];
                        sa += p >>> 24;
                        sr += (p >> 16) & 0xff;
                        sg += (p >> 8) & 0xff;
                        sb += p & 0xff;
                    }
                    dst[y * width + x] = (sa / count) << 24 | (sr / count) << 16 | (sg / count) << 8 | sb / count;
                }
            }
        }
        return out;
    }

    /**
     * 0..255, with values outside cut off.
     */
    public static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }

    /**
     * Brightness (0..255) of an ARGB pixel.
     */
    public static float luma(int pixel) {
        return 0.299f * ((pixel >> 16) & 0xff) + 0.587f * ((pixel >> 8) & 0xff) + 0.114f * (pixel & 0xff);
    }

    /**
     * Each of the four channels taken t of the way from a to b.
     */
    public static int mixColors(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff;
            int cb = (b >>> shift) & 0xff;
            out |= clamp(ca + (cb - ca) * t) << shift;
        }
        return out;
    }
}
