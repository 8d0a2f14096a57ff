package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

/**
 * Answer of user.queryVipByAccount and user.getVipByBuyer (parsed by VipListBeanManager): the
 * members in "list". The list is null when the answer has none.
 */
public class VipListBean extends BaseBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One member of the list: the single member record VipBean (vip_id, user_id, vip_nickname,
     * vip_icon ...).
     */
    public static class ListBean extends VipBean {
    }
}
