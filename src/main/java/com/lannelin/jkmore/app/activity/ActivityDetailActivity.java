/*
 * Loads one activity's detail by the "activity_id" extra and fills the screen when the response
 * carries the expected result code. The response fields are also cached for later screens. The
 * "send_activity" and "off_line" extras decide what the bottom button does. With "send_activity",
 * it forwards the cached activity fields to MyVipListActivity. With "off_line", it posts an
 * "activity.offLine" request through OffLineBeanManager and closes the screen once that succeeds.
 * The description row opens CouponUseDescActivity, and the coupon row opens
 * ActivityCouponListActivity once the detail has loaded. onCreate must read both extras before
 * initView, because initView branches on them, and initView must set activity_id before initData
 * sends it.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.activity.bean.OffLineBeanManager;
import com.lannelin.jkmore.app.activity.bean.OfflineBean;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.adapter.MyChoseDPAdapter;
import com.lannelin.jkmore.app.coupon.CouponUseDescActivity;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.ToNetUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 活动详情
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.back)
    private RelativeLayout back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.title)
    private TextView title;
    private int activity_id;
    private String send_activity;
    private String off_line;
    private long activity_endtime;
    private long activity_starttime;
    private String activity_name_str;
    private String activity_content_str;
    private String activity_url;
    private String activity_image;
    @InjectView(id = R.id.img_activity)
    private CircleImageView imgActivity;
    @InjectView(id = R.id.activity_name)
    private TextView activity_name;
    @InjectView(id = R.id.activity_content)
    private TextView activity_content;
    @InjectView(id = R.id.send)
    private Button send;
    @InjectView(id = R.id.use_date)
    private TextView use_date;
    @InjectView(id = R.id.tv_store_name)
    private TextView tvStoreName;
    @InjectView(id = R.id.activity_about_line)
    private LinearLayout activity_about_line;
    @InjectView(id = R.id.use_coupon_line)
    private LinearLayout use_coupon_line;
    private ActivityBean activityBean;
    /**
     * goToChose dims the window to 0.4 alpha; this listener puts it back to fully opaque whenever
     * the popup closes.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    };


    /**
     * On error or cancel only the dialog is dismissed: nothing is shown, and activityBean stays
     * null, which the coupon row checks before navigating.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ActivityBean> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ActivityBean>() {
        @Override
        public void OnStart() {
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnPaserComplete(ActivityBean activity) {
            UIHelper.dismissDialog();
            // A response with any other result code is dropped silently, leaving the views empty.
            if (activity != null && "0000".equals(activity.getResult_code())) {
                setupView(activity);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packets_detail_layout);

        Intent intent = getIntent();
        send_activity = intent.getStringExtra("send_activity");
        off_line = intent.getStringExtra("off_line");
        initView();
        initData();
    }

    /**
     * Besides filling the views, this caches the fields that the send button forwards. Until it
     * runs, that button passes null strings and zero times.
     */
    private void setupView(ActivityBean activity) {
        activityBean = activity;
        activity_content.setText(activity.getActivity_about());
        // Only null is checked here, so an empty image string still goes to setURLAsync.
        if (activity.getActivity_image() != null) {
            imgActivity.setURLAsync(activity.getActivity_image());
        } else {
            imgActivity.setImageResource(R.mipmap.ic_pengyouquan);
        }
        activity_name_str = activity.getActivity_name();
        activity_name.setText(activity_name_str);
        activity_content_str = activity.getActivity_about();
        activity_starttime = activity.getActivity_starttime();
        activity_endtime = activity.getActivity_endtime();
        activity_image = activity.getActivity_image();
        // A null or empty image is stored as the literal text "null", so the forwarded extra is
        // never empty.
        if (TextUtils.isEmpty(activity_image)) {
            activity_image = "null";
        }
        activity_url = activity.getActivity_url();
        use_date.setText("活动时间：" + TimeUtils.formatDateYMDByLong(activity.getActivity_starttime()) + " 至 " + TimeUtils.formatDateYMDByLong(activity.getActivity_endtime()));
    }

    @Override
    protected void initView() {
        initTitle(false);
        right_1.setBackgroundResource(R.mipmap.ic_share);
        back.setOnClickListener(this);
        title.setText("活动详情");
        // Defaults to 0 when the extra is missing, and initData then requests id "0".
        activity_id = getIntent().getIntExtra("activity_id", 0);
        // "send_activity" wins over "off_line"; with neither set, the button keeps its layout
        // visibility and has no listener.
        if ("y".equals(send_activity)) {
            send.setVisibility(View.VISIBLE);
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyVipListActivity.class);
                    intent.putExtra("fromActivityListFragment", "y");

                    intent.putExtra("activity_name", activity_name_str);
                    intent.putExtra("activity_about", activity_content_str);
                    intent.putExtra("activity_starttime", activity_starttime);
                    intent.putExtra("activity_endtime", activity_endtime);
                    intent.putExtra("activity_url", activity_url);
                    intent.putExtra("activity_image", activity_image);
                    intent.putExtra("activity_id", activity_id);
                    startActivity(intent);
                }
            });
        } else if ("y".equals(off_line)) {
            send.setVisibility(View.VISIBLE);
            send.setText("下线");
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The update_user sent is the account id of the logged-in user held in
                    // loginBean.
                    offline(activity_id, loginBean.getObjdate().getAccount_id());
                }
            });
        }
        activity_about_line.setOnClickListener(this);
        use_coupon_line.setOnClickListener(this);
        activity_id = getIntent().getIntExtra("activity_id", 0);
    }

    @Override
    protected void initData() {
        ActivityConn.getInstance().requestActivityDetail(getActivity(), activity_id + "", onWebLoadListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.activity_about_line:
                Intent intent = new Intent(getActivity(), CouponUseDescActivity.class);
                // The description extra is added only when it is not blank, so the description
                // screen then gets only its title and isEdit set to false.
                if (activityBean != null && !StringUtil.isNullOrWhitespaces(activityBean.getActivity_about())) {
                    intent.putExtra("use_desc_str", activityBean.getActivity_about());
                }
                intent.putExtra("title_str", "活动说明");
                intent.putExtra("isEdit", false);
                startActivity(intent);
                break;
            case R.id.use_coupon_line:
                // 详情还未加载成功时不跳转
                if (activityBean == null) {
                    break;
                }
                Intent intent1 = new Intent(getActivity(), ActivityCouponListActivity.class);
                // Uses the id from the loaded bean rather than the intent, under the key
                // "activity_Id" that ActivityCouponListActivity reads.
                intent1.putExtra("activity_Id", activityBean.getActivity_id());
                startActivity(intent1);
                break;
        }
    }

    /**
     * Opens a store chooser at the bottom of the screen and dims the window behind it.
     * dismissListener restores the brightness whether the popup closes through a row tap or
     * otherwise.
     */
    private void goToChose() {
        View mpopview = LayoutInflater.from(getActivity()).inflate(R.layout.chose_items, null);
        mpopview.setFocusable(true);
        mpopview.setFocusableInTouchMode(true);

        final PopupWindow mPopupWindow = new PopupWindow(mpopview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);// 显示位置
        ColorDrawable cd2 = new ColorDrawable(0000000000);
        mPopupWindow.setBackgroundDrawable(cd2);
        mPopupWindow.setOnDismissListener(dismissListener);

        WindowManager.LayoutParams lp2 = getActivity().getWindow().getAttributes();
        lp2.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp2);

        ListView choseLv = (ListView) mpopview.findViewById(R.id.chose_lv);
        choseLv.setAdapter(new MyChoseDPAdapter(getActivity(), ToNetUtils.storelist));
        choseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 always shows "全部" (all stores) without reading storelist.
                if (position == 0) {
                    tvStoreName.setText("全部");
                    mPopupWindow.dismiss();
                    return;
                }
                // Every other row is read from ToNetUtils.storelist at the same index, so the
                // adapter rows and list indices must stay aligned.
                StoreListBean.Storelist storelist = ToNetUtils.storelist.get(position);
                tvStoreName.setText(storelist.getStore_name());
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Sets the whole window's alpha, from 0.0 (transparent) to 1.0 (opaque); the dim level and the
     * dismiss listener both call this path.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 活动下线
     */
    public void offline(int activity_id, int update_user) {
        // The manager gets its listener before startManager, so the response is handled by
        // offLineManagerListenter.
        OffLineBeanManager offlineManager = new OffLineBeanManager(getActivity(),
                "http://api.example/oapi/router", false);
        offlineManager.setManagerListener(offLineManagerListenter);
        offlineManager.startManager(getOffLineEntity(activity_id + "", update_user + ""));
    }

    /**
     * Wraps activity_id and update_user, after UrlUtil.dealParams adds the "activity.offLine"
     * method, into a UTF-8 form body. If the encoding fails, null is returned and passed on to
     * startManager.
     */
    private HttpEntity getOffLineEntity(String activity_id, String update_user) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair
                .createBasicNameValuePair("activity_id", activity_id));
        params.add(ZBasicNameValuePair
                .createBasicNameValuePair("update_user", update_user));
        HttpEntity entity = null;
        try {
            final List<NameValuePair> requestParams = UrlUtil.dealParams(
                    params, "activity.offLine", getActivity());
            entity = new UrlEncodedFormEntity(requestParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Start, cancel and error are ignored, so a failed request gives the user no feedback.
     */
    private AbstractWebLoadManager.OnWebLoadListener<OfflineBean> offLineManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<OfflineBean>() {

        @Override
        public void OnStart() {
        }

        @Override
        public void OnCancel() {
        }

        @Override
        public void OnError(String error) {
        }

        @Override
        public void OnPaserComplete(OfflineBean offlineBean) {
            // On the expected code, the server message is shown and the screen closes. Any other
            // code shows the message and keeps the screen open.
            if ("0000".equals(offlineBean.getResult_code())) {
                offlineBean.getActivity_id();
                offlineBean.getUpdate_user();
                Utils.tost(getActivity(), offlineBean.getResult_msg());
                finish();
            } else {
                offlineBean.getActivity_id();
                offlineBean.getUpdate_user();
                Utils.tost(getActivity(), offlineBean.getResult_msg());
            }
        }
    };
}
