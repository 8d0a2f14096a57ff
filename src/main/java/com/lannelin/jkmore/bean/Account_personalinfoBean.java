/*
 * Wraps a single Person record in a BaseBean. Person is a mutable holder of account and profile
 * values, with one plain getter and setter per field and no validation or conversion. The Person
 * reference stays null until setPerson is called, so callers of getPerson must handle null.
 */
package com.lannelin.jkmore.bean;

import com.lannelin.jkmore.base.BaseBean;

public class Account_personalinfoBean extends BaseBean {

    /**
     * Package-private, so code in the same package can also assign it directly without going
     * through setPerson.
     */
    Person person;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    /**
     * Static nested, so a Person can be created without an outer bean. Unset int fields read as 0
     * and unset String fields as null, so 0 and null here can mean either a real value or one that
     * was never set.
     */
    public static class Person{

                /**
                 * Both dy_account_id and account_level are ints, but account_id below is a String,
                 * so the two id-like values cannot be compared without a conversion.
                 */
                private int dy_account_id;
        private int account_level;
        private String account_id;
        private String icon;
        private String storename;
        private String grade;
        private String username;
        private String growup_level;
        private int integral;
        private int power_level;
        private String powername;
        private String phone;
        private String sex;
        /**
         * Held as a long, so values past the int range, such as millisecond counts, fit here. The
         * int date fields in this bean and in the other beans cannot hold them.
         */
        private long birthday;
        private String outletname;
        /**
         * An int, unlike the long birthday, so it cannot hold a value above 2147483647.
         */
        private int enddate;
        
        public int getDy_account_id() {
			return dy_account_id;
		}

		public void setDy_account_id(int dy_account_id) {
			this.dy_account_id = dy_account_id;
		}

		public int getAccount_level() {
			return account_level;
		}

		public void setAccount_level(int account_level) {
			this.account_level = account_level;
		}

		public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        public void setGrowup_level(String growup_level) {
            this.growup_level = growup_level;
        }

        public String getGrowup_level() {
            return growup_level;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public int getIntegral() {
            return integral;
        }

        public int getPower_level() {
            return power_level;
        }

        public void setPower_level(int power_level) {
            this.power_level = power_level;
        }

        public void setPowername(String powername) {
            this.powername = powername;
        }

        public String getPowername() {
            return powername;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getSex() {
            return sex;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setOutletname(String outletname) {
            this.outletname = outletname;
        }

        public String getOutletname() {
            return outletname;
        }

        public int getEnddate() {
            return enddate;
        }

        public void setEnddate(int enddate) {
            this.enddate = enddate;
        }
    }

}
