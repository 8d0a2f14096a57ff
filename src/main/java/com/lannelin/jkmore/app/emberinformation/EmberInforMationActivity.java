/*
 * Shows a member's profile. VipId from the launching Intent is sent in a "user.getVipInfo"
 * request. On result code "0000", the callback fills the views and stores the ids, coupon count
 * and tag list that onClick later puts into Intents for the consumption detail, tag and coupon
 * screens. Until a successful response arrives, those stored ids are 0. onRestart repeats the
 * request, so returning to this screen reloads every field.
 */
package com.lannelin.jkmore.app.emberinformation;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.NewTag.VipTagNewActivity;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.TagListBean;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.UserVipInfoBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.User_getVipInfoBeanManager;
import com.lannelin.jkmore.hx.ui.ChatActivity;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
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

public class EmberInforMationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is read from PreferenceUtils under "LOGININFO" once, when the class is
     * initialised. It is shared by every instance and not re-read afterwards.
     */
    public static LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
    LinearLayout sales_opportunities;
    private CircleImageView img;
    private TextView name;
    private TextView phone;
    private TextView number_coupon;
    private TextView consumption_detail;
    private TextView birthday;
    private RelativeLayout sex;
    private TextView consumption_label;
    private TextView title;
    private RelativeLayout right_1;
    private TextView saleopportunity;
    LinearLayout lin_layout;
    /**
     * Id of the member shown, taken from the Intent. It is used to load the profile and to address
     * the chat.
     */
    int VipId;
    int account_id;
    int accountvip_id;
    /**
     * Set to the same getAccountvip_id value as accountvip_id in the callback.
     */
    int bindaccount_id;

    int coupon_num;
    int user_id;
    /**
     * Holds whatever list reference the server reply returned, which may be null.
     */
    List<TagListBean> list = new ArrayList<>();
    /**
     * Kept as an ArrayList copy because putParcelableArrayListExtra accepts only an ArrayList of
     * Parcelable elements.
     */
    ArrayList<TagListBean> list2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info);
        initView();
        initData();
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            status_view = findViewById(R.id.status_view);
            navigation_view = findViewById(R.id.navigation_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }
        title = (TextView) findViewById(R.id.title);
        title.setText("会员资料");
        right_1 = (RelativeLayout) findViewById(R.id.right_1);
        right_1.setVisibility(View.GONE);
        lin_layout = (LinearLayout) findViewById(R.id.lin_layout);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        consumption_detail = (TextView) findViewById(R.id.consumption_detail);
        birthday = (TextView) findViewById(R.id.birthday);
        img = (CircleImageView) findViewById(R.id.img);
        sex = (RelativeLayout) findViewById(R.id.sex);
        consumption_label = (TextView) findViewById(R.id.consumption_label);
        number_coupon = (TextView) findViewById(R.id.number_coupon);
        saleopportunity = (TextView) findViewById(R.id.saleopportunity);
        // These six views all route to onClick, which tells them apart by view id.
        findViewById(R.id.consumption_details).setOnClickListener(this);
        findViewById(R.id.label_setting).setOnClickListener(this);
        findViewById(R.id.coupon).setOnClickListener(this);
        findViewById(R.id.sales_linearlayout).setOnClickListener(this);
        findViewById(R.id.call_phone).setOnClickListener(this);
        findViewById(R.id.send_message).setOnClickListener(this);
        sales_opportunities = (LinearLayout) findViewById(R.id.sales_opportunities);
        sales_opportunities.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Intent intentVip = getIntent();
        // Bundle.getInt returns 0 when VipId is missing, and that 0 is then requested and later
        // used for the chat.
        VipId = intentVip.getExtras().getInt("VipId");
        User_getvipinfo(VipId);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.consumption_details:
                intent = new Intent(this, ConsumptionDetailsActivity.class);
                // accountvip_id is 0 if the user taps before the profile response has arrived.
                intent.putExtra("accountvip_id", accountvip_id);
                startActivity(intent);
                break;
            case R.id.label_setting:
                Intent intenttag = new Intent(this, VipTagNewActivity.class);
                intenttag.putExtra("bindaccount_id", bindaccount_id);
                intenttag.putExtra("accountvip_id", accountvip_id);
                intenttag.putExtra("account_id", account_id);
                // Sends the tag list copied from the last successful response.
                intenttag.putParcelableArrayListExtra("taglist", list2);
                startActivity(intenttag);
                break;
            case R.id.coupon:
                Intent intentcou = new Intent(this, CouponActivity.class);
                intentcou.putExtra("coupon_num", coupon_num);
                intentcou.putExtra("user_id", user_id);
                startActivity(intentcou);
                break;
            case R.id.sales_linearlayout:
                Toast.makeText(this, "这里是销售机会", Toast.LENGTH_LONG).show();
                break;
            case R.id.call_phone:
                // Dials whatever text the phone view currently holds. ACTION_DIAL only opens the
                // dialer with the number filled in; it does not place the call.
                Uri uri = Uri.parse("tel:" + phone.getText().toString());
                Intent intenturi = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intenturi);
                break;
            case R.id.send_message:
                Intent chatIntent = new Intent(this, ChatActivity.class);
                chatIntent.putExtra("vip_id_from_vip_detail_ac", VipId);
                // The chat user id is VipId with a "u" prefix; for example, VipId 42 gives "u42".
                chatIntent.putExtra("userId", "u" + VipId);
                startActivity(chatIntent);
                break;
            default:
                break;
        }
    }

    private void User_getvipinfo(int vip_id) {
        User_getVipInfoBeanManager manager = new User_getVipInfoBeanManager(this, "http://wap.server.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<UserVipInfoBean>() {
            @Override
            public void OnStart() {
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
            public void OnPaserComplete(UserVipInfoBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // A non-null bean with any code other than "0000" shows the query-failed
                    // toast, while a null bean is ignored.
                    if ("0000".equals(baseBean.getResult_code())) {
                        accountvip_id = baseBean.getVip().getAccountvip_id();
                        account_id = baseBean.getVip().getAccount_id();
                        coupon_num = baseBean.getVip().getCoupon_num();
                        user_id = baseBean.getVip().getUser_id();
                        list = baseBean.getList();
                        // list2 is cleared before refilling, so a reload from onRestart replaces
                        // the tags instead of duplicating them.
                        list2.clear();
                        if (list != null) {
                            if (list.size() > 0) {
                                list2.addAll(list);
                            }
                        }
                        number_coupon.setText("" + baseBean.getVip().getCoupon_num());
                        name.setText(baseBean.getVip().getVip_nickname());
                        img.setURLAsync(baseBean.getVip().getVip_icon());
                        consumption_detail.setText("" + baseBean.getVip().getTotal_verifycoupon());
                        // A null phone number is replaced by placeholder text.
                        if (baseBean.getVip().getVip_userphone() == null) {
                            phone.setText("暂无");
                        } else {
                            phone.setText(baseBean.getVip().getVip_userphone());
                        }
                        // Because a null number was already replaced by the placeholder, the
                        // contact row is hidden only when the server sent an empty string.
                        if (TextUtils.isEmpty(phone.getText().toString())) {
                            lin_layout.setVisibility(View.GONE);
                        }
                        bindaccount_id = baseBean.getVip().getAccountvip_id();
                        accountvip_id = baseBean.getVip().getAccountvip_id();
                        // A birthday of 0 shows the unknown label. Any other value is formatted
                        // and cut to its first ten characters.
                        if (baseBean.getVip().getVip_birthday() == 0) {
                            birthday.setText("未知");
                        } else {
                            birthday.setText(Tools.TimeToString(baseBean.getVip().getVip_birthday()).substring(0, 10));
                        }

                        // A sex value of 0 sets the women icon and 1 sets the man icon; other
                        // values leave the background unchanged.
                        if (baseBean.getVip().getVip_sex() == 0) {
                            sex.setBackgroundResource(R.mipmap.ico_women);
                        }
                        if (baseBean.getVip().getVip_sex() == 1) {
                            sex.setBackgroundResource(R.mipmap.ico_man);
                        }
                        // When the tag list is null or empty, consumption_label keeps whatever
                        // text it already has. Otherwise it shows the name of the last tag in the
                        // list.
                        if (baseBean.getList() == null || baseBean.getList().size() == 0) {
                        } else {
                        /* 判断是否有这个标签，如果有则显示出来，如果没有不显示 */
                            consumption_label.setText(baseBean.getList().get(baseBean.getList().size() - 1).getTag_name());
                        }
                    } else {
                        showToast("查询失败！");
                    }
                }
            }
        });
        manager.startManager(createUser_getvipinfoEntity(vip_id));
    }

    /**
     * Builds a form body with the single vip_id parameter and the method name, via
     * UrlUtil.dealParams. If UTF-8 is rejected, the returned entity is null.
     */
    private HttpEntity createUser_getvipinfoEntity(int vip_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_id", "" + vip_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(params, "user.getVipInfo",
                            this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back from being stopped, such as after a child screen
        // closes, so the profile is fetched again.
        User_getvipinfo(VipId);
    }
}
