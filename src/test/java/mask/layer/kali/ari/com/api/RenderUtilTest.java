/*
 * Runs RenderUtil's addFilters and addEffects over a JPEG from the app's filters assets and checks
 * the result for each name. Known names must give a picture of the same width whose pixels differ.
 * NONE, unknown and null names must give back the very same Bitmap instance. setUp decodes the
 * picture again before each test, so no test sees another test's output.
 */
package mask.layer.kali.ari.com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics makes bitmap calls do real pixel work, which the sameAs comparisons depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private RenderUtil renderUtil;
    private Bitmap balloon;

    @Before
    public void setUp() throws IOException {
        renderUtil = new RenderUtil(context);
        try (InputStream in = context.getAssets().open("filters/balloon.jpg")) {
            balloon = BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Only the width is compared directly, while sameAs fails if any pixel, the size or the config
     * differs, so a filter that changes nothing fails here.
     */
    private void assertChanged(String name, Bitmap out) {
        assertEquals(name, balloon.getWidth(), out.getWidth());
        assertFalse(name + " left the pixels as they were", out.sameAs(balloon));
    }

    @Test
    public void filtersComputedOnTheCpuChangeThePixels() {
        // PhotoProcessing HDR (alone and under a GPU group) and looks, photo-filter presets and curves, a style
        for (String name : new String[]{"Cloudy", "CloudyStrong", "Ansel", "BLUEMESS.png", "OLD-CINEMA.png", "HDR.png"}) {
            assertChanged(name, renderUtil.addFilters(context, name, balloon));
        }
    }

    @Test
    public void effectsChangeThePixels() {
        // styles, the pixel-array filters, and blends with a drawable (grey first)
        for (String name : new String[]{"GRAYSCALE.png", "OIL.png", "pixelate.png", "TV.png", "SKETCH.png",
                "GOTHAM.png", "MOTION-BLUR.png", "POINTILLIZE.png", "STAMP-1.png", "STAMP-2.png", "POSTERIZE.png",
                "QUANTIZE.png", "SOLAR.png", "OIL-2.png", "WATERCOLOR.png", "COLOR-PENCIL-2.png"}) {
            assertChanged(name, renderUtil.addEffects(context, name, balloon));
        }
    }

    @Test
    public void noneAndUnknownNamesHandBackTheSameBitmap() {
        // assertSame checks identity, so an equal copy would fail: these names must skip
        // processing and return the input. Both upper and lower case of none are covered, and null
        // must not throw.
        for (String name : new String[]{"NONE.png", "none.png", "NO-SUCH.png", null}) {
            assertSame(name, balloon, renderUtil.addFilters(context, name, balloon));
            assertSame(name, balloon, renderUtil.addEffects(context, name, balloon));
        }
    }

}
