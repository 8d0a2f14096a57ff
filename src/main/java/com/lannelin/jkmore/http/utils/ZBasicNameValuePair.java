/*
 * Builds Apache HttpClient BasicNameValuePair objects. The two-argument form keeps the value as
 * given, while enSecret true replaces it with Base64.encode of its default-charset bytes.
 */
package com.lannelin.jkmore.http.utils;

import org.apache.http.message.BasicNameValuePair;

/**
 * 拓展了BasicNameValuePair的构造方法
 *
 */
public class ZBasicNameValuePair{
	
	public static BasicNameValuePair createBasicNameValuePair(String name, String value){
		return createBasicNameValuePair(name, value, false);
	}
	

	public static BasicNameValuePair createBasicNameValuePair(String name, String value, boolean enSecret){
		String tvalue = value;
		if(enSecret){
			tvalue = Base64.encode(tvalue.getBytes());
		}
		return new BasicNameValuePair(name, tvalue);
	}

}
