package mask.layer.kali.ari.com.layermask;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: SHOW_HISTOGRAM (the canvas histogram) and density_preference (the output size).
 */
public class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
