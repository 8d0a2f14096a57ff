/*
 * Shows one sales opportunity of a VIP in either add or view mode, chosen by the "TYPE" extra.
 * initData reads the extras first, so initView can set the title and bottom bar to match the mode.
 * ADD hides the bottom bar and shows the add title. Any other value, including the 999999 default
 * when TYPE is absent, keeps the view title with the delete and done labels.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class SaleOpportunityActivity extends BaseActivity implements View.OnClickListener {

    private String vipId;
    /**
     * Mode values expected in the TYPE extra; SaleOpportunityListActivity launches this screen
     * with ADD.
     */
    public static final int ADD = 0;
    public static final int WATCH = 1;
    private LinearLayout titleRoot;
    private RelativeLayout back;
    private TextView title;
    private RelativeLayout right1;
    private TextView textRight;
    private RelativeLayout submit;
    private TextView bottomText;
    public int TYPE;
    private RelativeLayout bottomRoot;
    private TextView totle;
    private TextView time;
    private TextView notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_sale_opportunity);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // On API 19 and later, the status and navigation placeholder views are sized to the
        // heights returned by the base class helpers.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        totle = (TextView) findViewById(R.id.totle);
        time = (TextView) findViewById(R.id.time);
        notice = (TextView) findViewById(R.id.notice);
        titleRoot = (LinearLayout) findViewById(R.id.title_root);
        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        right1 = (RelativeLayout) findViewById(R.id.right_1);
        textRight = (TextView) findViewById(R.id.text_right);
        bottomRoot = (RelativeLayout) findViewById(R.id.bottom_root);
        submit = (RelativeLayout) findViewById(R.id.submit);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        title.setText("查看销售机会");
        textRight.setText("删除");
        bottomText.setText("完成");
        // ADD mode replaces the title set above and removes the bottom bar from the layout.
        if (TYPE == ADD){
            bottomRoot.setVisibility(View.GONE);
            title.setText("添加销售机会");
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Requires the launching intent to carry extras, because the reads below use the bundle
        // directly.
        Bundle bundle = intent.getExtras();
        TYPE = bundle.getInt("TYPE", 999999);
        vipId = bundle.getString("VIPID", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
