/*
 * Robolectric tests for exporting a saved project: the download and share buttons on Home's first
 * row, and the canvas's open-in-editor button. Each test saves a one-layer red clipart project
 * through DBUtils, starts the screen and presses the button. It then polls the main looper until
 * the export shows its outcome: a toast, a started chooser, or a started EditorActivity. The
 * exported PNG is decoded and compared with a fresh render of the same project from
 * Util.generateIconDummy, which is why the check needs both the project and an activity.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mask.layer.kali.ari.com.api.DBUtils;
import mask.layer.kali.ari.com.api.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 21: share and download from Home's row, open in the LM editor from the canvas. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A saved project with one red clipart layer. */
    private IconSample saveProject(String name) {
        LayerObject layer = new LayerObject();
        layer.setForeType("clipart");
        layer.setSvgPath("apple.png");
        layer.setForegroundColor(Color.RED);
        IconSample icon = new IconSample(name);
        icon.addLayer(layer);
        // Reads the project back by the id that saveRecord returns, so the tests compare against
        // the stored record, not the object built here.
        return DBUtils.fetchItemById(DBUtils.saveRecord(icon));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, sleeping 20 ms of real time for background threads and then
        // advancing 50 ms of main-looper time. It returns the final result rather than asserting,
        // so callers wrap it in assertTrue.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    private static View homeRowButton(HomeActivity home, int id) throws InterruptedException {
        final RecyclerView list = home.findViewById(R.id.updateviewfilldata);
        // Rows are bound asynchronously, so this waits until position 0 has a view holder before
        // looking up the button in that row.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** Checks that the file holds the project's artwork, as the app renders it, and that it is not blank. */
    private void assertHoldsArtwork(String path, IconSample icon, Activity activity) {
        // The export must be 512 pixels wide and match a fresh render pixel for pixel. It must
        // also be red at its centre (256, 256), which shows it is not blank.
        Bitmap png = BitmapFactory.decodeFile(path);
        Bitmap artwork = Util.generateIconDummy(app, icon, activity, false, "test", false);
        assertEquals(512, png.getWidth());
        assertTrue(artwork.sameAs(png));
        assertEquals(Color.RED, png.getPixel(256, 256));
    }

    @Test
    public void downloadWritesTheArtworkUnderDownloadsLayerMask() throws Exception {
        IconSample icon = saveProject("Red apple");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Expected target: a LayerMask folder in the public Downloads directory, holding a file
        // named after the project plus .png.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "LayerMask/Red apple.png");
        homeRowButton(home, R.id.button_download).performClick();
        // The download counts as done only once a toast names this exact path.
        assertTrue(waitFor(() -> ("Saved in " + file.getPath()).equals(ShadowToast.getTextOfLatestToast())));
        assertHoldsArtwork(file.getPath(), icon, home);
    }

    @Test
    public void shareStartsTheSendChooserWithThePng() throws Exception {
        IconSample icon = saveProject("Shared");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View share = homeRowButton(home, R.id.button_share);
        // Home asks for its permissions at the start; only what the share starts is looked at.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        share.performClick();
        final Intent[] started = new Intent[1];
        // The lambda stores the intent the first time one appears. getNextStartedActivity consumes
        // it, so a later call would return null.
        assertTrue(waitFor(() -> started[0] != null || (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT. Its EXTRA_STREAM URI path is
        // read directly as the exported file.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertHoldsArtwork(stream.getPath(), icon, home);
    }

    @Test
    public void openInEditorOpensTheEditorOnTheRenderedFile() throws Exception {
        IconSample icon = saveProject("Edit me");
        Intent intent = new Intent(app, CanvasActivity.class)
                .putExtra("ICON_TYPE", icon).putExtra("IS_EDIT_PHOTO_ONLY", false);
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        // Pressing openEditor shows an AlertDialog first, and its positive button starts the
        // render.
        canvas.findViewById(R.id.openEditor).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> started[0] != null || (started[0] = shadowOf(canvas).getNextStartedActivity()) != null));
        assertEquals(EditorActivity.class.getName(), started[0].getComponent().getClassName());
        // The editor receives the rendered file's path in VIEW_TYPE_URL, and that file is checked
        // like the other exports.
        assertHoldsArtwork(started[0].getStringExtra("VIEW_TYPE_URL"), icon, canvas);
    }
}
