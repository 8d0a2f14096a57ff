/*
 * Holds one row of task data as mutable fields. A row is filled either all at once through the
 * thirteen-argument constructor, or field by field through setters after the no-arg constructor.
 * Neither path checks or converts any value, and null Strings are kept as null.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class MissionListBean extends BaseBean {
    private  int power_level;
    private  int task_state;
    private  int ext_id;
    private  String task_endtime;
    private  String task_name;
    private  int task_id;
    private  String task_starttime;
    private  int task_type;
    private  int task_value;
    /**
     * item_type has no counterpart among MissionDetailEntity.MarketingTask's fields, although most
     * of the other task fields here share names with that class.
     */
    private  int item_type;
    private  int integral_value;
    /**
     * The explicit 0 only matches the int default; the full constructor overwrites it with its
     * tasking_id argument.
     */
    private int tasking_id = 0;
    private int tasking_state;


    /**
     * The argument order differs from the field order: ext_id comes first, and power_level,
     * task_state, tasking_id and tasking_state come last. Ten of the thirteen parameters are ints,
     * so a swap still compiles. For example, passing (7, end, name, 3, ...) sets ext_id to 7 and
     * task_id to 3, not the reverse.
     */
    public MissionListBean(int ext_id, String task_endtime, String task_name, int task_id, String task_starttime, int task_type,int task_value,int item_type,int integral_value,int power_level,int task_state,int tasking_id,int tasking_state) {
        this.ext_id = ext_id;
        this.task_endtime = task_endtime;
        this.task_name = task_name;
        this.task_id = task_id;
        this.task_starttime = task_starttime;
        this.task_type = task_type;
        this.task_value = task_value;
        this.item_type = item_type;
        this.integral_value = integral_value;
        this.power_level = power_level;
        this.task_state = task_state;
        this.tasking_id = tasking_id;
        this.tasking_state = tasking_state;
    }

    /**
     * Leaves every int field at 0, including tasking_id and tasking_state, and every String at
     * null until the setters run.
     */
    public MissionListBean() {
    }

    public int getPower_level() {
        return power_level;
    }

    public void setPower_level(int power_level) {
        this.power_level = power_level;
    }

    public int getTask_state() {
        return task_state;
    }

    public void setTask_state(int task_state) {
        this.task_state = task_state;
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

    public int getIntegral_value() {
        return integral_value;
    }

    public void setIntegral_value(int integral_value) {
        this.integral_value = integral_value;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public void setExt_id(int ext_id) {
        this.ext_id = ext_id;
    }

    public void setTask_endtime(String task_endtime) {
        this.task_endtime = task_endtime;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_starttime(String task_starttime) {
        this.task_starttime = task_starttime;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public int getExt_id() {
        return ext_id;
    }

    public String getTask_endtime() {
        return task_endtime;
    }

    public String getTask_name() {
        return task_name;
    }

    public int getTask_id() {
        return task_id;
    }

    public String getTask_starttime() {
        return task_starttime;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getTask_value() {
        return task_value;
    }

    public void setTask_value(int task_value) {
        this.task_value = task_value;
    }

}
