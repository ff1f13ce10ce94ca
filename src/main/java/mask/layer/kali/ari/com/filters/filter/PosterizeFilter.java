/*
 * Builds a 256-entry lookup table on each call and maps red, green and blue through it, keeping
 * alpha.
 */
package mask.layer.kali.ari.com.filters.filter;

/**
 * Cuts each colour channel down to numLevels evenly spaced levels.
 */
public class PosterizeFilter {
    private int numLevels = 6;

    public void setNumLevels(int numLevels) {
        this.numLevels = numLevels;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int[] levels = new int[256];
        for (int v = 0; v < 256; v++) {
            // Rounds to the nearest level index, then scales back to 0..255. With 6 levels, 100
            // gives index 2 and output 102.
            levels[v] = Math.round(Math.round(v * (numLevels - 1) / 255f) * 255f / (numLevels - 1));
        }
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            out[i] = (p & 0xff000000) | levels[(p >> 16) & 0xff] << 16 | levels[(p >> 8) & 0xff] << 8 | levels[p & 0xff];
        }
        return out;
    }
}
