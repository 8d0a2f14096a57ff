package com.lannelin.jkmore.base.framework.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

/**
 * The API every screen of the app shares: the context, the saved login (LOGININFO), the title
 * bar views, the status / navigation bar spacers, toasts and the loading dialog.
 */
public class ProgressDialogActivity extends FragmentActivity {

	protected Context context;
	protected LoginBean loginBean;
	protected View status_view;
	protected View navigation_view;
	protected RelativeLayout back;
	protected TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
	}

	protected void initView() {
	}

	protected void initData() {
	}

	/**
	 * Lays the screen under a translucent status bar (and navigation bar when asked) and sizes the
	 * layout's status_view / navigation_view spacers to the bars.
	 */
	protected void initTitle(boolean translucentNavigation) {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (translucentNavigation) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			status_view = findViewById(R.id.status_view);
			setHeight(status_view, getStatusHeight(this));
			navigation_view = findViewById(R.id.navigation_view);
			setHeight(navigation_view, translucentNavigation ? getNavigationHeight(this) : 0);
		}
	}

	private void setHeight(View view, int height) {
		if (view != null && view.getLayoutParams() != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = height;
			view.setLayoutParams(params);
		}
	}

	public int getStatusHeight(Activity activity) {
		return getBarHeight(activity, "status_bar_height");
	}

	public int getNavigationHeight(Activity activity) {
		return getBarHeight(activity, "navigation_bar_height");
	}

	private int getBarHeight(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** Dims (alpha below 1) or restores the window behind a pop-up. */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/** Closes every open screen of the app. */
	public void colseApp() {
		MyActivityManager.getInstance().finishAll();
	}

	public void showDialog() {
		UIHelper.showDialog(this);
	}

	public void dismissDialog() {
		UIHelper.dismissDialog();
	}
}
