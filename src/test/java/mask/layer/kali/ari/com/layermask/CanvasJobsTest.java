/*
 * Robolectric tests that drive CanvasActivity through its dialogs, menus and pickers, then check
 * the activity's fields, views and the intents it started. Each test builds the activity from an
 * intent that carries a mode ("NEW" or "EDIT"), an IconSample and the edit-photo-only flag. It
 * then idles the main looper so that posted work and dialogs settle before the next interaction.
 * The @Before hook turns the tutorial preference off so that no cling covers the canvas; one test
 * removes the key on purpose. Gallery is a content provider registered under a test authority, so
 * a picked content Uri resolves to a file path.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.majeur.cling.Cling;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 12, 14 and 21 in the canvas: naming, rename, grid, clings, reveal; PNG, colour icon and mask layers; menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The gallery: every picture Uri has the media store's DATA path set here. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself from the class. Every
         * query returns whatever path was set last, and null if none was set.
         */
        static String path;
        public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, projection, selection and order: every query yields a one-row cursor
         * with only the DATA column.
         */
        public Cursor query(Uri u, String[] c, String w, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * The tests only query this provider, so the other operations return null or zero.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String w, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
    }

    @Before
    public void noTutorial() {
        // commit() writes synchronously, so the value is in place before any activity's setup()
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("START_TUTORIAL_KEY", false).commit();
    }

    private static void idle() {
        // Advances the paused main looper by 2.5 seconds of virtual time, which runs delayed posts
        // such as the reveal and the dialogs that follow it. Every action that posts work is
        // followed by this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /**
     * Only creates the controller, so a test can choose the lifecycle steps and inspect the
     * activity between create() and resume().
     */
    private ActivityController<CanvasActivity> build(IconSample icon, String mode) {
        Intent intent = new Intent(app, CanvasActivity.class)
                .putExtra("ICON_ACTIVITY", mode).putExtra("ICON_TYPE", icon).putExtra("IS_EDIT_PHOTO_ONLY", false);
        return Robolectric.buildActivity(CanvasActivity.class, intent);
    }

    /** A new canvas, named with the naming dialog's Done. */
    private CanvasActivity openNew() {
        // setup() runs create through resume and visible; after idling, the naming dialog is the
        // latest dialog, and its positive button accepts the prefilled name.
        CanvasActivity canvas = build(new IconSample(), "NEW").setup().get();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        return canvas;
    }

    private CanvasActivity openSaved(String name) {
        // A named icon with a last-updated date and one default layer, opened in EDIT mode.
        IconSample icon = new IconSample(name);
        icon.setLastUpdatedDate("01-Jan-24");
        icon.addLayer(new LayerObject());
        CanvasActivity canvas = build(icon, "EDIT").setup().get();
        idle();
        return canvas;
    }

    /**
     * Casts the most recent dialog to the support AlertDialog. If that dialog is of another type,
     * the cast throws ClassCastException. The idle lets the click's effects land before the caller
     * checks them.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static EditText entry() {
        // The field is taken as the first child of the dialog's custom container, so this depends
        // on the name dialog's layout putting the EditText there.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        return (EditText) content.getChildAt(0);
    }

    private static String name(CanvasActivity canvas) {
        return ((TextView) canvas.findViewById(R.id.icon_name)).getText().toString();
    }

    private static Intent started(Activity activity) {
        // Pops the next started intent, so each call consumes one; every menu click that starts a
        // screen needs its own call, in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Bitmap preview(CanvasActivity canvas) {
        // Assumes the preview ImageView holds a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        return ((BitmapDrawable) canvas.iconPreview.getDrawable()).getBitmap();
    }

    /** The cling on top of the canvas, if any. */
    private static Cling cling(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A cling is expected as the last child of the content frame, so it draws on top. Null
        // ends the tap loop in the tutorial test.
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof Cling ? (Cling) top : null;
    }

    /** Chooses the layer type and presses its button; returns the picker's grid, if one opened. */
    private static GridView picker(CanvasActivity canvas, int type) {
        ((Spinner) canvas.findViewById(R.id.imageselectortextSpinner)).setSelection(type);
        // Idling lets the spinner's selection listener run before the button is pressed.
        idle();
        canvas.findViewById(R.id.imageselectororText).performClick();
        // Null when the chosen type opens no grid dialog, as with type 1, which starts a picker
        // activity instead.
        return ShadowDialog.getLatestDialog().findViewById(R.id.ListLikersList);
    }

    private static void pick(GridView grid, String name) {
        ListAdapter names = grid.getAdapter();
        for (int i = 0; i < names.getCount(); i++) {
            if (name.equals(names.getItem(i))) {
                // The row is freshly inflated and never attached to the grid, so this works only
                // because getView sets the image's click listener.
                names.getView(i, null, grid).findViewById(R.id.svgImg).performClick();
                return;
            }
        }
        // Fails loudly, so a missing asset name cannot pass as a silent no-op.
        throw new AssertionError(name + " not in the picker");
    }

    @Test
    public void aNewProjectRevealsIsNamedOrDiscarded() {
        // Only create() runs here, so the root can be checked before the reveal; it starts
        // INVISIBLE.
        ActivityController<CanvasActivity> controller = build(new IconSample(), "NEW").create();
        View root = controller.get().findViewById(R.id.root_layout);
        assertEquals(View.INVISIBLE, root.getVisibility());
        // The remaining lifecycle steps plus an idle make the root VISIBLE.
        CanvasActivity canvas = controller.start().resume().visible().get();
        idle();
        assertEquals(View.VISIBLE, root.getVisibility());

        // The naming dialog is prefilled with a fixed prefix.
        assertEquals("LayerMask-", entry().getText().toString());
        entry().setText("Sunset");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Sunset", name(canvas));
        // The header TextView and the model's icon name both take the typed name.
        assertEquals("Sunset", canvas.currentIconType.getIconName());

        CanvasActivity discarded = build(new IconSample(), "NEW").setup().get();
        // Cancelling the naming dialog of a second new canvas finishes that activity.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(discarded.isFinishing());
    }

    @Test
    public void renameFromMenuAndHeaderAndToggleTheGrid() {
        CanvasActivity canvas = openSaved("Old");
        shadowOf(canvas).clickMenuItem(R.id.action_rename);
        // Rename from the menu is prefilled with the current name.
        assertEquals("Old", entry().getText().toString());
        entry().setText("New");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("New", name(canvas));
        assertEquals("New", canvas.currentIconType.getIconName());

        // Tapping the header layout opens the same dialog; the negative button keeps the old name
        // even after text was typed.
        canvas.findViewById(R.id.llayou).performClick();
        entry().setText("Dropped");
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("New", name(canvas));

        // The grid overlay is a view background that the menu item toggles: none, then set, then
        // cleared again.
        View grid = canvas.findViewById(R.id.gridPattern);
        assertNull(grid.getBackground());
        shadowOf(canvas).clickMenuItem(R.id.action_grid);
        assertTrue(grid.getBackground() != null);
        shadowOf(canvas).clickMenuItem(R.id.action_grid);
        assertNull(grid.getBackground());
    }

    @Test
    public void theTutorialClingsShowOnceUntilTheLastIsTapped() {
        // Removing the key, rather than writing true, checks that an absent value counts as a
        // first run.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("START_TUTORIAL_KEY").commit();
        CanvasActivity canvas = openSaved("Tour");
        int shown = 0;
        // Each tap on the top cling replaces it with the next or removes it, and the loop counts
        // taps until none remains.
        for (Cling cling = cling(canvas); cling != null; cling = cling(canvas)) {
            cling.performClick();
            shown++;
        }
        assertEquals(5, shown);
        // Reading with a default of true proves that the last tap wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("START_TUTORIAL_KEY", true));
        // A canvas opened afterwards shows no cling.
        assertNull(cling(openSaved("Again")));
    }

    @Test
    public void aGalleryPictureBecomesThePngLayer() throws Exception {
        CanvasActivity canvas = openNew();
        File photo = new File(app.getFilesDir(), "photo.png");
        // A 64 x 64 solid green picture, written as PNG to the app's files so Gallery can hand out
        // its path.
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is set before the provider is registered under the authority that the result
        // Uri below uses.
        Gallery.path = photo.getPath();
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");

        // Type 1 opens no grid; it starts an ACTION_PICK activity for a result.
        picker(canvas, 1);
        ShadowActivity.IntentForResult pick = shadowOf(canvas).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is a content Uri of the Gallery authority, so the layer's path has to come
        // from the DATA column.
        shadowOf(canvas).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test/images/7")));

        assertEquals("png", canvas.currentIconType.getCurrentWorkingLayerObject().getForeType());
        assertEquals(photo.getPath(), canvas.currentIconType.getCurrentWorkingLayerObject().getPngPath());
        // The 64-pixel picture is drawn scaled over the preview, so the pixel at (256, 256) is
        // green.
        assertEquals(Color.GREEN, preview(canvas).getPixel(256, 256));

        // A file Uri gives its own path.
        shadowOf(canvas).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getPath(), canvas.currentIconType.getCurrentWorkingLayerObject().getPngPath());
    }

    @Test
    public void colourIconsAndMasksArePickedIntoThePreview() {
        CanvasActivity canvas = openNew();
        // Type 4 opens the colour-icon grid; its first entry is acorn.png.
        GridView icons = picker(canvas, 4);
        assertEquals("acorn.png", icons.getAdapter().getItem(0));
        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.btnLay)).getChildAt(1).performClick(); // "b"
        // The adapter is read after the second letter button was pressed, and boat.png must be
        // listed there.
        pick(icons, "boat.png");
        assertEquals("boat.png", canvas.currentIconType.getCurrentWorkingLayerObject().getSvgPath());
        // Some opacity at the centre shows that the icon was drawn.
        assertTrue(Color.alpha(preview(canvas).getPixel(256, 256)) > 0);

        // A fresh layer is added first, so the mask goes into a new layer above the icon.
        canvas.findViewById(R.id.add_layers_plus).performClick();
        GridView masks = picker(canvas, 5);
        // The bitmap object is kept so the redraw can be checked by identity, not by pixels.
        Bitmap before = preview(canvas);
        pick(masks, "flare.png");
        LayerObject mask = canvas.currentIconType.getCurrentWorkingLayerObject();
        // Type 5 gives foreType "masks", with the asset name stored in svgPath.
        assertEquals("masks", mask.getForeType());
        assertEquals("flare.png", mask.getSvgPath());
        // The blend's GPU filter is a stand-in that hands the artwork back, so the preview is
        // only seen redrawn; the mask's own rendering shows in its layer thumbnail.
        assertNotSame(before, preview(canvas));
        assertTrue(Color.alpha(mask.getLoadedLayerPng().getPixel(48, 48)) > 0);
    }

    @Test
    public void menuOpensSettingsAboutRateAndExits() {
        CanvasActivity canvas = openSaved("Menus");
        // Each menu item that starts a screen is followed by exactly one started() call, which
        // consumes its intent.
        shadowOf(canvas).clickMenuItem(R.id.action_settings);
        assertEquals(Preferences.class.getName(), started(canvas).getComponent().getClassName());
        shadowOf(canvas).clickMenuItem(R.id.action_abouts);
        assertEquals(AboutActivity.class.getName(), started(canvas).getComponent().getClassName());
        shadowOf(canvas).clickMenuItem(R.id.action_rate);
        // Rate first opens the market details Uri built from the package name.
        assertEquals("market://details?id=" + app.getPackageName(), started(canvas).getDataString());

        // With no market app the web page opens.
        HomeActivityTest.onlyAWebBrowserIsInstalled();
        // After the helper leaves only a web browser installed, the same item falls back to the
        // web details page for the package.
        shadowOf(canvas).clickMenuItem(R.id.action_rate);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), started(canvas).getDataString());

        // Exit asks for confirmation: the negative answer keeps the activity running, and the
        // positive answer finishes it.
        shadowOf(canvas).clickMenuItem(R.id.action_exit);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(canvas.isFinishing());
        shadowOf(canvas).clickMenuItem(R.id.action_exit);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(canvas.isFinishing());
    }
}
