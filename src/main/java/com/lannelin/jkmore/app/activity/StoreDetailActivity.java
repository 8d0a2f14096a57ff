/*
 * Shows one store's details, lets the user edit them and posts the changes back. On start it reads
 * the "power" extra given by the caller and sends it as the only parameter of a store.info
 * request. When that succeeds, the store and its category names fill the form, which stays
 * read-only. The right header text holds the screen's mode: tapping it in "编辑" (edit) mode unlocks
 * the fields, and tapping it in "保存" (save) mode posts store.update. The category picker and the
 * map screen return through onActivityResult into builderId, the coordinates and the address
 * field. A successful save closes the screen, and pressing back in save mode asks for confirmation
 * first.
 */
package com.lannelin.jkmore.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.ChooseBusinessTypeActivity;
import com.lannelin.jkmore.app.activity.bean.StoreInfoBean;
import com.lannelin.jkmore.app.activity.bean.StoreInfoBeanManager;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 功能：商家管理 -> 店铺管理 -> 店铺详情
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;//头部返回
    /**
     * Its text is the mode flag that onClick compares: "编辑" means read-only and "保存" means
     * editing.
     */
    private TextView textRight;//头部保存
    private TextView tvChoose;//门店分类详细
    private EditText etStoreName;//门店名称
    private EditText etContactPhone;//联系方式
    private EditText etStoreAddress;//门店地址
    private LinearLayout llClassify;//门店分类
    private ImageView ivDingwei;//定位
    /**
     * Comes from the caller's intent extra and is the only value sent in the store.info request.
     */
    private String power;
    /**
     * The login account id, sent along with store.update.
     */
    private int account_id;
    /**
     * Holds the store.update request and is replaced on every save.
     */
    protected StoreInfoBeanManager manager;
    private StoreInfoBeanManager storeInfoManager;//店铺信息详情
    /**
     * Null until store.info succeeds, so the map and save branches of onClick check it first.
     */
    private StoreInfoBean.StoreBean store;//店铺信息实体类
    /**
     * Holds the picked category ids as "parentID,sonID". It stays empty unless the category picker
     * returns in this session, because updateUi doesn't fill it.
     */
    private StringBuilder builderId;//存取门店的分类Id
    /**
     * Request code for the category picker, matched in onActivityResult.
     */
    final int BUSINESSTYPE = 0;
    private TextView tvStartdate;
    private TextView tvEndDate;
    /**
     * Request code for the map screen, matched in onActivityResult.
     */
    private final int ADDRESS = 1;
    /**
     * Copied from the loaded store in updateUi and stays 0 until then.
     */
    private int store_id;
    /**
     * Created only by showHintDialog, so the btn_ok and btn_cancel branches rely on that dialog
     * having been shown.
     */
    private Dialog dialog;


    /**
     * Set only by the map screen's result, so both stay 0 and are saved as 0.0 unless a location
     * was picked.
     */
    private double newlongitude;
    private double newlatitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        // initView must run first because initData disables the views that initView looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        // Read here so that getStoreInfo, called from initData, can send it.
        power = getIntent().getStringExtra("power");
        TextView title= (TextView) findViewById(R.id.title);
        title.setText("店铺详情");
        rlBack = (RelativeLayout) findViewById(R.id.back);
        textRight = (TextView) findViewById(R.id.text_right);
        // The screen starts in read-only mode.
        textRight.setText("编辑");
        rlBack.setOnClickListener(this);
        textRight.setOnClickListener(this);
        //门店名称
        etStoreName = (EditText) findViewById(R.id.et_store_name);
        //联系方式
        etContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        //门店地址
        etStoreAddress = (EditText) findViewById(R.id.et_store_address);
        llClassify = (LinearLayout) findViewById(R.id.classify);
        llClassify.setOnClickListener(this);
        //定位
        ivDingwei = (ImageView) findViewById(R.id.iv_dingwei);
        ivDingwei.setOnClickListener(this);
        //门店分类详情
        tvChoose = (TextView) findViewById(R.id.tv_chooose);

    }

    @Override
    protected void initData() {
        //获取门店信息详情http
        getStoreInfo();
        builderId = new StringBuilder();
        // All inputs start locked and only editStoreInfo unlocks them.
        etStoreName.setEnabled(false);
        etContactPhone.setEnabled(false);
        etStoreAddress.setEnabled(false);
        llClassify.setEnabled(false);
        account_id = loginBean.getObjdate().getAccount_id();
    }

    @Override
    public void onClick(View v) {
        // An empty options Bundle, passed only in the category-picker branch.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.back:
                //判断头部右边是否为保存，不是则finish，否则调用弹框
                boolean equals = TextUtils.equals("保存", textRight.getText().toString());
                // In edit mode, back asks before dropping changes; in read-only mode it closes
                // right away.
                if (equals) {
                    showHintDialog();
                } else {
                    finish();
                }

                break;
            case R.id.classify://门店分类详情
                Intent intent = new Intent(this, ChooseBusinessTypeActivity.class);
                // The reply arrives in onActivityResult under BUSINESSTYPE.
                startActivityForResult(intent, BUSINESSTYPE, bundle);
                break;
            case R.id.iv_dingwei://定位查看地址详情
                if (store == null) {
                    break;
                }
                Intent intent1 = new Intent(StoreDetailActivity.this, StoreAddressMapActivity.class);
                // Passes the loaded store's coordinates and address so the map opens on the
                // current location.
                double latitude = Double.valueOf(store.getStore_latitude());
                double longitude = Double.valueOf(store.getStore_longitude());
                String address = store.getStore_address();
                //纬度
                intent1.putExtra("store_latitude", latitude);
                //经度
                intent1.putExtra("store_longitude", longitude);
                //详细地址
                intent1.putExtra("store_address", address);
                //跳转至地图显示相关页面
                startActivityForResult(intent1, ADDRESS);
                break;
            case R.id.btn_ok://弹框确定按钮
                // Confirming the prompt drops the edits and closes the screen without saving.
                dialog.dismiss();
                finish();
                break;
            case R.id.btn_cancel://弹框取消按钮

                //隐藏掉dialog
                dialog.dismiss();
                break;
            case R.id.text_right://编辑 / 保存
                // The same button either enters edit mode or saves, depending on its current text.
                boolean equals1 = TextUtils.equals("编辑", textRight.getText().toString());
                if (equals1) {
                    /**
                     * 开启门店信息编辑
                     * */
                    editStoreInfo();

                } else if (TextUtils.equals("保存", textRight.getText().toString())) {
                    if (store == null) {
                        Utils.tost(StoreDetailActivity.this, "店铺信息加载失败");
                        break;
                    }
                    String store_phone = etContactPhone.getText().toString();
                    String store_name = etStoreName.getText().toString();
                    String store_address = etStoreAddress.getText().toString();
                    // Empty if no category was picked in this session.
                    String store_classify = builderId.toString();
                    // Uses store_id from updateUi and the coordinates from the map result, or 0
                    // and 0.0 when those never arrived.
                    saveStoreInfo(store_id, account_id, store_phone, store_name, store_address, store_classify, newlongitude, newlatitude);
                }
                break;
        }
    }

    /**
     * 开启编辑门店信息，右上角切换为保存
     */
    private void editStoreInfo() {
        // Unlocks the same four views that initData locked.
        etStoreName.setEnabled(true);
        etContactPhone.setEnabled(true);
        etStoreAddress.setEnabled(true);
        llClassify.setEnabled(true);
        /**
         * 设置光标在末端
         * */
        etStoreAddress.setSelection(etStoreAddress.getText().length());
        etContactPhone.setSelection(etContactPhone.getText().length());
        etStoreName.setSelection(etStoreName.getText().length());
        // From now on the header button saves and back shows the discard prompt.
        textRight.setText("保存");

    }

    /**
     * 重写方法接收ChooseBusinessTypeActivity 和 StoreAddressMapActivity回传来的数据
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a null data Intent is skipped; resultCode is not checked, so any returned Intent is
        // applied.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BUSINESSTYPE://门店分类详情
                if (data != null) {
                    String str = data.getExtras().getString("BusinessType", "");
                    /**
                     * 总分类
                     * */
                    String businessName = data.getExtras().getString("BusinessName", "");
                    // Shows "main - sub", e.g. "Food - Noodles".
                    tvChoose.setText(businessName + " - " + str);
                    /**
                     * 分类ID
                     * */
                    String parentID = data.getStringExtra("parentID");
                    String sonID = data.getStringExtra("SonID");
                    // Clears the old ids before appending, e.g. parent "3" and son "12" give
                    // "3,12".
                    builderId.setLength(0);
                    builderId.append(parentID + "," + sonID);

                }
                break;
            case ADDRESS://地址详情
                if (data != null) {
                    // A missing extra gives 0.
                    newlongitude = data.getDoubleExtra("NEWLONGITUDE", 0);
                    newlatitude = data.getDoubleExtra("NEWLATITUDE", 0);

                    String newaddress = data.getStringExtra("NEWADDRESS");
                    Log.d("StoreDetailActivity","newlatitude:"+newlatitude);
                    Log.d("StoreDetailActivity","newlongitude:"+newlongitude);
                    // Only the text field changes, and the save reads its text.
                    etStoreAddress.setText(newaddress);
                }
                break;
        }
    }

    /**
     * 设置弹框
     */

    private void showHintDialog() {
        // Builds a new dialog on each call and replaces the field.
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.coupon_date_dialog);
        //开始时间
        tvStartdate = (TextView) dialog.findViewById(R.id.start_date_tv);
        //结束时间
        tvEndDate = (TextView) dialog.findViewById(R.id.end_date_tv);
        //提示信息
        TextView tvZhi = (TextView) dialog.findViewById(R.id.tv_zhi);
        //设置头部标题
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_choice_time);
        tvTitle.setText("温馨提示");
        tvZhi.setText("是否放弃编辑？");
        /**
         * 隐藏开始时间、结束时间
         * */
        tvStartdate.setVisibility(View.INVISIBLE);
        tvEndDate.setVisibility(View.INVISIBLE);

        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
        Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);
        // Both buttons go to this activity's onClick, told apart by btn_ok and btn_cancel.
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Handles the reply to store.update.
     */
    private final AbstractWebLoadManager.OnWebLoadListener<StoreInfoBean> saveManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<StoreInfoBean>() {

        @Override
        public void OnStart() {
            Log.d("StoreDetailActivity", "开始连接");
        }

        @Override
        public void OnCancel() {
            Log.d("StoreDetailActivity", "连接取消");
        }

        @Override
        public void OnError(String error) {
            Log.d("StoreDetailActivity", "连接失败" + error);
            Utils.tost(StoreDetailActivity.this, "保存失败，网络状态不好");
        }

        @Override
        public void OnPaserComplete(StoreInfoBean storeInfoBean) {
            // Only the success code closes the screen; any other code shows the same toast as a
            // network error.
            if ("0000".equals(storeInfoBean.getResult_code())) {
                Utils.tost(StoreDetailActivity.this, "店铺保存成功");
                StoreDetailActivity.this.finish();
            }else {
                Utils.tost(StoreDetailActivity.this, "保存失败，网络状态不好");
            }
        }
    };

    public void saveStoreInfo(int store_id, int account_id, String store_phone, String store_name, String store_address, String store_classify, double store_longitude, double store_latitude) {
        manager = new StoreInfoBeanManager(StoreDetailActivity.this, "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(saveManagerListenter);
        // The numbers become strings by concatenation, e.g. store_id 7 gives "7" and longitude
        // 120.5 gives "120.5".
        manager.startManager(getCompanyHomeEntity(store_id + "", account_id + "", store_phone, store_name, store_address, store_classify, store_longitude + "", store_latitude + ""));
        Log.d("StoreDetailActivity","manager:"+manager);
    }


    /**
     * Builds the store.update form body from eight name/value pairs, passed through
     * UrlUtil.dealParams with the method name and encoded as UTF-8.
     */
    private HttpEntity getCompanyHomeEntity(String store_id, String account_id, String store_phone, String store_name, String store_address, String store_classify, String store_longitude, String store_latitude) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_id", store_id+ ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_phone", store_phone + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_name", store_name));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_address", store_address));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_classify", store_classify));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_longitude", store_longitude));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("store_latitude", store_latitude));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.update", StoreDetailActivity.this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        return entity;
    }


    /**
     * 获取店铺详情
     */
    private final AbstractWebLoadManager.OnWebLoadListener<StoreInfoBean> managerListenter =
            new AbstractWebLoadManager.OnWebLoadListener<StoreInfoBean>() {
                @Override
                public void OnStart() {
                    Log.d("StoreDetailActivity", "开始连接");
                }

                @Override
                public void OnCancel() {
                    Log.d("StoreDetailActivity", "连接取消");
                }

                @Override
                public void OnError(String error) {
                    Log.d("StoreDetailActivity", "连接失败" + error);
                    Utils.tost(StoreDetailActivity.this, "店铺信息加载失败");
                }

                @Override
                public void OnPaserComplete(StoreInfoBean storeInfoBean) {
                    if ("0000".equals(storeInfoBean.getResult_code())) {
                        // The field is set before updateUi runs because updateUi reads the field,
                        // not the bean's store.
                        store = storeInfoBean.getStore();
                        updateUi(storeInfoBean);
                        Log.d("StoreDetailActivity", "store.getStore_longitude():"+store.getStore_longitude());
                        Log.d("StoreDetailActivity","store.getStore_latitude():"+store.getStore_latitude());
                    } else {
                        // Any code other than success leaves store null, so the map and save
                        // branches stay blocked.
                        Utils.tost(StoreDetailActivity.this, "店铺信息加载失败");
                    }
                }
            };

    private void getStoreInfo() {
        // A new manager is made on each call.
        storeInfoManager = new StoreInfoBeanManager(StoreDetailActivity.this, "http://wap.shop.example/oapi/router", false);
        storeInfoManager.setManagerListener(managerListenter);
        int account_id = loginBean.getObjdate().getAccount_id();
        if (account_id == 0) {
            int dy_account_id = loginBean.getObjdate().getDy_account_id();
        }
        // The request carries only power.
        storeInfoManager.startManager(getStoreInfoEntity(power));
        Log.d("StoreDetailActivity","storeInfoManager:"+storeInfoManager);
    }

    /**
     * 获取店铺信息所需要的参数
     */
    private HttpEntity getStoreInfoEntity(String power) {
        // Only power is sent, under the method name store.info.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.info", StoreDetailActivity.this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        return entity;
    }

    private void updateUi(StoreInfoBean storeInfoBean) {
        // Does nothing unless the store was loaded.
        if (store != null) {
            etStoreName.setText(store.getStore_name());
            etContactPhone.setText(store.getStore_phone());
            etStoreAddress.setText(store.getStore_address());
            // Kept for saveStoreInfo.
            store_id = store.getStore_id();
            List<StoreInfoBean.StoreclassifyBean> storeclassify = storeInfoBean.getStoreclassify();
            StringBuilder builder = new StringBuilder();
            if (storeclassify != null) {
                // Joins the category names with " - " and adds no separator after the last one,
                // e.g. ["Food","Noodles"] gives "Food - Noodles".
                for (int i = 0; i < storeclassify.size(); i++) {
                    if (i == storeclassify.size() - 1) {
                        builder.append(storeclassify.get(i).getClassify_name());
                    } else {
                        builder.append(storeclassify.get(i).getClassify_name() + " - ");
                    }
                }
                // When the list is null, the label keeps its earlier text.
                tvChoose.setText(builder.toString());
            }

        }
    }
}
