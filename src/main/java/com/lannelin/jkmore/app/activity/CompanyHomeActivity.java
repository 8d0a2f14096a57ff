/*
 * Shows the company home page. On create it binds the title-bar and content views, reads the saved
 * login, and requests the wechat.buyerhomepage router method with the login's buyer_id. When
 * parsing completes with a bean, the bean is kept in companyHomeBean and its homepage image URL
 * and buyer name fill the views; a null result is only logged. Two public methods that take a View
 * copy the stored buyer_homeurl to the clipboard and open TeachUseCompanyHomeActivity, and the
 * back button finishes the activity.
 */
package com.lannelin.jkmore.app.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;
import com.lannelin.jkmore.bean.CompanyHomeBean;
import com.lannelin.jkmore.bean.CompanyHomeBeanManager;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.widget.WebImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 企业主页
 */
public class CompanyHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    protected RelativeLayout rl;
    protected LoginBean loginBean;
    protected HttpEntity httpEntity;
    private CompanyHomeBeanManager manager;
    private RelativeLayout rlBack;
    /**
     * Stays null until a parse completes; onCopyLink checks it before reading the link.
     */
    public CompanyHomeBean companyHomeBean;
    protected WebImageView webImageView;
    protected TextView tvCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_home);
        // initView must come first, because initData uses tvTitle, rl and rlBack.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        tvTitle = (TextView) findViewById(R.id.title);
        rl = (RelativeLayout) findViewById(R.id.right_1);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        webImageView = (WebImageView) findViewById(R.id.wv_company_map);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_mane);
    }

    @Override
    protected void initData() {
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        tvTitle.setText("企业主页");
        // The right title-bar slot shows the share icon, but no click listener is set on it here.
        rl.setBackgroundResource(R.mipmap.ico_fenxiang);
        rlBack.setOnClickListener(this);
        Log.d("CompanyHomeActivity", "loginBean:" + loginBean);
        getCode();
    }

    public void getCode() {
        // Each call creates a new manager and registers the listener before starting the request.
        manager = new CompanyHomeBeanManager(this, "http://wap.example/oapi/router", false);
        manager.setManagerListener(managerListenter);
        // The integer buyer_id is turned into a string by concatenation before it goes into the
        // form.
        manager.startManager(getCompanyHomeEntity(loginBean.getObjdate().getBuyer_id() + ""));
        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    /**
     * 请求数据所需要的参数
     */
    private HttpEntity getCompanyHomeEntity(String buyerId) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyerId));

        HttpEntity entity = null;
        try {
            // Same encoding path as other router requests; a null entity comes back only if UTF-8
            // were unsupported.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "wechat.buyerhomepage", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private AbstractWebLoadManager.OnWebLoadListener<CompanyHomeBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<CompanyHomeBean>() {

        @Override
        public void OnStart() {
            Log.d("CompanyHomeActivity", "开始连接");
        }

        @Override
        public void OnCancel() {
            Log.d("CompanyHomeActivity", "连接取消");
        }

        @Override
        public void OnError(String error) {
            Log.d("CompanyHomeActivity", "连接失败" + error);
        }

        @Override
        public void OnPaserComplete(CompanyHomeBean companyHomeBean) {
            if (companyHomeBean != null) {
                // The bean is stored before setUI so that onCopyLink works once data has loaded; a
                // null result leaves any earlier bean in place.
                CompanyHomeActivity.this.companyHomeBean = companyHomeBean;
                setUI(companyHomeBean);
            } else {
                Log.d("CompanyHomeActivity", "没有拿到数据");
            }

        }
    };

    private void setUI(CompanyHomeBean companyHomeBean) {
        Log.d("CompanyHomeActivity", "companyHomeBean:" + companyHomeBean);
        // buyer_homepageurl is the image shown on the page; it loads asynchronously through
        // WebImageView.
        webImageView.setURLAsync(companyHomeBean.getBuyer_homepageurl(), true);
        tvCompanyName.setText(companyHomeBean.getBuyer_name());
    }

    @Override
    public void onClick(View v) {
        // Only rlBack has this listener, so any click that reaches it means going back.
        finish();
    }

    /**
     * Public with a single View argument, the form a layout's android:onClick attribute can call.
     */
    public void onCopyLink(View view) {
        // 数据尚未加载时无链接可复制
        if (companyHomeBean == null) {
            return;
        }
        ClipboardManager copy;
        copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies buyer_homeurl, which is a different field from the buyer_homepageurl image shown
        // in setUI.
        copy.setText(companyHomeBean.getBuyer_homeurl());
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    public void companyHomeUse(View view) {
        JumpUtil.enterIn(this, TeachUseCompanyHomeActivity.class);
    }
}
