/*
 * Shows a fixed explanation screen that loads no data, since initData is empty. On KitKat and
 * later, initView resizes the status bar spacer view to the device status bar height, and
 * onClickHistory just finishes the activity.
 */
package com.lannelin.jkmore.app.ranking;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class ExplainListActivity extends BaseActivity {

    private TextView list_explain_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history_explain);

        list_explain_tv = (TextView)findViewById(R.id.list_explain_tv);

        initView();
        initData();
    }

    @Override
    public void initView(){
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {

            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);

            // Only the status spacer is resized here; the navigation height is fetched but not
            // applied, so navigation_view keeps its layout height.
            int statusheight = getStatusHeight(ExplainListActivity.this);
            getNavigationHeight(ExplainListActivity.this);
            status_view
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
        }
    }

    @Override
    public void initData(){

    }

    public void onClickHistory(View v){
        ExplainListActivity.this.finish();
    }
}
