/*
 * Carries a single int message code, set once at construction.
 */
package com.lannelin.jkmore.app.coupon;

public class CouponEvent {

    private int msg;

    public CouponEvent(int msg) {
        this.msg=msg;
    }

    public int getMsg() {
        return msg;
    }
}
