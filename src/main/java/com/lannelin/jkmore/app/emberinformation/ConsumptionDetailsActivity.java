/*
 * Shows one member's consumption details. initData reads accountvip_id from the launching Intent
 * and sends it as vip_id in a form-encoded "user.getConsumptionDetails" request through
 * User_getConsumptionDetailsBeanManager. The listener shows a progress dialog while the request
 * runs. When the reply carries result code "0000", it fills the header views that initView looked
 * up. The views must be bound before the request starts, because the callback writes straight into
 * those fields.
 */
package com.lannelin.jkmore.app.emberinformation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.UserConsumptiondetailsBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.User_getConsumptionDetailsBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ConsumptionDetailsActivity extends BaseActivity {
    private TextView title;
    private RelativeLayout right_1;
    private CircleImageView img;
    private TextView name;
    private TextView phone;
    private TextView birthday;
    private RelativeLayout sex;
    private TextView consumption_coupon;
    private TextView jointime;
    private TextView total_verifycoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_details);
        // initView has to run before initData, because the network callback calls setText on
        // fields that are only assigned in initView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        // From API 19 on, the spacer views status_view and navigation_view inherited from
        // BaseActivity are resized to the system bar heights reported by BaseActivity. On older
        // versions they keep their layout size.
        if (Build.VERSION.SDK_INT >= 19) {
            status_view = findViewById(R.id.status_view);
            navigation_view = findViewById(R.id.navigation_view);
            int statusheight=getStatusHeight(this);
            int navigationheight=getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,navigationheight));
        }
        title= (TextView) findViewById(R.id.title);
        title.setText("消费详情");
        right_1= (RelativeLayout) findViewById(R.id.right_1);
        right_1.setVisibility(View.GONE);
        back= (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        name= (TextView) findViewById(R.id.name);
        phone= (TextView) findViewById(R.id.phone);
        birthday= (TextView) findViewById(R.id.birthday);
        img= (CircleImageView) findViewById(R.id.img);
        sex= (RelativeLayout) findViewById(R.id.sex);
        consumption_coupon= (TextView) findViewById(R.id.consumption_coupon);
        // The jointime field is bound to the consumption_detail view, and the callback writes the
        // member's join time into that view.
        jointime= (TextView) findViewById(R.id.consumption_detail);
        total_verifycoupon= (TextView) findViewById(R.id.total_verifycoupon);

    }

    @Override
    public void initData() {
     Intent intentvip=getIntent();
     // Bundle.getInt returns 0 when the key is absent, so a missing accountvip_id is sent to the
     // server as vip_id "0".
     int accountvip_id=intentvip.getExtras().getInt("accountvip_id");
        user_getconsumptiondetails(accountvip_id);
    }

    private void user_getconsumptiondetails(int vip_id) {
        User_getConsumptionDetailsBeanManager manager = new User_getConsumptionDetailsBeanManager(this, "http://wap.server.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<UserConsumptiondetailsBean>() {
            @Override
            public void OnStart() {
                // The dialog opened here is dismissed on every outcome: cancel, error or parse
                // completion. Errors close it without showing any message.
                UIHelper.showDialog(context);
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
            public void OnPaserComplete(UserConsumptiondetailsBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // Only a non-null bean with result code "0000" updates the screen. Any other
                    // code, or a null bean, leaves the views as the layout drew them.
                    if ("0000".equals(baseBean.getResult_code())) {
                        showToast(baseBean.getResult_msg());
                        jointime.setText(baseBean.getVip().getJoin_time());
                        // Concatenating with "" turns the value into a String, so setText shows it
                        // as text.
                        total_verifycoupon.setText(""+baseBean.getVip().getTotal_verifycoupon());
                        // The consumption_coupon view shows total_activitytime, formatted by
                        // Tools.TimeToString.
                        consumption_coupon.setText(Tools.TimeToString(baseBean.getVip().getTotal_activitytime()));
                        name.setText(baseBean.getVip().getVip_nickname());
                        img.setURLAsync(baseBean.getVip().getVip_icon());
                        phone.setText(baseBean.getVip().getVip_userphone());
                        // Only the first ten characters of the formatted birthday are kept.
                        birthday.setText(Tools.TimeToString(baseBean.getVip().getVip_birthday()).substring(0,10));
                        // A sex value of 0 sets the women icon and 1 sets the man icon. Any other
                        // value leaves the view's background unchanged.
                        if (baseBean.getVip().getVip_sex()==0){
                            sex.setBackgroundResource(R.mipmap.ico_women);
                        }
                        if (baseBean.getVip().getVip_sex()==1){
                            sex.setBackgroundResource(R.mipmap.ico_man);
                        }
                    }
                }
            }
        });
        // The listener is attached first, and then the request starts with the form body built by
        // createUser_getconsumptiondetailsEntity.
        manager.startManager(createUser_getconsumptiondetailsEntity(vip_id));
    }

    /**
     * Builds a body with the single vip_id parameter, passes it through UrlUtil.dealParams with
     * the method name, and encodes it as a UTF-8 form. If the encoding is rejected, the stack
     * trace is printed and null is returned, which startManager then receives.
     */
    private HttpEntity createUser_getconsumptiondetailsEntity(int vip_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_id", "" + vip_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(params, "user.getConsumptionDetails",
                            this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
