/*
 * Adds no members to BaseBean; AddWaitListBeanManager parses responses into it.
 */
package com.lannelin.jkmore.app.activity.bean;

import com.lannelin.jkmore.base.BaseBean;

public class AddWaitListBean extends BaseBean {
	
}
