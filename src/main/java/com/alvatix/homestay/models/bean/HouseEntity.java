/*
 * Holds one homestay. It nests EmployeeEntity for the host, DeviceEntity for each service and
 * ReviewEntity for each review. All of these are Serializable like this class, so a whole
 * HouseEntity, nested objects included, can go into a Bundle or Intent extra.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A homestay (shop): summary in lists, full detail from /shop/index.
 */
public class HouseEntity implements Serializable {
    public String shopId;
    public String shopName;
    /**
     * minPrice is text rather than a number, so it is shown as given and must be parsed before any
     * arithmetic.
     */
    public String minPrice;
    public float star;
    public String img;
    public String[] imgs;
    public EmployeeEntity employee;
    public String province;
    public String city;
    public String area;
    public String address;
    public ArrayList<DeviceEntity> services;
    public String introduction;
    /**
     * commentCount is held separately from commentList and is not derived from that list's size.
     */
    public int commentCount;
    public ArrayList<ReviewEntity> commentList;
    /**
     * isLike has no getter, so callers read the field directly.
     */
    public boolean isLike;
    public long registTime;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public float getStar() {
        return star;
    }

    public String getImg() {
        return img;
    }

    public String[] getImgs() {
        return imgs;
    }

    public EmployeeEntity getEmployee() {
        return employee;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public ArrayList<DeviceEntity> getServices() {
        return services;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public ArrayList<ReviewEntity> getCommentList() {
        return commentList;
    }

    public long getRegistTime() {
        return registTime;
    }
}
