/*
 * Holds the answer to a store query: the store's details and the list of categories assigned to
 * it. Only getters are exposed.
 */
package com.lannelin.jkmore.app.activity.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * store.info 的结果: 店铺信息 (store) 和店铺分类 (storeclassify).
 */
public class StoreInfoBean extends BaseBean {

    /**
     * The nested beans are Serializable, so a store or a category can be put in an Intent extra or
     * a Bundle.
     */
    private StoreBean store;
    private List<StoreclassifyBean> storeclassify;

    public StoreBean getStore() {
        return store;
    }

    public List<StoreclassifyBean> getStoreclassify() {
        return storeclassify;
    }

    public static class StoreBean implements Serializable {
        private int store_id;
        private String store_name;
        private String store_phone;
        private String store_address;
        /** 经度 */
        private String store_longitude;
        /** 纬度 */
        private String store_latitude;

        public int getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_phone() {
            return store_phone;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getStore_longitude() {
            return store_longitude;
        }

        public String getStore_latitude() {
            return store_latitude;
        }
    }

    public static class StoreclassifyBean implements Serializable {
        private String classify_name;

        public String getClassify_name() {
            return classify_name;
        }
    }
}
