package com.lannelin.jkmore.app.coupon.bean;

/**
 * A store in the coupon screens: one row of store.storelist ("storelist") or of
 * coupon.getCouponStore ("list"), carried between the screens as Gson JSON. own_power is the
 * store's power value, which a coupon's "stores" field lists.
 */
public class StoreBean {

	private String store_id;
	private String store_name;
	private String own_power;

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getOwn_power() {
		return own_power;
	}
}
