/*
 * Carries the details of one mission: three int counters, plus an activity, a coupon and a
 * MarketingTask object, all as mutable fields with plain getters and setters. MarketingTask holds
 * the task's own values together with ext_id and a second group of tasking_ values. The setters
 * store exactly what they receive, and the reference fields stay null until set.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.base.BaseBean;

public class MissionDetailEntity extends BaseBean{
    /**
     * An int rather than a date type; the class stores it as given and does no date handling.
     */
    private int birthday;
    private int integral;
    private int monthintegral;
    /**
     * For the three object fields, each getter returns the same reference that was passed to the
     * setter, with no copy, and each is null until its setter is called.
     */
    private ActivityBean activity;
    private Coupon coupon;
    private MarketingTask marketingTask;

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getMonthintegral() {
        return monthintegral;
    }

    public void setMonthintegral(int monthintegral) {
        this.monthintegral = monthintegral;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public MarketingTask getMarketingTask() {
        return marketingTask;
    }

    public void setMarketingTask(MarketingTask marketingTask) {
        this.marketingTask = marketingTask;
    }

    /**
     * Static nested class, so it can exist without a MissionDetailEntity; like the outer class, it
     * extends BaseBean.
     */
    public static class MarketingTask extends BaseBean{
        /**
         * MissionListBean declares fields with the same names and types for task_id, task_name,
         * task_type, the start and end times, task_value, integral_value, task_state, power_level,
         * ext_id, tasking_id and tasking_state. It has no account_id, create_user,
         * create_username, account_level, power_name or tasking_value, and adds item_type.
         */
        private int task_id;
        private String task_name;
        private int task_type;
        private String task_starttime;
        private String task_endtime;
        private int account_id;
        private String create_user;
        private String create_username;
        private int account_level;
        private int task_value;
        private int integral_value;
        private int task_state;
        private  int power_level;
        private String power_name;

        public String getPower_name() {
            return power_name;
        }

        public void setPower_name(String power_name) {
            this.power_name = power_name;
        }

        public int getAccount_level() {
            return account_level;
        }

        public void setAccount_level(int account_level) {
            this.account_level = account_level;
        }

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public String getCreate_username() {
            return create_username;
        }

        public void setCreate_username(String create_username) {
            this.create_username = create_username;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public int getTask_type() {
            return task_type;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public String getTask_starttime() {
            return task_starttime;
        }

        public void setTask_starttime(String task_starttime) {
            this.task_starttime = task_starttime;
        }

        public String getTask_endtime() {
            return task_endtime;
        }

        public void setTask_endtime(String task_endtime) {
            this.task_endtime = task_endtime;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getTask_value() {
            return task_value;
        }

        public void setTask_value(int task_value) {
            this.task_value = task_value;
        }

        public int getIntegral_value() {
            return integral_value;
        }

        public void setIntegral_value(int integral_value) {
            this.integral_value = integral_value;
        }

        public int getTask_state() {
            return task_state;
        }

        public void setTask_state(int task_state) {
            this.task_state = task_state;
        }

        public int getPower_level() {
            return power_level;
        }

        public void setPower_level(int power_level) {
            this.power_level = power_level;
        }

        /**
         * Declared after the methods that use them. Java instance fields are in scope throughout
         * the class, so this placement does not affect access.
         */
        private int ext_id;
        /**
         * The explicit 0 equals the int default, so removing it would change nothing.
         */
        private int tasking_value = 0;

        public int getExt_id() {
            return ext_id;
        }

        public void setExt_id(int ext_id) {
            this.ext_id = ext_id;
        }

        public int getTasking_value() {
            return tasking_value;
        }

        public void setTasking_value(int tasking_value) {
            this.tasking_value = tasking_value;
        }

        public int getTasking_id() {
            return tasking_id;
        }

        public void setTasking_id(int tasking_id) {
            this.tasking_id = tasking_id;
        }

        public int getTasking_state() {
            return tasking_state;
        }

        public void setTasking_state(int tasking_state) {
            this.tasking_state = tasking_state;
        }

        private int tasking_id;
        /**
         * Starts at -1 instead of the int default of 0, so a MarketingTask whose tasking_state was
         * never set reports -1. MissionListBean's tasking_state has no initializer and starts at
         * 0.
         */
        private int tasking_state = -1;
    }

}
