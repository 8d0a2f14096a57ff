/*
 * Three package-private strings, with no accessors and no BaseBean parent.
 */
package com.lannelin.jkmore.bean;

public class VipStatisticsBean {
    String buyer_name;
    String buyer_homeurl;
    String buyer_homepageurl;
}
