package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mask.layer.kali.ari.com.common.Utils;

/** Crop, erase and colour splash started from the canvas, their result fed back into the layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasRoundTripTest {

    @Before
    public void noTutorial() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("START_TUTORIAL_KEY", false).commit();
    }

    @Test
    public void cropComesBackIntoAPngOrClipartLayer() throws Exception {
        // The left half (red) of the red and blue picture: the preview turns red where it was blue.
        CanvasActivity canvas = open("png", picture().getPath());
        assertEquals(Color.BLUE, preview(canvas).getPixel(300, 256));
        crop(canvas, 20, 40);
        assertEquals(20, BitmapFactory.decodeFile(layer(canvas).getPngPath()).getWidth());
        assertEquals(Color.RED, preview(canvas).getPixel(300, 256));
        assertEquals(0, preview(canvas).getPixel(10, 256));

        // A clipart picture from the assets comes back as a name, a cropped one as a path.
        canvas = open("clipart", "arrow.png");
        assertTrue(Color.alpha(preview(canvas).getPixel(10, 256)) > 0);
        crop(canvas, 32, 64);
        crop(canvas, 32, 16);
        assertEquals(16, BitmapFactory.decodeFile(layer(canvas).getSvgPath()).getHeight());
        assertEquals(0, preview(canvas).getPixel(256, 10));
    }

    @Test
    public void eraseComesBackIntoAPngOrClipartLayer() throws Exception {
        for (CanvasActivity canvas : new CanvasActivity[]{open("png", picture().getPath()), open("clipart", "arrow.png")}) {
            assertTrue(Color.alpha(preview(canvas).getPixel(256, 256)) > 0);
            MainActivity erase = start(canvas, R.id.erase, MainActivity.class);
            float middle = erase.mBitmap.getHeight() / 2f;
            drag(erase.eraseImage, 0, middle, erase.mBitmap.getWidth(), middle);
            accept(canvas, erase);
            assertTrue(layer(canvas).iscutorcrop());
            assertEquals(0, Color.alpha(preview(canvas).getPixel(256, 256)));
            assertTrue(Color.alpha(preview(canvas).getPixel(256, 100)) > 0);
        }
    }

    @Test
    public void colourSplashComesBackIntoAPngLayer() throws Exception {
        // An earlier splash's accepted picture (all green) is not this layer's colour source.
        Utils.unSplashImage = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Utils.unSplashImage.eraseColor(Color.GREEN);
        CanvasActivity canvas = open("png", picture().getPath());
        Activity splash = start(canvas, R.id.colorsplash, mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity.class);
        ImageView image = splash.findViewById(R.id.mainImage);
        waitFor(() -> image.getDrawable() != null);
        drag(image, 5, 20, 15, 20);
        accept(canvas, splash);
        // The stroke brings back the layer's own red; the rest comes back grey.
        assertTrue(layer(canvas).iscutorcrop());
        assertEquals(Color.RED, preview(canvas).getPixel(128, 256));
        int pixel = preview(canvas).getPixel(100, 100);
        assertEquals(255, Color.alpha(pixel));
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
    }

    /** A saved project whose one layer shows the picture: a file (png) or an assets name (clipart). */
    private static CanvasActivity open(String type, String path) {
        IconSample icon = new IconSample("saved");
        icon.setLastUpdatedDate("01-Jan-24");
        LayerObject layer = new LayerObject();
        layer.setForeType(type);
        if ("png".equals(type)) {
            layer.setPngPath(path);
        } else {
            layer.setSvgPath(path);
        }
        icon.addLayer(layer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("ICON_ACTIVITY", "EDIT").putExtra("ICON_TYPE", icon).putExtra("IS_EDIT_PHOTO_ONLY", false);
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        idle();
        return canvas;
    }

    private static LayerObject layer(CanvasActivity canvas) {
        return canvas.currentIconType.getCurrentWorkingLayerObject();
    }

    /** Clicks the canvas's button and runs the screen it starts with the intent it started. */
    private static <T extends Activity> T start(CanvasActivity canvas, int button, Class<T> screen) {
        assertTrue(canvas.findViewById(button).isEnabled());
        canvas.findViewById(button).performClick();
        Intent started = shadowOf(canvas).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    /** Accepts in the screen and hands its result back to the canvas, as the system does. */
    private static void accept(CanvasActivity canvas, Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_accept);
        waitFor(screen::isFinishing);
        shadowOf(canvas).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Crops the layer's picture to its top left width x height. */
    private static void crop(CanvasActivity canvas, int width, int height) throws Exception {
        CropActivity crop = start(canvas, R.id.crop, CropActivity.class);
        drag(crop.cropImage, -1, -1, width + 0.5f, height + 0.5f);
        accept(canvas, crop);
        assertTrue(layer(canvas).iscutorcrop());
    }

    private static Bitmap preview(CanvasActivity canvas) {
        return ((BitmapDrawable) canvas.iconPreview.getDrawable()).getBitmap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /** A 40 x 40 picture, red on the left half and blue on the right. */
    private static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int i = 0; i < 20 * 40; i++) {
            bitmap.setPixel(i % 20, i / 20, Color.RED);
        }
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger drag over the view between two points of its picture. */
    private static void drag(ImageView view, float fromX, float fromY, float toX, float toY) {
        float[] p = {fromX, fromY, (fromX + toX) / 2, (fromY + toY) / 2, toX, toY};
        view.getImageMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[4], p[5], 0));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
