package com.alvatix.homestay.widget.tabview;

/**
 * One chip of a TagView.
 */
public class Tag {
    public String text;

    public Tag(String text) {
        this.text = text;
    }
}
