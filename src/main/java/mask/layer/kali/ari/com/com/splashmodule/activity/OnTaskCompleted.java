package mask.layer.kali.ari.com.com.splashmodule.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Receives the result of an undo: the picture before it, the rebuilt picture and a canvas on it.
 */
public interface OnTaskCompleted {
    void onTaskCompleted(Bitmap bmp, Bitmap bmp2, Canvas canvas);
}
