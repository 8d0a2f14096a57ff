/*
 * Adds two plain ints to BaseBean: activityref_id, and is_notice, which is an int code rather than
 * a boolean and is stored without any check.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class IMActivityBean extends BaseBean {

	private int activityref_id;
	private int is_notice;

	public int getActivityref_id() {
		return activityref_id;
	}

	public void setActivityref_id(int activityref_id) {
		this.activityref_id = activityref_id;
	}

	public int getIs_notice() {
		return is_notice;
	}

	public void setIs_notice(int is_notice) {
		this.is_notice = is_notice;
	}
}
