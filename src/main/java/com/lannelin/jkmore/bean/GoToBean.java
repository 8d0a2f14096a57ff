/*
 * Adds no fields to BaseBean; GoToBeanManager uses it as the parse target when only the base
 * fields are needed.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class GoToBean extends BaseBean {
}
