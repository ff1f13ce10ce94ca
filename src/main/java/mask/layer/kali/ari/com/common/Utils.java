package mask.layer.kali.ari.com.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

/**
 * State and helpers shared by the colour-splash screen and the editor.
 */
public class Utils {

    /** The colour picture the splash screen paints from; kept after an accept for later sessions. */
    public static Bitmap unSplashImage;
    /** Cleared when the splash screen is closed without accepting. */
    public static boolean isChanged;
    public static float scaleX = 1f;

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Tints a grey picture with the colour: each pixel's grey level scales the colour's red,
     * green and blue, so white becomes the colour and black stays black.
     */
    public static Bitmap getFilteredBitmap(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(color, 0));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
