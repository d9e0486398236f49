/*
 * Top level of a three-level picker hierarchy: each AllCity holds strings P and PC and a list of
 * City, and each City in turn lists District entries.
 */
package com.alvatix.homestay.models;

import java.util.ArrayList;

public class AllCity implements IPickerViewData{
	/**
	 * P : 北京市
	 * PC : 110000
	 * city : [{"C":"北京","CC":"110100","district":[{"D":"东城区","DC":"110101"},{"D":"西城区","DC":"110102"},{"D":"朝阳区","DC":"110105"},{"D":"丰台区","DC":"110106"},{"D":"石景山区","DC":"110107"},{"D":"海淀区","DC":"110108"},{"D":"门头沟区","DC":"110109"},{"D":"房山区","DC":"110111"},{"D":"通州区","DC":"110112"},{"D":"顺义区","DC":"110113"},{"D":"昌平区","DC":"110114"},{"D":"大兴区","DC":"110115"},{"D":"怀柔区","DC":"110116"},{"D":"平谷区","DC":"110117"},{"D":"密云县","DC":"110228"},{"D":"延庆县","DC":"110229"}]}]
	 */

	public String P;
	public String PC;
	public ArrayList<City> city;

	@Override
	public String toString() {
		// Nested output comes from ArrayList.toString calling City.toString on each element; a
		// null city list prints as null.
		return "{\"P\":\"" + P + "\",\"PC\":\"" + PC + "\",\"city\":" + city + "}";
	}

	@Override
	public String getPickerViewText() {
		return P;
	}
}
