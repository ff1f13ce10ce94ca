package mask.layer.kali.ari.com.com.splashmodule.utils;

import android.graphics.Path;

/**
 * One finished brush stroke of the colour-splash screen, kept so undo can replay the others.
 */
public class UndoRedoHistory {
    public Path path;
    /** The brush: 0 colour, 1 black and white, 3 custom colour. */
    public int type;
    /** The custom colour of a type 3 stroke. */
    public int color;
    public float paintStrokeWidth;
}
