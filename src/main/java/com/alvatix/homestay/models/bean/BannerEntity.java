/*
 * Holds one banner or gallery image, its title and the link it opens.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * A banner / gallery image; linkType 0 means image only.
 */
public class BannerEntity implements Serializable {
    public String icon;
    public String title;
    public String link;
    /**
     * An int, unlike the other fields, so a reply without it reads as 0, the image-only case.
     */
    public int linkType;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public int getLinkType() {
        return linkType;
    }
}
