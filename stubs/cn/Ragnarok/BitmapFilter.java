// Stand-in for the Ragnarok BitmapFilter library: the picture styles the app names, computed on the pixels.
package cn.Ragnarok;

import android.graphics.Bitmap;

public class BitmapFilter {

    private interface PixelMap {
        int map(int r, int g, int b);
    }

    /**
     * Returns a new bitmap in the given style: 1 grey, 4 oil (option: radius), 6 pixelate (option:
     * block size), 7 TV lines, 9 brick, 10 old photo, 11 sharpen (option: strength in tenths), 12
     * light (option: strength), 14 HDR, 17 sketch, 18 motion blur (option: length), 19 Gotham.
     * Other styles return an unchanged copy.
     */
    public static Bitmap changeStyle(Bitmap bitmap, int style, Object... options) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        int option = options != null && options.length > 0 && options[0] instanceof Integer ? (Integer) options[0] : 3;
        int[] out;
        switch (style) {
            case 1:
                out = map(in, (r, g, b) -> grey(luma(r, g, b)));
                break;
            case 4:
                out = oil(in, w, h, option);
                break;
            case 6:
                out = new int[in.length];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        out[y * w + x] = in[Math.min(h - 1, y / option * option + option / 2) * w
                                + Math.min(w - 1, x / option * option + option / 2)];
                    }
                }
                break;
            case 7:
                out = in.clone();
                for (int y = 2; y < h; y += 3) {
                    for (int x = 0; x < w; x++) {
                        out[y * w + x] = scale(in[y * w + x], 0.3f);
                    }
                }
                break;
            case 9:
                out = in.clone();
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (y % 12 == 0 || (x + (y / 12 % 2) * 12) % 24 == 0) {
                            out[y * w + x] = 0xffd0d0d0;
                        }
                    }
                }
                break;
            case 10:
                out = map(in, (r, g, b) -> rgb(0.393f * r + 0.769f * g + 0.189f * b,
                        0.349f * r + 0.686f * g + 0.168f * b, 0.272f * r + 0.534f * g + 0.131f * b));
                break;
            case 11:
                out = new int[in.length];
                float k = option / 10f;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int[] n = {in[y * w + Math.max(0, x - 1)], in[y * w + Math.min(w - 1, x + 1)],
                                in[Math.max(0, y - 1) * w + x], in[Math.min(h - 1, y + 1) * w + x]};
                        int p = in[y * w + x];
                        float[] c = new float[3];
                        for (int s = 0; s < 3; s++) {
                            int shift = 16 - 8 * s;
                            float sum = 0;
                            for (int q : n) {
                                sum += (q >> shift) & 0xff;
                            }
                            c[s] = ((p >> shift) & 0xff) * (1 + 4 * k) - k * sum;
                        }
                        out[y * w + x] = (p & 0xff000000) | rgb(c[0], c[1], c[2]) & 0xffffff;
                    }
                }
                break;
            case 12:
                out = new int[in.length];
                float radius = Math.min(w, h) / 2f;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        float d = (float) Math.hypot(x - w / 2f, y - h / 2f);
                        float add = d < radius ? option * 40 * (1 - d / radius) : 0;
                        int p = in[y * w + x];
                        out[y * w + x] = (p & 0xff000000) | rgb(((p >> 16) & 0xff) + add,
                                ((p >> 8) & 0xff) + add, (p & 0xff) + add) & 0xffffff;
                    }
                }
                break;
            case 14:
                int[] blurred = blur(in, w, h, 3);
                out = new int[in.length];
                for (int i = 0; i < in.length; i++) {
                    int p = in[i];
                    int q = blurred[i];
                    out[i] = (p & 0xff000000) | rgb(2 * ((p >> 16) & 0xff) - ((q >> 16) & 0xff),
                            2 * ((p >> 8) & 0xff) - ((q >> 8) & 0xff), 2 * (p & 0xff) - (q & 0xff)) & 0xffffff;
                }
                break;
            case 17:
                int[] grey = map(in, (r, g, b) -> grey(luma(r, g, b)));
                int[] soft = blur(grey, w, h, 3);
                out = new int[in.length];
                for (int i = 0; i < in.length; i++) {
                    int v = grey[i] & 0xff;
                    int s = soft[i] & 0xff;
                    out[i] = (in[i] & 0xff000000) | grey(s == 0 ? 0 : Math.min(255, v * 255 / s)) & 0xffffff;
                }
                break;
            case 18:
                out = new int[in.length];
                int n = option * 2;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int sr = 0, sg = 0, sb = 0;
                        for (int i = -n; i <= n; i++) {
                            int q = in[y * w + Math.max(0, Math.min(w - 1, x + i))];
                            sr += (q >> 16) & 0xff;
                            sg += (q >> 8) & 0xff;
                            sb += q & 0xff;
                        }
                        int c = 2 * n + 1;
                        out[y * w + x] = (in[y * w + x] & 0xff000000) | rgb(sr / c, sg / c, sb / c) & 0xffffff;
                    }
                }
                break;
            case 19:
                out = map(in, (r, g, b) -> {
                    float l = luma(r, g, b);
                    float[] c = {l + (r - l) * 0.4f, l + (g - l) * 0.4f, l + (b - l) * 0.4f};
                    for (int s = 0; s < 3; s++) {
                        c[s] = (c[s] - 128) * 1.3f + 118;
                    }
                    return rgb(c[0], c[1], c[2] + 30 * (1 - l / 255));
                });
                break;
            // In this stub, any style number without a case here comes back as an unchanged copy
            // of the picture, while the library itself also draws further styles, such as invert
            // and relief.
            default:
                out = in;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static float luma(int r, int g, int b) {
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) v;
    }

    private static int rgb(float r, float g, float b) {
        return 0xff000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int grey(float v) {
        return rgb(v, v, v);
    }

    private static int scale(int p, float f) {
        return (p & 0xff000000) | rgb(((p >> 16) & 0xff) * f, ((p >> 8) & 0xff) * f, (p & 0xff) * f) & 0xffffff;
    }

    /** Applies the colour map to every pixel, keeping alpha. */
    private static int[] map(int[] in, PixelMap map) {
        int[] out = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            int p = in[i];
            out[i] = (p & 0xff000000) | map.map((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff) & 0xffffff;
        }
        return out;
    }

    /** Box blur of the given radius, horizontal then vertical. */
    private static int[] blur(int[] in, int w, int h, int radius) {
        int[] tmp = new int[in.length];
        int[] out = new int[in.length];
        for (int pass = 0; pass < 2; pass++) {
            int[] src = pass == 0 ? in : tmp;
            int[] dst = pass == 0 ? tmp : out;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int sa = 0, sr = 0, sg = 0, sb = 0;
                    for (int i = -radius; i <= radius; i++) {
                        int q = pass == 0 ? src[y * w + Math.max(0, Math.min(w - 1, x + i))]
                                : src[Math.max(0, Math.min(h - 1, y + i)) * w + x];
                        sa += q >>> 24;
                        sr += (q >> 16) & 0xff;
                        sg += (q >> 8) & 0xff;
                        sb += q & 0xff;
                    }
                    int c = 2 * radius + 1;
                    dst[y * w + x] = (sa / c) << 24 | (sr / c) << 16 | (sg / c) << 8 | sb / c;
                }
            }
        }
        return out;
    }

    /** Oil paint: each pixel takes the mean colour of the most common brightness band around it. */
    private static int[] oil(int[] in, int w, int h, int radius) {
        int levels = 20;
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] count = new int[levels];
                int[] sr = new int[levels];
                int[] sg = new int[levels];
                int[] sb = new int[levels];
                for (int j = Math.max(0, y - radius); j <= Math.min(h - 1, y + radius); j++) {
                    for (int i = Math.max(0, x - radius); i <= Math.min(w - 1, x + radius); i++) {
                        int q = in[j * w + i];
                        int r = (q >> 16) & 0xff, g = (q >> 8) & 0xff, b = q & 0xff;
                        int band = (int) (luma(r, g, b) * (levels - 1) / 255);
                        count[band]++;
                        sr[band] += r;
                        sg[band] += g;
                        sb[band] += b;
                    }
                }
                int best = 0;
                for (int l = 1; l < levels; l++) {
                    if (count[l] > count[best]) {
                        best = l;
                    }
                }
                out[y * w + x] = (in[y * w + x] & 0xff000000)
                        | rgb(sr[best] / count[best], sg[best] / count[best], sb[best] / count[best]) & 0xffffff;
            }
        }
        return out;
    }
}
