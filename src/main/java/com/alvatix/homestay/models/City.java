/*
 * Middle level of the picker hierarchy: strings C and CC plus a list of District, with C used as
 * the picker label.
 */
package com.alvatix.homestay.models;

import java.util.ArrayList;

public class City implements IPickerViewData{
	/**
	 * C : 北京
	 * CC : 110100
	 * district : [{"D":"东城区","DC":"110101"},{"D":"西城区","DC":"110102"},{"D":"朝阳区","DC":"110105"},{"D":"丰台区","DC":"110106"},{"D":"石景山区","DC":"110107"},{"D":"海淀区","DC":"110108"},{"D":"门头沟区","DC":"110109"},{"D":"房山区","DC":"110111"},{"D":"通州区","DC":"110112"},{"D":"顺义区","DC":"110113"},{"D":"昌平区","DC":"110114"},{"D":"大兴区","DC":"110115"},{"D":"怀柔区","DC":"110116"},{"D":"平谷区","DC":"110117"},{"D":"密云县","DC":"110228"},{"D":"延庆县","DC":"110229"}]
	 */

	public String C;
	public String CC;
	public ArrayList<District> district;

	@Override
	public String toString() {
		// Builds JSON-shaped text by concatenation; the district list renders through each
		// District's toString, and a null field prints as null.
		return "{\"C\":\"" + C + "\",\"CC\":\"" + CC + "\",\"district\":" + district + "}";
	}

	@Override
	public String getPickerViewText() {
		return C;
	}
}
