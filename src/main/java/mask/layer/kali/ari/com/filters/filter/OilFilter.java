/*
 * For each pixel, sorts the neighbours in a square window of side 2·range+1, clipped at the image
 * edges, into brightness bands. It counts the pixels in each band, sums their RGB and writes the
 * mean colour of the fullest band with the pixel's own alpha. The count and sum arrays are shared
 * across pixels and cleared before each one.
 */
package mask.layer.kali.ari.com.filters.filter;

import java.util.Arrays;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Oil paint: within range pixels around each pixel, brightness is split into levels bands and
 * the pixel takes the mean colour of the fullest band.
 */
public class OilFilter {
    private int levels = 256;
    private int range = 3;

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        int[] count = new int[levels];
        int[][] sum = new int[3][levels];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Arrays.fill(count, 0);
                for (int[] s : sum) {
                    Arrays.fill(s, 0);
                }
                for (int j = Math.max(0, y - range); j <= Math.min(height - 1, y + range); j++) {
                    for (int i = Math.max(0, x - range); i <= Math.min(width - 1, x + range); i++) {
                        int p = pixels[j * width + i];
                        // luma is at most 255, so band stays within 0..levels-1. With levels 256,
                        // a luma of 127.6 gives band 127.
                        int band = (int) (AndroidUtils.luma(p) * (levels - 1) / 255);
                        count[band]++;
                        sum[0][band] += (p >> 16) & 0xff;
                        sum[1][band] += (p >> 8) & 0xff;
                        sum[2][band] += p & 0xff;
                    }
                }
                int best = 0;
                // On a tie the lower band is kept, because only a strictly larger count replaces
                // best. count[best] is never zero, since the window always holds the pixel itself.
                for (int l = 1; l < levels; l++) {
                    if (count[l] > count[best]) {
                        best = l;
                    }
                }
                out[y * width + x] = (pixels[y * width + x] & 0xff000000) | sum[0][best] / count[best] << 16
                        | sum[1][best] / count[best] << 8 | sum[2][best] / count[best];
            }
        }
        return out;
    }
}
