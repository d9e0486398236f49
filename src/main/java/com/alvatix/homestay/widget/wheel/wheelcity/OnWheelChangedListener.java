/*
 * Callback that receives a CityWheelView together with its old and new integer values.
 */
package com.alvatix.homestay.widget.wheel.wheelcity;

public interface OnWheelChangedListener {
    void onChanged(CityWheelView wheel, int oldValue, int newValue);
}
