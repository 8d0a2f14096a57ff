package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The sales opportunities (销售机会) of one member. Nothing keeps sales opportunities yet (the app
 * posts none, SaleOpportunityActivity saves nothing), so the list has no rows; new ones are added
 * from the screen's 添加 button.
 */
public class SaleOpportunityListAdapter extends BaseAdapter {

    public SaleOpportunityListAdapter(Context context, String vipId) {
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
        return convertView;
    }
}
