/*
 * Adds one int, coupon_ref, to BaseBean; it reads as 0 until it is set.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class IMSendConponBean extends BaseBean {

	private int coupon_ref;

	public void setCoupon_ref(int coupon_ref) {
		this.coupon_ref = coupon_ref;
	}

	public int getCoupon_ref() {
		return coupon_ref;
	}
}
