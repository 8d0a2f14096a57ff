/*
 * Payment-success screen that offers a tutorial step or a way out. The header back control is
 * hidden, while the "跳过教程" text and its right_1 container both close the screen. The submit area
 * opens SetOrgBusinessCardActivity without finishing this screen, so returning from that activity
 * lands here again.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

/**
 * 支付成功
 */

public class PayFinish_Activity extends BaseActivity implements View.OnClickListener {
    RelativeLayout back,right_1,submit;
    TextView right_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_finish_activity);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // From KitKat on, the status and navigation spacers are sized to the bar heights reported
        // by the base class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = (View)findViewById(R.id.navigation_view);
            status_view = (View)findViewById(R.id.status_view);

            int statusheight= getStatusHeight(this);
            int navigationheight =getNavigationHeight(this);

            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));

        }

        TextView title = (TextView)findViewById(R.id.title);
        title.setText("支付成功");
        back=(RelativeLayout)findViewById(R.id.back);
        right_1=(RelativeLayout)findViewById(R.id.right_1);
        right_text=(TextView)findViewById(R.id.text_right);
        submit=(RelativeLayout)findViewById(R.id.submit);

        // INVISIBLE rather than GONE, so the header keeps its layout space; no listener is set on
        // this control.
        back.setVisibility(View.INVISIBLE);
        right_text.setText("跳过教程");
        right_text.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);
        // Listeners go on both the text and its container so that a tap on either one skips;
        // onClick handles both in the same case.
        right_text.setOnClickListener(this);
        right_1.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();

                break;
            case R.id.submit:
                startActivity(new Intent(PayFinish_Activity.this, SetOrgBusinessCardActivity.class));
                break;
            case R.id.text_right:
            case R.id.right_1:
                finish();
                break;
        }
    }
}
