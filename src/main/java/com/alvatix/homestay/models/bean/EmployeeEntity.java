/*
 * Holds the host's avatar, nickname, identity, registration time and remark; HouseEntity nests it
 * as its employee field.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * The host (housekeeper) of a homestay.
 */
public class EmployeeEntity implements Serializable {
    public String headImg;
    public String nickName;
    public String identity;
    public long registTime;
    public String remark;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIdentity() {
        return identity;
    }

    public long getRegistTime() {
        return registTime;
    }

    /**
     * The only setter here, so code can overwrite the time after loading.
     */
    public void setRegistTime(long registTime) {
        this.registTime = registTime;
    }

    public String getRemark() {
        return remark;
    }
}
