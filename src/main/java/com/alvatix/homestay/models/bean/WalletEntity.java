package com.alvatix.homestay.models.bean;

/**
 * Wallet balance, or one wallet record (money as text, date in seconds).
 */
public class WalletEntity {
    public String money;
    public long date;
    public String remark;

    public String getMoney() {
        return money;
    }

    public long getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }
}
