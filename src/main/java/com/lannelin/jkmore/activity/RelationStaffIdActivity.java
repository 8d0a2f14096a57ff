/*
 * Links the logged-in account to a shop as a staff member. It loads the buyer's store list on
 * start, then collects name, gender, birthday and shop through this form and its helper screens.
 * Birthday and shop come back through onActivityResult from DayPopActivity and
 * ChooseBusinessTypePopActivity, and gender comes from a bottom popup built on each tap. Submit
 * sends an account update and a shop link request together. Each successful response calls
 * getIsComplete, which opens RelationStaffIdOkPopActivity when the shared counter reaches 2, and
 * the activity finishes when that screen returns.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.ChooseBusinessTypePopActivity;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreListManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class RelationStaffIdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; COMPLETE is
     * the code of the confirmation screen, whose return closes this activity.
     */
    final int BIRTHDAY = 0;
    final int SHOP = 1;
    final int COMPLETE = 2;
    final int REQUESTCOMPLETE = 2;
    /**
     * Store list returned by the store.storelist request. It stays null until that request
     * succeeds, and while it is null the shop chooser does not open and submit sends nothing.
     */
    StoreListBean storeListBean;
    TextView birthday;
    TextView shop;
    /**
     * Position of the chosen shop in storeListBean's storelist; 999999 means no shop has been
     * chosen yet and blocks submit.
     */
    int shopIndex = 999999;
    /**
     * Gender code sent as account_sex: 2 when the girl button is checked, 1 when the boy button
     * is.
     */
    int sex = 2;
    /**
     * Gender popup, rebuilt on each tap of tv_sex and closed by a choice, by its cancel button or
     * by the back key.
     */
    PopupWindow mPopupWindow;
    private View mpopview_sex;
    /**
     * Count of successful responses since the last submit, also raised by the store list load;
     * getIsComplete opens the confirmation screen when it reaches 2.
     */
    int CompleteNumber;
    EditText ed_name;
    RelativeLayout edit_icon;
    TextView tv_sex;
    /**
     * Shows the logged-in user's phone, and its text is sent as account_userphone on submit.
     */
    TextView phone;
    RadioGroup radiogroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_staff_id_activity);
        // initData runs before initView, so the store list request starts before the views are
        // looked up; its result is only read later, when the user taps shop or submit.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // Stretches the window to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initTitle(true);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        ((TextView) findViewById(R.id.title)).setText("关联店员账号");
        ((TextView) findViewById(R.id.bottom_text)).setText("关联");
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        phone = (TextView) findViewById(R.id.phone);
        ed_name = (EditText) findViewById(R.id.ed_name);
        edit_icon = (RelativeLayout) findViewById(R.id.edit_icon);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        back = (RelativeLayout) findViewById(R.id.back);
        birthday = (TextView) findViewById(R.id.birthday);
        shop = (TextView) findViewById(R.id.shop);
        // This activity is the single click listener for all of these views, and onClick tells
        // them apart by view id.
        back.setOnClickListener(this);
        edit_icon.setOnClickListener(this);
        birthday.setOnClickListener(this);
        shop.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        phone.setText(loginBean.getObjdate().getUserphone());
    }

    @Override
    protected void initData() {
        // The numeric buyer id is turned into a string for the request parameter.
        GetStoreList(loginBean.getObjdate().getBuyer_id() + "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Fields are checked in the order name, gender, birthday, shop, and only the first
                // empty one is reported: enter a name, gender not selected, choose a birthday,
                // choose a shop.
                if ("".equals(ed_name.getText().toString().trim())) {
                    showToast("请输入姓名");
                } else if ("".equals(tv_sex.getText().toString().trim())) {
                    showToast("未选择性别");

                } else if ("".equals(birthday.getText().toString().trim())) {
                    showToast("请选择生日");
                } else if (shopIndex == 999999) {
                    showToast("请选择店铺");

                } else if (storeListBean != null) {
                    // Resets the response counter before the two requests go out, so the
                    // confirmation opens after two successful responses from this submit.
                    CompleteNumber = 0;
                    // The dashes added for display in onActivityResult are stripped here, so a
                    // shown "1990-01-15" is sent as "19900115".
                    SendAccountUpdate(loginBean.getObjdate().getAccount_id() + "", sex + "", birthday.getText().toString().replaceAll("-", ""), phone.getText().toString().trim());
                    // The link request sends the chosen store's own_power value, not its name.
                    AccountContactaccount(loginBean.getObjdate().getAccount_id() + "", storeListBean.getStorelist().get(shopIndex).getOwn_power());
                }
                break;
            case R.id.birthday:
                // The date picker's result arrives in onActivityResult under request code
                // BIRTHDAY.
                startActivityForResult(new Intent(RelationStaffIdActivity.this, DayPopActivity.class), BIRTHDAY);
                break;
            case R.id.shop:
                // The chooser receives the whole store list as an extra and returns the picked
                // position as "index".
                if (storeListBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("storeListBean", storeListBean);
                    intent.putExtra("isGetDoor", true);
                    intent.setClass(RelationStaffIdActivity.this, ChooseBusinessTypePopActivity.class);
                    startActivityForResult(intent, SHOP);
                }
                break;
            case R.id.tv_sex:
                /**
                 * 性别弹出框
                 */
                mpopview_sex = LayoutInflater.from(RelationStaffIdActivity.this)
                        .inflate(R.layout.radiogroup_sex, null);
                mpopview_sex.setFocusable(true);
                mpopview_sex.setFocusableInTouchMode(true);
                // The true argument makes the popup focusable, so it receives the back key handled
                // below.
                mPopupWindow = new PopupWindow(mpopview_sex,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, true);
                mPopupWindow.setFocusable(true);
                // Lets the popup resize when the soft keyboard appears.
                mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                mPopupWindow.showAtLocation(mpopview_sex, Gravity.BOTTOM, 0, 0);
                ColorDrawable cd = new ColorDrawable(0x000000);
                mPopupWindow.setBackgroundDrawable(cd);
                // Dims the activity behind the popup to 40% opacity; onDismiss restores full
                // opacity, so every dismiss path below calls it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.4f;
                getWindow().setAttributes(lp);
                final RadioButton radioButton_girl = (RadioButton) mpopview_sex.findViewById(R.id.radioButton_girl);
                final RadioButton radioButton_boy = (RadioButton) mpopview_sex.findViewById(R.id.radioButton_boy);
                mpopview_sex.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean flag = false;
                        // Back closes the popup, restores the dimming, clears the field and
                        // consumes the key; other keys are passed on.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            mPopupWindow.dismiss();
                            onDismiss();
                            mPopupWindow = null;
                            flag = true;
                        }
                        return flag;
                    }
                });
                // The cancel button closes the popup without changing sex or tv_sex.
                mpopview_sex.findViewById(R.id.button_qx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        onDismiss();
                    }
                });
                // This local radiogroup belongs to the popup layout and shadows the field of the
                // same name.
                RadioGroup radiogroup = (RadioGroup) mpopview_sex.findViewById(R.id.radiogroup);

                radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Choosing an option stores its code in sex, copies the button label into
                        // tv_sex, turns the label black and closes the popup.
                        if (radioButton_girl.getId() == checkedId) {
                            sex = 2;
                            tv_sex.setText(radioButton_girl.getText().toString());
                            tv_sex.setTextColor(Color.BLACK);
                            mPopupWindow.dismiss();
                            onDismiss();
                            Toast.makeText(context, checkedId + "", Toast.LENGTH_LONG).show();
                        }
                        if (radioButton_boy.isChecked()) {
                            sex = 1;
                            tv_sex.setText(radioButton_boy.getText().toString());
                            tv_sex.setTextColor(Color.BLACK);
                            mPopupWindow.dismiss();
                            onDismiss();
                            Toast.makeText(context, checkedId + "", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Undoes the 0.4 alpha set when the gender popup opens.
     */
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BIRTHDAY:
                switch (resultCode) {
                    case RESULT_OK:
                        // Turns the picker's digit string into a dashed form: "19900115" becomes
                        // "1990-0115" after the first insert and "1990-01-15" after the second.
                        // The string needs at least six characters for the second insert to fit.
                        String str = data.getStringExtra("birthday");
                        StringBuffer stringBuffer = new StringBuffer(str);
                        stringBuffer.insert(4, "-");
                        stringBuffer.insert(7, "-");
                        birthday.setText(stringBuffer);
                        birthday.setTextColor(Color.BLACK);
                        break;
                }
                break;
            case SHOP:
                switch (resultCode) {
                    case RESULT_OK:
                        // The returned index selects the entry in storeListBean whose store name
                        // is shown; it also becomes shopIndex, which unblocks submit.
                        shopIndex = data.getIntExtra("index", 999999);
                        String str_shop = storeListBean.getStorelist().get(shopIndex).getStore_name();
                        shop.setText(str_shop);
                        shop.setTextColor(Color.BLACK);
                        break;
                }

                break;
            // A return from the confirmation screen closes this activity too, whatever the result
            // code.
            case COMPLETE:
                finish();
                break;
        }
    }

    /**
     * r 查询当前买手关联的店铺
     */
    private void GetStoreList(String buyer_id) {
        // Each request here posts to the same router address; requests differ only in the method
        // string and parameters passed to UrlUtil.dealParams.
        StoreListManager storeListManager = new StoreListManager(RelationStaffIdActivity.this, "http://wap.shop-router.example/oapi/router", false);
        storeListManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<StoreListBean>() {
            @Override
            public void OnStart() {
                // Each listener shows the shared loading dialog on start and dismisses it on
                // cancel, on error or after parsing.
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
                showToast(error);
            }

            @Override
            public void OnPaserComplete(StoreListBean baseBean) {
                UIHelper.dismissDialog();
                // Result code "0000" counts as success; only then is the list kept and the counter
                // advanced.
                if (baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    getIsComplete();
                    showToast(baseBean.getResult_msg());
                    storeListBean = baseBean;

                }
            }
        });
        storeListManager.startManager(createGetStoreListEntity(buyer_id));
    }

    /**
     * r 查询当前买手关联的店铺
     */
    private HttpEntity createGetStoreListEntity(String buyer_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id));
        HttpEntity entity = null;
        try {
            // If UTF-8 is reported as unsupported, the stack trace is printed and null is
            // returned.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.storelist", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * r 更新相关信息
     */
    private void SendAccountUpdate(String account_id, String account_sex, String birthday, String account_userphone) {
        // Runs in parallel with AccountContactaccount; neither request waits for the other.
        BaseManager baseManager = new BaseManager(RelationStaffIdActivity.this, "http://wap.shop-router.example/oapi/router", false);
        baseManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
                // Errors here only close the dialog without a message, unlike the store list
                // request, which shows the error text.
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                // A "0000" result advances the counter, counting toward the 2 needed to open the
                // confirmation screen.
                if (baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    getIsComplete();
                    showToast(baseBean.getResult_msg());
                }
            }
        });
        baseManager.startManager(createSendAccountUpdateEntity(account_id, account_sex, birthday, account_userphone));
    }

    /**
     * r 更新相关信息
     */
    private HttpEntity createSendAccountUpdateEntity(String account_id, String account_sex, String birthday, String account_userphone) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_sex", account_sex));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("birthday", birthday));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", account_userphone));
        // The name is read from the field while the entity is built, not passed in as an argument.
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_username", ed_name.getText().toString().trim()));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.update", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * r 关联店铺
     */
    private void AccountContactaccount(String account_id, String own_power) {
        // Posts the link between the account and the chosen store's own_power value.
        BaseManager baseManager = new BaseManager(RelationStaffIdActivity.this, "http://wap.shop-router.example/oapi/router", false);
        baseManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                // Success advances the same counter as the account update, so the order in which
                // the two responses arrive does not matter.
                if (baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    getIsComplete();
                    showToast(baseBean.getResult_msg());
                }
            }
        });
        baseManager.startManager(createAccountContactaccountEntity(account_id, own_power));
    }

    /**
     * r 关联店铺
     */
    private HttpEntity createAccountContactaccountEntity(String account_id, String own_power) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("own_power", own_power));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.contactaccount", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * r 上传头像参数名
     */
    private void AccountUploadhead(String sessionId, String uploadFile) {
        BaseManager baseManager = new BaseManager(RelationStaffIdActivity.this, "http://wap.shop-router.example/oapi/router", false);
        baseManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    showToast(baseBean.getResult_msg());
                    getIsComplete();
                }
            }
        });
        baseManager.startManager(createAccountUploadheadEntity(sessionId, uploadFile));
    }

    /**
     * r 上传头像参数名
     */
    private HttpEntity createAccountUploadheadEntity(String sessionId, String uploadFile) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("sessionId", sessionId));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("uploadFile", uploadFile));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.contactaccount", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Called from each successful response. Only an exact count of 2 opens the confirmation, so
     * successes beyond 2 do not open it again.
     */
    void getIsComplete() {
        CompleteNumber++;
        if (CompleteNumber == 2) {
            startActivityForResult(new Intent(context, RelationStaffIdOkPopActivity.class), COMPLETE, null);
        }
    }
}
