/*
 * Holds an account list response: a count plus a list of AccountlistBean records, each a plain set
 * of account, power and state fields with getters and setters.
 */
package com.lannelin.jkmore.app.activity.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

public class FellowBean extends BaseBean {

    /**
     * count is stored as received and is not tied to accountlist; nothing here keeps it equal to
     * the list size.
     */
    private int count;
    /**
     * Stays null until set, so callers should check it before iterating.
     */
    private List<AccountlistBean> accountlist;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AccountlistBean> getAccountlist() {
        return accountlist;
    }

    public void setAccountlist(List<AccountlistBean> accountlist) {
        this.accountlist = accountlist;
    }

    /**
     * Declared static, so an instance can be made without an enclosing FellowBean, as reflective
     * JSON binding requires.
     */
    public static class AccountlistBean {

        private int account_id;
        private String account_icon;
        private String account_username;
        private String account_userphone;
        /**
         * account_level is text while power_level is an int, so the two levels cannot be compared
         * directly.
         */
        private String account_level;
        /**
         * power and power_level form the same string-plus-int pair that WebViewActivity reads from
         * the login data to build its URLs.
         */
        private String power;
        private int power_level;
        private int state;

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public String getAccount_icon() {
            return account_icon;
        }

        public void setAccount_icon(String account_icon) {
            this.account_icon = account_icon;
        }

        public String getAccount_username() {
            return account_username;
        }

        public void setAccount_username(String account_username) {
            this.account_username = account_username;
        }

        public String getAccount_userphone() {
            return account_userphone;
        }

        public void setAccount_userphone(String account_userphone) {
            this.account_userphone = account_userphone;
        }

        public String getAccount_level() {
            return account_level;
        }

        public void setAccount_level(String account_level) {
            this.account_level = account_level;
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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
