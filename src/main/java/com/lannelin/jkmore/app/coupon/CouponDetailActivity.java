/*
 * Shows one coupon's details, first from intent extras and then from the server's reply, and
 * offers actions chosen by the extras and the login identity: taking the coupon offline, sending
 * it to members, linking it to an activity, and listing the stores it applies to. initView reads
 * the extras and wires the buttons, and initData fetches the coupon. The success callback copies
 * the coupon's fields into this activity so later clicks can pass them on. Each server request
 * here has its own listener that shows and dismisses a progress dialog and toasts errors.
 */
package com.lannelin.jkmore.app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.MyVipListActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.coupon.bean.StoreBean;
import com.lannelin.jkmore.app.coupon.conn.CouponConn;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.List;

public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.coupon_name)
    private TextView coupon_name;
    @InjectView(id = R.id.coupon_content)
    private TextView coupon_content;
    @InjectView(id = R.id.coupon_use_date)
    private TextView coupon_use_date;
    @InjectView(id = R.id.coupon_sum)
    private TextView coupon_sum;
    @InjectView(id = R.id.coupon_one_sum)
    private TextView coupon_one_sum;


    @InjectView(id = R.id.use_store_line)
    private LinearLayout use_store_line;


    @InjectView(id = R.id.offline_btn)
    private TextView offline_btn;
    @InjectView(id = R.id.offline_rl)
    private View offline_rl;

    /**
     * Set only by setupData after a successful detail request; the edit screen opened after going
     * offline receives this object.
     */
    private Coupon couponBean;//优惠券

    /**
     * Read from the intent, defaulting to 0 when absent, and used as the key for every request
     * this screen sends.
     */
    private int coupon_id;
    private String activity_name;
    private String activity_about;
    private String start_time;
    private String end_time;
    /**
     * These title, text and time fields stay null until the detail request succeeds; the send
     * button forwards whatever they hold at click time.
     */
    private String s_start_time;
    private String s_end_time;
    private int coupon_total;
    private String coupon_title;
    private String coupon_str;
    private String guanliancoupon;
    private int activity_id;

    @InjectView(id = R.id.guanlian)
    private Button guanlian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_detail_layout);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        back.setOnClickListener(this);
        right_1.setVisibility(View.INVISIBLE);
        title.setText("卡券详情");

        use_store_line.setOnClickListener(this);
        coupon_id = getIntent().getIntExtra("coupon_id", 0);
        activity_name = getIntent().getStringExtra("activity_name");
        activity_about = getIntent().getStringExtra("activity_about");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        coupon_name.setText(activity_name);
        coupon_content.setText(activity_about);
        // These intent values are shown first and are overwritten by setupData once the server
        // reply arrives.
        coupon_use_date.setText("有效时间" + start_time + " 至 " + end_time);
        // Boss, door and store identities get the offline button, whose clicks are handled in
        // onClick.
        if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.getIdentity(loginBean))
                || JudgeIdentityUtils.Door.equals(JudgeIdentityUtils.getIdentity(loginBean))
                || JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.getIdentity(loginBean))) {

            //卡劵下线
            offline_rl.setVisibility(View.VISIBLE);
            offline_btn.setOnClickListener(this);

        }

        Intent intent = getIntent();
        String sendcoupon = intent.getStringExtra("sendcoupon");
        guanliancoupon = intent.getStringExtra("guanliancoupon");
        activity_id = intent.getIntExtra("activity_id", 0);

        // Checked after the identity branch, so for those identities a "y" here replaces the
        // offline handler with the send handler, because a view keeps only one click listener.
        if ("y".equals(sendcoupon)) {
            offline_rl.setVisibility(View.VISIBLE);
            offline_btn.setText("发送");
            offline_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CouponDetailActivity.this, MyVipListActivity.class);
                    intent.putExtra("coupon_title", coupon_title);
                    intent.putExtra("coupon_str", coupon_str);
                    intent.putExtra("coupon_starttime", s_start_time);
                    intent.putExtra("coupon_endtime", s_end_time);
                    intent.putExtra("coupon_id", coupon_id);
                    startActivity(intent);
                }
            });
        }

        // Shown only when the caller passes "y"; activity_id defaults to 0 when absent.
        if ("y".equals(guanliancoupon)) {
            guanlian.setVisibility(View.VISIBLE);
            guanlian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the intent's coupon id, which setupData also stores on couponBean,
                    // so this click does not depend on the detail request having succeeded.
                    HttpUtils.getInstance().requestguanliancoupon(CouponDetailActivity.this, guanlianCoupononWebLoadListener, activity_id, coupon_id + "", loginBean.getObjdate().getAccount_id());
                }
            });
        }

    }

    /**
     * Replaces the intent-supplied texts with the server's values, hides coupon_one_sum, and
     * stamps the intent's coupon_id onto the bean so the edit screen receives that id.
     */
    private void setupData(Coupon coupon) {
        couponBean = coupon;
        coupon_name.setText(coupon.getCoupon_title());
        coupon_content.setText(coupon.getCoupon_str());
        coupon_use_date.setText("使用时间：" + coupon.getS_start_time() + " 至 " + coupon.getS_end_time());
        coupon_sum.setText(coupon.getCoupon_total() + "");
        coupon_one_sum.setVisibility(View.INVISIBLE);
        couponBean.setCoupon_id(coupon_id);

    }

    @Override
    protected void initData() {
        // The id is sent as a string here, while the offline and store list requests take the int.
        CouponConn.getInstance().requestCouponByAccount(getActivity(), coupon_id + "", onWebLoadListener);
    }

    private AbstractWebLoadManager.OnWebLoadListener<Coupon> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<Coupon>() {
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
        public void OnPaserComplete(Coupon coupon) {
            dismissDialog();
            if (coupon != null) {
                // A null reply or a code other than "0000" changes nothing, so the screen keeps
                // the intent texts.
                if ("0000".equals(coupon.getResult_code())) {

                    coupon_title = coupon.getCoupon_title();
                    coupon_str = coupon.getCoupon_str();
                    coupon_total = coupon.getCoupon_total();
                    s_start_time = coupon.getS_start_time();
                    s_end_time = coupon.getS_end_time();
                    setupData(coupon);
                }
            }
        }
    };

    private AbstractWebLoadManager.OnWebLoadListener<BaseBean> guanlianCoupononWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
        public void OnPaserComplete(BaseBean coupon) {
            dismissDialog();
            if (coupon != null) {
                // The server's message is toasted whatever the code; only "0000" closes the
                // screen.
                Toast.makeText(CouponDetailActivity.this, coupon.getResult_msg(), Toast.LENGTH_SHORT).show();
                if ("0000".equals(coupon.getResult_code())) {
                    finish();
                }
            }
        }
    };

    private AbstractWebLoadManager.OnWebLoadListener<BaseBean> offLineConponOnWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
        public void OnPaserComplete(BaseBean listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                // On success the same button becomes an edit entry: its text changes and its
                // listener is replaced, so the offline request can no longer be sent from it.
                if ("0000".equals(listConnResult.getResult_code())) {

                    Toast.makeText(getActivity(), "卡券下线成功", Toast.LENGTH_LONG).show();
                    offline_btn.setText("编辑");
                    offline_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), EditCouponActivity.class);
                            intent.putExtra("CouPonBean", couponBean);
                            startActivity(intent);
                        }
                    });

                } else {
                    // On failure the server's message is shown and the button keeps its offline
                    // handler, so the user can retry.
                    Toast.makeText(getActivity(), listConnResult.getResult_msg(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.offline_btn:
                //发送服务器请求，让卡券下线
                HttpUtils.getInstance().requestConponOffLine(this, offLineConponOnWebLoadListener, coupon_id, loginBean.getObjdate().getAccount_id());
                break;
            case R.id.use_store_line:
                getStoreList();
                break;
        }
    }

    /**
     * Fetches the stores this coupon applies to and opens CouponStoreListActivity with them
     * serialized as JSON under "List_StoreBean". On a code other than "0000" or a null list,
     * nothing opens and no message is shown.
     */
    private void getStoreList() {
        CouponConn.getInstance().requestCouponStoreList(getActivity(), coupon_id, new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<StoreBean>>>() {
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
            public void OnPaserComplete(ConnResult<List<StoreBean>> listConnResult) {
                UIHelper.dismissDialog();
                if ("0000".equals(listConnResult.getResult_code())) {
                    if (listConnResult.resultObject != null) {
                        Intent intent = new Intent(getActivity(), CouponStoreListActivity.class);
                        intent.putExtra("List_StoreBean", new Gson().toJson(listConnResult.resultObject));
                        startActivity(intent);
                    }
                }
            }
        });
    }
}
