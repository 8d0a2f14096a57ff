/*
 * Adds only a private objdate string, with a getter and setter, to BaseBean.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class StoreAddBean extends BaseBean {

	private String objdate;

	public void setObjdate(String objdate) {
		this.objdate = objdate;
	}

	public String getObjdate() {
		return objdate;
	}
}
