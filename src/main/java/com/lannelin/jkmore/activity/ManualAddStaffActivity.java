/*
 * Screen for inviting one staff member by phone and name. The logged-in LoginBean decides the
 * identity: a boss can pick a role and a store through ChooseBusinessTypePopActivity, and the
 * returned index fills role, door and the shared power field in onActivityResult; other users are
 * fixed to the "普通店员" role and the store passed in the intent. The submit and more buttons build
 * an "account.invitemanager" or "account.inviteoperation" request through AccountInvite, and each
 * "0000" reply is saved as an InviteBean row in a FinalDb table whose row count drives the number
 * badge. initData must create db before onResume reads it, and onDestroy empties the table.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.ChooseBusinessTypePopActivity;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.AccountInviteBean;
import com.lannelin.jkmore.bean.InviteBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.AccountInviteManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.ToNetUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 手动添加员工
 */
public class ManualAddStaffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * storeId and storeName come from the "StoreId" and "StoreName" intent extras; storeId
     * defaults to 0 when the extra is missing.
     */
    protected String storeName;
    protected int storeId;
    TextView role;
    TextView door;
    /**
     * Set from ToNetUtils.storelist in initData and only checked for null before the store picker
     * opens; onActivityResult indexes ToNetUtils.storelist directly.
     */
    protected List<StoreListBean.Storelist> storelist;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult: 0 for the store
     * picker and 1 for the role picker.
     */
    final int DOORTYPE = 0;
    final int ROLETYPE = 1;

    /**
     * Name of the last chosen store; AccountInvite overwrites it with the door TextView's text on
     * success.
     */
    String strDoor ;

    /**
     * Created in initData under the name "InviteBean"; onResume and AccountInvite count its rows,
     * and onDestroy clears them.
     */
    FinalDb db;
    TextView number;
    EditText userPhone;
    EditText userName;

    LoginBean loginBean;
    /**
     * Power value sent with the invite. It is set from the chosen store's own power in
     * onActivityResult, or from the login's power for non-boss users and for the "门店运营" role, and
     * it stays null until one of those runs.
     */
    String power;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_add_staff_activity);
        initView();
        initData();
    }


    @Override
    protected void initView() {
        // loginBean is the object doLogin saved under LOGININFO at login; every identity check
        // below derives from it.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        storeId = getIntent().getIntExtra("StoreId", 0);// 店铺id
        storeName = getIntent().getStringExtra("StoreName");
        // 添加下方虚拟按键高度距离
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            navigation_view = (View) findViewById(R.id.navigation_view);
            status_view = (View) findViewById(R.id.status_view);
            // 获取状态高度
            int statusHeight = getStatusHeight(this);
            int navigationHeight = getNavigationHeight(this);
            // On API 19 and above, the top spacer gets the status bar height and the bottom spacer
            // gets the navigation bar height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationHeight);
            status_view.setLayoutParams(params);
            navigation_view.setLayoutParams(params2);
        }
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("手动添加");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.seehaved).setOnClickListener(this);// 查看已经添加的按钮
        role = (TextView) findViewById(R.id.chooserole);// 选择角色
        role.setOnClickListener(this);
        door = (TextView) findViewById(R.id.choosedoor);
        door.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.right_1).setOnClickListener(this);
        findViewById(R.id.right_1).setBackgroundResource(R.mipmap.ic_question);
        number = (TextView) findViewById(R.id.number);// 数字
        userPhone = (EditText) findViewById(R.id.account_userphone);
        userName = (EditText) findViewById(R.id.account_username);
        // A boss starts with the store row hidden and picks a role first; any other identity gets
        // the fixed role text and the store name from the intent, with the row shown.
        if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.getIdentity(loginBean))) {
            findViewById(R.id.ll_chose_store).setVisibility(View.GONE);
        } else {
            role.setText("普通店员");
            door.setText(storeName);
            findViewById(R.id.ll_chose_store).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        //添加数据库
        db = FinalDb.create(context, "InviteBean");
         // The list is read once here, so a later change to ToNetUtils.storelist is only seen
         // through the shared reference.
         storelist = ToNetUtils.storelist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回按钮
                this.finish();
                break;
            case R.id.right_1:// 关于说明文档
                startActivity(ManualAddStaffNoticeActivity.class, null);
                break;
            case R.id.submit:// 提交再添加
                String sphone = userPhone.getText().toString().trim();
                String sname = userName.getText().toString().trim();
                // Both trimmed fields must be non-empty, so whitespace-only input is rejected with
                // a toast and no request is sent.
                if (TextUtils.isEmpty(sphone) || TextUtils.isEmpty(sname)) {
                    Utils.tost(ManualAddStaffActivity.this, "请再次确定资料是否填写完整");
                    return;
                }
                if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.getIdentity(loginBean))) {//登录为boss身份
                    findViewById(R.id.ll_chose_store).setVisibility(View.GONE);
                    // A boss inviting a "普通店员" uses invitemanager with level "3" and the power of
                    // the last chosen store.
                    if ("普通店员".equals(role.getText())) {
                        AccountInvite("account.invitemanager", userPhone.getText().toString().trim(), userName.getText().toString().trim(), power, "3", loginBean.getObjdate().getBuyer_id() + "", loginBean.getObjdate().getAccount_id() + "");
                    } else {
                        // For example, role "门店运营" sends inviteoperation with level "2" and the
                        // login's own power; role "店铺运营" sends inviteoperation with level "3" and
                        // keeps the power of the last chosen store.
                        power = "门店运营".equals(role.getText()) ? loginBean.getObjdate().getPower() : power;
                        String power_lever = "门店运营".equals(role.getText()) ? "2" : "3";
                        AccountInvite("account.inviteoperation", userPhone.getText().toString().trim(), userName.getText().toString().trim(), power, power_lever, loginBean.getObjdate().getBuyer_id() + "", loginBean.getObjdate().getAccount_id() + "");
                    }
                } else {
                    // A non-boss always invites at level "3" through invitemanager, using the
                    // login's power.
                    power = loginBean.getObjdate().getPower();
                    AccountInvite("account.invitemanager", userPhone.getText().toString().trim(), userName.getText().toString().trim(), power, "3", loginBean.getObjdate().getBuyer_id() + "", loginBean.getObjdate().getAccount_id() + "");
                }
                break;
            // Sends the same requests as submit; the only difference is that the boss branch here
            // does not hide the store row before sending.
            case R.id.more:// 更多
                String phone = userPhone.getText().toString().trim();
                String name = userName.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name)) {
                    Utils.tost(ManualAddStaffActivity.this, "请再次确定资料是否填写完整");
                    return;
                }
                if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.getIdentity(loginBean))) {//登录为boss身份
                    if ("普通店员".equals(role.getText())) {
                        AccountInvite("account.invitemanager", phone, name, power, "3", loginBean.getObjdate().getBuyer_id() + "", loginBean.getObjdate().getAccount_id() + "");
                    } else {
                        power = "门店运营".equals(role.getText()) ? loginBean.getObjdate().getPower() : power;
                        String power_lever = "门店运营".equals(role.getText()) ? "2" : "3";
                        AccountInvite("account.inviteoperation", phone, name, power, power_lever, loginBean.getObjdate().getBuyer_id() + "", loginBean.getObjdate().getAccount_id() + "");
                    }

                } else {
                    power = loginBean.getObjdate().getPower();
                    AccountInvite("account.invitemanager", phone, name, power, "3", loginBean.getObjdate().getBuyer_id() + "", loginBean.getObjdate().getAccount_id() + "");
                }

                break;
            case R.id.chooserole:// 选择角色
                // Checks the static Identity set at login rather than recomputing it from
                // loginBean as the other branches do.
                if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.Identity)) {
                    startActivityForResult(new Intent(ManualAddStaffActivity.this, ChooseBusinessTypePopActivity.class), ROLETYPE);
                } else {
                    Utils.tost(ManualAddStaffActivity.this, "对不起，您没有选择其他角色的权限");
                }
                break;
            case R.id.choosedoor:// 选择门店
                if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.Identity)) {
                    // The picker opens only when storelist is non-null; an empty list still opens
                    // it.
                    if(storelist!=null){
                        Intent intent = new Intent();
                        intent.putExtra("isGetDoor", true);
                        intent.setClass(ManualAddStaffActivity.this, ChooseBusinessTypePopActivity.class);
                        startActivityForResult(intent, DOORTYPE);
                    }else{
                        Utils.tost(ManualAddStaffActivity.this,"暂时没有多余的店铺可供选择");
                    }
                } else {
                    Utils.tost(ManualAddStaffActivity.this, "对不起，您没有选择其他店铺的权限");
                }
                break;
            case R.id.seehaved:// 查看已经添加的员工
                Intent seeIntent = new Intent(ManualAddStaffActivity.this, SeeStaffsActivity.class);
                startActivity(seeIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is handled; a cancelled picker leaves role, door and
        // power unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DOORTYPE:// 店铺
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        // index defaults to 0 when the extra is missing and is used directly as a
                        // position in ToNetUtils.storelist.
                        int index = bundle.getInt("index",0);
                        strDoor = ToNetUtils.storelist.get(index).getStore_name();
                        // The invite later carries this store's own power, unless the role is
                        // "门店运营" or the user is not a boss.
                        power = ToNetUtils.storelist.get(index).getOwn_power();
                        Log.d("ManualAddStaffActivity",power);
                        door.setText(strDoor);
                    }
                    break;
                case ROLETYPE:// 角色
                    if (null != data) {
                        Bundle bundle = data.getExtras();
                        int index = bundle.getInt("index",0);
                        String strRole  = "";
                        // Picker index 0 becomes "普通店员" and 2 becomes "店铺运营", both showing the
                        // store row; 1 becomes "门店运营" and hides it; any other index sets an empty
                        // role text.
                        switch (index) {
                            case 0:
                                strRole="普通店员";
                                findViewById(R.id.ll_chose_store).setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                strRole="门店运营";
                                findViewById(R.id.ll_chose_store).setVisibility(View.GONE);
                                break;
                            case 2:
                                strRole="店铺运营";
                                findViewById(R.id.ll_chose_store).setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        role.setText(strRole);
                    }
                    break;
            }
        }
    }

    /**
     * way is the API method name; every other argument is sent as a form field by
     * createAccountInviteEntity.
     */
    private void AccountInvite(final String way, final String account_userphone, final String account_username, final String power, final String power_level, final String buyer_id, final String create_user) {
        // A new manager is built per invite, with its listener attached before startManager at the
        // end of this method.
        AccountInviteManager accountInviteManager = new AccountInviteManager(this, "http://wap.shop-service.example/oapi/router", false);
        accountInviteManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<AccountInviteBean>() {
            @Override
            public void OnStart() {// 开始
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {// 关闭
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {// 加载错误
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(AccountInviteBean baseBean) {// 加载完毕
                UIHelper.dismissDialog();
                // The server message is shown whenever a reply is parsed, whether or not it
                // succeeded.
                if (baseBean != null) {
                    Utils.tost(ManualAddStaffActivity.this, baseBean.getResult_msg());
                }
                if (baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    InviteBean inviteBean = new InviteBean();
                    inviteBean.setName(account_username);
                    inviteBean.setPhone(account_userphone);
                    // The stored store name comes from the door TextView at reply time, so for a
                    // non-boss it is the intent's store name.
                    strDoor = door.getText().toString();
                    inviteBean.setDoor(strDoor);
                    // The server's objdate becomes the row id of the saved InviteBean.
                    inviteBean.set_id(baseBean.getObjdate());
                    db.save(inviteBean);// 保存
                    // The badge shows the total row count capped in text form, for example 42 rows
                    // show "42" and 100 rows show "99+".
                    List<InviteBean> list = db.findAll(InviteBean.class);
                    if (list.size() <= 99) {
                        number.setText("" + list.size());
                    } else {
                        number.setText("99+");
                    }
                    // A boss gets all four fields cleared and the store row hidden for the next
                    // invite; any other user keeps the fixed role and store, and only the inputs
                    // are cleared.
                    if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.getIdentity(loginBean))) {
                        userName.setText("");
                        userPhone.setText("");
                        role.setText("");
                        door.setText("");
                        findViewById(R.id.ll_chose_store).setVisibility(View.GONE);
                    } else {
                        userPhone.setText("");
                        userName.setText("");
                    }

                }
            }
        });
        accountInviteManager.startManager(createAccountInviteEntity(way, account_userphone, account_username, power, power_level, buyer_id, create_user));
    }

    /**
     * Only the phone is Base64-encoded; the name and the other fields go as plain text, and way
     * becomes the method name for dealParams. On an encoding exception the stack trace is printed
     * and null is returned.
     */
    private HttpEntity createAccountInviteEntity(String way, String account_userphone, String account_username, String power, String power_level, String buyer_id, String create_user) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", Base64.encode(account_userphone.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_username", account_username));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power_level", power_level));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user", create_user));
        HttpEntity mListString = null;
        try {
            mListString = new UrlEncodedFormEntity(UrlUtil.dealParams(params, way, this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mListString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the table here means a later visit starts the badge count from zero.
        db.deleteAll(InviteBean.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns, for example after SeeStaffsActivity
        // closes.
        List<InviteBean> list = db.findAll(InviteBean.class);
        if (list.size() <= 99) {
            number.setText("" + list.size());
        } else {
            number.setText("99+");
        }
    }
}
