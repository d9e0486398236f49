package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * A room device or a homestay service: icon and name.
 */
public class DeviceEntity implements Serializable {
    public String icon;
    public String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
