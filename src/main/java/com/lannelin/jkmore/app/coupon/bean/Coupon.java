/*
 * Plain data holder for one coupon, with a getter and setter per field and no logic beyond storing
 * values. CouponConn reads it to build add and update forms and fills it from the coupon object of
 * a query reply. Gson fills fields by their exact names, so the snake_case names must stay as they
 * are.
 */
package com.lannelin.jkmore.app.coupon.bean;

import com.lannelin.jkmore.base.BaseBean;

public class Coupon extends BaseBean{

	private String coupon_title;
	/**
	 * Sent in add and update forms only when above -2, so -2 or lower leaves it out while 0 and -1
	 * are sent; coupon_pernum, coupon_minus_target and coupon_minus follow the same rule.
	 */
	private int coupon_total;
	private int coupon_pernum;
	/**
	 * Start and end strings are sent as start_time and end_time, each only when not null or
	 * whitespace.
	 */
	private String s_start_time;
	private String s_end_time;
	/**
	 * Sent under the coupon_condition key, and only when not null or whitespace.
	 */
	private String coupon_str;
	private int coupon_minus_target;
	private int coupon_minus;
	/**
	 * Not read when CouponConn builds its add or update form.
	 */
	private String coupon_condition;
	/**
	 * Sent as coupon_id only when positive, so the int default 0 sends none.
	 */
	private int coupon_id;
	private int buyer_id;
	private int state;
	private String power;
	/**
	 * verify_starttime and verify_endtime are not read by CouponConn's add or update builder.
	 */
	private long verify_starttime;
	private long verify_endtime;
	/**
	 * Sent as-is under the stores key when not null or whitespace.
	 */
	private String stores;
	/**
	 * Always sent, so the default 0 goes out unless it is set.
	 */
	private int coupon_channel;
	
	public void setCoupon_title(String coupon_title) {
		this.coupon_title = coupon_title;
	}
	
	public String getCoupon_title() {
		return coupon_title;
	}
	
	public void setCoupon_total(int coupon_total) {
		this.coupon_total = coupon_total;
	}
	
	public int getCoupon_total() {
		return coupon_total;
	}
	
	public void setCoupon_pernum(int coupon_pernum) {
		this.coupon_pernum = coupon_pernum;
	}
	
	public int getCoupon_pernum() {
		return coupon_pernum;
	}
	
	public void setS_start_time(String s_start_time) {
		this.s_start_time = s_start_time;
	}
	
	public String getS_start_time() {
		return s_start_time;
	}
	
	public void setS_end_time(String s_end_time) {
		this.s_end_time = s_end_time;
	}
	
	public String getS_end_time() {
		return s_end_time;
	}
	
	public void setCoupon_str(String coupon_str) {
		this.coupon_str = coupon_str;
	}
	
	public String getCoupon_str() {
		return coupon_str;
	}
	
	public int getCoupon_minus_target() {
		return coupon_minus_target;
	}
	public void setCoupon_minus_target(int coupon_minus_target) {
		this.coupon_minus_target = coupon_minus_target;
	}
	public int getCoupon_minus() {
		return coupon_minus;
	}
	public void setCoupon_minus(int coupon_minus) {
		this.coupon_minus = coupon_minus;
	}
	public String getCoupon_condition() {
		return coupon_condition;
	}
	public void setCoupon_condition(String coupon_condition) {
		this.coupon_condition = coupon_condition;
	}
	public int getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}
	public int getBuyer_id(){
		return buyer_id;
	}
	public void setBuyer_id(int buyer_id){
		this.buyer_id = buyer_id;
	}
	
	public int getState(){
		return state;
	}
	public void setState(int state){
		this.state = state;
	}
	
	public String getPower(){
		return power;
	}
	public void setPower(String power){
		this.power = power;
	}
	
	public long getVerify_starttime(){
		return verify_starttime;
	}
	public void setVerify_starttime(long verify_starttime){
		this.verify_starttime = verify_starttime;
	}
	
	public long getVerify_endtime(){
		return verify_endtime;
	}
	public void setVerify_endtime(long verify_endtime){
		this.verify_endtime = verify_endtime;
	}
	
	public String getStores(){
		return stores;
	}
	public void setStores(String stores){
		this.stores = stores;
	}
	
	public int getCoupon_channel() {
		return coupon_channel;
	}
	public void setCoupon_channel(int coupon_channel) {
		this.coupon_channel = coupon_channel;
	}
}
