/*
 * Shows a two-tab pager of campaign lists with a 新建 button. initView titles the screen, wires back
 * and 新建, and builds a FragmentPagerAdapter. Each page is a fresh ActivityListFragment given the
 * isYunying extra and that page's activity_type. tabs.setupWithViewPager then makes one tab per
 * page, labelled by getPageTitle.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.fragment.ActivityListFragment;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

/**
 * 活动管理: the company's campaigns, one tab per campaign type (1 红包活动, 2 外链活动), each an
 * ActivityListFragment given the type and the work grid's isYunying extra. 新建 opens
 * ActivityChoiceActivity to create a campaign.
 */
public class ActivityTypeListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fields marked InjectView are bound to the layout's views by their ids. initView uses
     * them without calling findViewById, so it has to run after setContentView.
     */
    @InjectView(id = R.id.back)
    private RelativeLayout back;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.text_right)
    private TextView text_right;
    @InjectView(id = R.id.tabs)
    private TabLayout tabs;
    @InjectView(id = R.id.viewpager)
    private ViewPager viewpager;

    /**
     * titles sets the page count. Adding a tab needs an entry in both arrays at the same index, or
     * getItem will read past the end of activity_types.
     */
    private String[] titles = {"红包活动", "外链活动"};
    /**
     * Parallel to titles: the activity_type each tab lists.
     */
    private String[] activity_types = {"1", "2"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        title.setText("活动管理");
        text_right.setText("新建");
        back.setOnClickListener(this);
        text_right.setOnClickListener(this);
        // Read once here and captured by the adapter. It is passed on as-is, including null when
        // the caller set no extra.
        final String isYunying = getIntent().getStringExtra("isYunying");
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // FragmentPagerAdapter only calls this when no fragment exists yet for the page.
            // Example: position 1 gives a fragment with activity_type "2", shown under "外链活动".
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putString("isYunying", isYunying);
                arguments.putString("activity_type", activity_types[position]);
                ActivityListFragment fragment = new ActivityListFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Must come after setAdapter, since the tabs are built from the adapter's count and
        // titles.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text_right:
                // Only starts the creation screen. The lists are not refreshed from here.
                startActivity(new Intent(getActivity(), ActivityChoiceActivity.class));
                break;
        }
    }
}
