package mask.layer.kali.ari.com.filters.filter;

import mask.layer.kali.ari.com.filters.filter.util.AndroidUtils;

/**
 * Pointillize: the image is cut into cells around points on a grid of scale pixels (gridType 1
 * square, otherwise every other row shifted by half a cell), each point moved at random by up
 * to randomness of a cell (turbulence picks the random pattern). Each cell takes the colour under
 * its point. Where a pixel is within amount of a cell of the border, it takes the edge colour,
 * fading out over a further fuzziness.
 */
public class PointillizeFilter {
    private int edgeColor = 0xff000000;
    private float scale = 16;
    private float randomness = 0;
    private float amount = 0;
    private float fuzziness = 0;
    private float turbulence = 1;
    private int gridType = 1;

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRandomness(float randomness) {
        this.randomness = randomness;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setFuzziness(float fuzziness) {
        this.fuzziness = fuzziness;
    }

    public void setTurbulence(float turbulence) {
        this.turbulence = turbulence;
    }

    public void setGridType(int gridType) {
        this.gridType = gridType;
    }

    public int[] filter(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int row = (int) Math.floor(y / scale);
                float best = Float.MAX_VALUE;
                float second = Float.MAX_VALUE;
                int color = 0;
                for (int cy = row - 1; cy <= row + 1; cy++) {
                    float shift = gridType != 1 && (cy & 1) == 1 ? 0.5f : 0;
                    int col = (int) Math.floor(x / scale - shift);
                    for (int cx = col - 1; cx <= col + 1; cx++) {
                        float px = (cx + shift + 0.5f + randomness * jitter(cx, cy, 0)) * scale;
                        float py = (cy + 0.5f + randomness * jitter(cx, cy, 1)) * scale;
                        float d = (float) Math.hypot(px - x, py - y);
                        if (d < best) {
                            second = best;
                            best = d;
                            int sx = Math.max(0, Math.min(width - 1, (int) px));
                            int sy = Math.max(0, Math.min(height - 1, (int) py));
                            color = pixels[sy * width + sx];
                        } else if (d < second) {
                            second = d;
                        }
                    }
                }
                float border = (second - best) / scale;
                float t = fuzziness > 0 ? (border - amount) / fuzziness : border < amount ? 0 : 1;
                out[y * width + x] = AndroidUtils.mixColors(edgeColor, color, Math.max(0, Math.min(1, t)));
            }
        }
        return out;
    }

    /**
     * A fixed pseudo-random number in -0.5..0.5 for the cell and axis.
     */
    private float jitter(int cx, int cy, int axis) {
        int h = cx * 73856093 ^ cy * 19349663 ^ axis * 83492791 ^ Float.floatToIntBits(turbulence);
        h ^= h >>> 13;
        h *= 0x5bd1e995;
        h ^= h >>> 15;
        return (h & 0xffff) / 65535f - 0.5f;
    }
}
