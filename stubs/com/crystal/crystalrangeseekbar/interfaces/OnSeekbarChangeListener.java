// Stand-in for the CrystalRangeSeekbar library (not served by any registry): told the seekbar's value on every change.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
