/*
 * Shows one of five statistics pages in a WebView, picked by the Index extra of the launching
 * intent. initData uses the index to set the title and build the URL from the user's power values,
 * then getWebData loads it. For indexes 2 to 4 the right title button opens a bottom popup with
 * start and end dates; each date field launches DayPopActivity, whose reply fills that field in
 * onActivityResult. Confirming rewrites the date parameters of the URL and reloads, and the popup
 * dims the window until it is dismissed.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Assigned only in goToChose, and read by the confirm branch of onClick and by
     * onActivityResult.
     */
    protected TextView tvStartTime;
    private TextView tvEndTime;
    protected WebView wv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        tvTitle = (TextView) findViewById(R.id.title);
        right = findViewById(R.id.right_1);
        right.setVisibility(View.INVISIBLE);
        TextView text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("筛选");
        right.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        wv = (WebView) findViewById(R.id.wv_web_view);
    }

    /**
     * Each entry ends in a question mark so parameters can be appended directly; the order must
     * match titles, and Index must be 0 to 4 because it indexes both arrays.
     */
    String[] urls = {"http://wap.portal.example/oportal/vipstat/powervip.do?",
            "http://wap.portal.example/oportal/integralStatistics/getIntegralStatistics.do?",
            "http://wap.portal.example/oportal/couponStatistics/getCoupon.do?",
            "http://wap.portal.example/oportal/activity/ownRedActivity.do?",
            "http://wap.portal.example/oportal/taskStatistics/getTaskStatistics.do?"
    };

    String[] titles = { "会员统计", "积分统计", "卡劵统计", "活动统计", "任务统计"};
    protected TextView tvTitle;
    protected String url;
    protected View right;

    @Override
    protected void initData() {
        int index = getIntent().getIntExtra("Index", -1);
        //标题
        tvTitle.setText(titles[index]);
        //权限
        String power = loginBean.getObjdate().getPower();
        int power_level = loginBean.getObjdate().getPower_level();
        int buyer_id = loginBean.getObjdate().getBuyer_id();
        // Cases 0, 1 and 4 send power and power_level, case 2 sends power only, and case 3 adds
        // buyer_id; only cases 2 to 4 show the filter button that initView hid.
        switch (index) {
            case 0:
                url = urls[index] + "power=" + power + "&power_level=" + power_level;
                break;
            case 1:
                url = urls[index] + "power=" + power + "&power_level=" + power_level;
                break;
            case 2:
                right.setVisibility(View.VISIBLE);
                url = urls[index] + "power=" + power;
                break;
            case 3:
                right.setVisibility(View.VISIBLE);
                url = urls[index] + "power=" + power + "&power_level=" + power_level + "&buyer_id=" + buyer_id;
                break;
            case 4:
                right.setVisibility(View.VISIBLE);
                url = urls[index] + "power=" + power + "&power_level=" + power_level;
                break;
        }
        getWebData(url);
    }

    private void getWebData(String url) {
        wv.getSettings().setJavaScriptEnabled(true); // 设置支持javaScript脚本
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当在一个webview加载各个网页内容时,使其定向到自己的webview
                view.loadUrl(url);
                // Returning true marks the navigation as handled, because loadUrl on the same view
                // has already started it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                goToChose();
                break;
            case R.id.bt_confirm:
                // 编辑筛选信息
                String toString = tvStartTime.getText().toString();
                String str1 = toString.replaceAll("-", "");
                String toString2 = tvEndTime.getText().toString();
                String str2 = toString2.replaceAll("-", "");
                // Everything from the first &start_time= onward is cut before the new pair is
                // added, so filters replace each other rather than stack. With dates 1990-06-10
                // and 1990-08-10, ?power=p&power_level=2 becomes
                // ?power=p&power_level=2&start_time=19900610&end_time=19900810, and a second
                // confirm drops that tail first.
                url = url.replaceFirst("&start_time=.*$", "") + "&start_time=" + str1 + "&end_time=" + str2;
                getWebData(url);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_start:
                // 跳转摁钮
                Intent intent = new Intent(this, DayPopActivity.class);
                // Request code 0 marks the start date and 1 marks the end date; onActivityResult
                // uses the code to choose which field to fill.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_end:
                // 跳转摁钮
                Intent intent1 = new Intent(this, DayPopActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.bt_cancel:
                // 取消摁钮
                mPopupWindow.dismiss();
                break;
        }
    }

    protected PopupWindow mPopupWindow;
    private void goToChose() {
        View mpopview = LayoutInflater.from(WebViewActivity.this).inflate(R.layout.chose_times, null);
        mpopview.setFocusable(true); // 这个很重要
        mpopview.setFocusableInTouchMode(true);
        // The final true makes the popup focusable, so it takes touches and key presses ahead of
        // the activity behind it.
        mPopupWindow = new PopupWindow(mpopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ColorDrawable cd = new ColorDrawable(0000000000);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setOnDismissListener(dismissListener);

        // Dims the activity window to 40 percent opacity; dismissListener restores full opacity
        // through backgroundAlpha.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);
        tvStartTime = (TextView) mpopview.findViewById(R.id.tv_start);
        // Confirming without picking dates sends these defaults as start_time=19900610 and
        // end_time=19900810.
        tvStartTime.setText("1990-06-10");
        tvEndTime = (TextView) mpopview.findViewById(R.id.tv_end);
        tvEndTime.setText("1990-08-10");
        mpopview.findViewById(R.id.bt_cancel).setOnClickListener(this);
        mpopview.findViewById(R.id.bt_confirm).setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
    }

    /**
     * 弹窗关闭时去除蒙版
     */
    private android.widget.PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        // Runs on every dismissal, including those from the confirm and cancel buttons, so the
        // dimming set in goToChose is always undone.
        @Override
        public void onDismiss() {
            //在dismiss中恢复透明度
            backgroundAlpha(1f);
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String strData = data.getStringExtra("birthday");
            // Turns an eight-digit reply such as 19900610 into 1990-0610 and then 1990-06-10, the
            // dashed form that the confirm branch strips again; a reply under six characters makes
            // the insert at offset 7 throw.
            StringBuffer str = new StringBuffer(strData);
            str.insert(4, "-");
            str.insert(7, "-");
            tvStartTime.setText(str);
        }
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String strData = data.getStringExtra("birthday");
            StringBuffer str = new StringBuffer(strData);
            str.insert(4, "-");
            str.insert(7, "-");
            tvEndTime.setText(str);
        }
    }
}
