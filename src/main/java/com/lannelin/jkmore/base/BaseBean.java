package com.lannelin.jkmore.base;

import java.io.Serializable;

/**
 * Common part of every server answer: result_code ("0000" on success) and result_msg. Some
 * interfaces answer with code / message / solution instead, so those are kept too.
 */
public class BaseBean implements Serializable {
	private String result_code;
	private String result_msg;
	private String code;
	private String message;
	private String solution;

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getResult_msg() {
		return result_msg;
	}

	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}
}
