/*
 * Robolectric tests that read the canvas preview's pixels after each control is used: text,
 * colour, shadow, font, clipart, seek bars, layers, histogram and output size. Each test opens
 * CanvasActivity from an intent with a mode, an IconSample and the edit-photo-only flag, then
 * idles the main looper. It then compares whole pixel arrays or counts pixels that are not fully
 * transparent. Most assertions are relative, requiring a control to change the pixels from the
 * previous step, so the order of steps within a test matters. Native graphics mode makes the
 * bitmaps real rasters that these reads can check.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mask.layer.kali.ari.com.api.HistogramView;

/** The canvas's rendering: what each control does to the preview's pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasRenderTest {

    @Before
    public void noTutorial() {
        // Turning the tutorial off keeps clings from covering the canvas while clicks and pixel
        // reads run.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("START_TUTORIAL_KEY", false).commit();
    }

    private static CanvasActivity open(IconSample icon, String mode, boolean editPhotoOnly) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("ICON_ACTIVITY", mode).putExtra("ICON_TYPE", icon).putExtra("IS_EDIT_PHOTO_ONLY", editPhotoOnly);
        // setup() runs the whole lifecycle; the idle after it lets delayed drawing finish before
        // any pixel is read.
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        idle();
        return canvas;
    }

    /** A new canvas, named with the dialog's Done. */
    private static CanvasActivity openNew() {
        // A NEW project first shows the naming dialog; accepting its prefilled name leaves an
        // empty canvas.
        CanvasActivity canvas = open(new IconSample(), "NEW", false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return canvas;
    }

    /** A saved project whose one layer is the given picture of the assets' clipart folder. */
    private static CanvasActivity openClipart(String name) {
        IconSample icon = new IconSample("saved");
        icon.setLastUpdatedDate("01-Jan-24");
        LayerObject layer = new LayerObject();
        // A clipart layer carries the asset's file name in svgPath, with foreType "clipart".
        layer.setForeType("clipart");
        layer.setSvgPath(name);
        icon.addLayer(layer);
        return open(icon, "EDIT", false);
    }

    private static void idle() {
        // Advances virtual time by 2.5 seconds so that delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    private static void choose(CanvasActivity canvas, int spinnerId, int position) {
        ((Spinner) canvas.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /** Moves a seek bar as the user does, one key step per press. */
    private static void press(CanvasActivity canvas, int barId, int keyCode, int times) {
        View bar = canvas.findViewById(barId);
        for (int i = 0; i < times; i++) {
            // Goes through onKeyDown, so the seek bar's own key increment and listener apply as
            // they do for a user: DPAD_LEFT lowers the value and DPAD_RIGHT raises it.
            bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
    }

    private static Bitmap preview(CanvasActivity canvas) {
        return ((BitmapDrawable) canvas.iconPreview.getDrawable()).getBitmap();
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Row-major copy with a stride equal to the width, so two arrays are equal only for
        // bitmaps of the same size and content.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static int countOpaque(Bitmap bitmap) {
        int count = 0;
        for (int p : pixels(bitmap)) {
            // Any alpha above zero counts, so translucent edges count too, and an empty canvas
            // gives 0.
            if (Color.alpha(p) > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Depth-first search that returns the first EditText found, or null; used where the dialog's
     * field has no id to look up.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses a layer button and answers its confirmation with Yes. */
    private static void clickAndConfirm(CanvasActivity canvas, int buttonId) {
        canvas.findViewById(buttonId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aTextLayerShowsInItsColourStyleAndShadow() {
        CanvasActivity canvas = openNew();
        // A new project starts with no visible pixels.
        assertEquals(0, countOpaque(preview(canvas)));

        // Type 2 is text; its button opens an entry dialog.
        choose(canvas, R.id.imageselectortextSpinner, 2);
        canvas.findViewById(R.id.imageselectororText).performClick();
        AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(entry.getWindow().getDecorView()).setText("Hi");
        entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pixels of the text in its default colour, kept for the last comparison.
        int[] black = pixels(preview(canvas));
        assertTrue(countOpaque(preview(canvas)) > 1000);

        canvas.findViewById(R.id.forecolor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The idle lets the colour dialog lay out; a red bar wider than 200 pixels shows that the
        // dialog got a real width.
        idle();
        assertTrue(picker.findViewById(R.id.redSeekBar).getWidth() > 200);
        ((EditText) picker.findViewById(R.id.codHex)).setText("FF0000");
        picker.findViewById(R.id.okColorButton).performClick();
        boolean red = false;
        for (int p : pixels(preview(canvas))) {
            // Entering FF0000 and pressing OK must produce at least one exactly red pixel.
            red |= p == Color.RED;
        }
        assertTrue(red);

        int[] plain = pixels(preview(canvas));
        // Pressing the shadow button must change the pixels.
        canvas.findViewById(R.id.add_shadow).performClick();
        int[] shadowed = pixels(preview(canvas));
        assertFalse(Arrays.equals(plain, shadowed));

        // Position 1 of the style spinner sets "Bold" on the layer and redraws.
        choose(canvas, R.id.fontStyleSelection, 1);
        assertEquals("Bold", canvas.currentIconType.getCurrentWorkingLayerObject().getFontStyle());
        assertFalse(Arrays.equals(shadowed, pixels(preview(canvas))));
        // The text in its default colour and in red must differ.
        assertFalse(Arrays.equals(black, plain));
    }

    @Test
    public void aSavedTextLayerReopensInItsFontAndStyle() {
        IconSample icon = new IconSample("saved");
        icon.setLastUpdatedDate("01-Jan-24");
        LayerObject layer = new LayerObject();
        layer.setForeType("text");
        layer.setTextValue("Hi");
        // The layer stores the font as a file name.
        layer.setFontType("Lobster.otf");
        layer.setFontStyle("Bold");
        icon.addLayer(layer);

        CanvasActivity canvas = open(icon, "EDIT", false);

        // The spinner shows the name without ".otf", while the layer keeps the full file name.
        assertEquals("Lobster", ((Spinner) canvas.findViewById(R.id.fontSelectionSpiner)).getSelectedItem());
        assertEquals("Bold", ((Spinner) canvas.findViewById(R.id.fontStyleSelection)).getSelectedItem());
        assertEquals("Lobster.otf", canvas.currentIconType.getCurrentWorkingLayerObject().getFontType());
        assertTrue(countOpaque(preview(canvas)) > 1000);
    }

    @Test
    public void aClipartPickedFromThePickerShowsInThePreview() {
        CanvasActivity canvas = openNew();
        // Type 3 opens the clipart grid.
        choose(canvas, R.id.imageselectortextSpinner, 3);
        canvas.findViewById(R.id.imageselectororText).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.ListLikersList);
        ListAdapter names = grid.getAdapter();
        // Finds the position of arrow.png in the adapter.
        int arrow = 0;
        while (!"arrow.png".equals(names.getItem(arrow))) {
            arrow++;
        }

        // Clicking the image in that row places the asset into the current layer.
        names.getView(arrow, null, grid).findViewById(R.id.svgImg).performClick();

        assertEquals("arrow.png", canvas.currentIconType.getCurrentWorkingLayerObject().getSvgPath());
        assertTrue(countOpaque(preview(canvas)) > 1000);
        // NONE takes the picture off the preview at once.
        choose(canvas, R.id.imageselectortextSpinner, 0);
        assertEquals(0, countOpaque(preview(canvas)));
    }

    @Test
    public void sizePositionRotationAndOpacityEachMoveThePixels() {
        // Each seek bar gets two presses and must change the preview from the state left by the
        // previous bar. The bar's resource name is the failure message.
        CanvasActivity canvas = openClipart("arrow.png");
        int[] last = pixels(preview(canvas));
        // Size and opacity move down, while the two positions and rotation move up.
        int[][] moves = {{R.id.paddingbar, KeyEvent.KEYCODE_DPAD_LEFT}, {R.id.xpos, KeyEvent.KEYCODE_DPAD_RIGHT},
                {R.id.ypos, KeyEvent.KEYCODE_DPAD_RIGHT}, {R.id.rotate, KeyEvent.KEYCODE_DPAD_RIGHT},
                {R.id.opactiy, KeyEvent.KEYCODE_DPAD_LEFT}};
        for (int[] move : moves) {
            press(canvas, move[0], move[1], 2);
            int[] now = pixels(preview(canvas));
            assertFalse(canvas.getResources().getResourceEntryName(move[0]), Arrays.equals(last, now));
            last = now;
        }
        // at 90% opacity the layer's pixels are translucent
        assertEquals(229, Color.alpha(preview(canvas).getPixel(256, 256)));
    }

    @Test
    public void glowMergeAndFeatherEachChangeThePixels() {
        CanvasActivity canvas = openClipart("arrow.png");
        // Ten presses down on size shrink the arrow, so that the pixel at x 100 on the centre row
        // is clear.
        press(canvas, R.id.paddingbar, KeyEvent.KEYCODE_DPAD_LEFT, 10);
        Bitmap half = preview(canvas);
        assertEquals(0, Color.alpha(half.getPixel(100, 256)));
        int[] last = pixels(half);

        press(canvas, R.id.outGlow, KeyEvent.KEYCODE_DPAD_RIGHT, 10);
        // Raising the outer glow then makes a pixel just inside that cleared margin, at x 120,
        // visible.
        assertTrue(Color.alpha(preview(canvas).getPixel(120, 256)) > 0);
        int[] bars = {R.id.innGlow, R.id.mergeLeft, R.id.mergeRight, R.id.mergeTop, R.id.mergeBottom, R.id.feather};
        // Each pass compares before it presses, so it checks the previous bar's effect; the last
        // bar is checked after the loop.
        for (int bar : bars) {
            int[] now = pixels(preview(canvas));
            assertFalse(Arrays.equals(last, now));
            last = now;
            press(canvas, bar, KeyEvent.KEYCODE_DPAD_RIGHT, 4);
        }
        assertFalse(Arrays.equals(last, pixels(preview(canvas))));
    }

    @Test
    public void theHistogramFollowsThePreview() {
        CanvasActivity canvas = openClipart("arrow.png");
        HistogramView histogram = canvas.findViewById(R.id.histogram_image_view);
        assertEquals(View.VISIBLE, histogram.getVisibility());
        // The view gets no layout pass in this setup, so it is laid out by hand at 256 x 48 before
        // drawing into a bitmap of the same size.
        histogram.layout(0, 0, 256, 48);
        Bitmap before = Bitmap.createBitmap(256, 48, Bitmap.Config.ARGB_8888);
        histogram.draw(new Canvas(before));
        assertTrue(countOpaque(before) > 0);

        // Changing the colour to green must change what the histogram draws, with no new layout.
        canvas.findViewById(R.id.forecolor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.codHex)).setText("00FF00");
        picker.findViewById(R.id.okColorButton).performClick();

        Bitmap after = Bitmap.createBitmap(256, 48, Bitmap.Config.ARGB_8888);
        histogram.draw(new Canvas(after));
        assertFalse(Arrays.equals(pixels(before), pixels(after)));
    }

    @Test
    public void layersAddCopyHideLockAndDeleteInTheListAndPreview() {
        CanvasActivity canvas = openClipart("arrow.png");
        int[] one = pixels(preview(canvas));
        // The layer has a thumbnail after opening, and still has one after Save reloads the
        // project.
        assertNotNull(canvas.currentIconType.getLayers().get(0).getLoadedLayerPng());
        // Save reloads the project: its layer list keeps its thumbnails.
        shadowOf(canvas).clickMenuItem(R.id.action_save);
        idle();
        assertNotNull(canvas.currentIconType.getLayers().get(0).getLoadedLayerPng());

        // Adding a layer selects it at index 1; copying it selects the copy at index 2.
        canvas.findViewById(R.id.add_layers_plus).performClick();
        assertEquals(2, canvas.layerAdapter.getCount());
        assertEquals(1, canvas.currentIconType.getCurrentWorkingLayer());
        clickAndConfirm(canvas, R.id.copyLayerButton);
        assertEquals(3, canvas.layerAdapter.getCount());
        assertEquals(2, canvas.currentIconType.getCurrentWorkingLayer());

        // An item click at position 0 selects the clipart layer again.
        canvas.dragListViewLayers.performItemClick(null, 0, 0);
        idle();
        // Hiding it clears the preview; showing it again restores the first pixels exactly,
        // because the two empty layers draw nothing.
        canvas.findViewById(R.id.showHideLayerButton).performClick();
        assertEquals(0, countOpaque(preview(canvas)));
        canvas.findViewById(R.id.showHideLayerButton).performClick();
        assertTrue(Arrays.equals(one, pixels(preview(canvas))));

        // A locked layer disables its size bar, and unlocking enables it again.
        canvas.findViewById(R.id.lockLayerButton).performClick();
        assertFalse(canvas.findViewById(R.id.paddingbar).isEnabled());
        canvas.findViewById(R.id.lockLayerButton).performClick();
        assertTrue(canvas.findViewById(R.id.paddingbar).isEnabled());

        // Deleting the clipart: the controls show the new layer that takes its place.
        clickAndConfirm(canvas, R.id.deleteLayerButton);
        // The spinner shows NONE, at position 0.
        assertEquals(0, ((Spinner) canvas.findViewById(R.id.imageselectortextSpinner)).getSelectedItemPosition());
        clickAndConfirm(canvas, R.id.deleteLayerButton);
        // After a second delete one layer is left, and the preview is empty.
        assertEquals(1, canvas.layerAdapter.getCount());
        assertEquals(0, countOpaque(preview(canvas)));
        // With one layer left, delete removes nothing, and the count stays 1.
        canvas.findViewById(R.id.deleteLayerButton).performClick();
        assertEquals(1, canvas.layerAdapter.getCount());
    }

    @Test
    public void theOutputSizeFollowsTheSettingAndAnEditedPhotoKeepsItsProportions() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("density_preference", "2").commit();
        // With density "2" the preview is 192 pixels wide.
        assertEquals(192, preview(openClipart("arrow.png")).getWidth());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("density_preference", "1").commit();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 200 x 100 blue PNG, with a 2:1 shape.
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        IconSample icon = new IconSample("photo.png");
        icon.setLastUpdatedDate("01-Jan-24");
        LayerObject layer = new LayerObject();
        layer.setForeType("png");
        layer.setPngPath(photo.getPath());
        icon.addLayer(layer);

        // Opened with edit-photo-only set, at density "1".
        Bitmap artwork = preview(open(icon, "EDIT", true));

        // The output is 512 x 256, keeping the photo's 2:1 proportions. A blue corner pixel shows
        // that the photo fills it edge to edge.
        assertEquals(512, artwork.getWidth());
        assertEquals(256, artwork.getHeight());
        assertEquals(Color.BLUE, artwork.getPixel(0, 0));
    }
}
