/*
 * One row of a ranking list, filled by Gson from the "list" array in RankConn and RankStoreConn
 * replies.
 */
package com.lannelin.jkmore.app.ranking.javabean;

import java.io.Serializable;

public class RankBean implements Serializable {

	/**
	 * Field names double as the JSON keys Gson matches, so renaming a field stops it being filled.
	 * A key absent from the reply leaves 0 in the int fields and null in the strings.
	 */
	private int account_id;
	private String account_icon;
	private String account_username;
	private int top;
	private String store_name;
	private int total_integral;
	private int total_vip;
	
	public int getTotal_integral() {
		return total_integral;
	}
	public void setTotal_integral(int total_integral) {
		this.total_integral = total_integral;
	}
	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}
	public int getAccount_id() {
		return account_id;
	}
	public void setAccount_icon(String account_icon) {
		this.account_icon = account_icon;
	}
	public String getAccount_icon() {
		return account_icon;
	}
	public void setAccount_username(String account_username) {
		this.account_username = account_username;
	}
	public String getAccount_username() {
		return account_username;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public int getTop() {
		return top;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_name() {
		return store_name;
	}
	public int getTotal_vip() {
		return total_vip;
	}
	public void setTotal_vip(int total_vip) {
		this.total_vip = total_vip;
	}
	
	
}
