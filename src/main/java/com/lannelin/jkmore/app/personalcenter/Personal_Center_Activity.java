/*
 * Shows a colleague's profile and, depending on the viewer's role compared with the colleague's, a
 * "更多" menu of staff actions. onCreate reads the "tongshi" extra, initView binds the views and
 * click targets, and initData reads the VipItemBean extra. initData also hides the menu button for
 * some role pairs and requests the profile through GetPersonalInfo. The response fills the views
 * and is stored in the static person field, which onClick later reads to open a chat. gotoChose
 * picks one of six option arrays from JudgeIdentityUtils.Identity and the colleague's power name,
 * then shows that array in a popup anchored to the header button.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.app.adapter.EditPerSonAdapter;
import com.lannelin.jkmore.bean.Account_personalinfoBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.Account_personalinfomanager;
import com.lannelin.jkmore.hx.ui.ChatActivity;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 同事资料界面
 */
public class Personal_Center_Activity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView setting_right;
    private CircleImageView icon;
    private TextView role;
    private TextView integral;
    private TextView grade;
    private TextView shop;
    private TextView service_time;
    private TextView phone;
    private TextView name;
    private TextView sex;
    private TextView birthday;
    private TextView textview_shop;
    private int CAMERA_RESULT = 100;
    private int RESULT_LOAD_IMAGE = 200;
    private String saveDir = Environment.getExternalStorageDirectory().getPath() + "/temp_image";
    private PopupWindow mPopupWindow ;
    private View mpopview_sex;
    private TextView text_name;
    private View mpopview_name;
    PopupWindow mPopupWindowname;
    private LinearLayout linearlayout_xufei;
    private Bitmap photo;
    private File mPhotoFile;
    int accountId;
    int dy_account_ld;
    /**
     * Static, so it is shared by every instance of this screen; initData sets it to null before
     * each request.
     */
    public static Account_personalinfoBean.Person person;
    private int typeinput;
    private View mpopview;
    protected RelativeLayout viewRight;
    protected PopupWindow popWnd;
    /**
     * 所查看同事的信息
     */
    protected VipItemBean vipItemBean;
    /**
     * The "tongshi" intent extra, passed on unchanged to ChatActivity.
     */
    private String tongshi;

    /**
     * The option lists are named viewer-to-target after the JudgeIdentityUtils roles, and each one
     * ends with the cancel entry "取消".
     */
    private String[] bossToDoor = {"降职为店铺运营","开除员工","取消"};
    private String[] bossToStore = {"升职为门店运营","取消店铺运营权限","员工调店","开除员工","取消"};
    private String[] bossToClerk = {"升职为门店运营","升职为店铺运营","员工调店","开除员工","取消"};
    private String[] doorToStore = {"取消店铺运营权限","员工调店","开除员工","取消"};
    private String[] doorToClerk = {"升职为店铺运营","员工调店","开除员工","取消"};
    private String[] storeToClerk = {"升职为店铺运营","员工调店","开除员工","取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_colleague);
        tongshi = getIntent().getStringExtra("tongshi");
        initView();
        initData();
    }

    @Override
    public void initView() {
        // On KITKAT and later, the spacer views are sized to the status and navigation bar
        // heights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
            status_view.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
            navigation_view.setLayoutParams(params1);
        }
        icon = (CircleImageView) findViewById(R.id.icon_touxiang);
        role = (TextView) findViewById(R.id.text_name);
        integral = (TextView) findViewById(R.id.total_integral);
        grade = (TextView) findViewById(R.id.text_tp);
        shop = (TextView) findViewById(R.id.shop);
        service_time = (TextView) findViewById(R.id.service_time);
        phone = (TextView) findViewById(R.id.phone);
        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        birthday = (TextView) findViewById(R.id.birthday);
        textview_shop = (TextView) findViewById(R.id.textview_shop);
        linearlayout_xufei = (LinearLayout) findViewById(R.id.linearlayout_xufei);
        title = (TextView) findViewById(R.id.title);
        setting_right = (TextView) findViewById(R.id.text_right);
        // viewRight is the "更多" button. It is made visible here, and initData may hide it again
        // depending on the roles.
        viewRight = (RelativeLayout) findViewById(R.id.right_1);
        viewRight.setOnClickListener(this);
        viewRight.setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.name).setOnClickListener(this);
        findViewById(R.id.linearlayout_dp).setOnClickListener(this);
        findViewById(R.id.linearlayout_sj).setOnClickListener(this);
        findViewById(R.id.linearlayout_sex).setOnClickListener(this);
        findViewById(R.id.linearlayout_sr).setOnClickListener(this);
        findViewById(R.id.frameLayout_ico).setOnClickListener(this);
        findViewById(R.id.call_phone).setOnClickListener(this);
        findViewById(R.id.send_message).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The intent must carry a "vipItemBean" parcelable; without one, getUser_id throws
        // NullPointerException. The colleague's user id becomes the account_id that is queried.
        vipItemBean = (VipItemBean) getIntent().getParcelableExtra("vipItemBean");
        accountId = vipItemBean.getUser_id();

        title.setText("同事资料");
        setting_right.setText("更多");
        // A clerk viewer never sees the menu button. A door viewer loses it for boss or door
        // targets, and a store viewer loses it for store targets.
        if (JudgeIdentityUtils.Clerk.equals(JudgeIdentityUtils.Identity)) {
            viewRight.setVisibility(View.INVISIBLE);
        }
        if (JudgeIdentityUtils.Door.equals(JudgeIdentityUtils.Identity)) {
            if(JudgeIdentityUtils.Boss.equals(vipItemBean.getPowerName())){
                viewRight.setVisibility(View.INVISIBLE);
            }
            if(JudgeIdentityUtils.Door.equals(vipItemBean.getPowerName())){
                viewRight.setVisibility(View.INVISIBLE);
            }
        }
        if (JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.Identity)) {
            if(JudgeIdentityUtils.Store.equals(vipItemBean.getPowerName())){
                viewRight.setVisibility(View.INVISIBLE);
            }
        }
        // In login mode 3, the shop label changes to "企业名称" when the account level and power level
        // are both 2, or when the logged-in account id is 1.
        if (loginBean.getObjdate().getLoginmode() == 3) {
            if (loginBean.getObjdate().getAccount_level() == 2
                    && loginBean.getObjdate().getPower_level() == 2) {
                textview_shop.setText("企业名称");
            }
            if (loginBean.getObjdate().getAccount_id() == 1) {
                textview_shop.setText("企业名称");
            }
        }
        //获取个人信息
        person = null;
        // person is cleared first so that, until the response arrives, the send-message tap finds
        // null and does nothing.
        GetPersonalInfo(accountId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1://选择
                gotoChose();
                break;
            case R.id.call_phone:
                // ACTION_DIAL opens the dialer with the number currently shown in the phone view,
                // without placing the call.
                Uri uri = Uri.parse("tel:" + phone.getText().toString());
                Intent intenturi = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intenturi);
                break;
            case R.id.send_message:
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("tongshi", tongshi);
                // The chat user id is "a" plus dy_account_id when that is nonzero, otherwise "a"
                // plus account_id; for example, dy id 57 gives "a57".
                if (person == null) {
                    break;
                }
                if (person.getDy_account_id() != 0) {
                    startActivity(intent.putExtra("userId", "a" + person.getDy_account_id()));
                } else {
                    startActivity(intent.putExtra("userId", "a" + person.getAccount_id()));
                }
                break;
            default:
                break;
        }
    }


    private void gotoChose(){
        // The menu is chosen from the viewer's identity and the colleague's power name; a pair
        // that is not listed here shows no popup.
        if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.Identity)){
            if(JudgeIdentityUtils.Door.equals(vipItemBean.getPowerName())){
                showSwitchCharactor(bossToDoor);
            }
            if(JudgeIdentityUtils.Store.equals(vipItemBean.getPowerName())){
                showSwitchCharactor(bossToStore);
            }
            if(JudgeIdentityUtils.Clerk.equals(vipItemBean.getPowerName())){
                showSwitchCharactor(bossToClerk);
            }
        }
        if (JudgeIdentityUtils.Door.equals(JudgeIdentityUtils.Identity)){
            if(JudgeIdentityUtils.Store.equals(vipItemBean.getPowerName())){
                showSwitchCharactor(doorToStore);
            }
            if(JudgeIdentityUtils.Clerk.equals(vipItemBean.getPowerName())){
                showSwitchCharactor(doorToClerk);
            }
        }
        if (JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.Identity)){
            if(JudgeIdentityUtils.Clerk.equals(vipItemBean.getPowerName())){
                showSwitchCharactor(storeToClerk);
            }
        }
    }

    public void showSwitchCharactor(String[] strs){
        // The popup and its adapter are built only on the first call, so the adapter keeps the
        // array from that call and later calls reuse it. Each call then toggles the popup: it
        // closes the popup if it is showing and opens it otherwise.
        if(popWnd == null){
            popWnd = new PopupWindow(this);

            View popview = LayoutInflater.from(this).inflate(R.layout.chose_to_et_person,null);

            ListView choseLv = (ListView) popview.findViewById(R.id.chose_et_person_ll);
            EditPerSonAdapter adapter = new EditPerSonAdapter(this,strs);
            choseLv.setAdapter(adapter);
            popWnd.setContentView(popview);
            popWnd.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWnd.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWnd.setBackgroundDrawable(null);
        }

        if(popWnd.isShowing()){
            popWnd.dismiss();
        }else{
            // The popup drops below the button, shifted right by half the button's declared layout
            // width plus 8 pixels; a width of 200 gives an offset of 108.
            popWnd.showAsDropDown(viewRight, (int)(viewRight.getLayoutParams().width / 2) + 8, 0);
        }
    }




    //生成获取个人信息的实体参数
    private HttpEntity createGetPersonalInfoEntity(int typeinput) {
        List<NameValuePair> numList = new ArrayList<>();
        // The only field is account_id, sent through UrlUtil.dealParams under the method name
        // "account.personalinfo" as a UTF-8 form.
        numList.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + typeinput));
        HttpEntity param = null;
        try {
            param = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(numList, "account.personalinfo", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

    //发网络请求获取个人信息
    private void GetPersonalInfo(int typeinput) {
        Account_personalinfomanager addg = new Account_personalinfomanager(this,
                "http://api.example/oapi/router", false);
        addg.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<Account_personalinfoBean>() {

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
            public void OnPaserComplete(Account_personalinfoBean baseBean) {
                UIHelper.dismissDialog();
                // Only result code "0000" fills the views, after toasting the server message; any
                // other code is shown as a toast of the code itself.
                if ("0000".equals(baseBean.getResult_code())) {
                    showToast(baseBean.getResult_msg());
                    if (baseBean != null) {
                        person = baseBean.getPerson();
                        if (person != null) {
                            icon.setURLAsync(Personal_Center_Activity.person.getIcon());
                            role.setText(person.getPowername());
                            phone.setText(person.getPhone());
                            sex.setText(person.getSex());
                            // A null username is shown as "暂无".
                            if (person.getUsername() == null) {
                                name.setText("暂无");
                            } else {
                                name.setText(person.getUsername());
                            }
                            // Only the first ten characters of the Tools.TimeToString output are
                            // kept; a shorter string would throw StringIndexOutOfBoundsException.
                            birthday.setText(Tools.TimeToString(person.getBirthday()).substring(0, 10));
                            if (person.getStorename() != null) {
                                shop.setText(person.getStorename());
                            }
                            // The outlet name is checked after the store name, so it wins when
                            // both are present; if both are null, the shop view keeps its layout
                            // text.
                            if (person.getOutletname() != null) {
                                shop.setText(person.getOutletname());
                            }
                        }
                    }
                } else {
                    showToast(baseBean.getResult_code());
                }
            }
        });
        addg.startManager(createGetPersonalInfoEntity(typeinput));
    }


}
