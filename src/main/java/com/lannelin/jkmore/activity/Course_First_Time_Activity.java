/*
 * Presents a first-time course screen with two choices. Skip closes the activity, and open
 * launches BuyAccountActivity while this screen stays on the back stack. initView routes both
 * views to the activity's onClick, and initData has nothing to load.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class Course_First_Time_Activity extends BaseActivity implements View.OnClickListener {
    TextView skip;
    RelativeLayout open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_first_time_activity);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        skip = (TextView) findViewById(R.id.skip);
        open = (RelativeLayout) findViewById(R.id.open);
        skip.setOnClickListener(this);
        open.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through to default and are ignored.
        switch (v.getId()) {
            case R.id.skip:
                finish();
                break;
            case R.id.open:
                Intent intent = new Intent();
                intent.setClass(this, BuyAccountActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
