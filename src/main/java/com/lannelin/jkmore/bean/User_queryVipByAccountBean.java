/*
 * Holds a list of VIP account records on top of BaseBean. Each record in the nested class list is
 * a flat set of ids, counts, state codes and the power string, with a getter and setter per field
 * and no logic. Several fields share names and types with VipBean (vip_id, user_id, vip_nickname,
 * power, power_level, accountvip_id), but nothing here copies values between the two.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

public class User_queryVipByAccountBean extends BaseBean {


    /**
     * A java.util.List of the nested class list; the two type names differ only in case. Null
     * until set, and the getter returns this same list object.
     */
    private List<list> list;

    public void setList(List<list> list) {
        this.list = list;
    }

    public List<list> getList() {
        return list;
    }

    /**
     * Static, so records can be built without an outer instance; unlike the nested entries of the
     * other list beans here it does not implement Serializable, so a record cannot be passed
     * through Java serialization.
     */
    public static class list {

        /**
         * Every int field reads 0 when never set, so a stored 0 and a missing value look the same
         * to callers.
         */
        private int accountvip_id;

        private int vip_id;

        private int user_id;

        private String vip_nickname;

        private int vip_from;

        private int vip_level;

        /**
         * Kept as an int, not a boolean, so any integer code is stored as is; no range is checked.
         */
        private int vip_isactive;

        private int account_id;

        private int bindaccount_id;

        private int user_paystate;

        /**
         * power is a String while power_level beside it is an int; neither setter checks or parses
         * the value.
         */
        private String power;

        private int power_level;

        private int buyer_id;

        private int create_user;

        private int update_user;

        private int state;

        /**
         * The three total_ counters are plain ints with no check for negatives or overflow; each
         * setter stores whatever it is given.
         */
        private int total_verifycoupon;

        private int total_coupontrade;

        private int total_activitynum;

        /**
         * Each accessor only reads or writes its own field; none checks input or touches another
         * field.
         */
        public int getAccountvip_id() {
            return accountvip_id;
        }

        public void setAccountvip_id(int accountvip_id) {
            this.accountvip_id = accountvip_id;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }

        public int getVip_id() {
            return vip_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setVip_nickname(String vip_nickname) {
            this.vip_nickname = vip_nickname;
        }

        public String getVip_nickname() {
            return vip_nickname;
        }

        public void setVip_from(int vip_from) {
            this.vip_from = vip_from;
        }

        public int getVip_from() {
            return vip_from;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setVip_isactive(int vip_isactive) {
            this.vip_isactive = vip_isactive;
        }

        public int getVip_isactive() {
            return vip_isactive;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setBindaccount_id(int bindaccount_id) {
            this.bindaccount_id = bindaccount_id;
        }

        public int getBindaccount_id() {
            return bindaccount_id;
        }

        public void setUser_paystate(int user_paystate) {
            this.user_paystate = user_paystate;
        }

        public int getUser_paystate() {
            return user_paystate;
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

        public void setBuyer_id(int buyer_id) {
            this.buyer_id = buyer_id;
        }

        public int getBuyer_id() {
            return buyer_id;
        }

        public void setCreate_user(int create_user) {
            this.create_user = create_user;
        }

        public int getCreate_user() {
            return create_user;
        }

        public void setUpdate_user(int update_user) {
            this.update_user = update_user;
        }

        public int getUpdate_user() {
            return update_user;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setTotal_verifycoupon(int total_verifycoupon) {
            this.total_verifycoupon = total_verifycoupon;
        }

        public int getTotal_verifycoupon() {
            return total_verifycoupon;
        }

        public void setTotal_coupontrade(int total_coupontrade) {
            this.total_coupontrade = total_coupontrade;
        }

        public int getTotal_coupontrade() {
            return total_coupontrade;
        }

        public void setTotal_activitynum(int total_activitynum) {
            this.total_activitynum = total_activitynum;
        }

        public int getTotal_activitynum() {
            return total_activitynum;
        }
    }
}
