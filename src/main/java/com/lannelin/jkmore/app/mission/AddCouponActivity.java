/*
 * Shows a list of coupons loaded from the server and uses intent extras to decide what tapping a
 * coupon does. onCreate copies the extras into fields, then initView sets up the title bar and
 * plus button, and initData sends the list request. The request's listener stores the list in
 * resultObject and attaches a fresh adapter. One item-click listener is then chosen. In chat mode
 * a confirmed tap sends the coupon to a user and returns a pipe-joined message. In send or link
 * mode a tap opens the coupon detail screen. Otherwise the tapped coupon is handed back to the
 * caller.
 */
package com.lannelin.jkmore.app.mission;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.CouponDetailActivity;
import com.lannelin.jkmore.app.coupon.EditCouponActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.coupon.conn.CouponConn;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.bean.IMSendConponBean;
import com.lannelin.jkmore.customviews.CustomDialog;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.hx.utils.ImUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.List;

/**
 * 添加优惠券
 */
public class AddCouponActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.coupon_list)
    private ListView coupon_list;

    /**
     * Null until a list request succeeds, so every click listener checks it before indexing by
     * position.
     */
    private List<Coupon> resultObject;

    /**
     * Defaults to 0 when the extra is absent; it is only forwarded to the detail and edit screens.
     */
    private int activity_id;
    private String createmission;
    private String guanliancoupon;
    protected String sendCoupon;
    /**
     * Filled from a successful send response and used as the second field of the returned chat
     * message.
     */
    private int coupon_ref;
    /**
     * Defaults to 0 when the extra is absent; a confirmed send with 0 closes the dialog without
     * making a request.
     */
    private int vip_id;
    /**
     * 针对im发送优惠券
     */
    private String im_send_conpon;
    /**
     * The fields from here down hold the last tapped coupon. IMonWebLoadListener reads them later
     * to build its message. start_time and end_time are the s_ values with every hyphen replaced
     * by a dot.
     */
    private String start_time;
    private String end_time;
    private String coupon_title;
    private String coupon_str;
    private String s_start_time;
    private String s_end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_couponlist_layout);

        Intent intent = getIntent();

        im_send_conpon = intent.getStringExtra("im_send_conpon");// im 发布优惠券，用这个判断标记
        sendCoupon = intent.getStringExtra("sendcoupon");
        vip_id = intent.getIntExtra("vip_id", 0);

        guanliancoupon = intent.getStringExtra("guanliancoupon");
        activity_id = intent.getIntExtra("activity_id", 0);

        createmission = intent.getStringExtra("createmission");
        // Both calls branch on the mode fields, so they must run after every extra above has been
        // read.
        initView();
        initData();

        // Chat mode here needs the exact marker string, while initView and initData only test
        // im_send_conpon for non-null.
        if (im_send_conpon != null && im_send_conpon.equals("im_send_conpon")) {
            //从聊天进入
            coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (resultObject != null && resultObject.size() > 0) {
                        // Final so the confirm button's listener can capture it. The other values
                        // go into fields because the send result arrives in a separate listener.
                        final int coupon_id = resultObject.get(position).getCoupon_id();
                        coupon_title = resultObject.get(position).getCoupon_title();
                        coupon_str = resultObject.get(position).getCoupon_str();
                        s_start_time = resultObject.get(position).getS_start_time();
                        s_end_time = resultObject.get(position).getS_end_time();
                        start_time = s_start_time.replace("-", ".");
                        end_time = s_end_time.replace("-", ".");
                        CustomDialog.Builder builder = new CustomDialog.Builder(AddCouponActivity.this);
                        builder.setMessage("是否给用户发送优惠券？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The request only starts after confirmation, and its outcome is
                                // handled in IMonWebLoadListener.
                                if (vip_id != 0) {
                                    ImUtils.requestIMSelectConpon(AddCouponActivity.this, IMonWebLoadListener, coupon_id, vip_id);
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            });

        } else {
            //其他方式
            if ("y".equals(sendCoupon)) {
                // Send mode also fills the shared coupon fields, but the only data passed on is
                // the id, the send flag and activity_id.
                coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        if (resultObject != null && resultObject.size() > 0) {
                            int coupon_id = resultObject.get(position).getCoupon_id();
                            coupon_title = resultObject.get(position).getCoupon_title();
                            coupon_str = resultObject.get(position).getCoupon_str();
                            s_start_time = resultObject.get(position).getS_start_time();
                            s_end_time = resultObject.get(position).getS_end_time();
                            start_time = s_start_time.replace("-", ".");
                            end_time = s_end_time.replace("-", ".");
                            Intent intent = new Intent(AddCouponActivity.this, CouponDetailActivity.class);
                            intent.putExtra("coupon_id", coupon_id);
                            intent.putExtra("sendcoupon", "y");
                            intent.putExtra("activity_id", activity_id);
                            startActivity(intent);
                        }
                    }
                });
            } else if ("y".equals(guanliancoupon)) {
                // Link mode forwards only the coupon id, activity_id and the link flag to the
                // detail screen.
                coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        if (resultObject != null && resultObject.size() > 0) {
                            int coupon_id = resultObject.get(position).getCoupon_id();
                            Intent intent = new Intent(AddCouponActivity.this, CouponDetailActivity.class);
                            intent.putExtra("coupon_id", coupon_id);
                            intent.putExtra("activity_id", activity_id);
                            intent.putExtra("guanliancoupon", "y");
                            startActivity(intent);
                        }
                    }
                });

            } else {
                // Default mode returns the choice to the caller under the keys coupon_title,
                // getCoupon_str and coupon_id, then closes. The caller only receives it if it
                // started this screen for a result.
                coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long id) {
                        if (resultObject != null && resultObject.size() > 0) {
                            // These locals shadow the same-named fields, so the shared coupon
                            // fields are left unchanged in this mode.
                            String coupon_title = resultObject.get(position).getCoupon_title();
                            String getCoupon_str = resultObject.get(position).getCoupon_str();
                            int coupon_id = resultObject.get(position).getCoupon_id();
                            Intent intent = new Intent();
                            intent.putExtra("coupon_title", coupon_title);
                            intent.putExtra("getCoupon_str", getCoupon_str);
                            intent.putExtra("coupon_id", coupon_id);
                            setResult(RESULT_OK, intent);
                            AddCouponActivity.this.finish();
                        }
                    }
                });
            }
        }

    }

    @Override
    protected void initView() {
        initTitle(false);
        title.setText("添加优惠券");
        back.setOnClickListener(this);
        right_1.setBackgroundResource(R.mipmap.ico_plus);
        // Any non-null marker hides the plus button, unlike onCreate, which needs the exact value.
        if (im_send_conpon != null) {
            //从 im 调用时，不显示发布按钮
            right_1.setVisibility(View.INVISIBLE);
        } else {
            // Send mode renames the screen and hides the plus button, so only the list taps act.
            if ("y".equals(sendCoupon)) {
                title.setText("优惠券");
                right_1.setVisibility(View.INVISIBLE);
            } else if ("y".equals(guanliancoupon)) {
                right_1.setVisibility(View.VISIBLE);
                // The editor gets activity_id and both link flags, so a coupon created there is
                // tied to this activity.
                right_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),
                                EditCouponActivity.class);
                        intent.putExtra("createguanliancoupon", "y");
                        intent.putExtra("activity_id", activity_id);
                        intent.putExtra("guanliancoupon", "y");
                        startActivity(intent);
                    }
                });
            } else {
                right_1.setVisibility(View.VISIBLE);
                // Only this default mode routes the plus button to onClick. The other modes hide
                // it or give it their own listener.
                right_1.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Receives the back button in every mode and the plus button only in default mode.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                Intent intent = new Intent(getActivity(), EditCouponActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog while loading and closes it on cancel, error or completion. A null
     * result or list keeps the previous list and adapter.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>>() {
        @Override
        public void OnStart() {
            showDialog();
        }

        @Override
        public void OnCancel() {
            dismissDialog();
        }

        @Override
        public void OnError(String error) {
            dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<Coupon>> listConnResult) {
            dismissDialog();
            if (listConnResult != null && listConnResult.resultObject != null) {
                resultObject = listConnResult.resultObject;
                // A new adapter is built on each success instead of refreshing the old one. Its
                // list is the same object the click listeners read by position.
                coupon_list.setAdapter(new CouponAdapter(resultObject));
            }
        }
    };
    /**
     * Handles the chat-mode send request and uses UIHelper's dialog helpers instead of the
     * activity's own.
     */
    private AbstractWebLoadManager.OnWebLoadListener<IMSendConponBean> IMonWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<IMSendConponBean>() {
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
        public void OnPaserComplete(final IMSendConponBean listConnResult) {
            UIHelper.dismissDialog();
            // The code "0000" is the only response treated as success. For example, ref 12, title
            // A, text B and dotted times S and E produce coupon|12|A|B|S|E as im_content.
            if (listConnResult != null && "0000".equals(listConnResult.getResult_code())) {
                coupon_ref = listConnResult.getCoupon_ref();
                Intent intent = new Intent();
                intent.putExtra("im_content", "coupon|" + coupon_ref + "|" + coupon_title + "|" + coupon_str + "|" + start_time + "|" + end_time);
                setResult(RESULT_OK, intent);
                finish();
            } else if (listConnResult != null) {
                // A non-null failure shows the server's message on the UI thread. A null response
                // only closes the dialog.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), listConnResult.getResult_msg(), Toast.LENGTH_SHORT).show();
                    }
                });

            }

        }


    };

    @Override
    protected void initData() {
        // Chat mode asks CouponConn for the list with arguments 2 and 5. Other modes ask HttpUtils
        // with "1" when createmission is "y" and "2" otherwise, always with "4,5" and true. Every
        // request reports back to onWebLoadListener.
        if (im_send_conpon != null) {
            CouponConn.getInstance().requestCouponListByPower(getActivity(), onWebLoadListener, 2, 5);
        } else {
            if ("y".equals(createmission)) {
                HttpUtils.getInstance().requestCouponGetMyCoupon(getActivity(), onWebLoadListener, "1", "4,5", true);
            } else {
                HttpUtils.getInstance().requestCouponGetMyCoupon(getActivity(), onWebLoadListener, "2", "4,5", true);
            }
        }
    }

    /**
     * Displays the list it is given at construction and keeps a reference to it rather than a
     * copy.
     */
    private class CouponAdapter extends BaseAdapter {
        private List<Coupon> data;

        public CouponAdapter(List<Coupon> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the ListView stays empty instead of failing.
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click listeners look coupons up by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered, but still looks up the three text views
            // on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_coupon_view_yj_layout, null);
            }
            TextView coupon_content = (TextView) convertView.findViewById(R.id.coupon_content);
            TextView coupon_use_date = (TextView) convertView.findViewById(R.id.coupon_use_date);
            TextView coupon_name = (TextView) convertView.findViewById(R.id.coupon_name);

            Coupon info = data.get(position);
            coupon_content.setText(info.getCoupon_str());
            coupon_name.setText(info.getCoupon_title());
            // Shows the raw hyphenated times, unlike the dotted times placed in the chat message.
            coupon_use_date.setText("使用时间：" + info.getS_start_time() + " 至 " + info.getS_end_time());
            return convertView;
        }
    }

    /**
     * Only passes to the superclass; no result from the screens started here is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
