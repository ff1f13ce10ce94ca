/*
 * Inverts red, green and blue values above 127, leaving lower values and alpha unchanged.
 */
package mask.layer.kali.ari.com.filters.filter;

/**
 * Solarization: every channel level above the middle is inverted.
 */
public class SolarizeFilter {

    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            out[i] = (p & 0xff000000) | solarize((p >> 16) & 0xff) << 16 | solarize((p >> 8) & 0xff) << 8 | solarize(p & 0xff);
        }
        return out;
    }

    private static int solarize(int v) {
        // The result never exceeds 127: 128 becomes 127 and 255 becomes 0.
        return v > 127 ? 255 - v : v;
    }
}
