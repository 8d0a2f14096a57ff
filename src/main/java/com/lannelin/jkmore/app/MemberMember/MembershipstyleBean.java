/*
 * Holds one membership card style record, filled from JSON by MembershipstyleManager. As a
 * BaseBean it also carries the result code and message that ReviseMembershipCard checks before it
 * reads the style fields.
 */
package com.lannelin.jkmore.app.MemberMember;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;

/**
 * 会员卡样式
 */

public class MembershipstyleBean extends BaseBean implements Serializable {
    private int cardstyle_id;
    /**
     * Style number. ReviseMembershipCard maps 1 to 6 onto a label, a text colour and a background,
     * and forwards the number to PreviewBusinessCardActivity, which does the same mapping; any
     * other value changes nothing.
     */
    private int vip_card_style;
    private String vip_card_name;
    private int buyer_id;
    private int create_user;
    private int create_time;
    /**
     * ReviseMembershipCard shows this value as the card number and passes it to the preview under
     * the "update_user" key.
     */
    private int update_user;
    private int update_time;
    private int state;
    public void setCardstyle_id(int cardstyle_id) {
        this.cardstyle_id = cardstyle_id;
    }
    public int getCardstyle_id() {
        return cardstyle_id;
    }

    public void setVip_card_style(int vip_card_style) {
        this.vip_card_style = vip_card_style;
    }
    public int getVip_card_style() {
        return vip_card_style;
    }

    public void setVip_card_name(String vip_card_name) {
        this.vip_card_name = vip_card_name;
    }
    public String getVip_card_name() {
        return vip_card_name;
    }

    public void setBuyer_id(int buyer_id) {
        this.buyer_id = buyer_id;
    }
    public int getBuyer_id() {
        return buyer_id;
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

    public void setUpdate_user(int update_user) {
        this.update_user = update_user;
    }
    public int getUpdate_user() {
        return update_user;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
    public int getUpdate_time() {
        return update_time;
    }

    public void setState(int state) {
        this.state = state;
    }
    public int getState() {
        return state;
    }

}
