/*
 * Holds work statistics counts with a result code and message, as twelve private fields with
 * getters, setters and a toString. WorkStatisticsBeanManager fills instances from response text
 * through JsonUtils.fromJson. The counts come in pairs of a longer period and today: seven days
 * and today for members, then month and today for points, activities and tasks. Coupons have only
 * monthly counts, received and used.
 */
package com.lannelin.jkmore.app.activity.bean;

//工作统计实体
public class WorkStatisticsBean {

    /**
     * The counts are primitive ints, so a value that is never set reads as 0, the same as a real
     * zero.
     */
    private int addvip_sevenday;//	近七天vip增加量
    private int addvip_today;//	今日vip增加量
    private int integral_month;//	本月商家发送积分数量
    private int integral_today;//	今日商家发送积分数量
    private int coupon_receive;//	本月被领取优惠券数量
    private int coupon_verify;//	本月被使用优惠券数量
    private int activity_month;//	本月活动创建数量
    private int activity_today;//	今日活动创建数量
    private int task_month;//	本月任务创建数量
    private int task_today;//	今日任务创建数量
    /**
     * The code and message are Strings, so they stay null until they are set.
     */
    private String result_code;//	结果码
    private String result_msg;//	结果信息

    /**
     * Each getter returns its field unchanged, with no checks or conversion.
     */
    public int getAddvip_sevenday() {
        return addvip_sevenday;
    }

    /**
     * Setters accept any int, including negative values.
     */
    public void setAddvip_sevenday(int addvip_sevenday) {
        this.addvip_sevenday = addvip_sevenday;
    }

    public int getAddvip_today() {
        return addvip_today;
    }

    public void setAddvip_today(int addvip_today) {
        this.addvip_today = addvip_today;
    }

    public int getIntegral_month() {
        return integral_month;
    }

    public void setIntegral_month(int integral_month) {
        this.integral_month = integral_month;
    }

    public int getIntegral_today() {
        return integral_today;
    }

    public void setIntegral_today(int integral_today) {
        this.integral_today = integral_today;
    }

    public int getCoupon_receive() {
        return coupon_receive;
    }

    public void setCoupon_receive(int coupon_receive) {
        this.coupon_receive = coupon_receive;
    }

    public int getCoupon_verify() {
        return coupon_verify;
    }

    public void setCoupon_verify(int coupon_verify) {
        this.coupon_verify = coupon_verify;
    }

    public int getActivity_month() {
        return activity_month;
    }

    public void setActivity_month(int activity_month) {
        this.activity_month = activity_month;
    }

    public int getActivity_today() {
        return activity_today;
    }

    public void setActivity_today(int activity_today) {
        this.activity_today = activity_today;
    }

    public int getTask_month() {
        return task_month;
    }

    public void setTask_month(int task_month) {
        this.task_month = task_month;
    }

    public int getTask_today() {
        return task_today;
    }

    public void setTask_today(int task_today) {
        this.task_today = task_today;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    /**
     * Lists all twelve fields in declaration order, with string values in single quotes, which
     * makes it handy for logging a parsed response.
     */
    @Override
    public String toString() {
        return "WorkStatisticsBean{" +
                "addvip_sevenday=" + addvip_sevenday +
                ", addvip_today=" + addvip_today +
                ", integral_month=" + integral_month +
                ", integral_today=" + integral_today +
                ", coupon_receive=" + coupon_receive +
                ", coupon_verify=" + coupon_verify +
                ", activity_month=" + activity_month +
                ", activity_today=" + activity_today +
                ", task_month=" + task_month +
                ", task_today=" + task_today +
                ", result_code='" + result_code + '\'' +
                ", result_msg='" + result_msg + '\'' +
                '}';
    }
}
