/*
 * Picker item that pairs a holder number with its display name; the picker shows only the name,
 * and callers read the number back with getNum.
 */
package com.talrerix.zmj.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 支架选择框的一项：支架号与显示的名称
 */
public class HolderInfoBean implements IPickerViewData {
    private String num;
    private String name;

    public HolderInfoBean(String num, String name) {
        this.num = num;
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
