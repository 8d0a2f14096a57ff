package com.lannelin.jkmore.a8;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.activity.bean.OffLineBeanManager;
import com.lannelin.jkmore.app.activity.bean.OfflineBean;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.bean.IMActivityBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.hx.utils.ImUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

/**
 * Jobs 32-34 through the requests their screens post (ActivityConn, the offline request of
 * ActivityDetailActivity, ImUtils), while those screens wait for classes of other areas
 * (MyVipListActivity, CouponUseDescActivity, MyChoseDPAdapter, CouponConn's StoreBean).
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignConnTest {
	private AppDriver app;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Job 32: the 红包活动 tab's list, a campaign's detail, and its 下线. */
	@Test
	public void listDetailAndTakeOffline() throws Exception {
		app.loginAs("13800000001", "123456");
		Answer<ConnResult<List<ActivityBean>>> list = new Answer<ConnResult<List<ActivityBean>>>();
		ActivityConn.getInstance().requestActivityList(context, "1", "1", list, "4,5");
		assertEquals(2, await(list).resultObject.size());
		Answer<ActivityBean> detail = new Answer<ActivityBean>();
		ActivityConn.getInstance().requestActivityDetail(context, "1", detail);
		assertEquals("新春红包大放送", await(detail).getActivity_name());

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", "1"));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", "1"));
		OffLineBeanManager manager = new OffLineBeanManager(context, "http://api.example/oapi/router", false);
		Answer<OfflineBean> offline = new Answer<OfflineBean>();
		manager.setManagerListener(offline);
		manager.startManager(new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.offLine", context), "UTF-8"));
		assertEquals("下线成功", await(offline).getResult_msg());

		list = new Answer<ConnResult<List<ActivityBean>>>();
		ActivityConn.getInstance().requestActivityList(context, "1", "1", list, "4,5");
		assertEquals(1, await(list).resultObject.size());
	}

	/** Job 33: a campaign without a name is refused; created, two coupons linked, renamed. */
	@Test
	public void createLinkCouponsAndEdit() {
		app.loginAs("13800000001", "123456");
		ActivityBean bean = new ActivityBean();
		bean.setActivity_type(1);
		Answer<ActivityBean> refused = new Answer<ActivityBean>();
		ActivityConn.getInstance().requestEditActivity(context, bean, refused, false);
		assertEquals("请填写活动名称", await(refused).getResult_msg());

		bean.setActivity_name("周末红包");
		Answer<ActivityBean> created = new Answer<ActivityBean>();
		ActivityConn.getInstance().requestEditActivity(context, bean, created, false);
		int id = await(created).getActivity_id();

		Answer<BaseBean> linked = new Answer<BaseBean>();
		ActivityConn.getInstance().requestAddCoupon(context, id + "", "1,2", linked);
		assertEquals("0000", await(linked).getResult_code());
		Answer<ConnResult<List<Coupon>>> coupons = new Answer<ConnResult<List<Coupon>>>();
		ActivityConn.getInstance().requestCouponActivityList(context, id + "", coupons);
		assertEquals(2, await(coupons).resultObject.size());

		bean.setActivity_id(id);
		bean.setActivity_name("周末红包加码");
		Answer<ActivityBean> updated = new Answer<ActivityBean>();
		ActivityConn.getInstance().requestEditActivity(context, bean, updated, true);
		assertEquals("0000", await(updated).getResult_code());
		assertEquals("周末红包加码", RouterData.str(app.server.getData().find("activities", "activity_id", id + ""), "activity_name"));
	}

	/** Job 34: a clerk sends campaign 3 to member 2 in a chat; activity.addref records it. */
	@Test
	public void clerkSendsACampaign() {
		app.loginAs("13800000003", "123456");
		Answer<IMActivityBean> sent = new Answer<IMActivityBean>();
		ImUtils.requestIMSelectActivity(context, sent, 3, 2);
		int ref = await(sent).getActivityref_id();
		assertEquals(3, RouterData.num(app.server.getData().find("activity_refs", "activityref_id", ref + ""), "ext_id"));
		assertEquals(2, RouterData.num(app.server.getData().find("activity_refs", "activityref_id", ref + ""), "vip_id"));
	}

	private <T> T await(final Answer<T> answer) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return answer.done;
			}
		}, 10000);
		return answer.result;
	}

	private static class Answer<T> implements AbstractWebLoadManager.OnWebLoadListener<T> {
		boolean done;
		T result;

		public void OnStart() {
		}

		public void OnCancel() {
		}

		public void OnError(String error) {
			throw new AssertionError(error);
		}

		public void OnPaserComplete(T t) {
			result = t;
			done = true;
		}
	}
}
