// Stand-in for the MaterialDesign library's Slider (not served by any registry): only its value listener interface, which the app implements.
package com.gc.materialdesign.views;

public final class Slider {
    private Slider() {
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
