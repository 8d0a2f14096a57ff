/*
 * Sends calls to a single router endpoint. Each public request method creates a one-off
 * AbstractWebLoadManager whose paserJSON turns the response text into a bean. It then sets the
 * caller's listener on that manager and starts it with an entity from a matching private create*
 * builder. Each builder collects name/value pairs and passes them with a dotted method name such
 * as "coupon.couponOffline" to UrlUtil.dealParams. The result is wrapped in a UTF-8
 * UrlEncodedFormEntity. The only shared state is the lazily created singleton, since every request
 * keeps its data in locals and its own manager.
 */
package com.lannelin.jkmore.http.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionDetailEntity;
import com.lannelin.jkmore.bean.MissionListBean;
import com.lannelin.jkmore.bean.StaffRegistBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 网络请求类
 */
public class HttpUtils {
	private static HttpUtils instance;

	private HttpUtils() {

	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; it has no
	 * fields of its own, so sharing it across screens carries no per-request state.
	 */
	public static HttpUtils getInstance() {
		if (instance == null) {
			instance = new HttpUtils();
		}
		return instance;
	}

	/**
	 * 请求任务列表
	 * 
	 * @param context
	 * @param onWebLoadListener
	 */
	public void requestMissionList(Context context,
                                   AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener,
                                   int mission_type, int dy_account_id, int account_id, boolean isDianyuan, String state) {
		// The anonymous subclass only supplies parsing; the listener and the request body are
		// attached below, after construction, and startManager must come last.
		AbstractWebLoadManager<ConnResult<List<MissionListBean>>> manager = new AbstractWebLoadManager<ConnResult<List<MissionListBean>>>(
				context, "http://wap.shop.example/oapi/router") {
			@Override
			protected ConnResult<List<MissionListBean>> paserJSON(String json) {
				// Parsing happens in two passes: first the whole reply into the generic envelope,
				// then the top-level "list" key into a typed list that replaces resultObject. If
				// Gson yields null or either pass throws, the catch returns whatever bean held at
				// that point: null, or the envelope without the replaced list.
				ConnResult<List<MissionListBean>> bean = null;
				try {
					bean = new Gson().fromJson(json, new TypeToken<ConnResult<List<MissionListBean>>>() {
					}.getType());
					JSONObject root = new JSONObject(json);
					// optString returns an empty string when "list" is absent; Gson maps an empty
					// string to null, so resultObject becomes null rather than an empty list.
					List<MissionListBean> missionList = new Gson().fromJson(root.optString("list"),  new TypeToken<List<MissionListBean>>() {
					}.getType());
					bean.resultObject = missionList;
				} catch (Exception e) {
				}
				return bean;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createQueryMissionList(mission_type, dy_account_id, account_id, isDianyuan, state));
	}



	/**
	 * The flag picks both the parameters and the method name. For example, isDianyuan=true,
	 * missionState=2, dy_account_id=7 sends type=2 and account_id=7 to
	 * marketingtask.marketingTaskList. With false, state and account_id go to
	 * marketingtask.editMarketingTaskList, and missionState and dy_account_id are ignored.
	 */
	private HttpEntity createQueryMissionList(int missionState, int dy_account_id, int account_id, boolean isDianyuan, String state) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpEntity entity = null;
		if (isDianyuan) {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("type", "" + missionState));
			try {
				params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + dy_account_id));
				entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.marketingTaskList"), HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			params.add(ZBasicNameValuePair.createBasicNameValuePair("state", state));
			try {
				params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + account_id));
				entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.editMarketingTaskList"), HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Null only if the UTF-8 charset were unsupported, which the Java platform rules out.
		return entity;

	}

	/**
	 * Builds the account.secondreg body from name, outlet_level and account_id; because of the ""
	 * + concatenation a null name or level is sent as the text "null".
	 */
	private HttpEntity createSecondReg(String name, String outlet_level,
                                       int account_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("name", ""+name));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("outlet_level", ""+outlet_level));
		HttpEntity entity = null;
		try {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + account_id));
			entity = new UrlEncodedFormEntity(
					UrlUtil.dealParams(params, "account.secondreg"), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 任务下线
	 * 
	 * @param context
	 * @param onWebLoadListener
	 */
	public void requestMissionOffLine(Context context,
                                      AbstractWebLoadManager.OnWebLoadListener<BaseBean> onWebLoadListener, int task_id,int account_id) {
		AbstractWebLoadManager<BaseBean> manager = new AbstractWebLoadManager<BaseBean>(
				context, "http://wap.shop.example/oapi/router") {
			@Override
			protected BaseBean paserJSON(String json) {
				// The reply is read into the ConnResult envelope; any parse exception is swallowed
				// and yields null, so the listener must handle a null bean.
				BaseBean bean = null;
				try {
					bean = new Gson().fromJson(json, new TypeToken<ConnResult<BaseBean>>() {
					}.getType());
					JSONObject root = new JSONObject(json);
				} catch (Exception e) {
				}
				return bean;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createOffLineMission(task_id,account_id));
	}

	/**
	 * The account id is sent under the key update_user, not account_id, for
	 * marketingtask.offlineMarketingTask.
	 */
	private HttpEntity createOffLineMission(int task_id,int account_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("task_id", "" + task_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", "" + account_id));
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.offlineMarketingTask"), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * A nonzero tasking_id wins: only it is sent, to marketingtask.getTaskInfo. When it is 0, for
	 * example task_id=5 and account_id=9, the body carries task_id=5 and account_id=9 for
	 * marketingtask.getTaskInfoById.
	 */
	private HttpEntity createMissionDetailRequst(int tasking_id, int task_id, int account_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpEntity entity = null;
		if (tasking_id != 0) {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("tasking_id", "" + tasking_id));
			try {
				entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.getTaskInfo"), HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
			params.add(ZBasicNameValuePair.createBasicNameValuePair("task_id", "" + task_id));
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + account_id));
			try {
				entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.getTaskInfoById"), HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 *
	 * 请求任务详情
	 * @param tasking_id
	 * @param task_id
	 * @param account_id
	 * @param context
	 * @param onWebLoadListener
	 */
	public void requestMissionDetail(int tasking_id,int task_id,int account_id, Context context, AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener) {
		AbstractWebLoadManager<MissionDetailEntity> manager = new AbstractWebLoadManager<MissionDetailEntity>(
				context, "http://wap.shop.example/oapi/router") {
			@Override
			protected MissionDetailEntity paserJSON(String json) {
				// An empty reply is only logged and gives null. A null json is not equal to "" and
				// so still reaches JsonUtils.fromJson.
				MissionDetailEntity entity = null;
				if(!"".equals(json)){
					entity = JsonUtils.fromJson(json, MissionDetailEntity.class);
				}else{
					Log.i("test","解析错误");
				}
				return entity;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createMissionDetailRequst(tasking_id,task_id,account_id));
	}

	/**
	 * 自行注册
	 * @param context
	 * @param onWebLoadListener
	 */
	public void requestSelfRegist(Context context,
								AbstractWebLoadManager.OnWebLoadListener<StaffRegistBean> onWebLoadListener, String account_userphone, String account_password, String invite_code, String sms_code) {
		// This request uses the https form of the router URL, and its reply is parsed straight
		// into StaffRegistBean without a ConnResult envelope.
		AbstractWebLoadManager<StaffRegistBean> manager = new AbstractWebLoadManager<StaffRegistBean>(
				context, "https://wap.shop.example/oapi/router") {
			@Override
			protected StaffRegistBean paserJSON(String json) {
				StaffRegistBean bean = null;
				try {
					bean = new Gson().fromJson(json, new TypeToken<StaffRegistBean>() {
					}.getType());
				} catch (Exception e) {
				}
				return bean;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createSelfRegist(account_userphone,account_password,invite_code,sms_code));
	}

	/**
	 * account_userphone and account_password must be non-null, since getBytes is called on them.
	 * getBytes uses the platform default charset before Base64.encode. invite_code and sms_code
	 * are sent as plain text, with null becoming "null".
	 */
	private HttpEntity createSelfRegist(String account_userphone, String account_password, String invite_code, String sms_code) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpEntity entity = null;
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", "" + Base64.encode(account_userphone.getBytes())));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("invite_code", "" + invite_code));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("sms_code", "" + sms_code));

		try {
			// 密码使用base64编码传输
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_password", "" + Base64.encode(account_password.getBytes())));
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.activation"), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 优惠券下线
	 * 
	 * @param context
	 * @param onWebLoadListener
	 */
	public void requestConponOffLine(Context context,
                                     AbstractWebLoadManager.OnWebLoadListener<BaseBean> onWebLoadListener, int coupon_id,int update_user) {
		// Same envelope parsing as the mission offline call; only the builder and the method name
		// differ.
		AbstractWebLoadManager<BaseBean> manager = new AbstractWebLoadManager<BaseBean>(
				context, "http://wap.shop.example/oapi/router") {
			@Override
			protected BaseBean paserJSON(String json) {
				BaseBean bean = null;
				try {
					bean = new Gson().fromJson(json, new TypeToken<ConnResult<BaseBean>>() {
					}.getType());
					JSONObject root = new JSONObject(json);
				} catch (Exception e) {
				}
				return bean;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createOffLineConpon(coupon_id, update_user));
	}

	/**
	 * Sends coupon_id and update_user to coupon.couponOffline; both ints, so no null handling is
	 * needed.
	 */
	private HttpEntity createOffLineConpon(int coupon_id, int update_user) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_id", "" + coupon_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", "" + update_user));
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "coupon.couponOffline"), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 获取优惠券列表
	 * @param context
	 * @param onWebLoadListener
	 * @param coupon_channel
	 * @param state
	 * @param isMyCouponList
     */
	public void requestCouponGetMyCoupon(Context context,
										 AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener,String coupon_channel,String state,Boolean isMyCouponList) {
		// Follows the same two-pass envelope-then-"list" parsing as the mission list. The Boolean
		// flag is unboxed when passed to the builder, so a null isMyCouponList throws there,
		// before any request is made.
		AbstractWebLoadManager<ConnResult<List<Coupon>>> manager = new AbstractWebLoadManager<ConnResult<List<Coupon>>>(
				context, "http://wap.shop.example/oapi/router") {
			@Override
			protected ConnResult<List<Coupon>> paserJSON(String json) {
				ConnResult<List<Coupon>> bean = null;
				try {
					bean = new Gson().fromJson(json, new TypeToken<ConnResult<List<Coupon>>>() {
					}.getType());
					JSONObject root = new JSONObject(json);
					List<Coupon> couponList = new Gson().fromJson(root.optString("list"),  new TypeToken<List<Coupon>>() {
					}.getType());
					bean.resultObject = couponList;
				} catch (Exception e) {
				}
				return bean;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createQueryGetMyCoupon(coupon_channel,state,isMyCouponList));
	}

	/**
	 * This builder does not take the account from the caller but reads it from preferences. It
	 * requires a LoginBean stored under "LOGININFO" with its objdate filled, or the getters throw.
	 */
	private HttpEntity createQueryGetMyCoupon(String coupon_channel, String state, boolean isMyCouponList) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		LoginBean bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
		int dy_account_id = bean.getObjdate().getDy_account_id();
		int account_id = bean.getObjdate().getAccount_id();
		// The store account takes precedence over the personal one: dy_account_id=0 with
		// account_id=42 sends account_id=42, while dy_account_id=3 sends 3 regardless of
		// account_id.
		if (dy_account_id!=0) {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", dy_account_id+""));
		}else{
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id+""));
		}
		params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_channel", coupon_channel));
		// state + "" sends a null state as the text "null", while a null coupon_channel is passed
		// through to the pair unchanged.
		params.add(ZBasicNameValuePair.createBasicNameValuePair("state", state+""));
		HttpEntity entity = null;
		try {
			String method;
			// true asks for coupon.getCouponListByPower and false for
			// coupon.getCouponListNoActivity; both get the same three parameters.
			if (isMyCouponList){
				method = "coupon.getCouponListByPower";
			}else{
				method = "coupon.getCouponListNoActivity";
			}
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, method), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}


	public void requestchangeStaffInfo(Context context,
                                      AbstractWebLoadManager.OnWebLoadListener<BaseBean> onWebLoadListener, int account_id,int account_sex,String birthday,String account_username) {
		// The reply is read into the ConnResult envelope and returned as the listener's bean; a
		// parse failure yields null.
		AbstractWebLoadManager<BaseBean> manager = new AbstractWebLoadManager<BaseBean>(
				context, "http://wap.shop.example/oapi/router") {
			@Override
			protected BaseBean paserJSON(String json) {
				BaseBean bean = null;
				try {
					bean = new Gson().fromJson(json, new TypeToken<ConnResult<BaseBean>>() {
					}.getType());
					JSONObject root = new JSONObject(json);
				} catch (Exception e) {
				}
				return bean;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createchangeStaffInfo(account_id, account_sex, birthday, account_username));
	}

	/**
	 * All four fields are always sent to account.update. birthday and account_username go through
	 * "" + concatenation, so null becomes "null", and birthday is forwarded in whatever format the
	 * caller supplies.
	 */
	private HttpEntity createchangeStaffInfo(int account_id, int account_sex,String birthday,String account_username) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + account_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_sex", "" + account_sex));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("birthday", "" + birthday));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_username", "" + account_username));
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.update"), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	public void requestguanliancoupon(Context context,
									  AbstractWebLoadManager.OnWebLoadListener<BaseBean> onWebLoadListener, int activity_id,String coupon_ids,int update_user) {
		// Same envelope parsing as the other update-style calls; the result is null on any parse
		// failure.
		AbstractWebLoadManager<BaseBean> manager = new AbstractWebLoadManager<BaseBean>(
				context, "http://wap.shop.example/oapi/router") {
			@Override
			protected BaseBean paserJSON(String json) {
				BaseBean bean = null;
				try {
					bean = new Gson().fromJson(json, new TypeToken<ConnResult<BaseBean>>() {
					}.getType());
					JSONObject root = new JSONObject(json);
				} catch (Exception e) {
				}
				return bean;
			}
		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createguanliancoupon(activity_id, coupon_ids, update_user));
	}

	/**
	 * coupon_ids travels as one string value, so the caller decides how several ids are joined.
	 * activity_id and update_user go with it to activity.addcoupon.
	 */
	private HttpEntity createguanliancoupon(int activity_id, String coupon_ids,int update_user) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", "" + activity_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_ids", "" + coupon_ids));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", "" + update_user));

		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.addcoupon"), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

}
