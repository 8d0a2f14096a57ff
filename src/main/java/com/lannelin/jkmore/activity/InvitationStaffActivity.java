package com.lannelin.jkmore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.utils.PreferenceUtils;

/**
 * 邀请员工, opened by CreateShopActivity once store.add has answered: shows the new store's invite
 * code, which that screen saved as "INVITATIONCODE". Staff enter it when they register
 * (Register_Activity). 完成 and back return to the screen below.
 */
public class InvitationStaffActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_staff_activity);
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        ((TextView) findViewById(R.id.title)).setText("邀请员工");
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.invitation_code))
                .setText(PreferenceUtils.getInstance().getSettingStr("INVITATIONCODE", ""));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
