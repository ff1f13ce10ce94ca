/*
 * Robolectric test that opens EditorActivity on a generated photo and picks the colour-splash menu
 * item. It then builds the splash screen from the intent the editor started, accepts it untouched,
 * and hands its result back to the editor. The check is that a pixel from the photo's red half
 * comes back grey. Helpers write the picture to the cache directory, read the editor's shown
 * bitmap, and poll the main looper until a condition holds.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The LM editor, started as Home starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreensTest {

    @Test
    public void editorShowsTheColourSplashResult() throws Exception {
        File photo = picture();
        // The editor gets the same extras Home passes: VIEW_TYPE_FROM set to HOME and the file
        // path in VIEW_TYPE_URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("VIEW_TYPE_FROM", "HOME").putExtra("VIEW_TYPE_URL", photo.getPath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // The shown bitmap keeps the photo's 40-pixel width.
        assertEquals(40, shown(editor).getWidth());

        shadowOf(editor).clickMenuItem(R.id.action_color_splash);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("file://" + photo.getPath(), started.intent.getStringExtra("url"));
        assertTrue(started.intent.getBooleanExtra("isEditor", false));

        // The colour-splash screen runs on the photo and is accepted untouched: all grey.
        mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity splash =
                Robolectric.buildActivity(mask.layer.kali.ari.com.com.splashmodule.activity.SplashActivity.class,
                        started.intent).setup().get();
        // The splash screen loads its image asynchronously, so the test polls until the main image
        // has a drawable before accepting.
        waitFor(() -> ((ImageView) splash.findViewById(R.id.mainImage)).getDrawable() != null);
        shadowOf(splash).clickMenuItem(R.id.action_accept);
        // Accepting may finish the screen only after background work, so the test waits for
        // isFinishing before it reads the result.
        waitFor(splash::isFinishing);
        // Robolectric does not route results by itself. receiveResult delivers the splash screen's
        // result code and intent to the editor.
        shadowOf(editor).receiveResult(started.intent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());

        // Pixel (1, 1) lies in the red half. Equal red, green and blue channels there mean the red
        // has turned grey.
        int pixel = shown(editor).getPixel(1, 1);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }

    /** A 40 x 40 picture, red on the left half and blue on the right. */
    private static File picture() throws Exception {
        // eraseColor fills the whole bitmap blue, then columns 0 to 19 are painted red, giving the
        // two halves.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 40; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // Written as PNG to the app's cache directory so the editor can open it by path. The
        // quality value of 100 has no effect because PNG is lossless.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Bitmap shown(EditorActivity editor) {
        // Casts the editor image's drawable to BitmapDrawable, so any other drawable type would
        // throw a ClassCastException.
        return ((BitmapDrawable) editor.editorImage.getDrawable()).getBitmap();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds. Each round advances 50 ms of fake main-looper time and sleeps 10
        // ms of real time so background threads can post their work. The final assert fails if the
        // condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
