/*
 * Turns login data or a colleague's account into one of four role strings. getIdentity also caches
 * its result in the static Identity field, which callers can read later.
 */
package com.lannelin.jkmore.utils;

import com.lannelin.jkmore.app.activity.bean.FellowBean;
import com.lannelin.jkmore.bean.LoginBean;

public class JudgeIdentityUtils {
    public static String Boss = "老板";
    public static String Door = "门店运营";
    public static String Store = "店铺运营";
    public static String Clerk = "店员";

    public static String Identity = null;

    public static String getIdentity(LoginBean loginBean){
        // Example: loginmode 3 with account_level 2 yields Door, and loginmode 1 with account_id 0
        // yields Clerk.
        int loginmode = loginBean.getObjdate().getLoginmode();
        switch (loginmode){
            case 1:
                int account_id = loginBean.getObjdate().getAccount_id();
                Identity = account_id == 0 ? Clerk: Store;
                break;
            case 2:
                Identity = Clerk;
                break;
            case 3:

                int account_level = loginBean.getObjdate().getAccount_level();
                Identity = account_level == 1 ? Boss : account_level == 2 ? Door : Store;
                break;
            default:
                // An unknown loginmode returns null and leaves any earlier Identity value in
                // place.
                return null;
        }
        return Identity;
    }

    /**
     * @Title: getIdentityByAccount
     * @class: JudgeIdentityUtils
     * @Description: 根据account_level和power_level获取身份
     */
    public static String getIdentityByAccount(FellowBean.AccountlistBean fellow){
        int power_level = fellow.getPower_level();
        String account_level = fellow.getAccount_level();
        // account_level "1" gives Boss. "2" with power_level 2 gives Door, and "2" with
        // power_level 3 gives Store. Every other combination, including a null level, gives Clerk.
        return "1".equals(account_level) ? Boss : "2".equals(account_level) && power_level == 2 ? Door : "2".equals(account_level) && power_level == 3 ? Store : Clerk;
    }
}
