/*
 * Adds one integer, objdate, to BaseBean, with a plain getter and setter.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class AccountInviteBean extends BaseBean {

	private int objdate;

	public void setObjdate(int objdate) {
		this.objdate = objdate;
	}

	public int getObjdate() {
		return objdate;
	}
}
