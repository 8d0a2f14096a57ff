/*
 * Holds one activity record as plain fields, each exposed through a getter and a setter that store
 * and return the value unchanged, with no checks or derived values.
 */
package com.lannelin.jkmore.app.activity.bean;

import com.lannelin.jkmore.base.BaseBean;

/**
 * Until a setter runs, the boolean reads false, the int and long fields read 0, and the String
 * fields read null.
 */
public class ActivityBean extends BaseBean {
    /**
     * The accessors are isClerk and setClerk, so JavaBeans introspection names the property clerk,
     * while the field itself keeps the name isClerk.
     */
    private boolean isClerk;
    /**
     * activity_image and activity_url are kept as raw strings; nothing here checks their format.
     */
    private String activity_image;
    private int activity_id;
    private String activity_name;
    private String activity_content;
    private String activity_about;
    /**
     * The two activity times and create_time are long, so values above 2147483647, the int
     * maximum, fit without overflow; nothing here checks that the end comes after the start.
     */
    private long activity_starttime;
    private long activity_endtime;
    private String activity_url;
    /**
     * activity_type and state are plain ints; this class defines no allowed codes and accepts any
     * value.
     */
    private int activity_type;
    private long create_time;
    private String create_username;
    private int state;

    public boolean isClerk() {
        return isClerk;
    }

    public void setClerk(boolean clerk) {
        isClerk = clerk;
    }

    public String getActivity_image() {
        return activity_image;
    }

    public void setActivity_image(String activity_image) {
        this.activity_image = activity_image;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_content() {
        return activity_content;
    }

    public void setActivity_content(String activity_content) {
        this.activity_content = activity_content;
    }

    public String getActivity_about() {
        return activity_about;
    }

    public void setActivity_about(String activity_about) {
        this.activity_about = activity_about;
    }

    public long getActivity_starttime() {
        return activity_starttime;
    }

    public void setActivity_starttime(long activity_starttime) {
        this.activity_starttime = activity_starttime;
    }

    public long getActivity_endtime() {
        return activity_endtime;
    }

    public void setActivity_endtime(long activity_endtime) {
        this.activity_endtime = activity_endtime;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCreate_username() {
        return create_username;
    }

    public void setCreate_username(String create_username) {
        this.create_username = create_username;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
