/*
 * Holds one entry of a trip day with its title, description and remark; time and remark have
 * setters so an entry can be filled locally.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * One entry of a trip day; time in seconds as a string.
 */
public class TripEntity implements Serializable {
    /**
     * Kept as text, so it must be parsed to a long before AppUtil's second-based helpers can take
     * it.
     */
    public String time;
    public String remark;
    public String title;
    public String desc;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
