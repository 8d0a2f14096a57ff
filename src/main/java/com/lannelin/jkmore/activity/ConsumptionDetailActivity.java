/*
 * Shows one member's consumption details: the member id arrives in the launching intent under
 * "VIPID", and a non-empty id triggers a form-encoded "user.getConsumptionDetails" request sent
 * through User_getConsumptionDetailsBeanManager. onCreate runs initView before initData, because
 * the response callback writes into the views that initView looks up. The listener opens a
 * progress dialog when loading starts and dismisses it on cancel, error or completion. Only a
 * parsed response with result code "0000" fills the profile fields. The class implements
 * View.OnClickListener, but its onClick is empty.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.UserConsumptiondetailsBean;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.User_getConsumptionDetailsBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ConsumptionDetailActivity extends BaseActivity implements
        View.OnClickListener {
    TextView phone;
    CircleImageView img;
    RelativeLayout sex;
    TextView name, birthday, jointime, totletime, lasttime;
    String VipId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_detail);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // On API 19 and above, the status and navigation placeholder views are resized to the
        // heights from getStatusHeight and getNavigationHeight; on older versions they keep their
        // layout sizes.
        if (Build.VERSION.SDK_INT >= 19) {
            status_view = findViewById(R.id.status_view);
            navigation_view = findViewById(R.id.navigation_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            navigationheight));
        }
        // INVISIBLE, unlike GONE, hides the right-hand header button but keeps its space in the
        // header.
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText("消费详情");

        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        birthday = (TextView) findViewById(R.id.birthday);
        img = (CircleImageView) findViewById(R.id.img);
        sex = (RelativeLayout) findViewById(R.id.sex);
        jointime = (TextView) findViewById(R.id.jointime);
        totletime = (TextView) findViewById(R.id.totletime);
        lasttime = (TextView) findViewById(R.id.lasttime);
    }

    @Override
    protected void initData() {

        // An absent VIPID yields the "" default, and an empty id sends no request, so the views
        // stay as laid out.
        VipId = getIntent().getExtras().getString("VIPID", "");
        if (!"".equals(VipId)) {
            user_getconsumptiondetails(VipId);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The listener is attached before startManager is called, so every callback is in place when
     * the request begins.
     */
    private void user_getconsumptiondetails(String vip_id) {
        User_getConsumptionDetailsBeanManager mManager = new User_getConsumptionDetailsBeanManager(
                this, "http://api.example/oapi/router", false);
        mManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<UserConsumptiondetailsBean>() {

            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            // Each terminal callback dismisses the dialog that OnStart opened, whether the load
            // was cancelled, failed or parsed.
            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(UserConsumptiondetailsBean baseBean) {
                UIHelper.dismissDialog();
                // A null bean or any code other than "0000" leaves the views untouched; the dialog
                // has already been dismissed either way.
                if (null != baseBean && "0000".equals(baseBean.getResult_code())) {
                    showToast(baseBean.getResult_msg());
                    jointime.setText(baseBean.getVip().getJoin_time());
                    // The total is concatenated with "" so that a non-String value becomes text
                    // for the view.
                    totletime.setText(baseBean.getVip()
                            .getTotal_verifycoupon() + "");
                    lasttime.setText(Tools.TimeToString(baseBean.getVip()
                            .getTotal_activitytime()));
                    name.setText(baseBean.getVip().getVip_nickname());
                    img.setURLAsync(baseBean.getVip().getVip_icon());
                    phone.setText(baseBean.getVip().getVip_userphone());
                    // Only the first ten characters of the TimeToString result are shown for the
                    // birthday.
                    birthday.setText(Tools.TimeToString(
                            baseBean.getVip().getVip_birthday()).substring(0,
                            10));
                    // Sex 0 selects the women icon and 1 the man icon; any other value leaves the
                    // sex view's background as laid out.
                    if (baseBean.getVip().getVip_sex() == 0) {
                        sex.setBackgroundResource(R.mipmap.ico_women);
                    }
                    if (baseBean.getVip().getVip_sex() == 1) {
                        sex.setBackgroundResource(R.mipmap.ico_man);
                    }
                }
            }
        });
        HttpEntity entity = createUser_getconsumptiondetailsEntity(vip_id);
        mManager.startManager(entity);
    }

    /**
     * Wraps the single vip_id parameter into a UTF-8 form entity after UrlUtil.dealParams
     * processes it for the "user.getConsumptionDetails" method; if encoding fails, the stack trace
     * is printed and null is returned.
     */
    private HttpEntity createUser_getconsumptiondetailsEntity(String vip_id) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_id", vip_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
                    "user.getConsumptionDetails", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return entity;
    }
}
