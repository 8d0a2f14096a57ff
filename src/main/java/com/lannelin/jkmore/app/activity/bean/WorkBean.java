/*
 * Holds five work statistics as strings, either passed all at once to the full constructor or set
 * one by one after the empty constructor. The values stay text, so any number formatting is left
 * to whoever reads them.
 */
package com.lannelin.jkmore.app.activity.bean;

/**
 * 工作统计
 */

public class WorkBean {
    /**
     * These fields are package-private, so code in the same package can read them without the
     * getters.
     */
    String newAdd; // 近一周新增 vip
    String tvelow; // 近一周流失 vip
    String tvTodayAdd;  // 今日新增  vip
    String tvTodayBelow;  // 今日流失  vip
    String tvDonutProgress; //积分兑换率

    /**
     * Leaves all five values null until they are set.
     */
    public WorkBean() {
    }

    /**
     * The argument order matches the field order: weekly added, weekly lost, today added, today
     * lost, then the exchange rate.
     */
    public WorkBean(String newAdd, String tvelow, String tvTodayAdd, String tvTodayBelow, String tvDonutProgress) {
        this.newAdd = newAdd;
        this.tvelow = tvelow;
        this.tvTodayAdd = tvTodayAdd;
        this.tvTodayBelow = tvTodayBelow;
        this.tvDonutProgress = tvDonutProgress;
    }

    public String getTvDonutProgress() {
        return tvDonutProgress;
    }

    public void setTvDonutProgress(String tvDonutProgress) {
        this.tvDonutProgress = tvDonutProgress;
    }

    public String getNewAdd() {
        return newAdd;
    }

    public void setNewAdd(String newAdd) {
        this.newAdd = newAdd;
    }

    public String getTvelow() {
        return tvelow;
    }

    public void setTvelow(String tvelow) {
        this.tvelow = tvelow;
    }

    public String getTvTodayAdd() {
        return tvTodayAdd;
    }

    public void setTvTodayAdd(String tvTodayAdd) {
        this.tvTodayAdd = tvTodayAdd;
    }

    public String getTvTodayBelow() {
        return tvTodayBelow;
    }

    public void setTvTodayBelow(String tvTodayBelow) {
        this.tvTodayBelow = tvTodayBelow;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string with string values in single quotes.
        return "WorkBean{" +
                "newAdd='" + newAdd + '\'' +
                ", tvelow='" + tvelow + '\'' +
                ", tvTodayAdd='" + tvTodayAdd + '\'' +
                ", tvTodayBelow='" + tvTodayBelow + '\'' +
                '}';
    }
}
