/*
 * Serializable pair of a priceList of RoomEntity entries and a reserveList string array, with
 * plain getters and setters.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReserveEntity implements Serializable{

    /**
     * priceList : [{"date":"2019-01-28","price":300},{"date":"2019-01-29","price":400}]
     * reserveList : ["2019-01-28","2019-01-29"]
     */

    public ArrayList<RoomEntity> priceList;
    public String[] reserveList;

    public ArrayList<RoomEntity> getPriceList() {
        return priceList;
    }

    public void setPriceList(    ArrayList<RoomEntity> priceList) {
        this.priceList = priceList;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it alter this object's
     * reserveList.
     */
    public String[] getReserveList() {
        return reserveList;
    }

    public void setReserveList(String[] reserveList) {
        this.reserveList = reserveList;
    }
}
