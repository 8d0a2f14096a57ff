/*
 * Help screen opened from the manual add-staff question button; it only inflates its layout and
 * calls initTitle(false).
 */
package com.lannelin.jkmore.activity;

import android.os.Bundle;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class ManualAddStaffNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_add_staff_notice);
        // initData is empty, so calling it before initView has no effect on setup.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
    }

    @Override
    protected void initData() {

    }
}
