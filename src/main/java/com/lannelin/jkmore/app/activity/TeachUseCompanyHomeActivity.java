/*
 * Shows a fixed tutorial screen for the company home page, with a set title, a hidden right header
 * text and a back button that closes it.
 */
package com.lannelin.jkmore.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

/**
 * 功能：企业主页使用教程
 */
public class TeachUseCompanyHomeActivity extends BaseActivity {
    protected RelativeLayout back;//头部返回
    protected TextView tvTitle;//头部标题
    protected TextView tvRight;//头部右边字符串
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_use_company_home);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        initTitle(false);
        back = (RelativeLayout) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.title);
        tvRight= (TextView) findViewById(R.id.text_right);
    }

    @Override
    protected void initData() {
        // The back button only closes the screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("企业主页使用教程");
        // GONE hides the right header text and frees its space in the layout.
        tvRight.setVisibility(View.GONE);
    }
}
