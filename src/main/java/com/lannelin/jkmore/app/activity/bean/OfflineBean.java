/*
 * Holds two int values, activity_id and update_user, with getters, setters and a toString that
 * prints both.
 */
package com.lannelin.jkmore.app.activity.bean;

import com.lannelin.jkmore.base.BaseBean;

public class OfflineBean extends BaseBean {
    /**
     * activity_id : 97
     * update_user : 2690
     */
    private int activity_id;
    /**
     * Both ints read 0 until set.
     */
    private int update_user;


    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getUpdate_user() {
        return update_user;

}

    public void setUpdate_user(int update_user) {
        this.update_user = update_user;
    }

    @Override
    public String toString() {
        // With the sample values above it prints OfflineBean{activity_id=97, update_user=2690}.
        return "OfflineBean{" +
                "activity_id=" + activity_id +
                ", update_user=" + update_user +
                '}';
    }
}
