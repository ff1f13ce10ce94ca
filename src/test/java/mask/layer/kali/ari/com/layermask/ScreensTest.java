/*
 * Starts the intro, settings and about activities in Robolectric and checks what each shows or
 * does. The intro's start button must open Home and finish the intro. The settings must show their
 * defaults and write changes through to the default shared preferences, and the about screen must
 * show its string resource.
 */
package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 3, 26 and 27: the intro, the settings and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void introLeadsOnToHome() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.intro_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void settingsShowTheDefaultsAndStoreTheChoice() {
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        CheckBoxPreference histogram = (CheckBoxPreference) settings.findPreference("SHOW_HISTOGRAM");
        ListPreference density = (ListPreference) settings.findPreference("density_preference");
        assertTrue(histogram.isChecked());
        // getEntry gives the label that matches the list's current value, so this checks the
        // default density.
        assertEquals("512 x 512 px", density.getEntry().toString());

        histogram.setChecked(false);
        density.setValue("6");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // The fallbacks passed to the getters differ from the expected values, so these checks
        // pass only if the setters stored the choices.
        assertEquals(false, prefs.getBoolean("SHOW_HISTOGRAM", true));
        assertEquals("6", prefs.getString("density_preference", "1"));
        // The summary follows the new value, whose entry is 1920 x 1920.
        assertEquals("Size of the rendered artwork: 1920 x 1920 px", density.getSummary().toString());
    }

    @Test
    public void aboutShowsTheAppAndWhatItDoes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }
}
