/*
 * Lists the sales opportunities of one VIP, whose id arrives in the "VIPID" extra and is handed to
 * SaleOpportunityListAdapter. initData runs before initView, so the id has already been read when
 * the adapter is built. The right title button opens SaleOpportunityActivity in ADD mode for the
 * same VIP, and back closes the list.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.SaleOpportunityListAdapter;
import com.lannelin.jkmore.base.BaseActivity;

public class SaleOpportunityListActivity extends BaseActivity implements View.OnClickListener {

    ListView listview;
    RelativeLayout right1;
    String vipId;
    SaleOpportunityListAdapter saleOpportunityListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_opportunity_list);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // On API 19 and later, the placeholder views are sized to the status and navigation bar
        // heights.
        if (Build.VERSION.SDK_INT >= 19) {
            status_view = findViewById(R.id.status_view);
            navigation_view = findViewById(R.id.navigation_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        listview = (ListView) findViewById(R.id.listview);
        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right1 = (RelativeLayout) findViewById(R.id.right_1);
        // The right title area becomes an icon button, centred in its box.
        right1.setBackgroundResource(R.mipmap.ic_yixuanze);
        right1.setGravity(Gravity.CENTER);
        right1.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText("销售机会");
        navigation_view = findViewById(R.id.navigation_view);
        // The adapter gets the VIP id read in initData.
        saleOpportunityListAdapter = new SaleOpportunityListAdapter(context,vipId);
        listview.setAdapter(saleOpportunityListAdapter);
    }

    @Override
    protected void initData() {
        // Gives an empty string when VIPID is absent, but the launching intent must still carry
        // extras.
        vipId = getIntent().getExtras().getString("VIPID", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                // Passes the VIP id and ADD mode, the two extras SaleOpportunityActivity reads in
                // initData.
                Bundle bundle = new Bundle();
                bundle.putString("VIPID",vipId);
                bundle.putInt("TYPE",SaleOpportunityActivity.ADD);
                startActivity(SaleOpportunityActivity.class,bundle);
                break;
        }

    }

}
