/*
 * Holds a single VIP record on top of BaseBean: ids, a nickname, an icon string and a power string
 * with its int level, each behind a plain getter and setter.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class VipBean extends BaseBean {
    private int vip_id;
    private int user_id;
    private String vip_nickname;
    /**
     * Not present in User_queryVipByAccountBean.list, which otherwise shares this class's field
     * names; null until set.
     */
    private String vip_icon;
    private String power;
    private int power_level;
    /**
     * All int fields default to 0 when unset, so a stored 0 and an absent value look the same.
     */
    private int accountvip_id;

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public String getVip_nickname() {
        return vip_nickname;
    }

    public void setVip_nickname(String vip_nickname) {
        this.vip_nickname = vip_nickname;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getVip_icon() {
        return vip_icon;
    }

    public void setVip_icon(String vip_icon) {
        this.vip_icon = vip_icon;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getPower_level() {
        return power_level;
    }

    public void setPower_level(int power_level) {
        this.power_level = power_level;
    }

    public int getAccountvip_id() {
        return accountvip_id;
    }

    public void setAccountvip_id(int accountvip_id) {
        this.accountvip_id = accountvip_id;
    }
}
