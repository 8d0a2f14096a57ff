/*
 * Builds a form for creating a new coupon, or editing one passed in the intent, and sends it to
 * the server through CouponConn. onCreate picks the mode and channel, and initView fills the form
 * and wires the listeners. Focus changes keep the preview labels in step with the typed face value
 * and minimum. Dates, usage text, per-person limit and stores come back from sub-screens through
 * onActivityResult into fields that addCoupon reads later. Saving runs checkInput first, then
 * addCoupon fills the passed coupon or a new one and calls the edit or add request.
 */
package com.lannelin.jkmore.app.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.coupon.bean.StoreBean;
import com.lannelin.jkmore.app.coupon.conn.CouponConn;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.List;

/**
 * 新增或编辑优惠券
 */
public class EditCouponActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.text_right)
	private TextView text_right;
	@InjectView(id = R.id.save_btn)
	private Button save_btn;
	/**
	 * True only when onCreate found a coupon extra. It selects edit behaviour in initView, in the
	 * store row click and in addCoupon.
	 */
	private boolean isUpdateCoupon = false;
	private Coupon couponBean;
	// 内容布局
	// 优惠券名称编辑
	@InjectView(id = R.id.coupon_name_et)
	private EditText coupon_name_et;
	@InjectView(id = R.id.coupon_name)
	private TextView coupon_name;
	// 优惠券面额
	@InjectView(id = R.id.coupon_miane_et)
	private EditText coupon_miane_et;
	// 使用时间，点击弹出时间选择框
	@InjectView(id = R.id.use_date_et)
	private EditText use_date_et;
	@InjectView(id = R.id.coupon_use_date)
	private TextView coupon_use_date;
	@InjectView(id = R.id.coupon_use_date_line)
	private LinearLayout coupon_use_date_line;
	// 优惠券发放数量
	@InjectView(id = R.id.coupon_sum_et)
	private EditText coupon_sum_et;
	// 订单满多少金额可用
	@InjectView(id = R.id.coupon_min_jine_et)
	private EditText coupon_min_jine_et;
	// 优惠券条件描述
	@InjectView(id = R.id.coupon_content)
	private TextView coupon_content;
	// 使用说明
	@InjectView(id = R.id.use_desc)
	private TextView use_desc;
	@InjectView(id = R.id.coupon_look_detail)
	private TextView coupon_look_detail;
	@InjectView(id = R.id.use_desc_line)
	private LinearLayout use_desc_line;
	/**
	 * Usage text sent with the coupon. It starts as the coupon's own text or a default resource,
	 * and is replaced by whatever CouponUseDescActivity returns.
	 */
	private String use_desc_str;
	@InjectView(id = R.id.coupon_one_sum)
	private TextView coupon_one_sum;
	@InjectView(id = R.id.coupon_one_sum_line)
	private LinearLayout coupon_one_sum_line;
	@InjectView(id = R.id.str_sum)
	private TextView str_sum;
	@InjectView(id = R.id.str_sum_line)
	private LinearLayout str_sum_line;

	// 弹出日历选择相关
	private Dialog dialog;
	/**
	 * These point at the views of the most recent date dialog. They stay null until showDateDialog
	 * runs, and results for request codes 4 and 5 write into them.
	 */
	private TextView start_date_tv, end_date_tv;
	/**
	 * activity_Id is passed only to the add request. The channel default of 2 is always
	 * overwritten in onCreate.
	 */
	private int activity_Id = 0, channel = 2;
	/**
	 * Stores picked in CouponChooseStoreListActivity. While this is null or empty, addCoupon
	 * leaves the coupon's stores as they were.
	 */
	List<StoreBean> store_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_edit_layout);
		// The presence of the "CouPonBean" extra alone switches the screen to edit mode, where the
		// coupon keeps its own channel. The "channel" extra is read only for new coupons and
		// defaults to 2.
		if (getIntent().hasExtra("CouPonBean")) {
			isUpdateCoupon = true;
			couponBean = (Coupon) getIntent().getSerializableExtra("CouPonBean");
			channel = couponBean.getCoupon_channel();
		} else {
			channel = getIntent().getIntExtra("channel", 2);
		}
		activity_Id = getIntent().getIntExtra("activity_Id", 0);
		initView();
	}

	@Override
	protected void initView() {
		// With no key listener the date field cannot be typed into. Its text comes only from the
		// dialog's confirm button or the edited coupon, always in the "start 至 end" form that
		// addCoupon splits on.
		use_date_et.setKeyListener(null);
		back.setOnClickListener(this);
		right_1.setOnClickListener(this);
		text_right.setText("");
		title.setText("编辑优惠券");
		initTitle(false);
		if (isUpdateCoupon) {
			coupon_name.setText(couponBean.getCoupon_title());
			coupon_content.setText(couponBean.getCoupon_condition());

			coupon_name_et.setText(couponBean.getCoupon_title());
			coupon_use_date.setText("使用时间：" + couponBean.getS_start_time() + " 至 " + couponBean.getS_end_time());
			coupon_sum_et.setText("" + couponBean.getCoupon_total());
			coupon_miane_et.setText("" + couponBean.getCoupon_minus());
			coupon_min_jine_et.setText("" + couponBean.getCoupon_minus_target());
			use_date_et.setText(couponBean.getS_start_time() + " 至 " + couponBean.getS_end_time());

		} else {
			coupon_name.setText("");
			coupon_content.setText("");
		}
		coupon_look_detail.setVisibility(View.INVISIBLE);
		coupon_name_et.setOnFocusChangeListener(this);
		coupon_miane_et.setOnFocusChangeListener(this);
		coupon_min_jine_et.setOnFocusChangeListener(this);
		use_desc_line.setOnClickListener(this);
		coupon_one_sum_line.setOnClickListener(this);
		str_sum_line.setOnClickListener(this);
		save_btn.setOnClickListener(this);
		coupon_use_date_line.setOnClickListener(this);
		use_desc_str = isUpdateCoupon ? couponBean.getCoupon_str() : getResources().getString(R.string.use_desc_def);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Preview labels refresh only when a field loses focus, so text in the focused field is
		// not reflected until the user moves on.
		if (!hasFocus) {
			if (v == coupon_name_et) {
				coupon_name.setText(coupon_name_et.getText());
			}
			// With face value 10 and an empty minimum, the preview is "10元代金券". With a minimum of
			// 100 it is "10元代金券，订单满100元可用". The placeholder text counts as an empty minimum.
			if (v == coupon_miane_et) {
				if (StringUtil.isNullOrWhitespaces(coupon_min_jine_et.getText().toString())
						|| "请输入金额".equals(coupon_min_jine_et.getText().toString())) {
					coupon_content.setText(coupon_miane_et.getText() + "元代金券");
				} else {
					coupon_content.setText(coupon_miane_et.getText() + "元代金券，订单满"
							+ coupon_min_jine_et.getText() + "元可用");
				}
			} else if (v == coupon_min_jine_et) {
				coupon_content.setText(coupon_miane_et.getText() + "元代金券，订单满"
						+ coupon_min_jine_et.getText() + "元可用");
			}
		}
	}

	/**
	 * Returns true only when name, face value, date and quantity are filled, and any given minimum
	 * is 0 or at least the face value. Each failed check shows one toast and stops there.
	 */
	private boolean checkInput() {
		if (StringUtil.isNullOrWhitespaces(coupon_name_et.getText().toString())) {
			UIHelper.showToast(getActivity(), "请输入名称");
		} else if (StringUtil.isNullOrWhitespaces(coupon_miane_et.getText().toString())) {
			UIHelper.showToast(getActivity(), "请输入面额");
		} else if (StringUtil.isNullOrWhitespaces(use_date_et.getText().toString())) {
			UIHelper.showToast(getActivity(), "请选择有效日期");
		} else if (StringUtil.isNullOrWhitespaces(coupon_sum_et.getText().toString())) {
			UIHelper.showToast(getActivity(), "请输入优惠券数量");
		} else if (!StringUtil.isNullOrWhitespaces(coupon_min_jine_et.getText().toString())) {
			// 满足
			int limit = Integer.parseInt(coupon_min_jine_et.getText().toString());// 最低
																					// 限制
			int coupon = Integer.parseInt(coupon_miane_et.getText().toString());// 金额
			// A minimum of 0 means no condition. Minimum 50 with face value 100 is rejected, while
			// minimum 100 with face value 100 passes.
			if (limit > 0 && limit < coupon) {
				UIHelper.showToast(getActivity(), "使用条件不能小于面额");
				return false;
			}
			return true;
		} else {
			return true;
		}
		// Reached after any of the first four toasts.
		return false;
	}

	/**
	 * Per-person limit as digits, taken from the CouponPerListActivity result with its "次" suffix
	 * removed. It stays null until that screen returns.
	 */
	private String newString;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
		case R.id.right_1:
			finish();
			break;
		case R.id.coupon_use_date_line:// 有效期
			// Builds a fresh dialog on each click, re-pointing start_date_tv and end_date_tv at
			// its views.
			showDateDialog();
			break;
		case R.id.start_date_tv:// 有效期开始
			// Request codes 4 and 5 tell onActivityResult whether the picked day fills the start
			// view or the end view.
			startActivityForResult(new Intent(EditCouponActivity.this,
					DayPopActivity.class), 4);
			break;
		case R.id.end_date_tv:// 有效期结束
			startActivityForResult(new Intent(EditCouponActivity.this,
					DayPopActivity.class), 5);
			break;
		case R.id.btn_ok:// 有效期确认
			// Joins whatever the two views currently show. The summary label then shows the same
			// range with dots in place of dashes.
			use_date_et.setText(start_date_tv.getText() + " 至 "
					+ end_date_tv.getText());
			coupon_use_date.setText("使用时间："
					+ use_date_et.getText().toString().replace("-", "."));
			dialog.dismiss();
			break;
		case R.id.btn_cancel:// 有效期取消
			dialog.dismiss();
			break;
		case R.id.use_desc_line:
			Intent intent = new Intent(getActivity(), CouponUseDescActivity.class);
			intent.putExtra("use_desc_str", use_desc_str);
			startActivityForResult(intent, 3);
			break;
		case R.id.coupon_one_sum_line:
			Intent intent2 = new Intent(getActivity(), CouponPerListActivity.class);
			startActivityForResult(intent2, 7);
			break;
		case R.id.str_sum_line:
			// An existing coupon fetches its stores from the server and shows them in
			// CouponStoreListActivity, started without a result, so store_list stays unchanged. A
			// new coupon opens the chooser with an empty JSON array and gets the selection back
			// under code 6.
			if (isUpdateCoupon) {
				getStoreList();
			} else {
				Intent intent3 = new Intent(getActivity(), CouponChooseStoreListActivity.class);
				intent3.putExtra("List_StoreBean", "[]");
				startActivityForResult(intent3, 6);
			}
			break;
		case R.id.save_btn:
			if (checkInput()) {
				addCoupon();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示时间选择对话框
	 */
	private void showDateDialog() {
		dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.coupon_date_dialog);

		start_date_tv = (TextView) dialog.findViewById(R.id.start_date_tv);
		end_date_tv = (TextView) dialog.findViewById(R.id.end_date_tv);
		Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
		Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);

		start_date_tv.setOnClickListener(this);
		end_date_tv.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Shared by the add and edit requests. It shows the progress dialog while a request runs and
	 * toasts the server's message when done; the screen stays open either way.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<BaseBean> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
			UIHelper.showToast(getActivity(), error);
			dismissDialog();
		}

		@Override
		public void OnPaserComplete(BaseBean baseBean) {
			dismissDialog();
			UIHelper.showToast(getActivity(), baseBean.getResult_msg());
		}
	};

	/**
	 * In edit mode the coupon from the intent is changed in place, so fields not set here keep
	 * their loaded values.
	 */
	private void addCoupon() {
		Coupon bean;
		if (isUpdateCoupon) {
			bean = couponBean;
		} else {
			bean = new Coupon();
		}
		// The title comes from coupon_name_et directly, so it is current even while that field
		// still has focus.
		bean.setCoupon_title(coupon_name_et.getText().toString());
		bean.setCoupon_str(use_desc_str);
		// 未选择每人限领次数时保持原值（新券为0）
		if (newString != null) {
			bean.setCoupon_pernum(Integer.parseInt(newString));
		}
		bean.setCoupon_total(Integer.parseInt(coupon_sum_et.getText()
				.toString()));
		// Dashes are removed before splitting, so a start shown as "1234-56-78" is sent as
		// "12345678".
		String[] value = use_date_et.getText().toString().replace("-", "")
				.split(" 至 ");
		bean.setS_start_time(value[0]);
		bean.setS_end_time(value[1]);

		if (store_list != null && store_list.size() > 0) {
			// With own_power values 3 and 7 the loop builds "3,7,", and cutting the last character
			// gives "3,7". The size check keeps substring from running on an empty string.
			String store_id_str = "";
			for (StoreBean storeBean : store_list) {
				store_id_str += storeBean.getOwn_power() + ",";
			}
			store_id_str = store_id_str.substring(0, store_id_str.length() - 1);
			bean.setStores(store_id_str);
		}

		if (!StringUtil.isNullOrWhitespaces(coupon_min_jine_et.getText().toString())) {
			// 满足
			int limit = Integer
					.parseInt(coupon_min_jine_et.getText().toString());
			bean.setCoupon_minus_target(limit);
		} else {
			// An empty minimum is sent as 0, the value checkInput treats as no condition.
			bean.setCoupon_minus_target(0);
		}
		int miane = Integer.parseInt(coupon_miane_et.getText().toString());
		bean.setCoupon_minus(miane);
		// In edit mode, channel already holds the coupon's own channel from onCreate. A new coupon
		// gets the channel set below in any case.
		if (bean.getCoupon_channel() > 0) {
			bean.setCoupon_channel(channel);
		}
		if (isUpdateCoupon) {
			CouponConn.getInstance().requestEditCoupon(getActivity(), bean, onWebLoadListener);
		} else {
			bean.setCoupon_channel(channel);
			CouponConn.getInstance().requestAddCoupon(getActivity(),
					activity_Id, bean, onWebLoadListener);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CouponUseDescActivity answers with RESULT_FIRST_USER, not RESULT_OK. The row only shows
		// that text was filled in; the text itself is kept in use_desc_str.
		if (requestCode == 3
				&& resultCode == RESULT_FIRST_USER && data != null) {
			use_desc_str = data.getStringExtra("useDesc");
			use_desc.setText("已填写");
		}
		if (requestCode == 4
				&& resultCode == RESULT_OK) {
			// Dashes go in at index 4 and then at 7, which counts the first dash. So "12345678"
			// becomes "1234-5678" and then "1234-56-78".
			String birthday = data.getStringExtra("birthday");
			StringBuffer birthday_sb = new StringBuffer(birthday);
			birthday_sb.insert(4, "-");
			birthday_sb.insert(7, "-");
			start_date_tv.setText(birthday_sb);
		}
		if (requestCode == 5
				&& resultCode == RESULT_OK) {
			String birthday = data.getStringExtra("birthday");
			StringBuffer birthday_sb = new StringBuffer(birthday);
			birthday_sb.insert(4, "-");
			birthday_sb.insert(7, "-");
			end_date_tv.setText(birthday_sb);
		}
		if (requestCode == 6
				&& resultCode == RESULT_OK) {
			// The selection arrives as a JSON array and replaces any earlier one. The row shows
			// the count, for example "3家店铺".
			String stores = data.getStringExtra("list_selected");
			store_list = new Gson().fromJson(stores,
					new TypeToken<List<StoreBean>>() {
					}.getType());
			str_sum.setText(store_list.size() + "家店铺");
		}
		if (requestCode == 7
				&& resultCode == RESULT_OK) {
			// For example, "2次" is shown as it is and kept as "2" for addCoupon to parse.
			String per = data.getStringExtra("per_sum");
			newString = per.replace("次", "");
			coupon_one_sum.setText(per);
		}
	}

	/**
	 * Uses UIHelper's progress dialog rather than the activity's, and needs couponBean, so it is
	 * reached only in edit mode.
	 */
	private void getStoreList() {
		CouponConn.getInstance().requestCouponStoreList(
				getActivity(),
				couponBean.getCoupon_id(),
				new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<StoreBean>>>() {

					@Override
					public void OnStart() {
						UIHelper.showDialog(getActivity());
					}

					@Override
					public void OnPaserComplete(
							ConnResult<List<StoreBean>> bean) {
						UIHelper.dismissDialog();
						// Only result code "0000" with a non-null list opens the store screen. Any
						// other answer just closes the progress dialog.
						if ("0000".equals(bean.getResult_code())
								&& bean.resultObject != null) {
							Intent intent = new Intent(getActivity(), CouponStoreListActivity.class);
							intent.putExtra("List_StoreBean", new Gson().toJson(bean.resultObject));
							startActivity(intent);
						}
					}

					@Override
					public void OnError(String msg) {
						UIHelper.dismissDialog();
						UIHelper.showToast(getActivity(), msg);
					}

					@Override
					public void OnCancel() {
						UIHelper.dismissDialog();
					}
				});
	}
}
