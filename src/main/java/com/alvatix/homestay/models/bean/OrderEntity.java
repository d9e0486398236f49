/*
 * Serializable record of an order: identifiers, nested RoomEntity, HouseEntity and EventEntity,
 * money strings and several Integer status codes. Most getters and setters simply read or write
 * the public fields. getJoinStatus, getPayStatus and getReserveStatus are the exceptions: they
 * turn the stored codes into Chinese display labels instead of returning the codes. Because those
 * getters return String while their setters take Integer, the pairs do not round-trip, and a value
 * read back cannot be passed to the setter.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

public class OrderEntity implements Serializable{


    /**
     * date : 1548749590
     * lastId : mo_application
     * orderNo : 59BCE6D5-BDD4-4E38-8891-7F7A7E9C652A-6724
     * payStatus : 1
     * reserveId : 59BCE6D5-BDD4-4E38-8891-7F7A7E9C652A-6724
     * reserveStatus : 4
     * reserveTime : 1548749590
     * room : {"bedNum":"","des":"","livingRoomNum":"","price":"400","roomId":"","roomName":"","roomNum":"","toiletNum":""}
     * shop : {"desc":"","feature":"","lonLat":"","openTime":"","houseId":"sh_homestayhouse_79f47b69288f5ea2deaa00fe27d8fbc6"}
     * totalMoney : 400
     */

    public long date;
    public String lastId;
    public String orderNo;
    /**
     * Status codes are boxed Integers, so they are null until set; the label getters below unbox
     * them and therefore need a value first.
     */
    public Integer payStatus;
    public String reserveId;
    public Integer reserveStatus;
    /**
     * reserveTime is kept as a String while date is a long, so the two need conversion before they
     * can be compared.
     */
    public String reserveTime;
    /**
     * As with the other beans, room, shop and activity must be Serializable for this object to
     * serialize while they are non-null.
     */
    public RoomEntity room;
    public HouseEntity shop;
    /**
     * Money amounts such as totalMoney and joinCost are Strings here, while RoomEntity.price is a
     * float, so arithmetic needs parsing first.
     */
    public String totalMoney;
    public String checkInTime;
    public String checkOutTime;
    public String joinId;
    public String joinCost;
    public Integer joinStatus;
    public Integer isVip;
    public Integer dayNum;
    public Integer joinNum;

    public EventEntity activity;

    public Integer getDayNum() {
        return dayNum;
    }

    public void setDayNum(Integer dayNum) {
        this.dayNum = dayNum;
    }

    public EventEntity getActivity() {
        return activity;
    }

    public void setActivity(EventEntity activity) {
        this.activity = activity;
    }

    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    /**
     * Maps -1 to cancelled, 0 to awaiting payment, 1 to paid, 2 to refunded and 4 to completed;
     * any other code, such as 3, falls through and returns the empty string.
     */
    public String getJoinStatus() {
        String status = "";
        if(joinStatus==-1){
            status = "已取消";
        }else if(joinStatus==0){
            status = "待支付";
        }else if(joinStatus==1){
            status = "已支付";
        }else if(joinStatus==2){
            status = "已退款";
        }else if(joinStatus==4){
            status = "已完成";
        }
        return status;
    }

    public void setJoinStatus(Integer joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getJoinCost() {
        return joinCost;
    }

    public void setJoinCost(String joinCost) {
        this.joinCost = joinCost;
    }

    public String getJoinId() {
        return joinId;
    }

    public void setJoinId(String joinId) {
        this.joinId = joinId;
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(Integer joinNum) {
        this.joinNum = joinNum;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Only code 0 yields unpaid; every other value, for example 1 or 2, yields paid, so an unknown
     * code reads as paid.
     */
    public String getPayStatus() {
        String status = "已付款";
        if(payStatus==0){
            status = "未付款";
        }
        return status;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    /**
     * Starts from completed and overrides it for -2 booking failed, -1 cancelled, 0 awaiting
     * payment, 1 awaiting check-in, 2 checked in and 3 awaiting review; so 4, or any unlisted
     * code, reads as completed.
     */
    public String getReserveStatus() {
        String status = "已完成";
        if(reserveStatus==-2){
            status = "预定失败";
        }else if(reserveStatus==-1){
            status = "已取消";
        }else if(reserveStatus==0){
            status = "待支付";
        }else if(reserveStatus==1){
            status = "待入住";
        }else if(reserveStatus==2){
            status = "已入住";
        }else if(reserveStatus==3){
            status = "待评价";
        }
        return status;
    }

    public void setReserveStatus(Integer reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public RoomEntity getRoom() {
        return room;
    }

    public void setRoom(RoomEntity room) {
        this.room = room;
    }

    public HouseEntity getShop() {
        return shop;
    }

    public void setShop(HouseEntity shop) {
        this.shop = shop;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }




}
