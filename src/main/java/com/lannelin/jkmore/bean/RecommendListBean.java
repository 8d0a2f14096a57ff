/*
 * Holds a result code and a list of recommendation entries, each a flat record of recommend and
 * price fields with getters and setters and no logic. The result code is stored in this class's
 * own field through overrides of the BaseBean accessors, so calls made through a BaseBean
 * reference read and write this field. The nested entries are Serializable, while the outer class
 * adds no such marker itself.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class RecommendListBean extends BaseBean {

    /**
     * Backing field for the two overridden accessors below; null until set.
     */
    private String result_code;

    @Override
    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    @Override
    public String getResult_code() {
        return result_code;
    }

    /**
     * Null until set; the getter returns this same list object, so changes a caller makes to it
     * show up in the bean.
     */
    private List<RecommendList> recommendList;

    public void setRecommendList(List<RecommendList> recommendList) {
        this.recommendList = recommendList;
    }

    public List<RecommendList> getRecommendList() {
        return recommendList;
    }

    /**
     * Static, so entries can be created without an outer instance; Serializable with only int and
     * String fields, so a whole entry can be written with Java serialization.
     */
    public static class RecommendList implements Serializable {
        /**
         * Int fields read 0 when never set, so a stored 0 cannot be told apart from a missing
         * value.
         */
        private int recommend_id;
        private int price_id;
        private String recommend_name;
        private String recommend_about;
        private int recommend_level;
        private int power_more;
        private int price_unit;
        private String price_name;
        private int price_mode;
        private int price_value;

        public void setRecommend_id(int recommend_id) {
            this.recommend_id = recommend_id;
        }

        public int getRecommend_id() {
            return recommend_id;
        }

        public void setPrice_id(int price_id) {
            this.price_id = price_id;
        }

        public int getPrice_id() {
            return price_id;
        }

        public void setRecommend_name(String recommend_name) {
            this.recommend_name = recommend_name;
        }

        public String getRecommend_name() {
            return recommend_name;
        }

        public void setRecommend_about(String recommend_about) {
            this.recommend_about = recommend_about;
        }

        public String getRecommend_about() {
            return recommend_about;
        }

        public void setRecommend_level(int recommend_level) {
            this.recommend_level = recommend_level;
        }

        public int getRecommend_level() {
            return recommend_level;
        }

        public void setPower_more(int power_more) {
            this.power_more = power_more;
        }

        public int getPower_more() {
            return power_more;
        }

        public void setPrice_unit(int price_unit) {
            this.price_unit = price_unit;
        }

        public int getPrice_unit() {
            return price_unit;
        }

        public void setPrice_name(String price_name) {
            this.price_name = price_name;
        }

        public String getPrice_name() {
            return price_name;
        }

        public void setPrice_mode(int price_mode) {
            this.price_mode = price_mode;
        }

        public int getPrice_mode() {
            return price_mode;
        }

        public void setPrice_value(int price_value) {
            this.price_value = price_value;
        }

        public int getPrice_value() {
            return price_value;
        }
    }
}
