package com.lannelin.jkmore.utils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * 自定义FileNameGenerator imageurl
 */
public class ImageNameGenerator implements FileNameGenerator {

	/**
	 * Name is the URI's hashCode, possibly negative, followed by everything from its last '.' when that '.' comes after the last '/',
	 * e.g. ".png".
	 */
	@Override
	public String generate(String imageUri) {
		String name = "";
		if (imageUri.lastIndexOf(".") > imageUri.lastIndexOf("/"))
			name = imageUri.substring(imageUri.lastIndexOf("."), imageUri.length());
		return imageUri.hashCode() + name;
	}
}
