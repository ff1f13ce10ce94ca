/*
 * Robolectric test for the canvas's effects picker. It opens a saved project with one
 * coloured-icon layer and checks that the preview is not grey. It then opens the picker dialog and
 * compares the grid's items with Util.getAllFilterNames for effects. Next it waits for the
 * GRAYSCALE thumbnail to load and checks that it is grey. Finally it clicks that thumbnail and
 * checks the project's effect and the preview. The grey helper makes all three image checks.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mask.layer.kali.ari.com.api.Util;

/** The Effects picker: its names, a sample thumbnail with the effect on it, and the pick in the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterPickerTest {

    /**
     * Advances 100 ms of fake main-looper time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns true when every pixel with nonzero alpha has equal red, green and blue channels.
     * Fully transparent pixels are skipped, so a transparent background does not count as colour.
     */
    private static boolean grey(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 0 && (Color.red(p) != Color.green(p) || Color.green(p) != Color.blue(p))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void anEffectPickedShowsOnItsThumbnailAndInThePreview() throws Exception {
        // The tutorial is turned off before the activity is built, so no overlay sits over the
        // canvas.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("START_TUTORIAL_KEY", false).commit();
        IconSample icon = new IconSample("saved");
        icon.setLastUpdatedDate("01-Jan-24");
        LayerObject layer = new LayerObject();
        // A coloured-icon layer gives the preview colour at the start, so the first grey check can
        // fail before any effect is applied.
        layer.setForeType("coloricons");
        layer.setSvgPath("boat.png");
        icon.addLayer(layer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("ICON_ACTIVITY", "EDIT").putExtra("ICON_TYPE", icon).putExtra("IS_EDIT_PHOTO_ONLY", false);
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(grey(((BitmapDrawable) canvas.iconPreview.getDrawable()).getBitmap()));

        canvas.findViewById(R.id.addEffects).performClick();
        // The picker opens as a dialog. Its GridView's adapter supplies both the effect names and
        // the item views.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.ListLikersList);
        ListAdapter names = grid.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < names.getCount(); i++) {
            shown.add(names.getItem(i));
        }
        // Order counts: the grid must list the names in exactly the order getAllFilterNames
        // returns them.
        assertEquals(new ArrayList<Object>(Util.getAllFilterNames("effects")), shown);

        // getView is called directly with no convertView, building a fresh item view for the
        // GRAYSCALE entry outside any laid-out grid.
        ImageView thumbnail = names.getView(shown.indexOf("GRAYSCALE.png"), null, grid).findViewById(R.id.svgImg);
        System.gc(); // the thumbnail must not hang on a target only Picasso refers to, weakly
        // The thumbnail loads asynchronously. The loop polls up to 200 times, idling the looper
        // and sleeping 20 ms each round, until a drawable appears.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(grey(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));

        // Clicking the thumbnail picks the effect: the project must record its file name, and the
        // preview must re-render in grey.
        thumbnail.performClick();
        assertEquals("GRAYSCALE.png", canvas.currentIconType.getEffect());
        assertTrue(grey(((BitmapDrawable) canvas.iconPreview.getDrawable()).getBitmap()));
    }
}
