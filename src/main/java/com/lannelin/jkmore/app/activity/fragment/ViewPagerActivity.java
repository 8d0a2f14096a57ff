/*
 * Pages the recommended materials under two tabs. The adapter gives position 0 a new TextFragment
 * and any other position a new MapFragment. setupWithViewPager turns the pages into tabs labelled
 * from titles.
 */
package com.lannelin.jkmore.app.activity.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

/**
 * The system's recommended materials, paged: 文本 (TextFragment) and 图片 (MapFragment).
 */
public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The fields marked InjectView are bound to the layout's views by their ids, so initView must
     * run after setContentView.
     */
    @InjectView(id = R.id.back)
    private RelativeLayout back;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.tabs)
    private TabLayout tabs;
    @InjectView(id = R.id.viewpager)
    private ViewPager viewpager;

    /**
     * Sets both the page count and the tab labels. A third entry would make a third page, and it
     * would also be a MapFragment.
     */
    private String[] titles = {"文本", "图片"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        title.setText("系统推荐");
        back.setOnClickListener(this);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only called when the fragment manager holds no fragment for the page yet. A new
                // instance is made each time.
                return position == 0 ? new TextFragment() : new MapFragment();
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
        // Called after setAdapter so the tabs match the pager's pages.
        tabs.setupWithViewPager(viewpager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
