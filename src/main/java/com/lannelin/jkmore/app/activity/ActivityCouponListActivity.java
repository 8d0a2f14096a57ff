/*
 * Shows the coupons linked to one activity, whose id comes in as the "activity_Id" extra, and lets
 * the user link more. The linked list is requested through ActivityConn on create when the id is
 * positive and again on every resume; the shared onWebLoadListener then shows either the list or
 * the no-data view. The add button and the top-right icon both run addCoupon. It asks CouponConn
 * for coupons not yet tied to any activity and, based on the answer, opens the chooser or the
 * coupon editor. Tapping a row opens that coupon's detail screen.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.coupon.CouponDetailActivity;
import com.lannelin.jkmore.app.coupon.EditCouponActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.coupon.conn.CouponConn;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.DebugLog;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.List;

/**
 * 活动关联的优惠券列表
 */
public class ActivityCouponListActivity extends BaseActivity implements
        View.OnClickListener {
    @InjectView(id = R.id.back)
    private RelativeLayout back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.title)
    private TextView title;
    private int activity_Id;
    @InjectView(id = R.id.coupon_list)
    private ListView coupon_list;
    @InjectView(id = R.id.nodata_root)
    private LinearLayout nodata_root;
    @InjectView(id = R.id.add_coupon_btn)
    private Button add_coupon_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_layout);

        // A missing extra yields 0, which counts as "no activity": initData is skipped, and only
        // the request in onResume runs.
        activity_Id = getIntent().getIntExtra("activity_Id", 0);
        DebugLog.e("activity_Id", "activity_Id:" + activity_Id);
        initView();
        if (activity_Id > 0) {
            initData();
        }

        // The tapped Coupon is read back through the adapter, whose getItem returns
        // data.get(position), so the position maps straight into the last loaded list.
        coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        CouponDetailActivity.class);
                Coupon coupon = (Coupon) parent.getAdapter().getItem(position);
                intent.putExtra("coupon_id", coupon.getCoupon_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        initTitle(false);
        right_1.setBackgroundResource(R.mipmap.ic_tiania);
        right_1.setOnClickListener(this);
        back.setOnClickListener(this);
        add_coupon_btn.setOnClickListener(this);
        title.setText("关联优惠券");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                addCoupon();
                break;
            case R.id.add_coupon_btn:
                addCoupon();
                break;
        }
    }

    /**
     * 查询未关联活动的优惠券，有则去选择，没有则去新建
     */
    private void addCoupon() {
        // Unlike the shared list listener, this one shows no toast on failure: an error falls
        // through to the coupon editor, just like an empty result.
        AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>> onCouponWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>>() {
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
                gotoCouponAdd();
            }

            @Override
            public void OnPaserComplete(ConnResult<List<Coupon>> listConnResult) {
                UIHelper.dismissDialog();
                // A null result, a null list or an empty list all lead to the editor; for example,
                // three unlinked coupons open the chooser with all three.
                if (listConnResult != null && listConnResult.resultObject != null && listConnResult.resultObject.size() > 0) {
                    gotoCouponList(listConnResult.resultObject);
                } else {
                    gotoCouponAdd();
                }
            }
        };
        CouponConn.getInstance().requestCouponListNoActivity(getActivity(), onCouponWebLoadListener);
    }

    /**
     * 优惠券列表
     */
    private void gotoCouponList(List<Coupon> list) {
        Intent intent = new Intent(getActivity(), ActivityChoiceCouponListActivity.class);
        intent.putExtra("activity_Id", activity_Id);
        // The list travels as a Gson JSON string, so the chooser must parse it back into Coupon
        // objects.
        intent.putExtra("activity_coupon_list", new Gson().toJson(list));
        startActivity(intent);
    }

    private void gotoCouponAdd() {
        Intent intent = new Intent(getActivity(), EditCouponActivity.class);
        intent.putExtra("activity_Id", activity_Id);
        startActivity(intent);
    }

    /**
     * Shared by initData and onResume, so every reload follows the same path and replaces the list
     * shown.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>>() {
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
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<Coupon>> listConnResult) {
            UIHelper.dismissDialog();
            // A null or empty result shows the no-data view and hides the list.
            if (listConnResult != null && listConnResult.resultObject != null && listConnResult.resultObject.size() > 0) {
                nodata_root.setVisibility(View.GONE);
                coupon_list.setVisibility(View.VISIBLE);
                // Each successful response builds a fresh adapter rather than updating the old
                // one.
                coupon_list.setAdapter(new CouponAdapter(listConnResult.resultObject));
            } else {
                nodata_root.setVisibility(View.VISIBLE);
                coupon_list.setVisibility(View.GONE);
            }
        }
    };
    @Override
    protected void initData() {
        // The id is sent as a string, e.g. 12 becomes "12".
        ActivityConn.getInstance().requestCouponActivityList(getActivity(), activity_Id + "", onWebLoadListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the foreground, for example after the chooser
        // or editor opened by addCoupon closes. It runs whether or not activity_Id is positive.
        ActivityConn.getInstance().requestCouponActivityList(getActivity(), activity_Id + "", onWebLoadListener);
    }

    /**
     * Adapter over the list returned by the server; getItemId always returns 0, so row ids carry
     * no meaning.
     */
    private class CouponAdapter extends BaseAdapter {

        private List<Coupon> data;

        public CouponAdapter(List<Coupon> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows instead of failing.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused, but the three text views are looked up again on every
                // call.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_coupon_view_yj_layout, null);
            }
            TextView coupon_content = (TextView) convertView.findViewById(R.id.coupon_content);
            TextView coupon_use_date = (TextView) convertView.findViewById(R.id.coupon_use_date);
            TextView coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);

            Coupon info = data.get(position);
            coupon_content.setText(info.getCoupon_str());
            coupon_name.setText(info.getCoupon_title());
            // The start and end verification times go through TimeUtils.formatDateYMDByLong and
            // are joined as a "from … to …" range.
            coupon_use_date.setText("使用时间：" + TimeUtils.formatDateYMDByLong(info.getVerify_starttime()) + " 至 " + TimeUtils.formatDateYMDByLong(info.getVerify_endtime()));

            return convertView;
        }

    }
}
