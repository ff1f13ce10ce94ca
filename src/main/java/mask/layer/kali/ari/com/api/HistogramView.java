/*
 * A view that draws an RGB histogram of a bitmap. setBitmap counts the pixels and asks for a
 * redraw. onDraw scales all three channels by one shared maximum.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the red, green and blue histograms of the last bitmap given to setBitmap, each as a
 * translucent area scaled to the view's height. Fully transparent pixels are not counted.
 */
public class HistogramView extends View {
    /**
     * counts[channel][value] with channel 0 red, 1 green, 2 blue; null until setBitmap, so nothing
     * is drawn before then.
     */
    private int[][] counts;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half alpha (0x80) so overlapping channel areas show through each other.
     */
    private static final int[] COLORS = {0x80FF0000, 0x8000FF00, 0x800000FF};

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        // Counts go into a new array that replaces the old one at once, so onDraw never reads a
        // half-filled table.
        int[][] newCounts = new int[3][256];
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int p : pixels) {
            if (Color.alpha(p) != 0) {
                newCounts[0][Color.red(p)]++;
                newCounts[1][Color.green(p)]++;
                newCounts[2][Color.blue(p)]++;
            }
        }
        counts = newCounts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (counts == null) {
            return;
        }
        // Starting at 1 avoids dividing by zero when every pixel was transparent; one maximum for
        // all channels keeps their heights comparable.
        int max = 1;
        for (int[] channel : counts) {
            for (int c : channel) {
                max = Math.max(max, c);
            }
        }
        float w = getWidth(), h = getHeight();
        for (int channel = 0; channel < 3; channel++) {
            Path path = new Path();
            path.moveTo(0, h);
            for (int i = 0; i < 256; i++) {
                // Value i maps across the width, 0 at the left and 255 at the right edge; a count
                // equal to max reaches the top.
                path.lineTo(i * w / 255f, h - counts[channel][i] * h / max);
            }
            // The path is closed along the bottom edge so it fills as an area.
            path.lineTo(w, h);
            path.close();
            paint.setColor(COLORS[channel]);
            canvas.drawPath(path, paint);
        }
    }
}
