/*
 * Shows two tag lists in a swipeable pager under a tab strip: system tags on the first page and
 * the user's own tags on the second. initView builds one ViewPagerView_TagList per page, and each
 * one loads its own data as soon as it is constructed. It then hands both views to MyPagerAdapter
 * and attaches the tab strip, which takes its titles from tabcontents by page index.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SystemTagActivity extends BaseActivity implements View.OnClickListener {
    PagerSlidingTabStrip pagerslidingtabstrip;
    ViewPager viewpager;
    /**
     * Page views in display order: index 0 is the SYSTEM page and index 1 the SELF page, matching
     * the order of tabcontents.
     */
    List<ViewPagerView_TagList>list=new ArrayList<ViewPagerView_TagList>();
    LoginBean loginBean;
    /**
     * Tab titles, one per page; getPageTitle looks them up by position, so this array needs as
     * many entries as list.
     */
    String[] tabcontents=new String[]{"系统标签","自设标签"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_tag);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        if(Build.VERSION.SDK_INT>=19){
            navigation_view= (View) findViewById(R.id.navigation_view);
            status_view= (View) findViewById(R.id.status_view);
            int navigationheight=getNavigationHeight(this);
            int statusheight=getStatusHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,navigationheight));

        }
        pagerslidingtabstrip= (PagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip);
        viewpager= (ViewPager) findViewById(R.id.viewpager);
        ViewPagerView_TagList view0=new ViewPagerView_TagList(ViewPagerView_TagList.SYSTEM, context);
        ViewPagerView_TagList view1=new ViewPagerView_TagList(ViewPagerView_TagList.SELF, context);
        list.add(view0);
        list.add(view1);
        MyPagerAdapter adapter=new MyPagerAdapter(SystemTagActivity.this,list);
        viewpager.setAdapter(adapter);
        // The tab strip is bound after the adapter is set so it can read the page count and the
        // titles.
        pagerslidingtabstrip.setViewPager(viewpager);
        pagerslidingtabstrip.setIndicatorColor(getResources().getColor(R.color.zhuangtailan));
        // All listener methods are empty, so changing pages triggers no loading; each page already
        // loaded its tags when it was built.
        pagerslidingtabstrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }





    /**
     * Serves the prebuilt views in viewlist as pages. Each view is both the page and its key
     * object, so isViewFromObject is an identity check. Views stay in the list after removal, so
     * swiping back re-adds the same instance with its loaded data.
     */
    class MyPagerAdapter extends PagerAdapter {
        public List<ViewPagerView_TagList> viewlist;

        public MyPagerAdapter(Context context,List<ViewPagerView_TagList> viewlist) {
            this.viewlist = viewlist;

        }

        @Override
        public void destroyItem(View v,int position,Object arg2) {
            ((ViewPager) v).removeView((View) arg2);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public Object instantiateItem(View v,int position) {
            // Adds the stored view as child 0 of the pager; the child index does not matter
            // because the pager lays pages out by their position.
            View view = viewlist.get(position);
            ((ViewPager) v).addView(view, 0);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }



        @Override
        public CharSequence getPageTitle(int position) {
            return tabcontents[position];
        }

        /**
         * Returning null saves no pager state, and restoreState does nothing in turn.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

}
