/*
 * Holds one page of an order listing: totalPage and totalSize as ints, plus a list of OrderList
 * entries. Each entry is a Serializable record with the same field names as
 * OrderInfoBean.BuyerOrder but some different types: order_price, takeoff_price, actual_pay and
 * refund_price are ints here, and paylimit_time is a long. Several setters take an int for a field
 * declared double or long, so those fields only receive int values widened by the setter.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends BaseBean {
    /**
     * totalPage and totalSize are stored independently; nothing here derives one from the other or
     * checks either against the list's size.
     */
    private int totalPage;
    private int totalSize;
    private List<OrderList> orderList;

    /**
     * Stores the list reference itself, so later changes to that list show through getOrderList. A
     * null argument is kept, and the getter then returns null.
     */
    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    /**
     * Serializable without a declared serialVersionUID, so the computed identifier changes
     * whenever the set of fields or their types change, and entries serialized earlier no longer
     * deserialize.
     */
    public static class OrderList implements Serializable{
        private int order_id;
        private String order_code;
        private String order_name;
        private int order_type;
        private int order_num;
        private int order_price;
        private int takeoff_price;
        private double actual_price;
        private int actual_pay;
        private int buyer_id;
        private int buyerwallet_id;
        private int agent_id;
        private int agentwallet_id;
        private int create_user;
        private long create_time;
        private int pay_countdown;
        private long paylimit_time;
        private int pay_time;
        private int pay_state;
        private int is_refunds;
        private int refund_price;
        private int refund_state;
        private int del_state;
        private int agentorder_id;
        private int order_mode;
        private int order_tradetype;

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_name(String order_name) {
            this.order_name = order_name;
        }

        public String getOrder_name() {
            return order_name;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_price(int order_price) {
            this.order_price = order_price;
        }

        public int getOrder_price() {
            return order_price;
        }

        public void setTakeoff_price(int takeoff_price) {
            this.takeoff_price = takeoff_price;
        }

        public int getTakeoff_price() {
            return takeoff_price;
        }

        /**
         * Takes an int for a double field, so setActual_price(12) stores 12.0. A fractional amount
         * such as 12.5 cannot be passed to this method, although getActual_price returns a double.
         */
        public void setActual_price(int actual_price) {
            this.actual_price = actual_price;
        }

        public double getActual_price() {
            return actual_price;
        }

        public void setActual_pay(int actual_pay) {
            this.actual_pay = actual_pay;
        }

        public int getActual_pay() {
            return actual_pay;
        }

        public void setBuyer_id(int buyer_id) {
            this.buyer_id = buyer_id;
        }

        public int getBuyer_id() {
            return buyer_id;
        }

        public void setBuyerwallet_id(int buyerwallet_id) {
            this.buyerwallet_id = buyerwallet_id;
        }

        public int getBuyerwallet_id() {
            return buyerwallet_id;
        }

        public void setAgent_id(int agent_id) {
            this.agent_id = agent_id;
        }

        public int getAgent_id() {
            return agent_id;
        }

        public void setAgentwallet_id(int agentwallet_id) {
            this.agentwallet_id = agentwallet_id;
        }

        public int getAgentwallet_id() {
            return agentwallet_id;
        }

        public void setCreate_user(int create_user) {
            this.create_user = create_user;
        }

        public int getCreate_user() {
            return create_user;
        }

        /**
         * The field and getter are long, but this setter accepts an int, so it can only store
         * values from -2147483648 to 2147483647. A larger value, such as a millisecond timestamp,
         * cannot be passed here.
         */
        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setPay_countdown(int pay_countdown) {
            this.pay_countdown = pay_countdown;
        }

        public int getPay_countdown() {
            return pay_countdown;
        }

        /**
         * Widens the int argument to a long in the same way as setCreate_time, so getPaylimit_time
         * returns at most 2147483647 for any value set through this method.
         */
        public void setPaylimit_time(int paylimit_time) {
            this.paylimit_time = paylimit_time;
        }

        public long getPaylimit_time() {
            return paylimit_time;
        }

        public void setPay_time(int pay_time) {
            this.pay_time = pay_time;
        }

        public int getPay_time() {
            return pay_time;
        }

        public void setPay_state(int pay_state) {
            this.pay_state = pay_state;
        }

        public int getPay_state() {
            return pay_state;
        }

        public void setIs_refunds(int is_refunds) {
            this.is_refunds = is_refunds;
        }

        public int getIs_refunds() {
            return is_refunds;
        }

        public void setRefund_price(int refund_price) {
            this.refund_price = refund_price;
        }

        public int getRefund_price() {
            return refund_price;
        }

        public void setRefund_state(int refund_state) {
            this.refund_state = refund_state;
        }

        public int getRefund_state() {
            return refund_state;
        }

        public void setDel_state(int del_state) {
            this.del_state = del_state;
        }

        public int getDel_state() {
            return del_state;
        }

        public void setAgentorder_id(int agentorder_id) {
            this.agentorder_id = agentorder_id;
        }

        public int getAgentorder_id() {
            return agentorder_id;
        }

        public void setOrder_mode(int order_mode) {
            this.order_mode = order_mode;
        }

        public int getOrder_mode() {
            return order_mode;
        }

        public void setOrder_tradetype(int order_tradetype) {
            this.order_tradetype = order_tradetype;
        }

        public int getOrder_tradetype() {
            return order_tradetype;
        }
    }

}
