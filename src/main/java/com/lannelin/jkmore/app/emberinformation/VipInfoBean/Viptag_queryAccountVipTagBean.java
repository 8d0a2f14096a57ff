package com.lannelin.jkmore.app.emberinformation.VipInfoBean;

import com.lannelin.jkmore.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of viptag.queryVipTagList: the tags under "list".
 */
public class Viptag_queryAccountVipTagBean extends BaseBean {
    private List<list> list;

    public List<list> getList() {
        return list;
    }

    /**
     * One tag. choose marks it as picked on a tag page (kept on the phone only).
     */
    public static class list implements Serializable {
        private int tag_id;
        private String tag_name;
        private boolean choose;

        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
