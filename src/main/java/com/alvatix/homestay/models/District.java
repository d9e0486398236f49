/*
 * Leaf level of the picker hierarchy: strings D and DC, with D used as the picker label.
 */
package com.alvatix.homestay.models;

public class District implements IPickerViewData{
	/**
	 * D : 东城区
	 * DC : 110101
	 */

	public String D;
	public String DC;

	@Override
	public String toString() {
		return "{\"D\":\"" + D + "\",\"DC\":\"" + DC + "\"}";
	}

	@Override
	public String getPickerViewText() {
		return D;
	}
}
