/*
 * Shows one colleague's profile, named by the "account_id" intent extra, and offers a call button
 * and a "more" menu of account actions. onCreate runs initData, which clears the static person and
 * starts an "account.personalinfo" request. When that request returns "0000", its callback stores
 * the person and fills the text views. ShowPop picks a menu variant from two facts: whether the
 * logged-in user's phone equals the viewed phone, and the person's account and power levels. The
 * nested MyPopupWindow builds that menu and reads the static accountId, person and loginBean, so
 * they must be set before it opens; its actions send "account.selectoperation" or
 * "account.setdelete" requests.
 */
package com.lannelin.jkmore.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.Account_personalinfoBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.Account_personalinfomanager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ColleagueDetailActivity extends BaseActivity implements View.OnClickListener{
	CircleImageView imge;

	TextView more;
	TextView level;
	TextView score;
	TextView role;
	TextView shop;
	TextView phone;
	TextView sex;
	TextView name;
	TextView birthday;

	/**
	 * Copied from the intent in initData, and holds "" when the extra is absent. It is static so
	 * the TYPE2_0 and TYPE2_2 menu actions can send it.
	 */
	public static String accountId;
	/**
	 * Stays null until a profile load succeeds. While it is null, the call button and the "more"
	 * menu do nothing. It is static so the nested popup class can reach it. It is cleared each
	 * time a new load starts.
	 */
	public static Account_personalinfoBean.Person person=null;
	/**
	 * Read when the class is first loaded and again each time the menu opens, and shared by every
	 * instance. The menu compares its phone number with the viewed
	 * person's phone to decide whether the user is looking at themself.
	 */
	public static LoginBean loginBean=PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
	/**
	 * initData starts the request before initView looks up the views. The completion callback
	 * writes into those views, so it depends on arriving after initView has run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colleague_detail_activity);
		initData();
		initView();
	}
	@Override
	protected void onDestroy() {
		// The popup field is static and may belong to another instance of this activity. CreatePop
		// inflates with the activity as context, so comparing that context with this dismisses
		// only the popup opened from here.
		if(MyPopupWindow.popupWindow!=null&&MyPopupWindow.popupWindow.getContentView().getContext()==this){
			MyPopupWindow.popupWindow.dismiss();
			MyPopupWindow.popupWindow=null;
		}
		super.onDestroy();
	}
	@Override
	protected void initView() {
		// On API 19 and later, the inherited status_view and navigation_view placeholders are
		// given the heights of the system status and navigation bars.
		if(Build.VERSION.SDK_INT >= 19){
			navigation_view=findViewById(R.id.navigation_view);//专门放用户导航布局
			status_view=findViewById(R.id.status_view);//专门放用户状态栏布局
			
			int statusheight=getStatusHeight(this);//获取状态栏高度
			int navigationheight=getNavigationHeight(this);//获取导航栏高度
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
			status_view.setLayoutParams(params);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
			navigation_view.setLayoutParams(params1);
		}
		imge=(CircleImageView) findViewById(R.id.imge);
		more=(TextView) findViewById(R.id.text_right);
		level=(TextView) findViewById(R.id.level);
		score=(TextView) findViewById(R.id.score);
		role=(TextView) findViewById(R.id.role);
		shop=(TextView) findViewById(R.id.shop);
		phone=(TextView) findViewById(R.id.phone);
		name=(TextView) findViewById(R.id.name);
		sex=(TextView) findViewById(R.id.sex);
		birthday=(TextView) findViewById(R.id.birthday);
		findViewById(R.id.right_1).setOnClickListener(this);
		findViewById(R.id.call_im).setOnClickListener(this);
		findViewById(R.id.call_phone).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		
		more.setText("更多");
		((TextView)findViewById(R.id.title)).setText("详细资料");
		
	}
	@Override
	protected void initData() {
		// getExtras() is read without a null check, and a missing "account_id" becomes "".
		accountId = getIntent().getExtras().getString("account_id","");
		// Cleared before the new load, so a tap before the reply arrives does nothing instead of
		// acting on the previously shown colleague.
		person=null;
		//根据ID查看人员的详细信息
		GetPersonalInfo(accountId);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The menu is anchored to the same right_1 view that was clicked.
		case R.id.right_1://打开更多POP
			ShowPop(findViewById(R.id.right_1));
			break;
		case R.id.call_phone://呼叫电话
			// Builds a "tel:" URI from the loaded phone number, and ACTION_CALL dials it directly
			// rather than opening the dialer.
			if(person!=null){
				String telephone=person.getPhone();
				Uri uri = Uri.parse("tel:"+telephone ); 
				Intent it = new Intent(Intent.ACTION_CALL, uri); 
				startActivity(it); 
			}
			break;
		
		default:
			break;
		}
		
	}
	//查看账户人员详细信息
		private void GetPersonalInfo(String account_id){
			// The manager posts to the router URL. The listener shows the loading dialog on start
			// and dismisses it on cancel, error and completion alike.
			Account_personalinfomanager manger = new Account_personalinfomanager(ColleagueDetailActivity.this,
					"http://api.example/oapi/router", false);
			manger.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<Account_personalinfoBean>() {

				@Override
				public void OnStart() {
					UIHelper.showDialog(context);
				}

				@Override
				public void OnCancel() {
					UIHelper.dismissDialog();
				}

				@Override
				public void OnError(String erro) {
					UIHelper.dismissDialog();
				}

				@Override
				public void OnPaserComplete(Account_personalinfoBean bean) {
					UIHelper.dismissDialog();
					// Only the "0000" result code counts as success. Any other code leaves person
					// null, which keeps the call button and the menu inactive. The server's
					// message is toasted on success.
					if ("0000".equals(bean.getResult_code())) {
						showToast(bean.getResult_msg());
						person=bean.getPerson();
						if(bean!=null&&person!=null){
							imge.setURLAsync(person.getIcon());//头像
							level.setText(person.getGrowup_level());//等级
							score.setText(""+person.getIntegral());//积分
							role.setText(person.getPowername());//角色
							phone.setText(person.getPhone());//电话
							sex.setText(person.getSex());//性别
							name.setText(person.getUsername());//姓名
							// Keeps the first ten characters of whatever Tools.TimeToString
							// returns for the stored birthday.
							birthday.setText(Tools.TimeToString(person.getBirthday()).substring(0, 10));//生日
							// When both names are present, the outlet name wins because it is set
							// second. When both are null, the shop view keeps its layout text.
							if(person.getStorename()!=null){//门店名称
								shop.setText(person.getStorename());
							}
							if(person.getOutletname()!=null){//分店名称
								shop.setText(person.getOutletname());
							}
						}
					}
				}
			});
			manger.startManager(createGetPersonalInfoEntity(account_id));
		}
		/**
		 * Sends one parameter, account_id. UrlUtil.dealParams combines it with the method name
		 * "account.personalinfo" before UTF-8 form encoding. UTF-8 is a charset every Java
		 * platform must support, so the catch is not expected to run; if it did, null would be
		 * returned to startManager.
		 */
		private HttpEntity createGetPersonalInfoEntity(String account_id) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(ZBasicNameValuePair.createBasicNameValuePair(
					"account_id", account_id));
			HttpEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
						"account.personalinfo", ColleagueDetailActivity.this), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return entity;
		}
		//根据查看的是否本人及其等级选择菜单分支
		@TargetApi(Build.VERSION_CODES.KITKAT)
		private void ShowPop(View view){
			// Reread on every open, so a login stored after class load is used here.
			loginBean=PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
			if(person!=null&&loginBean!=null){
				// 999999 means "no menu". Level pairs not matched below leave it in place, and
				// nothing is shown. For example, viewing someone else with account level 1 and
				// power level 2 matches none of the three checks. Viewing yourself with account
				// level 2 and power level 3 gives TYPE1_1.
				int TYPE=999999;
				
				// Self-detection compares the stored login phone with the loaded person's phone,
				// not account ids.
				if(loginBean.getObjdate().getUserphone().equals(person.getPhone())){//看自身
					if(person.getAccount_level()==3&&person.getPower_level()==3){
						TYPE=MyPopupWindow.TYPE1_0;
					}
					if(person.getAccount_level()==2&&person.getPower_level()==3){
						TYPE=MyPopupWindow.TYPE1_1;
					}
					if(person.getAccount_level()==2&&person.getPower_level()==2){
						TYPE=MyPopupWindow.TYPE1_2;
					}
					if(person.getAccount_level()==1&&person.getPower_level()==2){
						TYPE=MyPopupWindow.TYPE1_3;
					}
				}else{
					if(person.getAccount_level()==3&&person.getPower_level()==3){
						TYPE=MyPopupWindow.TYPE2_0;
					}
					if(person.getAccount_level()==2&&person.getPower_level()==3){
						TYPE=MyPopupWindow.TYPE2_1;
					}
					if(person.getAccount_level()==2&&person.getPower_level()==2){
						TYPE=MyPopupWindow.TYPE2_2;
					}
				}
				
				if(TYPE!=999999){
					MyPopupWindow myPopupWindow = new MyPopupWindow(this,TYPE);
					// showAsDropDown with a gravity argument needs API 19, which is why the method
					// carries the TargetApi annotation.
					myPopupWindow.CreatePop().showAsDropDown(view, 0, 0, Gravity.TOP);
				}
				
			}
		}
		
		
		
		
		
		
		
		
		//============================================================================弹出框定义
		/**
		 * 更多菜单弹出框：
		 * TYPE1_0~TYPE1_3用于查看自身时弹出，
		 * TYPE2_0~TYPE2_2用于查看其他用户时弹出。
		 */


		public static class MyPopupWindow extends PopupWindow implements View.OnClickListener{

			/**
			 * Values 1 to 4 are the self-view menus and 5 to 7 the menus for others. Both initView
			 * and onClick switch on them.
			 */
			public final static int TYPE1_0=1;
			public final static int TYPE1_1=2;
			public final static int TYPE1_2=3;
			public final static int TYPE1_3=4;
			public final static int TYPE2_0=5;
			public final static int TYPE2_1=6;
			public final static int TYPE2_2=7;

			/**
			 * Static and shared by all instances. Each constructor call overwrites it, so the most
			 * recently built menu decides how any open popup renders and reacts.
			 */
			static int TYPE;
			LinearLayout root;
			View viewhide0;
			View viewhide1;
			View viewhide2;
			View viewhide3;
			TextView textView1;
			TextView textView2;
			TextView textView3;
			TextView textView4;
			TextView close;
			
			Context context;
			/**
			 * The window actually displayed is this inner one, created in CreatePop. The
			 * MyPopupWindow object holds the views, the type and the click listener. onDestroy
			 * clears this field.
			 */
			static PopupWindow popupWindow;
			public MyPopupWindow(Context context,int type) {//构造，用于创建POP，type为菜单分支
				super();
				this.context=context;
				TYPE=type;
				
			}
			//生成PopupWindow
			public PopupWindow CreatePop(){
				View view=LayoutInflater.from(context).inflate(R.layout.detailpoplayout, null);
				// Content is wrapped and the window is not focusable at construction. It is made
				// focusable just below, and given a background and outside-touch so taps outside
				// it can close it.
				popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				initView(view);
				return popupWindow;
			}
			//初始化View内容，分支查找，并且修改里面的显示内容
			private void initView(View view){
				root=(LinearLayout) view.findViewById(R.id.root);
				viewhide0=view.findViewById(R.id.view0);
				
				viewhide1=view.findViewById(R.id.view1);
				viewhide2=view.findViewById(R.id.view2);
				viewhide3=view.findViewById(R.id.view3);
				textView1=(TextView) view.findViewById(R.id.text1);
				textView2=(TextView) view.findViewById(R.id.text2);
				textView3=(TextView) view.findViewById(R.id.text3);
				textView4=(TextView) view.findViewById(R.id.text4);
				close=(TextView) view.findViewById(R.id.close);


				//设置监听
				root.setOnClickListener(this);
				textView1.setOnClickListener(this);
				textView2.setOnClickListener(this);
				textView3.setOnClickListener(this);
				textView4.setOnClickListener(this);
				close.setOnClickListener(this);

				//根据情况显示内容
				switch (TYPE) {
				case TYPE1_0:
					textView1.setText("编辑资料");
					textView2.setText("设置成门店运营");
					textView3.setText("设置成店铺运营");
					textView4.setText("员工离职");
					break;
				case TYPE1_1:
					textView1.setText("编辑资料");
					textView2.setText("设置成店员");
					textView3.setText("设置成门店运营");
					textView4.setText("员工离职");
					break;
				case TYPE1_2:
					textView1.setText("编辑资料");
					textView2.setText("设置成店员");
					textView3.setText("设置成店铺运营");
					textView4.setText("员工离职");
					break;
				case TYPE1_3:
					textView1.setText("编辑资料");
					viewhide0.setVisibility(View.GONE);
					viewhide1.setVisibility(View.GONE);
					viewhide2.setVisibility(View.GONE);
					textView2.setVisibility(View.GONE);
					textView3.setVisibility(View.GONE);
					textView4.setVisibility(View.GONE);
					break;
				case TYPE2_0:
					viewhide0.setVisibility(View.GONE);
					textView1.setVisibility(View.GONE);
					textView2.setText("设置成门店运营");
					textView3.setText("设置成店铺运营");
					textView4.setText("员工离职");
					break;
				case TYPE2_1:
					viewhide0.setVisibility(View.GONE);
					textView1.setVisibility(View.GONE);
					textView2.setText("设置成店员");
					textView3.setText("设置成门店运营");
					textView4.setText("员工离职");
					break;
				case TYPE2_2:
					viewhide0.setVisibility(View.GONE);
					textView1.setVisibility(View.GONE);
					textView2.setText("设置成店员");
					textView3.setText("设置成店铺运营");
					textView4.setText("员工离职");
					break;
				
				default:
					break;
				}
			}

			//设置点击事件，根据分枝不同，控制不同的响应事件然后相应操作
			@Override
			public void onClick(View v) {
				//根据分枝不同，控制不同的响应事件然后相应操作
				switch (TYPE) {
				// The outer switch picks the menu variant, and the inner one the tapped row. The
				// edit row opens EditColleagueInfoActivity with no extras and then closes the
				// popup.
				case TYPE1_0://PLEVEL:3,LEVEL:3
					switch (v.getId()) {
					case R.id.text1:
						//跳转到编辑个人信息页面
						context.startActivity(new Intent(context,EditColleagueInfoActivity.class));
						popupWindow.dismiss();
						break;
					case R.id.text2:
						//设置成门店运营
						break;
					case R.id.text3:
						//设置成门店运营
						break;
					case R.id.text4:
						//员工离职
						break;

					default:
						popupWindow.dismiss();
						break;
					}
					break;
				case TYPE1_1://PLEVEL:3,LEVEL:2
					switch (v.getId()) {
					case R.id.text1:
						//编辑个人信息
						context.startActivity(new Intent(context,EditColleagueInfoActivity.class));
						popupWindow.dismiss();
						break;
					case R.id.text2:
						//设置成店员
						break;
					case R.id.text3:
						//设置成门店运营
						break;
					case R.id.text4:
						//员工离职
						break;

					default:
						popupWindow.dismiss();
						break;
					}
					break;
				case TYPE1_2://PLEVEL:2,LEVEL:2
					switch (v.getId()) {
					case R.id.text1:
						//编辑个人信息
						context.startActivity(new Intent(context,EditColleagueInfoActivity.class));
						popupWindow.dismiss();
						break;
					case R.id.text2:
						//设置成店员
						break;
					case R.id.text3:
						//设置成店铺运营
						break;
					case R.id.text4:
						//员工离职
						break;

					default:
						popupWindow.dismiss();
						break;
					}
					break;
				case TYPE1_3://PLEVEL:2,LEVEL:1
					switch (v.getId()) {
					case R.id.text1:
						//编辑个人信息
						context.startActivity(new Intent(context,EditColleagueInfoActivity.class));
						popupWindow.dismiss();
						break;
					default:
						popupWindow.dismiss();
						break;
					}
					break;
				// Here the logged-in user's account id goes as create_user, and the popup stays
				// open while the request runs. The two quoted strings are account_level then
				// power_level. For example, the shop-operation row sends account_level 2 and
				// power_level 3.
				case TYPE2_0:
					switch (v.getId()) {
					case R.id.text2:
						//设置成门店运营
						account_selectoperation(accountId,loginBean.getObjdate().getAccount_id()+"", "2", "2");
						break;
					case R.id.text3:
						//设置成店铺运营
						account_selectoperation(person.getAccount_id(),loginBean.getObjdate().getAccount_id()+"", "2", "3");
						break;
					case R.id.text4:
						//员工离职
						account_setdelete(person.getPhone());
						break;

					default:
						popupWindow.dismiss();
						break;
					}
					break;
				case TYPE2_1:
					switch (v.getId()) {
					case R.id.text2:
						//设置成店员
						account_selectoperation(person.getAccount_id(),loginBean.getObjdate().getAccount_id()+"", "3", "3");
						break;
					case R.id.text3:
						//设置成门店运营
						break;
					case R.id.text4:
						//员工离职
						account_setdelete(person.getPhone());
						break;

					default:
						popupWindow.dismiss();
						break;
					}
					break;
				case TYPE2_2:
					switch (v.getId()) {
					case R.id.text2:
						//设置成店员
						account_selectoperation(accountId,loginBean.getObjdate().getAccount_id()+"", "3", "3");
						break;
					case R.id.text3:
						//设置成店铺运营
						account_selectoperation(accountId,loginBean.getObjdate().getAccount_id()+"", "2", "3");
						break;
					case R.id.text4:
						//员工离职
						account_setdelete(person.getPhone());
						break;

					default:
						popupWindow.dismiss();
						break;
					}
					break;
				default:
					break;
				}
			}
			//account_selectoperation,用于设置修改人员的机构类型
			private void account_selectoperation(String account_id,String create_user,String account_level,String power_level){
				BaseManager manger = new BaseManager(context,
						"http://api.example/oapi/router", false);
				manger.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

					@Override
					public void OnStart() {
						UIHelper.showDialog(context);
					}

					@Override
					public void OnCancel() {
						UIHelper.dismissDialog();
					}

					@Override
					public void OnError(String erro) {
						UIHelper.dismissDialog();
					}

					@Override
					public void OnPaserComplete(BaseBean bean) {
						UIHelper.dismissDialog();
						if (bean!=null&&"0000".equals(bean.getResult_code())) {
							UIHelper.showToast(context, bean.getResult_msg());
						}
					}
				});
				// The last two arguments are swapped here to match the builder's (power_level,
				// account_level) order, so each value still lands under its own key. For example,
				// ("2", "3") yields account_level=2 and power_level=3.
				manger.startManager(createAccount_selectoperationEntity(account_id, create_user, power_level, account_level));
			}
			//account_selectoperation,用于设置修改人员的机构类型
			private HttpEntity createAccount_selectoperationEntity(String account_id,String create_user,String power_level,String account_level) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(ZBasicNameValuePair.createBasicNameValuePair(
						"account_id", account_id));
				params.add(ZBasicNameValuePair.createBasicNameValuePair(
						"create_user", create_user));
				params.add(ZBasicNameValuePair.createBasicNameValuePair(
						"power_level", power_level));
				params.add(ZBasicNameValuePair.createBasicNameValuePair(
						"account_level", account_level));
				HttpEntity entity = null;
				try {
					entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
							"account.selectoperation", context), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return entity;
			};
			//设为离职
			private void account_setdelete(String account_userphone){
				BaseManager manger = new BaseManager(context,
						"http://api.example/oapi/router", false);
				manger.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

					@Override
					public void OnStart() {
					}

					@Override
					public void OnCancel() {
						UIHelper.dismissDialog();
					}

					@Override
					public void OnError(String erro) {
						UIHelper.dismissDialog();
					}

					@Override
					public void OnPaserComplete(BaseBean bean) {
						UIHelper.dismissDialog();
						if (bean!=null&&"0000".equals(bean.getResult_code())) {
							UIHelper.showToast(context, bean.getResult_msg());
						}
					}
				});
				// Calls the one-argument overload, which builds the account.setdelete request
				// despite sharing its name with the selectoperation builder.
				manger.startManager(createAccount_selectoperationEntity(account_userphone));
			}
			//设为离职
			private HttpEntity createAccount_selectoperationEntity(String account_userphone) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(ZBasicNameValuePair.createBasicNameValuePair(
						"account_userphone", account_userphone));
				HttpEntity entity = null;
				try {
					entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
							"account.setdelete", context), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return entity;
			};


		}

}
