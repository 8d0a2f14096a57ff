/*
 * Provides one ViewPager page per title, each page a ListView with its own MyListAdpter showing
 * every coupon's title from one shared list. instantiateItem records each live ListView in
 * listViews and destroyItem removes it, so setData can swap the shared list and notify just the
 * existing pages before refreshing the pager itself. With the two-argument constructor the list
 * stays null and every page shows zero rows until setData is called.
 */
package com.lannelin.jkmore.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券适配器
 */
public class MyCouponAdapter extends PagerAdapter {

    private String[] titles;
    private List<Coupon> list;
    private Context context;
    /**
     * Holds only the adapter of the most recently instantiated page, overwritten each time a page
     * is created.
     */
    public MyListAdpter adapter;//NOPMD
    private List<ListView> listViews = new ArrayList<ListView>();


    public MyCouponAdapter(Context context, String[] titles, List<Coupon> list) {
        this.context = context;
        this.titles = titles;
        this.list = list;
    }

    public MyCouponAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    /**
     * Notifies the list adapter of every page that is currently instantiated.
     */
    public void setData(List<Coupon> list) {
        this.list = list;
        for (ListView lv : listViews) {
            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        }
        this.notifyDataSetChanged();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ListView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ListView myFl = new ListView(context);
        adapter = new MyListAdpter(position);
        myFl.setAdapter(adapter);
        listViews.add(myFl);
        container.addView(myFl);
        return myFl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        ListView myFl = (ListView) object;
        listViews.remove(myFl);
        container.removeView(myFl);
    }

    /**
     * Every page lists the same coupons; the page index kept in items is used only by getItem,
     * which returns that page's title rather than a coupon.
     */
    public class MyListAdpter extends BaseAdapter {
        private final int items;

        public MyListAdpter(int position) {
            items = position;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return titles[items];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            if (convertView == null) {
                holderView = new HolderView();
                convertView = View.inflate(context, R.layout.coupon_coupon_view_yj_layout, null);
                holderView.tvMame = (TextView) convertView.findViewById(R.id.coupon_name);
                convertView.setTag(holderView);
            }
            holderView = (HolderView) convertView.getTag();
            // Reads the shared list, so after setData the rebound rows show the new coupons.
            Coupon coupon = list.get(position);
            holderView.tvMame.setText(coupon.getCoupon_title());
            return convertView;
        }
    }

    public class HolderView {
        TextView tvMame;
    }

}
