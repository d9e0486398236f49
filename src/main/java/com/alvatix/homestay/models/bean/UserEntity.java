/*
 * Holds the logged-in user's profile, VIP expiry and referral code, or just a reviewer's name and
 * picture; getSex turns the stored code into a display label.
 */
package com.alvatix.homestay.models.bean;

import java.io.Serializable;

/**
 * The logged-in user (or a reviewer). sex: 0 secret, 1 male, 2 female.
 */
public class UserEntity implements Serializable {
    public String token;
    public String headImg;
    public String userName;
    public String realName;
    /**
     * An Integer rather than an int, so a reply without sex leaves null, which getSex shows the
     * same way as 0.
     */
    public Integer sex;
    public String birthday;
    public String email;
    public String city;
    public String mobile;
    public long vipInvalidTime;
    public String referralCode;

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        if (sex == null || sex == 0) {
            return "保密";
        }
        // Any value other than null, 0 or 1 gives the female label, e.g. both 2 and an unexpected
        // 5.
        return sex == 1 ? "男" : "女";
    }
}
