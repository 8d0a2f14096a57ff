/*
 * Holds a buyer's name and two URL strings on top of BaseBean, with plain accessors and a toString
 * for logging. CompanyHomeBeanManager parses responses into this type.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class CompanyHomeBean extends BaseBean {
    String buyer_name;
    String buyer_homeurl;
    String buyer_homepageurl;


    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_homeurl() {
        return buyer_homeurl;
    }

    public void setBuyer_homeurl(String buyer_homeurl) {
        this.buyer_homeurl = buyer_homeurl;
    }

    public String getBuyer_homepageurl() {
        return buyer_homepageurl;
    }



    public void setBuyer_homepageurl(String buyer_homepageurl) {
        this.buyer_homepageurl = buyer_homepageurl;
    }

    /**
     * Null fields are printed inside quotes, e.g. buyer_homeurl='null', which looks the same as a
     * field holding the text "null".
     */
    @Override
    public String toString() {
        return "CompanyHomeBean{" +
                "buyer_name='" + buyer_name + '\'' +
                ", buyer_homeurl='" + buyer_homeurl + '\'' +
                ", buyer_homepageurl='" + buyer_homepageurl + '\'' +
                '}';
    }
}
