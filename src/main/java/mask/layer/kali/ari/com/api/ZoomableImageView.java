/*
 * Scales the whole view up and down with a pinch. Each step multiplies the current zoom and clamps
 * it to 1x–5x, and every touch is consumed.
 */
package mask.layer.kali.ari.com.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The canvas preview: an ImageView that a pinch zooms in and out (1x to 5x, about its centre).
 */
public class ZoomableImageView extends ImageView {
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor compounds on the previous zoom. For example, zoom 4.5 with factor 1.2
                // gives 5.4, which is clamped to 5.
                zoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), 5f));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the later events of the gesture coming; otherwise the second finger
        // would never reach the detector.
        return true;
    }
}
