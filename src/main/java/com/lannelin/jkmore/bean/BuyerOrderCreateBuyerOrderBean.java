/*
 * Implements Serializable directly instead of extending BaseBean, so it keeps its own result_code
 * and result_msg fields next to the order code, the id and two prices. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding or removing fields changes it for
 * any stored serialized form.
 */
package com.lannelin.jkmore.bean;

import java.io.Serializable;

public class BuyerOrderCreateBuyerOrderBean implements Serializable {
    	private String buyerOrderCode;
	private int buyerOrderId;
	/**
	 * The prices are doubles, so they follow binary floating point; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004. Round them before showing or comparing totals.
	 */
	private double order_price;
	private String result_code;
	private String result_msg;
    private double actual_price;
    

    public String getResult_msg() {
		return result_msg;
	}

	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}

	public void setResult_code(String result_code) {
        this.result_code = result_code;
    }
    public String getResult_code() {
        return result_code;
    }

    public void setBuyerOrderCode(String buyerOrderCode) {
        this.buyerOrderCode = buyerOrderCode;
    }
    public String getBuyerOrderCode() {
        return buyerOrderCode;
    }

    public void setBuyerOrderId(int buyerOrderId) {
        this.buyerOrderId = buyerOrderId;
    }
    public int getBuyerOrderId() {
        return buyerOrderId;
    }

    public void setOrder_price(double order_price) {
        this.order_price = order_price;
    }
    public double getOrder_price() {
        return order_price;
    }

	public void setActual_price(double actual_price) {
		this.actual_price = actual_price;
	}

	public double getActual_price() {
		return actual_price;
	}
}
