/*
 * Shows the coupon screen: a title bar with the right-hand action hidden and a ListView backed by
 * Youhuiquanadatper. The adapter is built from the context alone, so whatever rows appear come
 * from the adapter itself; this activity loads no data.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.Youhuiquanadatper;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;

/**
 * 优惠卷列表
 */
public class YouhuiquanActivity extends BaseActivity implements View.OnClickListener {
    Youhuiquanadatper youhuiquanadatper;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_);
        // initData is empty, so the order of these two calls has no effect here.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // On API 19 and above the status and navigation spacer views are sized to the heights
        // reported by the base class helpers.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    statusheight);
            status_view.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    navigationheight);
            navigation_view.setLayoutParams(params);
        }
        ((TextView)findViewById(R.id.title)).setText("优惠券");
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        // The adapter receives only the context; nothing from this activity feeds it.
        youhuiquanadatper = new Youhuiquanadatper(context);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(youhuiquanadatper);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

}
