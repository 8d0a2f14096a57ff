/*
 * A serializable holder for the WeChat settings query reply. `WechatManager` creates it from the
 * response text with `JsonUtils.fromJson`, and `WechatActivity` reads the result code, message and
 * QR image URL from it.
 */
package com.lannelin.jkmore.app.WechatSetUp.Wechat;

import java.io.Serializable;

public class WechatBean  implements Serializable {
    /**
     * `WechatActivity` treats the value "0000" as success. Any other value, including null, is
     * treated as failure.
     */
    private String result_code;
    private String result_msg;
    private String app_id;
    private String app_secret;
    private int buyer_wechat;
    /**
     * The QR image URL. When it is non-empty, the activity loads it into the image view and hides
     * the picker button.
     */
    private String buyer_wechaturl;
    private String buyer_templatemsg;
    private int buyer_id;

    public WechatBean() {
    }

    public String getResult_msg() {
        return result_msg;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setBuyer_wechat(int buyer_wechat) {
        this.buyer_wechat = buyer_wechat;
    }

    public int getBuyer_wechat() {
        return buyer_wechat;
    }

    public void setBuyer_wechaturl(String buyer_wechaturl) {
        this.buyer_wechaturl = buyer_wechaturl;
    }

    public String getBuyer_wechaturl() {
        return buyer_wechaturl;
    }

    public void setBuyer_templatemsg(String buyer_templatemsg) {
        this.buyer_templatemsg = buyer_templatemsg;
    }

    public String getBuyer_templatemsg() {
        return buyer_templatemsg;
    }

    public void setBuyer_id(int buyer_id) {
        this.buyer_id = buyer_id;
    }

    public int getBuyer_id() {
        return buyer_id;
    }

}
