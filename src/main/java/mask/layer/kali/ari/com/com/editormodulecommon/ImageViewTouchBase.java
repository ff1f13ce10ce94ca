package mask.layer.kali.ari.com.com.editormodulecommon;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that places its picture through a matrix: the base placement from the display
 * type, then the user's zoom and pan on top.
 */
public class ImageViewTouchBase extends AppCompatImageView {

    public enum DisplayType {
        /** The picture keeps its own size, at the top left. */
        NONE,
        /** The picture is scaled to fit the view and centred. */
        FIT_TO_SCREEN
    }

    private DisplayType displayType = DisplayType.NONE;
    /** The user's zoom and pan, applied after the base placement. */
    protected Matrix suppMatrix = new Matrix();

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        suppMatrix.reset();
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix != null) {
            suppMatrix.reset();
            updateMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateMatrix();
    }

    /**
     * A new matrix mapping picture coordinates to view coordinates, as shown now.
     */
    public Matrix getImageViewMatrix() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        if (d != null && displayType == DisplayType.FIT_TO_SCREEN && getWidth() > 0 && getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            m.setScale(scale, scale);
            m.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f, (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        }
        m.postConcat(suppMatrix);
        return m;
    }

    protected void updateMatrix() {
        setImageMatrix(getImageViewMatrix());
    }
}
