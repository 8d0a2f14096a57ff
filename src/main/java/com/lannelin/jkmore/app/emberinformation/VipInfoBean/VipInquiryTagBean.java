/*
 * Wraps a list of tag entries on top of BaseBean, each entry holding an account id, a tag id, a
 * tag name and a flag that callers can set.
 */
package com.lannelin.jkmore.app.emberinformation.VipInfoBean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class VipInquiryTagBean extends BaseBean implements Serializable {
    private List<VipList> list;

    public static class VipList{

        private int account_id;
        private int tag_id;
        private String tag_name;
        /**
         * Defaults to false; it is read through isContant() and written through setContant,
         * without the is prefix.
         */
        private boolean isContant;

        /**
         * Leaves account_id at 0 and isContant false.
         */
        public VipList(int tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }

        /**
         * No-argument constructor that leaves every field at its default.
         */
        public VipList() {
        }

        public boolean isContant() {
            return isContant;
        }

        public void setContant(boolean contant) {
            isContant = contant;
        }

        public void setTag_id(int tag_id) { this.tag_id = tag_id; }

        public int getTag_id() { return tag_id; }

        public void setTag_name(String tag_name) { this.tag_name = tag_name; }

        public String getTag_name() { return tag_name; }

        public void setAccount_id(int account_id) { this.account_id = account_id; }

        public int getAccount_id() { return account_id; }
    }

    public List<VipList> getList() {return list;}

    public void setList(List<VipList> list) { this.list = list; }


}
