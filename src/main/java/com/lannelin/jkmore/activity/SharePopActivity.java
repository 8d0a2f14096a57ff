/*
 * Presents a full-screen share sheet over the previous screen. initView stretches the window, pads
 * the bottom for the navigation bar on API 19 and above, and wires three tap targets: the root
 * area closes the sheet and the pengyouquan entry opens QRCode_PopActivity.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;

/**
 * 分享弹窗界面
 */
public class SharePopActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_pop_activity);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // Forces the window to fill the screen so that a tap anywhere on the root view reaches the
        // close handler.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // From API 19 the spacer view gets the height reported by getNavigationHeight, keeping the
        // sheet's content above the navigation bar.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    navigationheight);
            navigation_view.setLayoutParams(params);
        }
        ((TextView)findViewById(R.id.bottom_text)).setText("取消");
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.pengyouquan).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Any tap on the root background dismisses the sheet and returns to the previous
            // screen.
            case R.id.root:
                finish();
                break;
            case R.id.wechat:
                break;
            case R.id.pengyouquan:
                Intent i = new Intent(SharePopActivity.this,QRCode_PopActivity.class);
                startActivity(i);
                break;
        }
    }
}
