/*
 * Supplies the label a picker shows for each item; AllCity, City and District return P, C and D.
 */
package com.alvatix.homestay.models;

/**
 * 省市区三级联动中，实现该接口即可显示字段
 */

public interface IPickerViewData {
    String getPickerViewText();
}
