/*
 * Holds five values, four strings and an int, each with a plain getter and setter that store it
 * unchanged.
 */
package com.lannelin.jkmore.app.activity.bean;

import com.lannelin.jkmore.base.BaseBean;

public class InvitationVipBean extends BaseBean {

    private String power_name;
    private String account_username;
    private String guide_content;
    /**
     * buyer_wechat is the only int field; it reads 0 until set, while the String fields read null.
     */
    private int buyer_wechat;
    /**
     * guide_url is kept as raw text with no format check.
     */
    private String guide_url;

    public String getAccount_username() {
        return account_username;
    }

    public void setAccount_username(String account_username) {
        this.account_username = account_username;
    }

    public String getPower_name() {
        return power_name;
    }

    public void setPower_name(String power_name) {
        this.power_name = power_name;
    }

    public int getBuyer_wechat() {
        return buyer_wechat;
    }

    public void setBuyer_wechat(int buyer_wechat) {
        this.buyer_wechat = buyer_wechat;
    }

    public String getGuide_content() {
        return guide_content;
    }

    public void setGuide_content(String guide_content) {
        this.guide_content = guide_content;
    }

    public String getGuide_url() {
        return guide_url;
    }

    public void setGuide_url(String guide_url) {
        this.guide_url = guide_url;
    }
}
