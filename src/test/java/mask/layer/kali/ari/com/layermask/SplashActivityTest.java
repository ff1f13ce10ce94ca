package mask.layer.kali.ari.com.layermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.function.BooleanSupplier;

import daypicture.DayPictureServer;
import mask.layer.kali.ari.com.api.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the splash, its picture of the day (from the stand-in server) and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private DayPictureServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back once the server has
        // started.
        server = new DayPictureServer(0);
        server.start();
        // The app's own addresses reach the stand-in through the JVM's proxy settings.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // The proxy properties are JVM-wide, so they are cleared before the server stops to keep
        // later tests from routing HTTP to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Lets the splash's threads and the main looper run until the condition holds (10 s at most). */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs no wait.
        // Each sleep lets other threads progress, and idleFor then runs what they posted to the
        // main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return condition.getAsBoolean();
    }

    private Intent nextScreen(SplashActivity splash) throws InterruptedException {
        // Reads the first started intent only once the splash is finishing, and fails the test if
        // that takes longer than 10 s.
        assertTrue(waitFor(splash::isFinishing));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheIntroAndSetsTheFlag() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IntroActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(prefs.getBoolean(splash.getString(R.string.intro_previously_started), false));
    }

    @Test
    public void laterLaunchOpensHomeWithTheSavedProjects() throws Exception {
        // commit writes at once, so the flag and the Sunset record exist before the splash starts
        // and reads them.
        prefs.edit().putBoolean("intro_previously_started", true).commit();
        DBUtils.saveRecord(new IconSample("Sunset"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The saved projects arrive as a serializable ArrayList under mysaveddata, with Sunset
        // first.
        ArrayList<?> saved = (ArrayList<?>) next.getSerializableExtra("mysaveddata");
        assertEquals("Sunset", ((IconSample) saved.get(0)).getIconName());
    }

    @Test
    public void showsThePictureOfTheDayAndItsCopyright() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> splash.findViewById(R.id.bingpiclay).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, splash.findViewById(R.id.lmpicdefault).getVisibility());
        assertEquals(DayPictureServer.copyright(LocalDate.now().minusDays(2)), ((TextView) splash.findViewById(R.id.copyrighttext)).getText().toString());
        // The splash records today, formatted as ddMMyyyy, under savedDate.
        assertEquals(new SimpleDateFormat("ddMMyyyy").format(new Date()), prefs.getString("savedDate", null));
    }

    @Test
    public void sameDayLaunchShowsThePictureFromTheCacheOrElseTheNetwork() throws Exception {
        prefs.edit().putString("savedDate", new SimpleDateFormat("ddMMyyyy").format(new Date())).commit();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> splash.findViewById(R.id.bingpiclay).getVisibility() == View.VISIBLE));
        assertEquals(DayPictureServer.copyright(LocalDate.now().minusDays(2)), ((TextView) splash.findViewById(R.id.copyrighttext)).getText().toString());
    }
}
