/*
 * Checks a full save-and-reopen cycle in Robolectric. A new project in CanvasActivity is named,
 * given a changed padding and an extra layer, and saved from the menu. A fresh HomeActivity must
 * then list it first, and the intent its open button starts must rebuild a canvas with the same
 * name, layer count and padding.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 21's save: a project made and saved in the canvas is listed on Home later and reopens as it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveProjectTest {

    /**
     * Advances the main looper's clock by 2.5 s, which runs delayed posts as well as immediate
     * ones before the next view lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
    }

    /**
     * Depth-first, pre-order search that gives the view itself if it is an EditText, else the
     * first one found below it, or null.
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

    @Test
    public void aSavedProjectShowsOnHomeAndReopensWithItsLayers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasActivity.class)
                .putExtra("ICON_ACTIVITY", "NEW").putExtra("ICON_TYPE", new IconSample()).putExtra("IS_EDIT_PHOTO_ONLY", false);
        CanvasActivity canvas = Robolectric.buildActivity(CanvasActivity.class, intent).setup().get();
        idle();
        // The latest dialog is the naming prompt that the first idle let appear.
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(naming.getWindow().getDecorView()).setText("Mine");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        View sizeBar = canvas.findViewById(R.id.paddingbar);
        // Asserting that the padding is no longer 100 keeps the final padding comparison from
        // passing on a value of 100 alone.
        for (int i = 0; i < 3; i++) {
            sizeBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        int size = canvas.currentIconType.getCurrentWorkingLayerObject().getPaddingPercent();
        assertNotEquals(100, size);
        // The one layer added here is what the later count of 2 expects.
        canvas.findViewById(R.id.add_layers_plus).performClick();
        shadowOf(canvas).clickMenuItem(R.id.action_save);
        idle();

        // Started again later, Home lists the project and its row opens it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        View row = ((RecyclerView) home.findViewById(R.id.updateviewfilldata)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mine", ((TextView) row.findViewById(R.id.project_name)).getText().toString());
        row.findViewById(R.id.button_open).performClick();
        // Each call pops the next recorded intent, so the loop skips intents started for other
        // activities.
        Intent open = shadowOf(home).getNextStartedActivity();
        while (!CanvasActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(home).getNextStartedActivity();
        }
        // This canvas is built from Home's own intent, so its name, layers and padding come from
        // whatever Home passes on.
        CanvasActivity reopened = Robolectric.buildActivity(CanvasActivity.class, open).setup().get();
        idle();
        assertEquals(2, reopened.currentIconType.getLayers().size());
        assertEquals("Mine", ((TextView) reopened.findViewById(R.id.icon_name)).getText().toString());
        assertEquals(size, ((DiscreteSeekBar) reopened.findViewById(R.id.paddingbar)).getProgress());
    }
}
