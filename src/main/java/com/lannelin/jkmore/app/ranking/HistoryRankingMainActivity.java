/*
 * Shows a history ranking screen as an expandable list, with years as groups and monthly lists as
 * children. onCreate inflates the layout, binds the title bar in initView and fills it in
 * initData, then wires in the adapter built from the two string arrays. Tapping a month shows a
 * toast built from the group and child, and the back view finishes the activity.
 */
package com.lannelin.jkmore.app.ranking;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class HistoryRankingMainActivity  extends BaseActivity{

    RelativeLayout back;

    TextView title;

    TextView text_right;

    private String[] groupStrings = {"2016", "2015", "2014"};

    /**
     * Row i holds the children of groupStrings[i], so both arrays must keep the same length and
     * order; each row lists twelve months from December down to January.
     */
    private String[][] childStrings = {
            {"12月榜单", "11月榜单", "10月榜单", "9月榜单","8月榜单","7月榜单","6月榜单","5月榜单","4月榜单","3月榜单","2月榜单","1月榜单"},
            {"12月榜单", "11月榜单", "10月榜单", "9月榜单","8月榜单","7月榜单","6月榜单","5月榜单","4月榜单","3月榜单","2月榜单","1月榜单"},
            {"12月榜单", "11月榜单", "10月榜单", "9月榜单","8月榜单","7月榜单","6月榜单","5月榜单","4月榜单","3月榜单","2月榜单","1月榜单"}
    };

    private ExpandableListViewAdapter expandableListViewAdapter =null;
    private ExpandableListView expandableListView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historyrankingactivity_main);
        // initView must run before initData, because initData uses title, text_right and back,
        // which are only assigned in initView; reversing the two calls gives a
        // NullPointerException.
        initView();
        initData();


        expandableListViewAdapter = new ExpandableListViewAdapter(groupStrings, childStrings,this);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        expandableListView.setAdapter(expandableListViewAdapter);
        //设置点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View v, int groupPosition, int childPosition, long id) {
                Toast.makeText(HistoryRankingMainActivity.this, "你点击是" + expandableListViewAdapter.getGroup(groupPosition)+expandableListViewAdapter.getChild(groupPosition,childPosition), Toast.LENGTH_SHORT).show();
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after the toast.
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        initTitle(false);

        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {

            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);

            int statusheight = getStatusHeight(HistoryRankingMainActivity.this);
            // Both spacers get the measured status and navigation bar heights and span the
            // parent's width.
            int navigationheight = getNavigationHeight(HistoryRankingMainActivity.this);
            status_view
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }

        back = (RelativeLayout) findViewById(R.id.back);

        title = (TextView) findViewById(R.id.title);

        text_right = (TextView) findViewById(R.id.text_right);
    }

    @Override
    protected void initData() {
        title.setText("历史榜单");

        // INVISIBLE hides the right-hand text but keeps its space, so the title layout does not
        // shift.
        text_right.setVisibility(View.INVISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
    }

}
