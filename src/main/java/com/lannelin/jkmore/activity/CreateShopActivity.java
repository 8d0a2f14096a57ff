/*
 * Collects a new store's name and contact phone, sends them as a "store.add" request, and on
 * success moves on to InvitationStaffActivity. The logged-in user's LoginBean, read from
 * preferences under "LOGININFO", supplies the fixed first phone, the account id and the buyer id,
 * so initData must run before initView. Choosing a business type or an address launches another
 * activity for a result, and any returned result is read for "BusinessType". Submitting builds the
 * parameters in storeAdd and createClassifyAlllistEntity, then hands the encoded entity to
 * StoreAddBeanManager.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.StoreAddBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreAddBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class CreateShopActivity extends BaseActivity implements View.OnClickListener {
    TextView businesstype, address;
    EditText name, telephone2;
    TextView telephone1;
    final int BUSINESSTYPE = 0;
    final int ADDRESS = 1;
    /**
     * Read once in initData; initView uses it for the displayed phone, and submit uses it for the
     * account and buyer ids.
     */
    LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_shop_activity);
        // initData runs first because initView reads loginBean to fill telephone1.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // From API 19 the placeholder views are sized to the status and navigation bar heights;
        // the order of the two setLayoutParams calls does not change the result.
        if (Build.VERSION.SDK_INT >= 19) {
            status_view = findViewById(R.id.status_view);
            navigation_view = findViewById(R.id.navigation_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            navigation_view
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            navigationheight));
            status_view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
        }
        ((TextView) findViewById(R.id.title)).setText("创建店铺");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.chooseaddress).setOnClickListener(this);
        findViewById(R.id.choosetype).setOnClickListener(this);
        businesstype = (TextView) findViewById(R.id.businesstype);
        address = (TextView) findViewById(R.id.address);
        name = (EditText) findViewById(R.id.name);
        telephone1 = (TextView) findViewById(R.id.telephone1);
        telephone2 = (EditText) findViewById(R.id.telephone2);

        // The first phone is the logged-in user's number shown as plain text, while telephone2 is
        // the editable store phone that is sent with the request.
        telephone1.setText(loginBean.getObjdate().getUserphone());

    }

    @Override
    protected void initData() {
        loginBean = PreferenceUtils.getInstance().getSettingObject(
                "LOGININFO", LoginBean.class);
    }

    @Override
    public void onClick(View v) {
        // The bundle stays empty and is passed as the options argument of startActivityForResult
        // for both pickers.
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                String strName = name.getText().toString().trim();
                String strAddress = address.getText().toString().trim();
                String strTelephone = telephone2.getText().toString().trim();
                // The ids are turned into strings by concatenation with "" so they can go into
                // form parameters.
                String strAccount_id = loginBean.getObjdate().getAccount_id()
                        + "";
                String strBuyer_id = loginBean.getObjdate().getBuyer_id() + "";
                // strAddress is overwritten with a fixed value before the check, so only an empty
                // name triggers the incomplete-input toast. For example, a blank name shows the
                // toast, while "Cafe" submits regardless of the address view.
                strAddress = "地球";
                if ("".equals(strName) || "".equals(strAddress)) {
                    showToast("输入不完全，请检查");
                } else {
                    // Longitude "1.00", latitude "5.00", area power "A1" and classify "A1" are
                    // fixed; only the name, the second phone and the two ids come from the screen
                    // and the login data.
                    storeAdd(strName, strAddress, "1.00", "5.00", "A1",
                            strTelephone, strAccount_id, strBuyer_id, "A1");
                }

                break;
            case R.id.choosetype:
                // Both pickers use request code 0, so onActivityResult handles their results in
                // the same branch.
                startActivityForResult(new Intent(this,
                        ChooseBusinessTypeActivity.class), 0, b);
                break;
            case R.id.chooseaddress:
                startActivityForResult(new Intent(this, AddressMapActivity.class), 0, b);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A null data intent, as when a picker closes without setting a result, leaves the
                // text unchanged; a result whose extras lack BusinessType sets the view to "".
                if (data != null) {
                    String str = data.getExtras()
                            .getString("BusinessType", "");
                    businesstype.setText(str);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The listener is attached before startManager so the dialog and result callbacks are set when
     * the request starts; the arguments are forwarded in the same order that
     * createClassifyAlllistEntity expects.
     */
    private void storeAdd(String store_name, String store_address,
                          String store_longitude, String Store_latitude, String area_power,
                          String store_phone, String account_id, String buyer_id,
                          String store_classify) {
        StoreAddBeanManager mManager = new StoreAddBeanManager(this,
                "http://api.example/oapi/router", false);
        mManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<StoreAddBean>() {

            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                // Each terminal callback closes the progress dialog that OnStart opened.
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(StoreAddBean baseBean) {
                // The server's message is shown; a created store (0000) stores objdate under
                // "INVITATIONCODE" and opens InvitationStaffActivity. This activity stays on the
                // back stack.
                UIHelper.dismissDialog();
                if (null != baseBean) {
                    showToast(baseBean.getResult_msg());
                    if ("0000".equals(baseBean.getResult_code())) {
                        PreferenceUtils.getInstance().setSettingString(
                                "INVITATIONCODE", baseBean.getObjdate());
                        startActivity(new Intent(CreateShopActivity.this,
                                InvitationStaffActivity.class));
                    }
                }
            }
        });
        HttpEntity entity = createClassifyAlllistEntity(store_name,
                store_address, store_longitude, Store_latitude, area_power,
                store_phone, account_id, buyer_id, store_classify);
        mManager.startManager(entity);
    }

    /**
     * Adds the nine parameters in a fixed order, with the latitude key sent as "Store_latitude"
     * with a capital S. UrlUtil.dealParams then processes them for the "store.add" method, and the
     * result is encoded as a UTF-8 form body; an encoding failure prints the stack trace and
     * returns null.
     */
    private HttpEntity createClassifyAlllistEntity(String store_name,
                                                   String store_address, String store_longitude,
                                                   String store_latitude, String area_power,
                                                   String store_phone, String account_id, String buyer_id,
                                                   String store_classify) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_name", store_name));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_address", store_address));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_longitude", store_longitude));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("Store_latitude", store_latitude));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("area_power", area_power));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_phone", store_phone));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_classify", store_classify));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
                    "store.add", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return entity;
    }
}
