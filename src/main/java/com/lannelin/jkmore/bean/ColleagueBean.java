/*
 * Carries a list of Accountlist records on top of BaseBean. Each Accountlist is a flat mutable
 * holder of one account's ids, names, phone, permission values, flags and audit values, with one
 * plain getter and setter per field. Nothing is validated or derived, ids are not resolved to
 * other records, and int fields read as 0 and Strings as null when unset. The list reference stays
 * null until setAccountlist is called.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

public class ColleagueBean extends BaseBean {

    /**
     * Null until set; callers should handle both null and an empty list.
     */
    private List<Accountlist> accountlist;

    public void setAccountlist(List<Accountlist> accountlist) {
        this.accountlist = accountlist;
    }

    public List<Accountlist> getAccountlist() {
        return accountlist;
    }

    /**
     * Static nested, so records can be built alone; each instance is a single account even though
     * the name suggests a list.
     */
    public static class Accountlist {

        /**
         * An int here, while Account_personalinfoBean.Person keeps account_id as a String, so
         * matching the two needs a conversion.
         */
        private int account_id;
        /**
         * An int, unlike the long birthday in Account_personalinfoBean.Person, so it cannot hold a
         * millisecond count; a value above 2147483647 does not fit.
         */
        private int account_birthday;
        private String account_loginname;
        private String account_username;
        private int platform_id;
        private String account_userphone;
        private int account_level;
        private int account_from;
        private int account_isactive;
        private int user_id;
        /**
         * last_login and the create_time and update_time fields below are ints, so any time values
         * set here must fit in 32 bits.
         */
        private int last_login;
        /**
         * power is a String and power_level an int; they are set independently and neither is
         * derived from the other.
         */
        private String power;
        private int power_level;
        private int buyer_id;
        /**
         * An int code rather than a boolean, stored without a range check, and not tied to
         * buyer_id being non-zero.
         */
        private int is_buyer;
        private int create_user;
        private int create_time;
        private int update_user;
        private int update_time;
        /**
         * state, service_type and role_id are raw int codes with no range checks; their meanings
         * are not defined in this class.
         */
        private int state;
        private int service_type;
        private int role_id;

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getAccount_id() {
            return account_id;
        }

        public int getAccount_birthday() {
            return account_birthday;
        }

        public void setAccount_birthday(int account_birthday) {
            this.account_birthday = account_birthday;
        }

        public void setAccount_loginname(String account_loginname) {
            this.account_loginname = account_loginname;
        }

        public String getAccount_loginname() {
            return account_loginname;
        }

        public void setAccount_username(String account_username) {
            this.account_username = account_username;
        }

        public String getAccount_username() {
            return account_username;
        }

        public void setPlatform_id(int platform_id) {
            this.platform_id = platform_id;
        }

        public int getPlatform_id() {
            return platform_id;
        }

        public void setAccount_userphone(String account_userphone) {
            this.account_userphone = account_userphone;
        }

        public String getAccount_userphone() {
            return account_userphone;
        }

        public void setAccount_level(int account_level) {
            this.account_level = account_level;
        }

        public int getAccount_level() {
            return account_level;
        }

        public void setAccount_from(int account_from) {
            this.account_from = account_from;
        }

        public int getAccount_from() {
            return account_from;
        }

        public void setAccount_isactive(int account_isactive) {
            this.account_isactive = account_isactive;
        }

        public int getAccount_isactive() {
            return account_isactive;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setLast_login(int last_login) {
            this.last_login = last_login;
        }

        public int getLast_login() {
            return last_login;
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

        public void setIs_buyer(int is_buyer) {
            this.is_buyer = is_buyer;
        }

        public int getIs_buyer() {
            return is_buyer;
        }

        public void setCreate_user(int create_user) {
            this.create_user = create_user;
        }

        public int getCreate_user() {
            return create_user;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setUpdate_user(int update_user) {
            this.update_user = update_user;
        }

        public int getUpdate_user() {
            return update_user;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public int getService_type() {
            return service_type;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public int getRole_id() {
            return role_id;
        }
    }
}
