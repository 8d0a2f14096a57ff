/*
 * Observer-style registry contract: add, remove or set an ItemClickedListener, and notify
 * listeners with a string.
 */
package com.lannelin.jkmore.utils.widget.choosePeopleActivity;

public interface ItemClickedListened {
    //添加响应事件方法
    public void addListened(ItemClickedListener listener);
    //移除响应事件方法
    public void removeListened(ItemClickedListener listener);
    //事件的触发
    public void notifyListened(String Bebugging);
    //设置事件
    public void setItemClickedListener(ItemClickedListener listener);
}
