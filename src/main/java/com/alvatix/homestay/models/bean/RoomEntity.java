/*
 * Serializable description of a room: id, name, counts, price, images, devices and a HouseEntity
 * shop. getBedNum, getLivingRoomNum, getRoomNum and getToiletNum never return null or empty text.
 * TextUtils.isEmpty treats both null and zero-length strings as empty, and in that case these
 * getters substitute "0".
 */
package com.alvatix.homestay.models.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomEntity implements Serializable{

    /**
     * area : 2层
     * bedNum : 2
     * des :
     * houseId : sh_homestayhouse_c734f0387c38146df803018d01d4a7c0
     * price  : 100
     * roomId : empty_roomproduction_0
     * roomName : 空房间
     * roomNum : 2间
     * toiletNum : 2卫
     * type : 空
     * date : 1548749590
     */
    public long date;
    public ArrayList<DeviceEntity> devices;
    /**
     * String fields default to empty text, so a fresh object reports "0" counts and an empty
     * roomId; roomName has no default and can be null.
     */
    public String roomId="";
    public HouseEntity shop;
    public String bedNum = "";
    public String livingRoomNum = "";
    /**
     * price is a float, so decimal amounts are subject to binary rounding; it is 0.0 until set.
     */
    public float price;
    public String roomName;
    public String roomNum = "";
    public String toiletNum = "";
    public String[] imgs;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public ArrayList<DeviceEntity> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<DeviceEntity> devices) {
        this.devices = devices;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns the stored array itself, which is null when none was set.
     */
    public String[] getImgs() {
        return imgs;
    }

    public void setImgs(String[] imgs) {
        this.imgs = imgs;
    }

    public HouseEntity getShop() {
        return shop;
    }

    public void setShop(HouseEntity shop) {
        this.shop = shop;
    }

    public String getBedNum() {
        // Example: bedNum "" or null gives "0", while "3" is returned unchanged; the raw value is
        // available only through the public field.
        return TextUtils.isEmpty(bedNum) ? "0" : bedNum;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public String getLivingRoomNum() {
        return  TextUtils.isEmpty(livingRoomNum) ? "0" : livingRoomNum;
    }

    public void setLivingRoomNum(String livingRoomNum) {
        this.livingRoomNum = livingRoomNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomNum() {
        return TextUtils.isEmpty(roomNum) ? "0" : roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getToiletNum() {
        return TextUtils.isEmpty(toiletNum) ? "0" : toiletNum;
    }

    public void setToiletNum(String toiletNum) {
        this.toiletNum = toiletNum;
    }
}
