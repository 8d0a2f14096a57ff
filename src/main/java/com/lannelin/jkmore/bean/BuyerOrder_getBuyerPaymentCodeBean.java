/*
 * Adds one String, buyer_payment_code, to BaseBean; it stays null until setBuyer_payment_code is
 * called.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class BuyerOrder_getBuyerPaymentCodeBean extends BaseBean {

    private String buyer_payment_code;

    public void setBuyer_payment_code(String buyer_payment_code) {
        this.buyer_payment_code = buyer_payment_code;
    }

    public String getBuyer_payment_code() {
        return buyer_payment_code;
    }
}
