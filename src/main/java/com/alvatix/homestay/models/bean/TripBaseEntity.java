/*
 * Serializable holder of two long values, day and lastTime, and a list of TripEntity entries, with
 * plain getters and setters.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TripBaseEntity implements Serializable {

    /**
     * day : 1548489600429
     * lastTime : 1548828856
     * trips : [{"date":"1548489600","desc":"exchdfjsf1","shop":{"feature":"我们的？","lonLat":[109,39],"openTime":"每天","room":null,"shopId":null},"shopId":null,"title":"7:16"},{"date":"1548489600","desc":"exchdfjsf111","shop":{"feature":"我们的？","lonLat":[109,39],"openTime":"每天","room":null,"shopId":null},"shopId":null,"title":"8:00"},{"date":"1548489600","desc":"exchdfjsf1","shop":{"feature":"我们的？","lonLat":[109,39],"openTime":"每天","room":null,"shopId":null},"shopId":null,"title":"11:15"}]
     */

    public long day;
    /**
     * Both long fields default to 0 when never set, and a caller cannot tell that apart from a
     * real zero.
     */
    public long lastTime;
    public ArrayList<TripEntity> trips;

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * object; it is null until set.
     */
    public ArrayList<TripEntity> getTrips() {
        return trips;
    }

    public void setTrips(ArrayList<TripEntity> trips) {
        this.trips = trips;
    }

}
