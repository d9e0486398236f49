/*
 * Serializable record of one collected item: date and lastId strings plus a nested HouseEntity
 * shop and EventEntity activity. Each value is exposed both as a public field and through plain
 * getters and setters.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

public class CollectEntity implements Serializable {

    /**
     * date : 1549607171
     * lastId : mo_application
     * shop : {"feature":"园林","lonLat":"","room":[{"area":"3层","bedNum":"3室2厅3洗","des":"大二","houseId":"2","roomId":"5","roomNum":"2层","toiletNum":"2图","type":"老三","imgs":[],"productId":"sh_roomproduction_8f919c90f12597e20473e5eead93384e","price":200},{"area":"2层","bedNum":"3室1厅2洗","des":""},{"area":"22层","bedNum":"3室2厅2t蜡笔小新","des":"蜡笔小新","type":""}],"shopId":"sh_homestayhouse_c0dc99a663bf968e84c806c11412ff3e","picturelist":[],"houseId":"sh_homestayhouse_c0dc99a663bf968e84c806c11412ff3e"}
     * activity : {"icon":"","shopId":"sh_homestayhouse_c0dc99a663bf968e84c806c11412ff3e","stage":"开张","title":"V青年，我们结婚吧！","price":"1000","addTime":1549607171,"activityNum":"0","joinNum":"0","activityId":"sh_activityproduction_828505ba95757b9eb54fd5bcdc8627f9","coverImg":"","picturelist":[]}
     */

    public String date;
    /**
     * date is a String here, while OrderEntity and RoomEntity keep date as a long.
     */
    public String lastId;
    /**
     * Java serialization of this object also serializes shop and activity, so those types must be
     * Serializable whenever the fields are non-null.
     */
    public HouseEntity shop;
    public EventEntity activity;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public HouseEntity getShop() {
        return shop;
    }

    public void setShop(HouseEntity shop) {
        this.shop = shop;
    }

    public EventEntity getActivity() {
        return activity;
    }

    public void setActivity(EventEntity activity) {
        this.activity = activity;
    }



}
