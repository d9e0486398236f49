/*
 * Holds a bank record in one of two shapes: a card the user has bound (id, number, bank name and
 * type), or a catalogue entry (name, icon, code).
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * A bound bank card, or an entry of the bank-type catalogue (name, icon, code).
 */
public class BankEntity implements Serializable {
    public String bankCardId;
    public String bankNo;
    public String bankName;
    public String bankType;
    public String icon;
    public String name;
    public String code;

    public String getBankCardId() {
        return bankCardId;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * bankType has a setter but no getter, so code reads it through the public field.
     */
    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
