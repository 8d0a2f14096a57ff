/*
 * Models a two-level category tree: a list of Resultlist entries, each holding one parent category
 * and the list of its child categories. Parentclassify and Sonclassifylist share classify_id,
 * classify_name, classify_level and own_power, and a child adds parent_power. The bean does not
 * check that a child's parent_power or level matches its enclosing parent, so consistency depends
 * on the data set into it. Both lists are null until set.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

public class ClassifyAlllistBean extends BaseBean {

    /**
     * Null until setResultlist is called; callers iterating it must handle null as well as an
     * empty list.
     */
    private List<Resultlist> resultlist;

    public void setResultlist(List<Resultlist> resultlist) {
        this.resultlist = resultlist;
    }

    public List<Resultlist> getResultlist() {
        return resultlist;
    }

    /**
     * One parent plus its children; the pairing comes only from being stored in the same entry,
     * not from matching ids.
     */
    public static class Resultlist {

        private Parentclassify parentclassify;
        /**
         * May be null or empty for a parent with no children; nothing here creates a default list.
         */
        private List<Sonclassifylist> sonclassifylist;

        public void setParentclassify(Parentclassify parentclassify) {
            this.parentclassify = parentclassify;
        }

        public Parentclassify getParentclassify() {
            return parentclassify;
        }

        public void setSonclassifylist(List<Sonclassifylist> sonclassifylist) {
            this.sonclassifylist = sonclassifylist;
        }

        public List<Sonclassifylist> getSonclassifylist() {
            return sonclassifylist;
        }

        /**
         * Carries the same four fields as ClassifyListBean, but it is a separate type, so values
         * must be copied field by field between the two.
         */
        public static class Parentclassify {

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

        /**
         * Each instance is a single child category despite the list-like name; the list itself is
         * the sonclassifylist field.
         */
        public static class Sonclassifylist {
            private int classify_id;
            private String classify_name;
            private int classify_level;
            /**
             * Stored as given; it is not compared with the enclosing parent's own_power.
             */
            private String parent_power;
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

            public void setParent_power(String parent_power) {
                this.parent_power = parent_power;
            }

            public String getParent_power() {
                return parent_power;
            }

            public void setOwn_power(String own_power) {
                this.own_power = own_power;
            }

            public String getOwn_power() {
                return own_power;
            }
        }
    }
}
