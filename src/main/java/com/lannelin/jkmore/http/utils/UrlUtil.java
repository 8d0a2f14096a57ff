/*
 * Holds the remote API's addresses and method-name constants, and prepares request parameters for
 * that API. Callers pass a list of name/value pairs and one of these method names to dealParams.
 * It appends the common fields method, appKey, v and messageFormat. It then appends a sign field:
 * MD5Util.SHA1, uppercased, of a string made of the app secret, each included name followed by its
 * value in sorted name order, and the secret again. Public static, non-final fields hold a cookie
 * store, the role credential and the login name, so every caller in the process sees the same
 * values. getParamsFromUrl turns a URL's query string back into a map.
 */
package com.lannelin.jkmore.http.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;

public class UrlUtil {

    /**
     * Added by dealParams to every request as the appKey parameter.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Used only inside the signature: dealParams puts it at both the start and the end of the
     * string it hashes and never adds it to the parameter list.
     */
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String URL_ENCODING = "UTF-8";
    public static final String BASE_URL = "http://wap.app.example";
    /**
     * Same value as BASE_URL followed by /oapi/router.
     */
    public static final String ROOT_URL = "http://wap.app.example/oapi/router";

    /**
     * 注册第一部 方法名
     */
    public static final String REGIST = "reg.json?";
    /** 注册第二步 方法名 **/
    public static final String ACCOUNT_REG = "account.reg";

    /**
     * Like REGIST, it ends with a question mark so a query string can follow directly, unlike the
     * dotted method names used as the method parameter.
     */
    public static final String LOGIN = "login.json?";
    /**
     * 登陆 方法名
     */
    public static final String ACCOUNT_LOGIN = "account.login";
    /**
     * 营销任务列表
     */
    public static final String QUERY_MISSION_LIST = "marketingtask.marketingTaskList";

    /**
     * 营销任务列表，运营使用
     */
    public static final String QUERY_YUNYING_MISSION_LIST = "marketingtask.editMarketingTaskList";

    /**
     * 上下架营销任务 marketingtask.offlineMarketingTask
     */

    public static final String MISSION_OFF_LINE = "marketingtask.offlineMarketingTask";

    /**
     * 添加营销任务
     * marketingtask.insertMarketingTaskCoupon
     */
    public static final String ADD_COUPON_MISSION = "marketingtask.insertMarketingTaskCoupon";

    public static final String STORE_UPDATE = "store.update";

    public static final String STORE_INVITEINFO = "store.inviteinfo"; // 门店邀请详情
    /**
     * 用户修改账号密码
     */
    public static final String RESET_PWD = "reset.pwd";
    /** 回复 **/
    public static final String REPLY_ADD = "reply.add";
    /**
     * 营销活动列表
     */
    public static final String ACTIVITY_LIST = "activity.activitylist";
    /**
     * 营销建立
     */
    public static final String ACTIVITY_ADD = "activity.add";

    public static final String ACTIVITY_ADDREF = "activity.addref";
    /**
     * 营销下线
     */
    public static final String ACTIVITY_OFFLINE = "activity.offLine";
    /**
     * 更新头像
     */
    public static final String ACCOUN_UPLOADHEAD = "account.uploadhead";
    /**
     * 修改账号密码
     */
    public static final String ACCOUN_UPDATEPWD = "account.updatepwd";

    /**
     * 修改门店绑定
     */
    public static final String ACCOUNT_CHANGESTORE = "account.changestore";

    public static final String ACCOUNT_CHANGEPHONE = "account.changephone";

    /** 账号检测 mobile **/
    public static final String ACCOUNT_CHECK = "account.check";
    /** 注册下一步 **/
    public static final String ACCOUNT_SECONDREG = "account.secondreg";

    /** 激活账号 **/
    public static final String ACCOUNT_ACTIVATION = "account.activation";

    public static final String ACCOUNT_SNEDCODE = "account.sendcode";

    /** 获取门店类型 def **/
    public static final String ACCOUNT_OUTLETTYPE = "account.outlettype";

    /** 获取用户信息 **/
    public static final String ACCOUNT_PERSONALINFO = "account.personalinfo";

    /** 账号更新 **/
    public static final String ACCOUNT_UPDATE = "account.update";

    /**
     * 获取好友列表 list
     */
    public static final String ACCOUNT_FRIENDLIST = "account.friendlist";

    /** 会员信息，指定会员 */
    public static final String USER_QUERYVIPBYACCOUNT = "user.queryVipByAccount";

    /** 会员信息 */
    public static final String USER_GETVIPINFO = "user.getVipInfo";

    /** 会员消费明细 */
    public static final String USER_GETCONSUMPTIONDETAILS = "user.getConsumptionDetails";

    /** 活动添加 */
    public static final String METHOD_ACTIVITY_ADD = "activity.add";
    /** 活动修改 */
    public static final String METHOD_ACTIVITY_UPDATE = "activity.update";

    /** 券活动得券的产品列表 */
    public static final String METHOD_ACTIVITY_COUPONLIST = "activity.couponlist";

    /** 活动为活动添加优惠券类型 */
    public static final String METHOD_ACTIVITY_ADDCOUPON = "activity.addcoupon";

    /** 查询优惠券活动详情 */
    public static final String METHOD_COUPON_ACTIVITY_DETAIL = "activity.detail";

    /** 优惠券活动列表 */
    public static final String METHOD_COUPON_ACTIVITY_LIST = "activity.activitylist";

    /** 查询优惠券门店 */
    public static final String METHOD_COUPON_STORE_LIST = "coupon.getCouponStore";

    /** 添加优惠券 */
    public static final String METHOD_COUPON_ADDCOUPON = "coupon.addCoupon";

    /** 优惠券列表 */
    public static final String METHOD_COUPON_QUERYCOUPONBYACCOUNT = "coupon.queryCouponByAccount";

    /** 修改优惠券 */
    public static final String METHOD_COUPON_UPDATECOUPON = "coupon.updateCoupon";

    /** 根据跟权限查询优惠券 */
    public static final String METHOD_COUPON_GETMYCOUPONLISTBYPOWER = "coupon.getCouponListByPower";

    /** 查询不与活动绑定的优惠券列表 */
    public static final String METHOD_COUPON_GETCOUPONLISTNOACTIVITY = "coupon.getCouponListNoActivity";

    /** 活动创建并与优惠券绑定 */
    public static final String METHOD_ADDCOUPONWITHACTIVITY = "coupon.addCouponWithActivity";

    /** 任务查询 */
    public static final String MARKETINGTASK_GETTASKINFO = "marketingtask.getTaskInfo";

    /** 会员拓展任务 */
    public static final String MARKETINGTASK_MARKETINGTASKVIPDEVELOP = "marketingtask.marketingTaskVipDevelop";

    /** 会员维护任务 */
    public static final String MARKETINGTASK_MARKETINGTASKVIPMAINTAIN = "marketingtask.marketingTaskVipMaintain";

    /** 任务拓展活动 */
    public static final String MARKETINGTASK_INSERTMARKETINGTASKACTIVITY = "marketingtask.insertMarketingTaskActivity";

    /** 会员渠道标签 */
    public static final String VIPTAG_QUERYVIPTAGLIST = "viptag.queryVipTagList";

    /** 个人标签 */
    public static final String VIPTAG_QUERYACCOUNTVIPTAG = "viptag.queryAccountVipTag";

    /** 账号标签 */
    public static final String VIPTAG_QUERYACCOUNTTAG = "viptag.queryAccountTag";

    /** 删除个人标签 */
    public static final String VIPTAG_VIPDELETEEXISTTAG = "viptag.vipDeleteExistTag";

    /** 增加个人标签 */
    public static final String VIPTAG_VIPADDEXISTTAG = "viptag.vipAddExistTag";

    /** 添加新标签到模采库 */
    public static final String VIPTAG_VIPADDNEWTAG = "viptag.vipAddNewTag";

    /** 任务查询 */
    public static final String MARKETINGTASK_GETTASKINFOBYID = "marketingtask.getTaskInfoById";

    /** 金钥匙积分 查询积分和金钥匙数 */
    public static final String INTEGRALACCOUNT_GETACCOUNTTASKINTEGERAL = "integralaccount.getAccountTaskIntegeral";
    /** 金钥匙积分 查询金钥匙数,查询积分和金钥匙数 */
    public static final String INTEGRALACCOUN_GETACCOUNTTASKINTEGERAL = "integralaccount.getAccountTaskIntegeral";

    /** 查询门店vipnum统计以及达标等级名称 */
    public static final String STATISTICS_GETSTORETOP = "statistics.getStoreTop";

    /** 查询账号vipnum统计以及达标等级名称 */
    public static final String STATISTICS_GETRANKTITLE = "statistics.getranktitle";

    /** 查询账号vipnum 排行 */
    public static final String METHOD_STATISTICS_GETACCOUNTTOP = "statistics.getAccountTop";

    /** 根据任务ID消失该任务 */
    public static final String COUPON_COUPONOFFLINE = "coupon.couponOffline";

    /** 优惠券核销 */
    public static final String COUPON_VERIFYCOUPON = "coupon.verifyCoupon";
    /** 我的优惠券 */
    public static final String COUPON_GETMYCOUPON = "coupon.getMyCoupon";
    /** 平台优惠券 */
    public static final String COUPON_GETCOUPON = "coupon.getCoupon";

    /**
     * 修改会员信息
     */
    public static final String USER_BINDVIPMORE = "user.bindVipMore";
    /** 账号记录表列表 */
    public static final String account_friendlist = "account.friendlist";
    /** 互动表记录列表 **/
    public static final String account_selectoperation = "account.selectoperation";
    /** 好友申请表记录列表 */
    public static final String account_willactivity = "account.willactivity";
    /**
     * Same value as ACCOUN_UPLOADHEAD, so either constant names the same method.
     */
    public static final String account_uploadhead = "account.uploadhead";
    /**
     * 账号表信息修改
     */
    public static final String account_update = "account.update";
    /**
     * Same value as ACCOUNT_PERSONALINFO.
     */
    public static final String account_personalinfo = "account.personalinfo";
    /** 通信录查询 */
    public static final String account_contactaccount = "account.contactaccount";
    /**
     * 根据该店id来查询！
     */
    public static final String classify_list = "classify.classifylist";

    /**
     * area_list 返回城市列表
     */
    public static final String area_list = "area.arealist";
    /**
     * classify_alllist 返回所有分类
     */
    public static final String classify_alllist = "classify.alllist";

    public static final String recommend_recommendList = "recommend.recommendList";
    /**
     * 查询好友申请表记录列表
     */
    public static final String account_invatereglist = "account.invatereglist";
    public static final String store_add = "store.add";
    /** 门店详情 */
    public static final String store_info = "store.info";
    /**
     * 查询账号已注册列表
     */
    public static final String account_selfreglist = "account.selfreglist";
    /**
     * 查询店员邀请的列表
     */
    public static final String account_deletelist = "account.deletelist";

    /**
     * Same value as METHOD_STORE_LIST just below.
     */
    public static final String store_list = "store.storelist";

    // 店铺列表
    public static final String METHOD_STORE_LIST = "store.storelist";
    /**
     * 删除或拒绝店员
     */
    public static final String account_inviteoperation = "account.inviteoperation";

    public static final String account_reject = "account.reject";
    public static final String account_setdelete = "account.setdelete";
    /**
     * 激活
     */
    public static final String account_audit = "account.audit";
    /**
     * 删除账户
     */
    public static final String account_delete = "account.delete";
    /**
     * 获取邀请码
     */
    public static final String account_invitemanager = "account.invitemanager";
    /**
     * 买家首页
     */
    public static final String WECHAT_BUYERHOMEPAGE = "wechat.buyerhomepage";

    /**
     * 设置buyerdefault
     */
    public static final String WECHAT_UPDATEBUYERWECHAT = "wechat.updatebuyerwechat";

    /**
     * 会员订单添加
     */
    public static final String WECHAT_BUYERWECHAT = "wechat.buyerwechat";

    /**
     * 用户购买金钥匙 创建订单
     * buyerOrder.createBuyerOrder
     */
    public static final String BUYERORDER_CREATEBUYERORDER = "buyerOrder.createBuyerOrder";
    /**
     * 查询买家银行卡信息
     * buyer.selectcard
     */
    public static final String BUYE_SELECTCARD = "buyer.selectcard";
    /**
     * 买家应用首页 wechat.guideurl
     */
    public static final String WECHAT_GUIDEURL = "wechat.guideurl";
    /**
     * 增加/修改银行卡、微信二维码信息
     * buyer.updatecard
     */
    public static final String BUYER_UPDATECARD = "buyer.updatecard";

    //升级
    public static final String UPDATE_URL = "http://203.0.113.38:21007/clientupload/api/ver.do?cod=YOUR_APP_CODE&os=1";

    //门店成长度等级查询
    public static final String GROWU_GETGROWUPLEVEL = "growup.getGrowupLevel";

    // user.getVipByBuyer 通过Buyer获取会员信息
    public static final String user_getVipByBuyer = "user.getVipByBuyer";
    // user.queryVipByAccount 查询会员信息
    public static final String user_queryVipByAccount = "user.queryVipByAccount";

    // buyerOrder.cancleOrder 取消订单
    public static final String buyerOrder_cancleOrder = "buyerOrder.cancleOrder";

    // buyerOrder.orderInfo 订单详情
    public static final String buyerOrder_orderInfo = "buyerOrder.orderInfo";

    // 我的支付码
    public static final String buyerOrder_getBuyerPaymentCode = "buyerOrder.getBuyerPaymentCode";
    // 未支付订单
    public static final String buyerOrder_queryUnPay = "buyerOrder.queryUnPay";
    // 订单列表
    public static final String buyerOrder_myOrderList = "buyerOrder.myOrderList";
    // 钥匙统计
    public static final String statistics_getAccountStatistics = "statistics.getAccountStatistics";

    /**
     * cookieStore, POWER and loginname form shared mutable state that any code can read or
     * replace. No code in this class reads or writes them, and cookieStore stays null until
     * something assigns it.
     */
    public static CookieStore cookieStore = null;
    /** 登录返回的角色凭证 */
    public static String POWER = "";

    //登录之后的用户名
    public static String loginname = "";

    /**
     * @param params
     *            请求参数，为null时新建
     * @param methodName
     *            需要调用的方法名
     * @return 添加了公共参数和sign的params
     */
    public static List<NameValuePair> dealParams(List<NameValuePair> params, String methodName) {
        // Fixes the interface version at 1.0 and passes no Context.
        return dealParams(params, methodName, "1.0", null);
    }

    public static List<NameValuePair> dealParams(List<NameValuePair> params, String methodName, Context context) {
        // Forwards the given Context; the version is still fixed at 1.0.
        return dealParams(params, methodName, "1.0", context);
    }

    /**
     * Adds the common fields and the signature to params in place and returns that same list.
     * Calling it twice on one list adds a second set of common fields and a second sign.
     */
    public static List<NameValuePair> dealParams(List<NameValuePair> params, String methodName, String interfaceVersion, Context context) {
        if (params == null) {
            // A null list is replaced by a new ArrayList, so the result is never null.
            params = new ArrayList<NameValuePair>();
        }
        if (params != null) {
            // The common fields are added before names are collected, so they are part of the
            // signed string.
            params.add(ZBasicNameValuePair.createBasicNameValuePair("method", methodName));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("appKey", APP_KEY));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("v", interfaceVersion));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("messageFormat", "json"));

            // 为了对参数名进行排序，而将参数名放到一个list中
            List<String> sparamNames = new ArrayList<String>();
            for (NameValuePair nameValuePair : params) {
                sparamNames.add(nameValuePair.getName());
            }
            // 参数按字典顺序排序
            Collections.sort(sparamNames);

            // Example: params holds only id=5, methodName is store.info and the version is 1.0.
            // The sorted names are appKey, id, messageFormat, method, v. The built string is the
            // secret, then appKey followed by APP_KEY, id5, messageFormatjson, methodstore.info,
            // v1.0, then the secret again.
            StringBuilder accumulateSign = new StringBuilder();
            // 首先添加secretKey
            accumulateSign.append(APP_SECRET);
            for (String str : sparamNames) {
                // Finds each sorted name by a linear scan of params. Name and value are joined
                // with no separator, and StringBuilder appends a null value as the text null.
                for (NameValuePair nameValuePair : params) {
                    if (str.equals(nameValuePair.getName())) {
                        // 拼接参数
                        accumulateSign.append(nameValuePair.getName());
                        accumulateSign.append(nameValuePair.getValue());
                    }
                }
            }
            // 最后拼接secretKey
            accumulateSign.append(APP_SECRET);
            // The sign pair is added only after the string is complete, so it never signs itself.
            // The hash is uppercased with the Chinese locale.
            params.add(
                    ZBasicNameValuePair.createBasicNameValuePair("sign", MD5Util.SHA1(accumulateSign.toString()).toUpperCase(Locale.CHINESE)));
        }
        return params;
    }

    /**
     * Same steps as the four-argument overload, except that a parameter named uploadFile stays in
     * the returned list but is left out of the signed string.
     */
    public static List<NameValuePair> dealParams(List<NameValuePair> params, String methodName, String interfaceVersion, Context context, boolean neededFileSign) {
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }
        if (params != null) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("method", methodName));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("appKey", APP_KEY));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("v", interfaceVersion));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("messageFormat", "json"));

            // 为了对参数名进行排序，而将参数名放到一个list中，上传文件参数不参与签名
            List<String> sparamNames = new ArrayList<String>();
            for (NameValuePair nameValuePair : params) {
                // The match is exact and case-sensitive, so a pair named UploadFile would still be
                // signed.
                if (nameValuePair.getName().equals("uploadFile")) {
                } else {
                    sparamNames.add(nameValuePair.getName());
                }
            }
            // 参数按字典顺序排序
            Collections.sort(sparamNames);

            StringBuilder accumulateSign = new StringBuilder();
            // 首先添加secretKey
            accumulateSign.append(APP_SECRET);
            for (String str : sparamNames) {
                for (NameValuePair nameValuePair : params) {
                    if (str.equals(nameValuePair.getName())) {
                        // 拼接参数
                        accumulateSign.append(nameValuePair.getName());
                        accumulateSign.append(nameValuePair.getValue());
                    }
                }
            }
            // 最后拼接secretKey
            accumulateSign.append(APP_SECRET);
            // As above, sign is appended last and is not part of its own input.
            params.add(
                    ZBasicNameValuePair.createBasicNameValuePair("sign", MD5Util.SHA1(accumulateSign.toString()).toUpperCase(Locale.CHINESE)));
        }
        return params;
    }

    /**
     * 从URL中获取请求的参数
     *
     * @param url
     * @return
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        // Returns a new mutable map; a null or empty url yields it empty.
        Map<String, String> params = new HashMap<String, String>();
        if (url == null || url.length() == 0) {
            return params;
        }
        // The pattern [?] matches a literal question mark. Only the text between the first and
        // second one is parsed, so a?x=1?y=2 gives just x mapped to 1.
        String[] tu = url.split("[?]");
        if (tu != null && tu.length > 1) {
            String[] cookies = tu[1].split("&");
            if (cookies != null && cookies.length > 0) {
                for (String s : cookies) {
                    // A pair is kept only if text follows the equals sign, so x= and a bare flag
                    // are skipped. Keys and values are stored without percent-decoding, and a
                    // repeated key keeps its last value.
                    String[] kvs = s.split("=");
                    if (kvs != null && kvs.length > 1) {
                        params.put(kvs[0], kvs[1]);
                    }
                }
            }
        }
        return params;
    }

    /**
     * 用来比较参数名的排序
     *
     */
    private static class ParamsComparator implements Comparator<NameValuePair> {
        /**
         * Orders pairs by name, ignoring case, and a name that is a prefix of the other sorts
         * first. For B against a, b minus a is positive, so B sorts after a. For sign against
         * Sign2, every compared character matches and the result is 4 minus 5, so sign comes
         * first.
         */
        public int compare(NameValuePair paramA, NameValuePair paramB) {
            int i = 0;
            int c = 0;
            do {
                // Reads index i before any length check, so both names must be non-empty. The loop
                // stops at the first difference or at the end of the shorter name.
                c = paramA.getName().toLowerCase(Locale.CHINESE).charAt(i) - paramB.getName().toLowerCase(Locale.CHINESE).charAt(i);
                i = i + 1;
            } while (c == 0 && i < paramA.getName().length() && i < paramB.getName().length());
            // Reached with c still zero only when the shorter name ran out. Equal-length names
            // that match ignoring case, such as appKey and appkey, return 6 minus 6, which is 0.
            if (c == 0 && (i == paramA.getName().length() || i == paramB.getName().length())) {
                c = paramA.getName().length() - paramB.getName().length();
            }
            return c;
        }
    }

}
