// Stand-in for the discrete seek bar library's DiscreteSeekBar: a SeekBar whose min, max and start value come from the layout attributes dsb_min, dsb_max and dsb_progress.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import mask.layer.kali.ari.com.layermask.R;

public class DiscreteSeekBar extends SeekBar {

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar);
        setMin(a.getInt(R.styleable.DiscreteSeekBar_dsb_min, 0));
        setMax(a.getInt(R.styleable.DiscreteSeekBar_dsb_max, 100));
        setProgress(a.getInt(R.styleable.DiscreteSeekBar_dsb_progress, 0));
        a.recycle();
    }

    /**
     * The listener hears every change of the value; fromUser is false when the value was set
     * through setProgress.
     */
    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, value, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
