/*
 * Holds the data of a login result as plain mutable fields: LoginBean wraps a single Objdate, and
 * Objdate carries session, account, power, user and buyer values, each with its own getter and
 * setter. The getters and setters do no checks or conversions, so each value is whatever was last
 * assigned, and the two toString methods only format them. No call order is required: an object
 * can be used right after construction, and unset fields keep their Java defaults, except
 * buyer_id.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class LoginBean extends BaseBean {
    /**
     * Stays null until setObjdate is called. Until then getObjdate returns null and toString
     * prints objdate=null, because string concatenation turns a null reference into the text null.
     */
    private Objdate objdate;

    public Objdate getObjdate() {
        return objdate;
    }

    public void setObjdate(Objdate objdate) {
        this.objdate = objdate;
    }

    @Override
    public String toString() {
        // The nested object's text comes from Objdate.toString through string concatenation, so
        // the result has the form LoginBean{objdate=Objdate{sessionId='...', ...}}.
        return "LoginBean{" +
                "objdate=" + objdate +
                '}';
    }

    /**
     * Static nested class, so it can be created and used without any LoginBean instance and keeps
     * no reference to an outer object.
     */
    public static class Objdate {
        private String sessionId;
        private int loginmode;
        private int account_id;
        private String loginname;
        private int account_level;
        private String power;
        private int power_level;
        private String entitys_name;
        private String power_name;
        /**
         * The dy_ fields from here through dy_power_name form a second set with the same shape as
         * account_id, loginname, account_level, power, power_level, entitys_name and power_name.
         * Nothing in this class copies or compares values between the two sets.
         */
        private int dy_account_id;
        private String dy_loginname;
        private int dy_account_level;
        private String dy_power;
        private int dy_power_level;
        private String dy_entitys_name;
        private String dy_power_name;
        private String icon;
        private int growup_level;
        private String userphone;
        private int user_id;
        /**
         * Stored as an int rather than a boolean, so any int value is accepted, and the class
         * gives no meaning to particular values.
         */
        private int is_buyer;
        /**
         * The only field here with an initializer. A new Objdate reports -10086 from getBuyer_id
         * until setBuyer_id is called, while every other int field reads 0 and every String field
         * reads null.
         */
        private int buyer_id = -10086;
        private int buyer_mode;
        private String buyer_name;
        private String username;

        public String getBuyer_name() {
            return buyer_name;
        }

        public void setBuyer_name(String buyer_name) {
            this.buyer_name = buyer_name;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setLoginmode(int loginmode) {
            this.loginmode = loginmode;
        }

        public int getLoginmode() {
            return loginmode;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setLoginname(String loginname) {
            this.loginname = loginname;
        }

        public String getLoginname() {
            return loginname;
        }

        public void setAccount_level(int account_level) {
            this.account_level = account_level;
        }

        public int getAccount_level() {
            return account_level;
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

        public void setEntitys_name(String entitys_name) {
            this.entitys_name = entitys_name;
        }

        public String getEntitys_name() {
            return entitys_name;
        }

        public void setPower_name(String power_name) {
            this.power_name = power_name;
        }

        public String getPower_name() {
            return power_name;
        }

        public void setDy_account_id(int dy_account_id) {
            this.dy_account_id = dy_account_id;
        }

        public int getDy_account_id() {
            return dy_account_id;
        }

        public void setDy_loginname(String dy_loginname) {
            this.dy_loginname = dy_loginname;
        }

        public String getDy_loginname() {
            return dy_loginname;
        }

        public void setDy_account_level(int dy_account_level) {
            this.dy_account_level = dy_account_level;
        }

        public int getDy_account_level() {
            return dy_account_level;
        }

        public void setDy_power(String dy_power) {
            this.dy_power = dy_power;
        }

        public String getDy_power() {
            return dy_power;
        }

        public void setDy_power_level(int dy_power_level) {
            this.dy_power_level = dy_power_level;
        }

        public int getDy_power_level() {
            return dy_power_level;
        }

        public void setDy_entitys_name(String dy_entitys_name) {
            this.dy_entitys_name = dy_entitys_name;
        }

        public String getDy_entitys_name() {
            return dy_entitys_name;
        }

        public void setDy_power_name(String dy_power_name) {
            this.dy_power_name = dy_power_name;
        }

        public String getDy_power_name() {
            return dy_power_name;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setGrowup_level(int growup_level) {
            this.growup_level = growup_level;
        }

        public int getGrowup_level() {
            return growup_level;
        }

        public void setUserphone(String userphone) {
            this.userphone = userphone;
        }

        public String getUserphone() {
            return userphone;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setIs_buyer(int is_buyer) {
            this.is_buyer = is_buyer;
        }

        public int getIs_buyer() {
            return is_buyer;
        }

        public void setBuyer_id(int buyer_id) {
            this.buyer_id = buyer_id;
        }

        public int getBuyer_id() {
            return buyer_id;
        }

        public void setBuyer_mode(int buyer_mode) {
            this.buyer_mode = buyer_mode;
        }

        public int getBuyer_mode() {
            return buyer_mode;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            // Writes the fields in declaration order, with String values in single quotes and int
            // values bare, so a null String appears as 'null'. buyer_name and username, declared
            // last, are not part of the text.
            return "Objdate{" +
                    "sessionId='" + sessionId + '\'' +
                    ", loginmode=" + loginmode +
                    ", account_id=" + account_id +
                    ", loginname='" + loginname + '\'' +
                    ", account_level=" + account_level +
                    ", power='" + power + '\'' +
                    ", power_level=" + power_level +
                    ", entitys_name='" + entitys_name + '\'' +
                    ", power_name='" + power_name + '\'' +
                    ", dy_account_id=" + dy_account_id +
                    ", dy_loginname='" + dy_loginname + '\'' +
                    ", dy_account_level=" + dy_account_level +
                    ", dy_power='" + dy_power + '\'' +
                    ", dy_power_level=" + dy_power_level +
                    ", dy_entitys_name='" + dy_entitys_name + '\'' +
                    ", dy_power_name='" + dy_power_name + '\'' +
                    ", icon='" + icon + '\'' +
                    ", growup_level=" + growup_level +
                    ", userphone='" + userphone + '\'' +
                    ", user_id=" + user_id +
                    ", is_buyer=" + is_buyer +
                    ", buyer_id=" + buyer_id +
                    ", buyer_mode=" + buyer_mode +
                    '}';
        }
    }
}
