/*
 * Zooms with two fingers and pans with one by folding each gesture step into the inherited
 * suppMatrix, then reapplying the image matrix through updateMatrix. Panning is skipped while a
 * pinch is in progress, so a pinch never also drags the picture.
 */
package mask.layer.kali.ari.com.com.editormodulecommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageViewTouchBase the user zooms with two fingers and pans with one.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // postScale applies the step after the earlier zoom and pan, about the fingers'
                // focus point in view coordinates.
                suppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                updateMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distance is the old position minus the new one, so it is negated: a
                // finger moving 10 px right gives distanceX −10 and shifts the picture +10.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                updateMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress())
            gestureDetector.onTouchEvent(event);
        return true;
    }
}
