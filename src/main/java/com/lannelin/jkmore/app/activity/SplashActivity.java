/*
 * Shows a welcome image for two seconds, then opens the login screen and finishes itself so back
 * does not return here.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.LoginActivity;
import com.lannelin.jkmore.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    private ImageView iv;
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        iv = (ImageView) findViewById(R.id.iv_welcome);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The 2000 ms timer starts again each time the screen becomes visible.
        handler.postDelayed(goNextUiRunnable,2000);
    }

    private Runnable goNextUiRunnable=new Runnable() {
        @Override
        public void run() {
            goNextUi();
        }
    };

    private void goNextUi() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending jump when the screen leaves view, so login is not opened from the
        // background.
        handler.removeCallbacks(goNextUiRunnable);
    }
}
