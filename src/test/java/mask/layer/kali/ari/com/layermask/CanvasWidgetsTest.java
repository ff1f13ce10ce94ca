/*
 * Robolectric tests that open CanvasActivity with a chosen project and check three things: the
 * expandable sections, the arrow icon on the layers panel, and how seek-bar moves and resets reach
 * the working layer and the preview. Every test builds the activity through open, which first
 * turns the canvas tutorial off in the default shared preferences and then idles the main looper
 * so delayed start-up work has run. Redraws are counted through the layer adapter's change
 * notifications. Drawables are compared by drawing them into a small bitmap and reading one pixel.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import java.time.Duration;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The canvas's expandable sections and seek bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasWidgetsTest {

    /**
     * Opens the canvas the way other screens start it: the mode goes in ICON_ACTIVITY and the
     * project in ICON_TYPE.
     */
    private CanvasActivity open(IconSample icon, String mode) {
        // START_TUTORIAL_KEY is stored as false before the activity is built, so no tutorial
        // covers the canvas. commit writes it synchronously, so onCreate already reads the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("START_TUTORIAL_KEY", false).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("ICON_ACTIVITY", mode).putExtra("ICON_TYPE", icon).putExtra("IS_EDIT_PHOTO_ONLY", false);
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        // Advances 2.5 seconds of fake main-looper time so posted and delayed start-up work has
        // run before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return canvas;
    }

    /** A saved project whose one layer is a clipart, as Home opens it. */
    private CanvasActivity openClipartProject() {
        // The date makes the project look already saved. Its single clipart layer becomes the
        // working layer that the seek bars act on.
        IconSample icon = new IconSample("saved");
        icon.setLastUpdatedDate("01-Jan-24");
        LayerObject layer = new LayerObject();
        layer.setForeType("clipart");
        layer.setSvgPath("apple.png");
        icon.addLayer(layer);
        return open(icon, "EDIT");
    }

    /**
     * Renders the drawable into an 8 x 8 bitmap and returns the middle pixel, so two icons can be
     * told apart by colour without comparing whole images.
     */
    private static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    /**
     * Sends only the key-down event, straight to the view, which is enough for a seek bar to step
     * its value without a focused window.
     */
    private static void pressKey(View view, int keyCode) {
        view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Counts the preview's redraws: each one refreshes the layer list. */
    private static int[] countRedraws(CanvasActivity canvas) {
        // A one-element array, so the anonymous observer can increment a count that the caller
        // reads afterwards.
        final int[] redraws = {0};
        canvas.layerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // Only notifications after this registration are counted, so redraws from start-up are
        // left out.
        return redraws;
    }

    @Test
    public void sectionsOpenAndCloseAndTheLayersArrowFollows() {
        CanvasActivity canvas = open(new IconSample(), "NEW");
        int[] buttons = {R.id.expandableButton1, R.id.expandableButton2, R.id.expandableButton3,
                R.id.expandableButton4, R.id.expandableButton5};
        int[] sections = {R.id.expandableLayout1, R.id.expandableLayout2, R.id.expandableLayout3,
                R.id.expandableLayout4, R.id.expandableLayout5};
        // Each of the five sections starts hidden. Two clicks on its button must show it and then
        // hide it again.
        for (int i = 0; i < buttons.length; i++) {
            View section = canvas.findViewById(sections[i]);
            assertEquals(View.GONE, section.getVisibility());
            canvas.findViewById(buttons[i]).performClick();
            assertEquals(View.VISIBLE, section.getVisibility());
            canvas.findViewById(buttons[i]).performClick();
            assertEquals(View.GONE, section.getVisibility());
        }

        // Reference pixels from the left and right arrow bitmaps. They are later compared with the
        // centre of the button's left compound drawable to tell which arrow is showing.
        int left = ((BitmapDrawable) canvas.getResources().getDrawable(R.drawable.ic_left)).getBitmap().getPixel(8, 12);
        int right = ((BitmapDrawable) canvas.getResources().getDrawable(R.drawable.ic_right)).getBitmap().getPixel(12, 12);
        Button arrow = canvas.findViewById(R.id.expandableButtonLayers);
        View layers = canvas.findViewById(R.id.expandableLayoutLayers);
        // Unlike the other five, the layers section starts open. Collapsing it must swap in the
        // left arrow, and expanding it must swap back to the right arrow.
        assertEquals(View.VISIBLE, layers.getVisibility());
        arrow.performClick();
        assertEquals(View.GONE, layers.getVisibility());
        assertEquals(left, centre(arrow.getCompoundDrawables()[0]));
        arrow.performClick();
        assertEquals(View.VISIBLE, layers.getVisibility());
        assertEquals(right, centre(arrow.getCompoundDrawables()[0]));
    }

    @Test
    public void aSeekBarChangeReachesTheLayerAndThePreview() {
        CanvasActivity canvas = openClipartProject();
        // Keeps the bitmap shown before the change, so the test can later require a different
        // instance.
        Bitmap before = ((BitmapDrawable) canvas.iconPreview.getDrawable()).getBitmap();
        int[] redraws = countRedraws(canvas);

        // One right press on the brightness bar must set the layer's brightness to 55 and cause
        // exactly one redraw.
        pressKey(canvas.findViewById(R.id.brightnessSeekBar), KeyEvent.KEYCODE_DPAD_RIGHT);

        assertEquals(55, canvas.currentIconType.getCurrentWorkingLayerObject().getBrightness());
        assertEquals(1, redraws[0]);
        // assertNotSame compares identity, so the preview must hold a new Bitmap object, not the
        // old one redrawn.
        assertNotSame(before, ((BitmapDrawable) canvas.iconPreview.getDrawable()).getBitmap());
    }

    @Test
    public void aResetMovesItsBarWithoutASecondRedraw() {
        CanvasActivity canvas = openClipartProject();
        DiscreteSeekBar hue = canvas.findViewById(R.id.hueSeekBar);
        // Moves the hue away from its reset value first, so the reset has something to undo. One
        // left press must give 45.
        pressKey(hue, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(45, canvas.currentIconType.getCurrentWorkingLayerObject().getHue());
        // Counting starts only now, so only redraws caused by the reset are seen.
        int[] redraws = countRedraws(canvas);

        canvas.findViewById(R.id.resetHue).performClick();

        // The reset puts both the bar and the layer's hue back to 50. It may cause only one redraw
        // in all, even though it also moves the bar.
        assertEquals(50, hue.getProgress());
        assertEquals(50, canvas.currentIconType.getCurrentWorkingLayerObject().getHue());
        assertEquals(1, redraws[0]);
    }
}
