/*
 * Confirmation screen shown after the staff account is linked: it inflates its layout, makes this
 * activity the listener of the submit view, and finishes on any click it receives. When it
 * finishes, RelationStaffIdActivity gets the COMPLETE result and closes as well.
 */
package com.lannelin.jkmore.activity;

import android.os.Bundle;
import android.view.View;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;

public class RelationStaffIdOkPopActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_staff_id_ok_pop_activity);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
