package com.lannelin.jkmore.app.activity.bean;

import com.lannelin.jkmore.base.BaseBean;

import java.util.List;

/**
 * Answer of account.selfreglist: the staff who registered themselves with an invite code and wait
 * for approval (WaitAuditListActivity, WaitListAdapter).
 */
public class WaitListBean extends BaseBean {

    private List<AccountlistBean> accountlist;

    public List<AccountlistBean> getAccountlist() {
        return accountlist;
    }

    public static class AccountlistBean {

        private int account_id;
        private String account_username;
        private String store_name;

        public int getAccount_id() {
            return account_id;
        }

        public String getAccount_username() {
            return account_username;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
