/*
 * Holds one person's profile strings plus a chosen flag for the choose-people lists. Every field
 * is a String or a boolean, so the whole object can go through Java serialization. Several setters
 * have no matching getter here.
 */
package com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean;

import java.io.Serializable;

/**
 * A person in the choose-people lists (a member or a staff account) and whether it is ticked.
 * Serializable, so a list of the chosen ones can travel in an Intent.
 */
public class ConsumeObj implements Serializable {
    /**
     * Shown as the row's name in MyListAdapter.
     */
    private String username;
    private String nickname;
    private String telephone;
    /**
     * When empty, MyListAdapter shows the default photo; otherwise it loads this value as an image
     * URL with setURLAsync.
     */
    private String headimg;
    private String birthday;
    private String userid;
    private String accountId;
    private String accountvip_id;
    private String vipId;
    /**
     * Starts false. MyListAdapter flips it from the row checkbox, and getSelectedConsumeObjs
     * collects the objects for which it is true.
     */
    private boolean ischoose;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountvip_id() {
        return accountvip_id;
    }

    public void setAccountvip_id(String accountvip_id) {
        this.accountvip_id = accountvip_id;
    }

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public boolean getIschoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }
}
