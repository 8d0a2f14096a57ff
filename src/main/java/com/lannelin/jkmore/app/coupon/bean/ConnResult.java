/*
 * Response envelope that adds a typed resultObject plus count, cp and next to BaseBean; isSuccess
 * checks for result code "0000", hasNext for next equal to 1.
 */
package com.lannelin.jkmore.app.coupon.bean;

import com.lannelin.jkmore.base.BaseBean;

public class ConnResult<T> extends BaseBean {

    public static final int NEXT_HAS = 1;
    public static final int NEXT_NO = 0;
    
    public T resultObject;
    public int count;
    public int cp;
    /**
     * Defaults to NEXT_NO, so hasNext stays false unless the parsed reply sets next to 1.
     */
    public int next = NEXT_NO;

    public boolean isSuccess() {
        return "0000".equals(getResult_code());
    }
    
    public boolean hasNext(){
        return next == 1;
    }
}
