/*
 * Plain data holder for one member: identifiers, status codes, coupon and activity totals, profile
 * fields and join time, each reached only through a getter and setter pair with no checks or
 * conversions. UserVipInfoBean carries one of these as its vip field.
 */
package com.lannelin.jkmore.app.emberinformation.VipInfoBean;

/**
 * Unlike the other beans in this package it doesn't extend BaseBean, so it inherits nothing from
 * it.
 */
public class VipBean {

    /**
     * Int fields read 0 until set, so 0 may mean either a real value or one that was never
     * supplied.
     */
    private int user_id;
    private String vip_nickname;
    private String vip_icon;
    private int vip_from;
    private int vip_level;
    private int vip_isactive;
    private int account_id;
    private int bindaccount_id;
    private int user_paystate;
    private int buyer_id;
    private int create_user;
    private int update_user;
    private int state;
    private int total_verifycoupon;
    private int total_coupontrade;
    private int total_activitynum;
    /**
     * Long here but int in UserConsumptiondetailsBean.Vip; moving a value such as 3000000000 from
     * this field into that one would need a narrowing cast that changes the number.
     */
    private long total_coupontime;
    /**
     * Long with a matching long setter, so unlike in UserConsumptiondetailsBean.Vip the full long
     * range can be set.
     */
    private long total_activitytime;
    /**
     * Kept as a string; nothing here parses it.
     */
    private String join_time;

    private int vip_sex;
    /**
     * Raw long with no conversion or range check.
     */
    private long vip_birthday;

    public int getVip_sex() {
        return vip_sex;
    }

    public void setVip_sex(int vip_sex) {
        this.vip_sex = vip_sex;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getVip_userphone() {
        return vip_userphone;
    }

    public void setVip_userphone(String vip_userphone) {
        this.vip_userphone = vip_userphone;
    }

    /**
     * Declared after its accessors; Java lets a field be used anywhere in the class body
     * regardless of order.
     */
    private String vip_userphone;
    public void setVip_nickname(String vip_nickname) { this.vip_nickname = vip_nickname; }
    /**
     * Present here but not in the nested Vip of UserConsumptiondetailsBean.
     */
    private int coupon_num;
    /**
     * VipInquiryTagCoon.viprequestTag takes an int parameter of this same name and sends it as the
     * accountvip_id request value.
     */
    private int accountvip_id;

    public String getVip_nickname() { return vip_nickname; }

    public void setVip_icon(String vip_icon) { this.vip_icon = vip_icon; }

    public String getVip_icon() { return vip_icon; }

    public void setVip_from(int vip_from) { this.vip_from = vip_from; }

    public int getVip_from() { return vip_from; }

    public void setVip_level(int vip_level) { this.vip_level = vip_level; }

    public int getVip_level() { return vip_level; }

    public void setVip_isactive(int vip_isactive) { this.vip_isactive = vip_isactive; }

    public int getVip_isactive() { return vip_isactive; }

    public void setAccount_id(int account_id) { this.account_id = account_id; }

    public int getAccount_id() { return account_id; }

    public void setBindaccount_id(int bindaccount_id) { this.bindaccount_id = bindaccount_id; }

    public int getBindaccount_id() { return bindaccount_id; }

    public void setUser_paystate(int user_paystate) { this.user_paystate = user_paystate; }

    public int getUser_paystate() { return user_paystate; }

    public void setBuyer_id(int buyer_id) { this.buyer_id = buyer_id; }

    public int getBuyer_id() { return buyer_id; }

    public void setCreate_user(int create_user) { this.create_user = create_user; }

    public int getCreate_user() { return create_user; }

    public void setUpdate_user(int update_user) { this.update_user = update_user; }

    public int getUpdate_user() { return update_user; }

    public void setState(int state) { this.state = state; }

    public int getState() { return state; }

    public long getVip_birthday() {

        return vip_birthday;
    }

    public void setVip_birthday(long vip_birthday) {
        this.vip_birthday = vip_birthday;
    }

    public void setTotal_verifycoupon(int total_verifycoupon) { this.total_verifycoupon = total_verifycoupon; }

    public int getTotal_verifycoupon() { return total_verifycoupon; }

    public void setTotal_coupontrade(int total_coupontrade) { this.total_coupontrade = total_coupontrade; }

    public int getTotal_coupontrade() { return total_coupontrade; }

    public void setTotal_activitynum(int total_activitynum) { this.total_activitynum = total_activitynum; }

    public int getTotal_activitynum() { return total_activitynum; }

    public long getTotal_activitytime() { return total_activitytime; }

    public void setTotal_activitytime(long total_activitytime) { this.total_activitytime = total_activitytime; }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setAccountvip_id(int accountvip_id) {
        this.accountvip_id = accountvip_id;
    }

    public int getAccountvip_id() {
        return accountvip_id;
    }

    /**
     * Returns the long as stored; no unit conversion is applied.
     */
    public long getTotal_coupontime() {
        return total_coupontime;
    }

    public void setTotal_coupontime(long total_coupontime) {
        this.total_coupontime = total_coupontime;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }
}
