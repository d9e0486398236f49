package com.alvatix.homestay.widget.umeng;

/**
 * The content every share of the invite page sends.
 */
public class Defaultcontent {
    public static String url = "http://www.homestay.example";
    public static String title = "民宿";
    public static String text = "发现好民宿，一起来住吧";
    public static String imageurl = "http://www.homestay.example/logo.png";
}
