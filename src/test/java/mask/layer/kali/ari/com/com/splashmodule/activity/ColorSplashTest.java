/*
 * Drives SplashActivity under Robolectric with real bitmap rendering. Each test writes a
 * one-colour picture to the cache, opens the screen on it, sends touch strokes, and reads pixels
 * from the activity's mBitmap or from the saved file. Loading and saving are awaited through
 * waitFor, which advances the main looper and sleeps until a condition holds. Brushes are chosen
 * by clicking the recycler view item whose position is the brush constant.
 */
package mask.layer.kali.ari.com.com.splashmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import mask.layer.kali.ari.com.common.Utils;
import mask.layer.kali.ari.com.layermask.EditorActivity;
import mask.layer.kali.ari.com.layermask.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorSplashTest {

    /** Brushes paint the stroke's middle: colour, then custom colour, then grey again; undo takes back the last. */
    @Test
    public void brushesPaintAndUndoTakesBackAStroke() throws Exception {
        SplashActivity activity = open(Color.RED);
        // Before any stroke the whole picture shows in grey.
        assertGrey(centre(activity));

        stroke(activity);
        // The colour brush restores the picture's own red under the stroke.
        assertEquals(Color.RED, centre(activity));

        choose(activity, SplashActivity.MODE_CUSTOM_COLOR);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.codHex)).setText("00FF00");
        // Confirming the picker with 00FF00 makes that the custom brush colour.
        picker.findViewById(R.id.okColorButton).performClick();
        stroke(activity);
        int tinted = centre(activity);
        // Any green above 30 with red and blue at zero passes, not only an exact 00FF00.
        assertTrue(Color.green(tinted) > 30 && Color.red(tinted) == 0 && Color.blue(tinted) == 0);

        choose(activity, SplashActivity.MODE_BW);
        stroke(activity);
        assertGrey(centre(activity));

        // Undo removes only the last, grey stroke. waitFor polls until the centre is no longer
        // grey, and then the custom tint must be back exactly.
        shadowOf(activity).clickMenuItem(R.id.undo);
        waitFor(() -> Color.green(centre(activity)) != Color.red(centre(activity)));
        assertEquals(tinted, centre(activity));
    }

    /** Until a colour is confirmed, the custom brush paints in the default colour that its history records. */
    @Test
    public void theCustomBrushPaintsTheDefaultColourWhenThePickerIsClosed() throws Exception {
        SplashActivity activity = open(Color.RED);
        choose(activity, SplashActivity.MODE_CUSTOM_COLOR);
        // Closing the picker without OK leaves the custom brush on its default colour.
        ShadowDialog.getLatestDialog().dismiss();
        stroke(activity);
        int painted = centre(activity);
        // Only the channel order red > green > blue is checked, not an exact value.
        assertTrue(Color.red(painted) > Color.green(painted) && Color.green(painted) > Color.blue(painted));
    }

    @Test
    public void acceptReturnsTheSavedFile() throws Exception {
        SplashActivity activity = open(Color.BLUE);
        stroke(activity);
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String name = shadowOf(activity).getResultIntent().getStringExtra("cutImagePath");
        // The result name is bare; the file is that name plus .png under Downloads/LayerMask/temp.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "LayerMask/temp/" + name + ".png");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The stroke brought blue back at the centre while the corner stayed grey.
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        assertGrey(bitmap.getPixel(0, 0));
    }

    /** A picture that cannot be written is not handed back as saved. */
    @Test
    public void acceptThatCannotWriteHandsBackNoFile() throws Exception {
        // A plain file where the temp directory should be keeps the save from creating that
        // directory.
        File temp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LayerMask/temp");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());
        SplashActivity activity = open(Color.BLUE);
        stroke(activity);
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        waitFor(activity::isFinishing);
        // The result code stays RESULT_CANCELED, the default when no result is set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Removed so that later tests can save again.
        temp.delete();
    }

    /** Started from the photo screen, colour splash loads that photo; a photo that fails to load closes the loading dialog. */
    @Test
    public void loadsThePhotoScreensPictureAndAFailedLoadClosesTheDialog() throws Exception {
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("VIEW_TYPE_URL", picture(Color.RED).getPath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, fromHome).setup().get();
        SplashActivity.startSplashActivity(editor);
        // The intent that the photo screen started is the one used to open the splash screen.
        SplashActivity activity = start(shadowOf(editor).getNextStartedActivity());
        waitFor(() -> activity.matriximageViewCenter != null);
        assertGrey(centre(activity));

        // A url to a missing file; the test only waits for the progress dialog pd to close.
        SplashActivity missing = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("url", "file:///no/such/picture.png"));
        waitFor(() -> !missing.pd.isShowing());
    }

    private static File picture(int color) throws Exception {
        // A 60 x 60 picture in one colour, so the centre and a corner differ only after a stroke.
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = File.createTempFile("splash", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static SplashActivity start(Intent intent) {
        // An earlier accept leaves its picture as the colour source; each test starts a new picture.
        Utils.unSplashImage = null;
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static SplashActivity open(int color) throws Exception {
        SplashActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("url", "file://" + picture(color).getPath()));
        // The test treats matriximageViewCenter being set as the sign that loading has finished.
        waitFor(() -> activity.matriximageViewCenter != null);
        return activity;
    }

    private static void choose(SplashActivity activity, int brush) {
        // The brush constant doubles as the adapter position of its item. The view holder must
        // already be laid out, or findViewHolderForAdapterPosition gives null.
        activity.recyclerView.findViewHolderForAdapterPosition(brush).itemView.performClick();
    }

    /** A short finger stroke through the middle of the picture. */
    private static void stroke(SplashActivity activity) {
        // View coordinates are used without the image matrix: half the view's width and height,
        // with 5 px on either side.
        float x = activity.mainImage.getWidth() / 2f, y = activity.mainImage.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.mainImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 5, y, 0));
        activity.mainImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        activity.mainImage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 5, y, 0));
    }

    private static int centre(SplashActivity activity) {
        // Reads the working bitmap, not what the view draws.
        return activity.mBitmap.getPixel(activity.mBitmap.getWidth() / 2, activity.mBitmap.getHeight() / 2);
    }

    private static void assertGrey(int pixel) {
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, which is 10 s of looper time and about 2 s of real sleep for
        // background threads; the final assert fails the test if the condition never came true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
