/*
 * Holds one page of store entries with page and size totals; entries are Serializable records of
 * name, id, own_power and the isChoose flag.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class StoreListBean extends BaseBean {

    /**
     * Both totals default to 0 until set; nothing here checks them against the list size.
     */
    private int totalPage;

    private int totalSize;

    /**
     * Null until set; the getter hands back this same list, not a copy.
     */
    private List<Storelist> storelist;

    public void setStorelist(List<Storelist> storelist) {
        this.storelist = storelist;
    }

    public List<Storelist> getStorelist() {
        return storelist;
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

    public static class Storelist implements Serializable {

        private String store_name;

        private int store_id;

        private String own_power;

        /**
         * Defaults to false and is not transient, so it travels with the entry when serialized;
         * the bean-style accessors name the property choose while the field stays isChoose.
         */
        private boolean isChoose;

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setOwn_power(String own_power) {
            this.own_power = own_power;
        }

        public String getOwn_power() {
            return own_power;
        }
    }
}
