/*
 * Carries one person's profile as parsed from the list member of the personal integral reply. The
 * fields are username, icon, phone, sex, storename, power, powername, integral, power_level,
 * account_level and account_id.
 */
package com.lannelin.jkmore.app.personalcenter.personalbean;

import java.io.Serializable;

/**
 * Gson reads each key into the field of the same name, so the field names must keep matching the
 * server keys. Implementing Serializable lets an instance be put into a Bundle or Intent as a
 * Serializable extra.
 */
public class PersonBean implements Serializable {

    private int integral;
    private String icon;
    private String powername;
    private String phone;
    private String sex;
    private String storename;
    private String power;

    private String username;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIntegral() {
        return integral;
    }

    public void setPowername(String powername) {
        this.powername = powername;
    }

    public String getPowername() {
        return powername;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStorename() {
        return storename;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPower() {
        return power;
    }

    public void setPower_level(int power_level) {
        this.power_level = power_level;
    }

    public int getPower_level() {
        return power_level;
    }

    public void setAccount_level(int account_level) {
        this.account_level = account_level;
    }

    public int getAccount_level() {
        return account_level;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getAccount_id() {
        return account_id;
    }

    /**
     * These three ints sit below the accessors but are ordinary fields like the others; Gson
     * leaves them at 0 when the reply lacks their keys.
     */
    private int power_level;
    private int account_level;
    private int account_id;
}
