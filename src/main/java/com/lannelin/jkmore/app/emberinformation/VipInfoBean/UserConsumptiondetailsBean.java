/*
 * Carries one member record inside a BaseBean subclass: the outer class holds a single Vip, and
 * Vip holds that member's identifiers, counters, profile fields and join time. Nothing here
 * computes or validates anything. Each getter returns whatever the matching setter, or whatever
 * filled the fields, last stored, and unset fields keep their Java defaults.
 */
package com.lannelin.jkmore.app.emberinformation.VipInfoBean;

import com.lannelin.jkmore.base.BaseBean;

public class UserConsumptiondetailsBean extends BaseBean {

    /**
     * Null until setVip runs or the field is filled some other way, so callers of getVip have to
     * handle null.
     */
    private Vip vip;

    public void setVip(Vip vip) { this.vip = vip; }

    public Vip getVip() { return vip; }

    /**
     * Static, so a Vip can exist without an outer bean. Its fields largely match VipBean, but
     * total_coupontime is an int here and there is no coupon_num or accountvip_id, so the two
     * types can't stand in for one another.
     */
    public static class Vip {

        /**
         * Int fields start at 0 when never set, so a zero read back can't be told apart from a
         * value that was never supplied.
         */
        private int user_id;
        /**
         * String fields start as null, not as an empty string.
         */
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
        private int total_coupontime;

        private int vip_sex;
        /**
         * Kept as a raw long; nothing in this class converts or checks it.
         */
        private long vip_birthday;
        private String vip_userphone;

        public String getVip_userphone() {
            return vip_userphone;
        }

        public void setVip_userphone(String vip_userphone) {
            this.vip_userphone = vip_userphone;
        }

        public long getVip_birthday() {
            return vip_birthday;
        }

        public void setVip_birthday(long vip_birthday) {
            this.vip_birthday = vip_birthday;
        }

        public int getVip_sex() {
            return vip_sex;
        }

        public void setVip_sex(int vip_sex) {
            this.vip_sex = vip_sex;
        }

        /**
         * Declared long like its getter, while its setter below takes an int.
         */
        private long total_activitytime;
        /**
         * Kept as text; no date parsing or format check happens here.
         */
        private String join_time;

        public void setUser_id(int user_id) { this.user_id = user_id; }

        public int getUser_id() { return user_id; }

        public void setVip_nickname(String vip_nickname) { this.vip_nickname = vip_nickname; }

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

        public void setTotal_verifycoupon(int total_verifycoupon) { this.total_verifycoupon = total_verifycoupon; }

        public int getTotal_verifycoupon() { return total_verifycoupon; }

        public void setTotal_coupontrade(int total_coupontrade) { this.total_coupontrade = total_coupontrade; }

        public int getTotal_coupontrade() { return total_coupontrade; }

        public void setTotal_activitynum(int total_activitynum) { this.total_activitynum = total_activitynum; }

        public int getTotal_activitynum() { return total_activitynum; }

        public void setTotal_coupontime(int total_coupontime) { this.total_coupontime = total_coupontime; }

        public int getTotal_coupontime() { return total_coupontime; }

        /**
         * The int argument is widened into the long field, so through this setter the value stays
         * within int range, at most 2147483647, even though the getter returns long.
         */
        public void setTotal_activitytime(int total_activitytime) { this.total_activitytime = total_activitytime; }

        public long getTotal_activitytime() { return total_activitytime; }

        public void setJoin_time(String join_time) { this.join_time = join_time; }

        public String getJoin_time() { return join_time; }
    }
}
