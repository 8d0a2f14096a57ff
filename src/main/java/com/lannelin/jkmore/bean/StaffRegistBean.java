package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

/**
 * The answer to a staff registration with an invite code (account.activation): objdate is the
 * new account's id.
 */
public class StaffRegistBean extends BaseBean {

	private int objdate;

	public int getObjdate() {
		return objdate;
	}
}
