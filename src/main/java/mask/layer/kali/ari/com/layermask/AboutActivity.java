/*
 * Shows the about screen by inflating R.layout.activity_about; it keeps no state and handles no
 * input.
 */
package mask.layer.kali.ari.com.layermask;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
