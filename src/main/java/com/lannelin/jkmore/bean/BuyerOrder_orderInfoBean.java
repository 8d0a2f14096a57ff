/*
 * Wraps a single BuyerOrder record in a BaseBean. BuyerOrder is a flat mutable holder for one
 * order's identifiers, amounts, timing values and state codes, with one plain getter and setter
 * per field. Nothing is checked or derived: setters store exactly what they are given, and no
 * amount is computed from another. The BuyerOrder reference stays null until setBuyerOrder is
 * called.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class BuyerOrder_orderInfoBean extends BaseBean {
    /**
     * Package-private and not initialised, so getBuyerOrder returns null until it is set;
     * same-package code may also assign it directly.
     */
    BuyerOrder buyerOrder;

    public void setBuyerOrder(BuyerOrder buyerOrder) {
        this.buyerOrder = buyerOrder;
    }


    public BuyerOrder getBuyerOrder() {
        return buyerOrder;
    }


    /**
     * Static nested, so it can be built alone. Unset ints read as 0, unset doubles as 0.0 and the
     * one String as null, so a 0 cannot be told apart from a missing value.
     */
    public static class BuyerOrder {

        /**
         * order_id is an int key, while order_code below is the String form; the bean does not tie
         * the two together.
         */
        private int order_id;
        private String order_code;
        private String order_name;
        private int order_type;
        private int order_num;
        /**
         * The four amounts order_price, takeoff_price, actual_price and actual_pay are stored
         * independently. For example, setting order_price to 10.0 and takeoff_price to 2.0 leaves
         * actual_price at whatever was last set, not 8.0, so any relation between them must be
         * enforced by the caller.
         */
        private double order_price;
        private double takeoff_price;
        private double actual_price;
        private double actual_pay;
        /**
         * The buyer, agent, wallet and creator references are plain int ids with no lookup or
         * check behind them.
         */
        private int buyer_id;
        private int buyerwallet_id;
        private int agent_id;
        private int agentwallet_id;
        private int create_user;
        /**
         * An int, so a millisecond count would overflow it; any timestamp placed here must fit
         * within 32 bits.
         */
        private int create_time;
        /**
         * pay_countdown and paylimit_time are plain ints with no unit checks; neither is
         * recalculated from create_time or from the other.
         */
        private int pay_countdown;
        private int paylimit_time;
        /**
         * The state fields are raw int codes rather than enums or booleans, so any integer is
         * accepted and meanings must be agreed outside this class.
         */
        private int pay_state;
        private int is_refunds;
        /**
         * A double like the other amounts, and kept separately from is_refunds and refund_state;
         * setting one does not update the others.
         */
        private double refund_price;
        private int refund_state;
        private int del_state;
        private int agentorder_id;
        /**
         * order_mode and order_tradetype are raw int codes like the state fields, stored without
         * range checks.
         */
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

        public void setOrder_price(double order_price) {
            this.order_price = order_price;
        }

        public double getOrder_price() {
            return order_price;
        }

        public void setTakeoff_price(double takeoff_price) {
            this.takeoff_price = takeoff_price;
        }

        public double getTakeoff_price() {
            return takeoff_price;
        }

        public void setActual_price(double actual_price) {
            this.actual_price = actual_price;
        }

        public double getActual_price() {
            return actual_price;
        }

        public void setActual_pay(double actual_pay) {
            this.actual_pay = actual_pay;
        }

        public double getActual_pay() {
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

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setPay_countdown(int pay_countdown) {
            this.pay_countdown = pay_countdown;
        }

        public int getPay_countdown() {
            return pay_countdown;
        }

        public void setPaylimit_time(int paylimit_time) {
            this.paylimit_time = paylimit_time;
        }

        public int getPaylimit_time() {
            return paylimit_time;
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

        public void setRefund_price(double refund_price) {
            this.refund_price = refund_price;
        }

        public double getRefund_price() {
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
