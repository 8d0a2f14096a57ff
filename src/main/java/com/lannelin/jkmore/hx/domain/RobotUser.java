/*
 * Defines a robot contact as an EaseUser whose username is lowercased.
 */
package com.lannelin.jkmore.hx.domain;


/**
 * 机器人
 */

public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username.toLowerCase());
	}

}
