/*
 * Holds one activity for list and detail screens: its pictures, title and address, begin, end and
 * system times, the regular and VIP costs, the join limit and counts, the introduction and whether
 * the user likes it.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * An activity (event); times are in seconds.
 */
public class EventEntity implements Serializable {
    public String activityId;
    public String img;
    /**
     * img is a single picture; imgs is an array of pictures for a gallery.
     */
    public String[] imgs;
    public String title;
    public String address;
    public long beginTime;
    public long endTime;
    /**
     * systemTime uses the same seconds unit as beginTime and endTime, so the three compare
     * directly.
     */
    public long systemTime;
    public float joinCost;
    public float vipJoinCost;
    public int joinLimit;
    public int totalNum;
    public int joinNum;
    public String introduction;
    /**
     * isLike has no getter, so callers read the public field.
     */
    public boolean isLike;

    public String getActivityId() {
        return activityId;
    }

    public String getImg() {
        return img;
    }

    public String[] getImgs() {
        return imgs;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public float getJoinCost() {
        return joinCost;
    }

    public float getVipJoinCost() {
        return vipJoinCost;
    }

    public int getJoinLimit() {
        return joinLimit;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public String getIntroduction() {
        return introduction;
    }
}
