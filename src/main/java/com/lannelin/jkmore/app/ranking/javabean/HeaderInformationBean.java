/*
 * Serializable holder for header information that InformationManager reads from a JSON reply; it
 * has only plain getters and setters.
 */
package com.lannelin.jkmore.app.ranking.javabean;

import java.io.Serializable;

public class HeaderInformationBean implements Serializable {
	
	private String power_name;
	private String tag;
	/**
	 * mouth is an int while date is text; a JSON key fills a field only when its name matches the
	 * field name.
	 */
	private int mouth;
	private String date;
	public void setPower_name(String power_name) {
		this.power_name = power_name;
	}
	public String getPower_name() {
		return power_name;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getTag() {
		return tag;
	}
	public void setMouth(int mouth) {
		this.mouth = mouth;
	}
	public int getMouth() {
		return mouth;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate() {
		return date;
	}
	 
	

}
