/*
 * Settings screen: the header reads "设置" with a logout label on the right, and a single click
 * handler routes each row to its action. Logout calls the base class colseApp, opens LoginActivity
 * and finishes this screen. The password, feedback and about rows open their activities on top,
 * while the recommend row only shows a placeholder toast. Unlike the other two screens, it extends
 * com.lannelin.jkmore.base.BaseActivity.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.LoginActivity;
import com.lannelin.jkmore.base.BaseActivity;

/**
 * 设置界面
 */
public class PersonalCenterSetting extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView text_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_setting);
        initView();
        initData();
    }

    @Override
    public void initData() {
        title.setText("设置");
        text_right.setText("退出登录");
    }

    @Override
    public void initView() {
        // On KITKAT and later, the spacer views are sized to the status and navigation bar
        // heights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
            status_view.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
            navigation_view.setLayoutParams(params1);
        }
        findViewById(R.id.right_1).setOnClickListener(this);
        findViewById(R.id.modify_password).setOnClickListener(this);
        findViewById(R.id.recommend_us).setOnClickListener(this);
        findViewById(R.id.feed_back).setOnClickListener(this);
        findViewById(R.id.about_us).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // initData writes to title and text_right, so onCreate must call initView first or those
        // writes would hit null fields.
        title = (TextView) findViewById(R.id.title);
        text_right = (TextView) findViewById(R.id.text_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1://退出账号
                // colseApp runs before the login screen starts, and finish removes settings from
                // the back stack so that pressing back from login does not return here.
                colseApp();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.modify_password:
                Intent intentpass = new Intent(this, EditpasswordActivity.class);
                startActivity(intentpass);

                break;
            case R.id.recommend_us:
                Toast.makeText(this, "这里是推荐我们的页面", Toast.LENGTH_LONG).show();
                break;
            case R.id.feed_back:
                Intent intentfeedt = new Intent(this, FeedBarkActivity.class);
                startActivity(intentfeedt);
                break;
            case R.id.about_us:
                Intent intentabout = new Intent(this, AboutUsActivity.class);
                startActivity(intentabout);
                break;
            default:
                break;
        }
    }
}
