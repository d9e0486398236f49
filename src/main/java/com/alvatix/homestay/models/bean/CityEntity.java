/*
 * Holds either a city with its icon, title and homestay list, or the all-city reply whose data
 * array carries the names.
 */
package com.alvatix.homestay.models.bean;

import java.util.ArrayList;

/**
 * A city (hot city, hot-house group); also the envelope of /shop/all_city (data = names).
 */
public class CityEntity {
    public String[] data;
    public String city;
    public String icon;
    public ArrayList<HouseEntity> shopList;
    public String title;
    public String sortLetters;

    public String[] getData() {
        return data;
    }

    public String getCity() {
        return city;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<HouseEntity> getShopList() {
        return shopList;
    }

    public String getTitle() {
        return title;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * sortLetters is the only field with a setter, so callers can fill in a sort key after
     * loading.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
