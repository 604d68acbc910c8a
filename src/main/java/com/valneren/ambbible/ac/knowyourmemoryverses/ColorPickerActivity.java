/*
 * Lets the user choose a verse text colour with a colour wheel and a saturation/value bar, and the
 * pick-colour label takes on each colour as it is picked. Tapping that label stores the colour
 * through Utils, recolours the settings screen's static preview text and closes; the back image
 * closes without saving.
 */
package com.valneren.ambbible.ac.knowyourmemoryverses;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valneren.ambbible.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorPickerActivity extends Activity implements View.OnClickListener {
    ColorPicker picker;
    SVBar svBar;
    TextView txtPickColor, txtTitle;
    /**
     * Stays 0 until the picker reports a change, so confirming without touching the wheel stores
     * 0, which setVerseTextColor here and the verse screen treat as no colour.
     */
    int colorCode;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.changeStatusBar(ColorPickerActivity.this);
        setContentView(R.layout.activity_color_pick);
        setupUI();
    }

    private void setupUI() {
        picker = findViewById(R.id.picker);
        svBar = findViewById(R.id.svbar);
        txtPickColor = findViewById(R.id.txtPickColor);
        txtTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);

        txtTitle.setText(getResources().getString(R.string.choose_color));
        picker.addSVBar(svBar);
        picker.getColor();
        // The old-centre colour is set and then hidden, so the wheel centre shows only the current
        // pick.
        picker.setOldCenterColor(picker.getColor());
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                txtPickColor.setTextColor(color);
                colorCode = color;
            }
        });
        picker.setShowOldCenterColor(false);
        txtPickColor.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPickColor:
                Utils.setFontColor(ColorPickerActivity.this, colorCode);
                setVerseTextColor();
                finish();
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    private void setVerseTextColor() {
        if (Utils.getFontColor(ColorPickerActivity.this) != 0) {
            // Writes straight into a static view held by SettingFragment, so the settings preview
            // updates before this activity finishes.
            SettingFragment.txtVerseTextEffects.setTextColor(Utils.getFontColor(ColorPickerActivity.this));
        }
    }
}
