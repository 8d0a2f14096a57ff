package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannelin.jkmore.R;

/**
 * Coupon (优惠券) rows of YouhuiquanActivity and YouhuiquanListActivity, drawn with the coupon
 * row of CouponActivity. Its screens hand it no coupons (they only show the server's message),
 * so it shows none.
 */
public class Youhuiquanadatper extends BaseAdapter {
    private final Context context;

    public Youhuiquanadatper(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_coupon_item, parent, false);
        }
        return convertView;
    }
}
