/*
 * Carries a package-private objdate string and a private tag_id int on top of BaseBean, with plain
 * getters and setters.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class RegisterBean extends BaseBean {
	String objdate;

	public String getObjdate() {
		return objdate;
	}

	public void setObjdate(String objdate) {
		this.objdate = objdate;
	}

	private int tag_id;

	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}

	public int getTag_id() {
		return tag_id;
	}
}
