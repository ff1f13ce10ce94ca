// Stand-in for the AmniX skin-smoothing SDK: blends the stored picture toward a blurred copy by the given strength.
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    private static AmniXSkinSmooth instance;
    private int[] pixels;
    private int width;
    private int height;

    public static AmniXSkinSmooth getInstance() {
        if (instance == null) {
            instance = new AmniXSkinSmooth();
        }
        return instance;
    }

    /** Keeps a copy of the bitmap's pixels; recycles the bitmap when asked to. */
    public void storeBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public void initSdk() {
    }

    /** Smooths the stored pixels: strength 0 keeps them, 100 and above gives the blurred copy. */
    public void startSkinSmoothness(int strength) {
        float weight = Math.min(Math.max(strength, 0), 100) / 100f;
        int[] out = new int[pixels.length];
        int r = 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sr = 0, sg = 0, sb = 0, n = 0;
                for (int j = Math.max(0, y - r); j <= Math.min(height - 1, y + r); j++) {
                    for (int i = Math.max(0, x - r); i <= Math.min(width - 1, x + r); i++) {
                        int q = pixels[j * width + i];
                        sr += (q >> 16) & 0xff;
                        sg += (q >> 8) & 0xff;
                        sb += q & 0xff;
                        n++;
                    }
                }
                int p = pixels[y * width + x];
                out[y * width + x] = (p & 0xff000000)
                        | mix((p >> 16) & 0xff, sr / n, weight) << 16
                        | mix((p >> 8) & 0xff, sg / n, weight) << 8
                        | mix(p & 0xff, sb / n, weight);
            }
        }
        pixels = out;
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    /** The smoothed picture as a new bitmap; the stored pixels are let go. */
    public Bitmap getBitmapAndFree() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        pixels = null;
        return bitmap;
    }

    public void unInitSdk() {
    }
}
