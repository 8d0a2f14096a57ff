/*
 * Offers two registration roles and opens Register_Activity with the choice in the "RegisterType"
 * extra: 0 for the Boss option and 1 for the Staff option.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

/**
 * 注册时候的对话框
 */
public class ChooseRegister_PopWinActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout Boss, Staff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_register_activity);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        Boss = (LinearLayout) findViewById(R.id.Boss);
        Staff = (LinearLayout) findViewById(R.id.Staff);
        // Both options share this activity's onClick, which tells them apart by view id.
        Boss.setOnClickListener(this);
        Staff.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent intent = new Intent();
        // The two branches differ only in the RegisterType value; a click from any other view id
        // matches no case, so the prepared intent is never started.
        switch (v.getId()) {
            case R.id.Boss:
                bundle = new Bundle();
                bundle.putInt("RegisterType", 0);
                intent.putExtras(bundle);
                intent.setClass(this, Register_Activity.class);
                startActivity(intent);
                break;
            case R.id.Staff:
                bundle = new Bundle();
                bundle.putInt("RegisterType", 1);
                intent.putExtras(bundle);
                intent.setClass(this, Register_Activity.class);
                startActivity(intent);
                break;
        }
    }
}
