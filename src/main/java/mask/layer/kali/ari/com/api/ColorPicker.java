/*
 * A dialog that lets the user mix a colour with three sliders. The current red, green and blue
 * values are fields kept in step with the sliders. Every change repaints the swatch and rewrites
 * the hex field through showColor. The dialog itself only holds the colour.
 */
package mask.layer.kali.ari.com.api;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;

import mask.layer.kali.ari.com.layermask.R;

/**
 * Colour dialog: red, green and blue sliders over a swatch. Each change writes the colour's hex
 * code (RRGGBB) into codHex; the caller sets what okColorButton does with it.
 */
public class ColorPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {
    /**
     * The starting values come from the constructor; after that, each slider's progress is written
     * into one of these.
     */
    private int red, green, blue;
    private View colorView;
    private SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    private EditText codHex;

    public ColorPicker(Activity activity, int red, int green, int blue) {
        super(activity);
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        colorView = findViewById(R.id.colorView);
        redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
        greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
        blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);
        codHex = (EditText) findViewById(R.id.codHex);
        // The sliders are set before the listener is attached, so these calls do not trigger
        // onProgressChanged; showColor below draws the starting colour once.
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        showColor();
    }

    private void showColor() {
        // Color.rgb gives an opaque colour.
        int color = Color.rgb(red, green, blue);
        colorView.setBackgroundColor(color);
        // Masking off alpha leaves exactly six hex digits: red 255, green 128, blue 0 gives
        // 0xFFFF8000, masked to FF8000.
        codHex.setText(String.format("%06X", color & 0xFFFFFF));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar that is neither the red nor the green one is taken as blue.
        if (seekBar == redSeekBar) {
            red = progress;
        } else if (seekBar == greenSeekBar) {
            green = progress;
        } else {
            blue = progress;
        }
        // fromUser is ignored, so changes made in code repaint the swatch as well.
        showColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
