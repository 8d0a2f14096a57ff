package com.lannelin.jkmore.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.StoreListBean;

import java.util.List;

/**
 * The stores of the store chooser pop-up (layout chose_items): one row per store name. The
 * callers handle the row clicks and look the store up in the same list by position.
 */
public class MyChoseDPAdapter extends BaseAdapter {

    private final Context context;
    private final List<StoreListBean.Storelist> list;

    public MyChoseDPAdapter(Context context, List<StoreListBean.Storelist> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.my_chose_dp_item, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_dp_name);
        name.setText(list.get(position).getStore_name());
        return convertView;
    }
}
