package com.alvatix.homestay.widget.selectDate.entity;

import com.alvatix.homestay.models.bean.ReserveEntity;

/**
 * EventBus event with two unrelated uses: a calendar tap carries the room's reservation data, and
 * registration carries the phone number back to the login screen. The other payload is null.
 */
public class UpdataCalendar {
    private ReserveEntity entityReserve;
    private String msg;

    public UpdataCalendar(ReserveEntity entityReserve) {
        this.entityReserve = entityReserve;
    }

    public UpdataCalendar(String msg) {
        this.msg = msg;
    }

    public ReserveEntity getEntityReserve() {
        return entityReserve;
    }

    public String getMsg() {
        return msg;
    }
}
