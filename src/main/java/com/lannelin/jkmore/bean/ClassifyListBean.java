/*
 * Flat holder for one category's id, name, level and own_power string on top of BaseBean, with
 * plain getters and setters and no checks. It has the same fields as
 * ClassifyAlllistBean.Parentclassify but is not related to that type.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class ClassifyListBean extends BaseBean {

    private int classify_id;
    private String classify_name;
    private int classify_level;
    private String own_power;

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_level(int classify_level) {
        this.classify_level = classify_level;
    }

    public int getClassify_level() {
        return classify_level;
    }

    public void setOwn_power(String own_power) {
        this.own_power = own_power;
    }

    public String getOwn_power() {
        return own_power;
    }
}
