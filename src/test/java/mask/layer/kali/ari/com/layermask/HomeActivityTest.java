/*
 * Robolectric tests for HomeActivity. They cover the saved-project list and its empty state, and
 * each row's open, delete and copy buttons. They also cover the buttons that start a new canvas or
 * pick a photo, the toolbar menu, and the confirmation before back or exit. The last test checks
 * the first-visit tutorial overlay. Projects are stored through DBUtils before Home starts, and
 * Home receives them in the mysaveddata extra. Started activities are read from the shadow
 * activity rather than launched, and picker results are fed back with receiveResult. Dialogs are
 * answered through the latest AlertDialog, and the main looper is idled so click handlers finish.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.majeur.cling.Cling;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import mask.layer.kali.ari.com.api.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 to 7, 10 and 11: Home's list, its row buttons, FABs and menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts Home as the splash does, with the saved projects. */
    private HomeActivity startHome() {
        // The records are read when the intent is built, so projects must be saved before this
        // call. The refresh test saves afterwards on purpose.
        Intent intent = new Intent(app, HomeActivity.class).putExtra("mysaveddata", DBUtils.getAllRecords());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private File picture(String name, int color) throws Exception {
        // Writes a 64 x 64 PNG of one solid colour to the app's files directory, named after the
        // given name. A second call with the same name overwrites the file.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A saved project with one picture layer in the given colour. */
    private IconSample saveProject(String name, int color) throws Exception {
        // Builds a png layer that points at the generated file, with 50 percent padding. The
        // project is saved, but the object built here is returned, not one read back from DBUtils.
        LayerObject layer = new LayerObject();
        layer.setForeType("png");
        layer.setPngPath(picture(name, color).getPath());
        layer.setPaddingPercent(50);
        IconSample icon = new IconSample(name);
        icon.addLayer(layer);
        DBUtils.saveRecord(icon);
        return icon;
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Same polling as in the other tests: up to 200 rounds of a 20 ms real sleep plus 50 ms of
        // fake looper time, returning the final result.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    /** Leaves no market app: only a browser answers an http VIEW intent. */
    static void onlyAWebBrowserIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("browser.app", "browser.app.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    private static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.updateviewfilldata);
    }

    /**
     * Waits for the adapter to bind the given position, because rows appear only after
     * asynchronous loading.
     */
    private static View row(HomeActivity home, final int position) throws InterruptedException {
        final RecyclerView list = list(home);
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs a toolbar menu action by id without opening the overflow menu.
     */
    private static void menu(HomeActivity home, int id) {
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Clicks the given button on the most recent dialog, which must still be showing, then runs
     * the work posted to the main looper.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes the next started intent and returns the class name of its target component.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutProjectsShowsTheEmptyView() {
        HomeActivity home = startHome();
        // With nothing saved, only the empty view is visible; the list and the loading progress
        // bar are both hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycleremptyview).getVisibility());
        assertEquals(View.GONE, list(home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recyclerloadProgressBar).getVisibility());
    }

    @Test
    public void listsEachProjectWithItsPreviewAndACardColouredFromIt() throws Exception {
        saveProject("Ruby", Color.rgb(90, 10, 20));
        HomeActivity home = startHome();
        View row = row(home, 0);
        assertEquals("Ruby", ((TextView) row.findViewById(R.id.project_name)).getText().toString());
        assertNotNull(((TextView) row.findViewById(R.id.modifiedDate)).getText());
        final ImageView preview = row.findViewById(R.id.saved_data_image_preview);
        // The preview and the card colour arrive asynchronously, so each one is polled for.
        assertTrue(waitFor(() -> preview.getDrawable() != null));
        final CardView card = row.findViewById(R.id.card_view_eachitem);
        // This is the card's colour before loading. The test waits for any other colour, then
        // expects the name text to be white.
        final int before = Color.parseColor("#546E7A");
        assertTrue(waitFor(() -> card.getCardBackgroundColor().getDefaultColor() != before));
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.project_name)).getCurrentTextColor());

        // The header shows the project on its dark vibrant colour and slides up, not sideways.
        ImageView header = home.findViewById(R.id.mainimageviewplaceholder);
        // The header's corner pixel must differ from the placeholder colour. Red above blue ties
        // it to the dark red project.
        int behind = ((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(0, 0);
        assertNotEquals(Color.parseColor("#374248"), behind);
        assertTrue(Color.red(behind) > Color.blue(behind));
        Transformation moved = new Transformation();
        // The header animation is initialized for a 100 x 100 view and parent, started at time 0,
        // and sampled at 7500 ms. Its matrix must have no x translation and about -150 in y, so
        // the header moves only upwards.
        header.getAnimation().initialize(100, 100, 100, 100);
        header.getAnimation().setStartTime(0);
        header.getAnimation().getTransformation(7500, moved);
        float[] values = new float[9];
        moved.getMatrix().getValues(values);
        assertEquals(0, values[Matrix.MTRANS_X], 0);
        assertEquals(-150, values[Matrix.MTRANS_Y], 1);
    }

    @Test
    public void refreshListsAProjectSavedMeanwhile() throws Exception {
        HomeActivity home = startHome();
        saveProject("Later", Color.BLUE);
        // Refresh must reload the saved records and switch from the empty view to the list.
        menu(home, R.id.action_refresh);
        assertEquals(View.VISIBLE, list(home).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recycleremptyview).getVisibility());
        assertEquals("Later", ((TextView) row(home, 0).findViewById(R.id.project_name)).getText().toString());
    }

    @Test
    public void openButtonOpensTheProjectInTheCanvas() throws Exception {
        saveProject("Open me", Color.GREEN);
        HomeActivity home = startHome();
        row(home, 0).findViewById(R.id.button_open).performClick();
        // Open starts the canvas with the project in ICON_TYPE and IS_EDIT_PHOTO_ONLY set to
        // false. The extra is read with true as the default, so a missing extra fails the check.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CanvasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Open me", ((IconSample) next.getSerializableExtra("ICON_TYPE")).getIconName());
        assertFalse(next.getBooleanExtra("IS_EDIT_PHOTO_ONLY", true));
    }

    @Test
    public void deleteAsksThenFadesTheRowAndDeletesTheProject() throws Exception {
        saveProject("Gone", Color.RED);
        HomeActivity home = startHome();
        View row = row(home, 0);
        row.findViewById(R.id.button_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Gives the fade 1.2 seconds of fake time. After that the row's first child must be fully
        // transparent, and both the record and the adapter item must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(0f, ((ViewGroup) row).getChildAt(0).getAlpha(), 0f);
        assertTrue(DBUtils.getAllRecords().isEmpty());
        assertEquals(0, list(home).getAdapter().getItemCount());
    }

    @Test
    public void copyAsksThenListsTheCopy() throws Exception {
        saveProject("Twin", Color.MAGENTA);
        HomeActivity home = startHome();
        row(home, 0).findViewById(R.id.button_copy).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // After the confirmation, the database and the adapter both hold two projects, and the
        // copy at position 1 keeps the original name.
        assertEquals(2, DBUtils.getAllRecords().size());
        assertEquals(2, list(home).getAdapter().getItemCount());
        assertEquals("Twin", ((TextView) row(home, 1).findViewById(R.id.project_name)).getText().toString());
    }

    @Test
    public void newCanvasButtonOpensAnEmptyCanvas() {
        HomeActivity home = startHome();
        home.findViewById(R.id.openCanvas).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CanvasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NEW", next.getStringExtra("ICON_ACTIVITY"));
    }

    @Test
    public void photoAsCanvasMakesThePickedImageTheOnlyLayer() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.clipartPhoto).performClick();
        // The photo button starts ACTION_PICK for a result. The test answers with a file URI to a
        // generated picture.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File file = picture("beach", Color.YELLOW);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CanvasActivity.class.getName(), next.getComponent().getClassName());
        IconSample icon = (IconSample) next.getSerializableExtra("ICON_TYPE");
        // The picked file's name becomes the project name and its path the only png layer.
        // IS_EDIT_PHOTO_ONLY is read with false as the default, so only a real true passes.
        assertEquals("beach.png", icon.getIconName());
        assertEquals(1, icon.getLayers().size());
        assertEquals(file.getPath(), icon.getLayers().get(0).getPngPath());
        assertTrue(next.getBooleanExtra("IS_EDIT_PHOTO_ONLY", false));
    }

    @Test
    public void editPhotoOpensTheEditorWithThePickedImage() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.editPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        File file = picture("portrait", Color.CYAN);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.getPath(), next.getStringExtra("VIEW_TYPE_URL"));
    }

    @Test
    public void cancelledPickOpensNothing() {
        HomeActivity home = startHome();
        home.findViewById(R.id.editPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // A cancelled result carries no data intent, and Home must start nothing after it.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // The picker is still the last activity started.
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsAndAboutOpenTheirScreens() {
        HomeActivity home = startHome();
        menu(home, R.id.action_settings);
        // started consumes each intent it reads, so the second check sees only the About screen's
        // intent.
        assertEquals(Preferences.class.getName(), started(home));
        menu(home, R.id.action_abouts);
        assertEquals(AboutActivity.class.getName(), started(home));
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebPage() {
        HomeActivity home = startHome();
        menu(home, R.id.action_rate);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // With no market app the web page opens.
        onlyAWebBrowserIsInstalled();
        // Now the market intent cannot resolve, so Home must fall back to the http Play Store
        // page.
        menu(home, R.id.action_rate);
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAndExitAskBeforeClosing() {
        HomeActivity home = startHome();
        // Back only shows a confirmation. The negative answer keeps Home open, and the positive
        // answer to the exit menu item finishes it.
        home.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        menu(home, R.id.action_exit);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    /**
     * Looks only at the direct children of the content frame and returns the first tutorial
     * overlay, or null when none is attached.
     */
    private static Cling cling(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Cling) {
                return (Cling) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void firstVisitShowsTheTutorialOnceUntilTapped() {
        HomeActivity home = startHome();
        Cling cling = cling(home);
        assertNotNull(cling);
        // Tapping the overlay must remove it and store HOME_START_TUTORIAL_KEY as false. The key
        // is read with true as the default, so an unsaved key fails the check.
        cling.performClick();
        assertNull(cling(home));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("HOME_START_TUTORIAL_KEY", true));
        // A second Home started afterwards reads the stored key and attaches no overlay.
        assertNull(cling(startHome()));
    }
}
