/*
 * Gathers a new store's name, address, contact phone, business category and map position, then
 * posts them as a "store.add" form request. onClick opens ChooseBusinessTypeActivity or
 * StoreAddressMapActivity for a result. onActivityResult writes the chosen category ids into
 * builderId and the picked coordinates and address into the fields and form. Saving first checks
 * the text fields, the login ids and the category. saveStoreInfo then starts a StoreAddBeanManager
 * with the entity from createAddStoreEntity, and its listener closes the page when the result code
 * is "0000".
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.ChooseBusinessTypeActivity;
import com.lannelin.jkmore.app.activity.bean.StoreInfoBeanManager;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.StoreAddBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreAddBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class AddStoreActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rlBack;
	private TextView textRight;
	private EditText etStoreName, etStoreAddress,etContanctPhone;
	private LinearLayout llClassify;
	private TextView tvChoose;
	private ImageView ivDingwei;
	/**
	 * Request code for the category picker. It differs from ADDRESS (1), so onActivityResult can
	 * tell the two replies apart.
	 */
	final int BUSINESSTYPE = 0;
	private static final int ADDRESS =1;
	/**
	 * Holds "parentID,sonID" for the last chosen category. It stays empty until a pick returns.
	 */
	private StringBuilder builderId;
	protected StoreInfoBeanManager manager;
	/**
	 * These change only when the map picker returns RESULT_OK.
	 */
	private double newlongitude;
	private double newlatitude;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail);
		initView();
		initData();

	}

	@Override
	protected void initView() {
		initTitle(false);
		((TextView) findViewById(R.id.title)).setText("新增店铺");
		rlBack = (RelativeLayout) findViewById(R.id.back);
		textRight = (TextView) findViewById(R.id.text_right);
		etStoreName = (EditText) findViewById(R.id.et_store_name);
		etContanctPhone = (EditText) findViewById(R.id.et_contact_phone);
		etStoreAddress = (EditText) findViewById(R.id.et_store_address);
		llClassify = (LinearLayout) findViewById(R.id.classify);
		tvChoose = (TextView) findViewById(R.id.tv_chooose);
		ivDingwei = (ImageView) findViewById(R.id.iv_dingwei);
	}

	@Override
	protected void initData() {
		textRight.setText("保存");
		rlBack.setOnClickListener(this);
		tvChoose.setOnClickListener(this);
		textRight.setOnClickListener(this);
		llClassify.setOnClickListener(this);
		ivDingwei.setOnClickListener(this);
		// builderId is created here, so onClick and onActivityResult depend on onCreate having run
		// initData.
		builderId = new StringBuilder();

	}

	@Override
	public void onClick(View v) {
		// An empty bundle, passed as the options argument of the category picker's
		// startActivityForResult.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.classify://点击选择商铺分类
			Intent intent = new Intent(this,ChooseBusinessTypeActivity.class);
			startActivityForResult(intent, BUSINESSTYPE,bundle);
			break;
		case R.id.iv_dingwei://点击选择商铺位置
			Intent intent2 = new Intent(AddStoreActivity.this,StoreAddressMapActivity.class);
			// The map picker always opens at these fixed coordinates, not at a previously picked
			// position.
			intent2.putExtra("store_latitude", 30.548594);
			intent2.putExtra("store_longitude", 114.529182);
			startActivityForResult(intent2, ADDRESS);
			break;
		case R.id.text_right:
			String store_name = etStoreName.getText().toString().trim();
			String store_address = etStoreAddress.getText().toString().trim();
			String store_phone = etContanctPhone.getText().toString().trim();
			// The ids come from the login data in the inherited loginBean, turned into strings by
			// concatenation.
			String buyer_id = loginBean.getObjdate().getBuyer_id() + "";
			String account_id = loginBean.getObjdate().getAccount_id() + "";
			// builderId.toString() is never null, so the classification is checked for emptiness. A
			// store with no chosen type is not sent. The coordinates stay
			// 0.0 until a map pick returns, and area_power is always "A1".
			String store_classify = builderId.toString();
			//验证所填信息
			if(!TextUtils.isEmpty(store_name)&&!TextUtils.isEmpty(store_address)&&!TextUtils.isEmpty(store_phone)&&!TextUtils.isEmpty(buyer_id)&&!TextUtils.isEmpty(account_id)&&!TextUtils.isEmpty(store_classify)){
				//执行保存商铺
				saveStoreInfo(store_name, store_address, newlongitude+"", newlatitude+"", "A1", store_phone, account_id, buyer_id, store_classify);
			}else{
				Utils.tost(this, "信息填写不完整");
			}
			break;
		}
	}

	private void saveStoreInfo(String store_name, String store_address, String store_longitude, String Store_latitude, String area_power, String store_phone, String account_id, String buyer_id, String store_classify) {
		// Each save builds a new manager and listener for that request.
		StoreAddBeanManager manager = new StoreAddBeanManager(this, "http://wap.shop.example/oapi/router", false);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<StoreAddBean>() {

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
				Utils.tost(AddStoreActivity.this, "保存失败，网络状态不好");

			}

			@Override
			public void OnPaserComplete(StoreAddBean baseBean) {
				UIHelper.dismissDialog();
				// Any code other than "0000" is shown as a network failure. OnError closes
				// the progress dialog and shows the same message.
				if ("0000".equals(baseBean.getResult_code())) {
					Utils.tost(AddStoreActivity.this, "保存成功");
					finish();
				} else {
					Utils.tost(AddStoreActivity.this, "保存失败，网络状态不好");
				}

			}
		});
		// The listener is attached before startManager, so it receives the OnStart callback that
		// shows the progress dialog.
		manager.startManager(createAddStoreEntity( store_name, store_address,  store_longitude,  Store_latitude,  area_power,  store_phone,  account_id,  buyer_id,  store_classify));
	}

	private HttpEntity createAddStoreEntity(String store_name, String store_address, String store_longitude, String Store_latitude, String area_power, String store_phone, String account_id, String buyer_id, String store_classify) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("store_name", store_name));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("store_address", store_address));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("store_longitude", store_longitude));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("Store_latitude", Store_latitude));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("area_power", area_power));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("store_phone", store_phone));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("store_classify", store_classify));
		HttpEntity entity = null;
		try {
			// The parameters go through UrlUtil.dealParams with the method name "store.add" and
			// are then form-encoded as UTF-8. If the encoding fails, the entity stays null.
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.add", this), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// This case only checks that data is non-null, not resultCode.
		case BUSINESSTYPE://选择商铺分类结果
			if (data != null) {
				// Example: BusinessName "Food" and BusinessType "Noodles" show "Food - Noodles".
				// Missing extras default to "", which shows " - ".
				String businessType = data.getExtras().getString("BusinessType", "");
				String businessName = data.getExtras().getString("BusinessName", "");
				tvChoose.setText(businessName+" - "+businessType);
				String parentID = data.getStringExtra("parentID");
				String sonID = data.getStringExtra("SonID");
				// 重新选择分类时替换之前的分类id
				builderId.setLength(0);
				// Example: parentID "3" and SonID "12" store "3,12". A missing id appears as the
				// text "null".
				builderId.append(parentID+","+sonID);
			}
			break;
		}
		// The address reply is handled outside the switch and needs RESULT_OK as well as data.
		if(requestCode==ADDRESS&&resultCode==RESULT_OK){//获得选择的地点信息
			if(data!=null){
				 // Missing extras give 0, which overwrites any earlier pick.
				 newlongitude = data.getDoubleExtra("NEWLONGITUDE", 0);
				 newlatitude = data.getDoubleExtra("NEWLATITUDE", 0);
				 String newaddress = data.getStringExtra("NEWADDRESS");
				 Log.d("AddStoreActivity", newaddress);
				 etStoreAddress.setText(newaddress);
			}
		}

	}
}
