// Stand-in for the CrystalRangeSeekbar library (not served by any registry): a plain SeekBar over 0..100 with a start value applied on apply() and a value listener.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends SeekBar {
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 100;

    private float startValue = MIN_VALUE;

    public CrystalSeekbar(Context context) {
        super(context);
        setMax(MAX_VALUE);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_VALUE);
    }

    /** Sets the value to show; it takes effect on apply(). */
    public CrystalSeekbar setMinStartValue(float value) {
        startValue = value;
        return this;
    }

    /** Moves the thumb to the start value (SeekBar keeps it within 0..100). */
    public void apply() {
        setProgress(Math.round(startValue));
    }

    /** The listener gets the current value on every progress change, by the user or by code. */
    public void setOnSeekbarChangeListener(final OnSeekbarChangeListener listener) {
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.valueChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
