/*
 * Pairs one VipBean with a list of TagListBean items on top of BaseBean; both stay null until set,
 * and setList stores the caller's list itself, not a copy.
 */
package com.lannelin.jkmore.app.emberinformation.VipInfoBean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

public class UserVipInfoBean extends BaseBean {

    private VipBean vip;
    private List<TagListBean> list;

    public void setVip(VipBean vip) { this.vip = vip; }

    public VipBean getVip() { return vip; }

    public void setList(List<TagListBean> list) { this.list = list; }

    public List<TagListBean> getList() { return list; }

}
