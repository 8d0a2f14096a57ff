/*
 * Lists store names in one of two modes chosen by the constructor: with a Person, a single row
 * shows that person's store name; with a store list, one row per Storelist entry. getCount and
 * getView both test poerson first, so person mode wins whenever it is set.
 */
package com.lannelin.jkmore.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.Account_personalinfoBean;
import com.lannelin.jkmore.bean.StoreListBean;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

    private Context context;
    private List<StoreListBean.Storelist> storelist;
    private ViewHolder holder;
    private Account_personalinfoBean.Person poerson;

    public StoreAdapter(Context context, List<StoreListBean.Storelist> storelist) {
        this.context = context;
        this.storelist = storelist;
    }

    public StoreAdapter(Context context, Account_personalinfoBean.Person poerson) {
        this.context = context;
        this.poerson = poerson;
    }

    @Override
    public int getCount() {
        // Person mode gives 1; otherwise the list size, or 0 when the list is null.
        return poerson == null ? storelist == null ? 0 : storelist.size() : 1;

    }

    @Override
    public Object getItem(int position) {
        // Only reads the store list, so in person mode it returns null for the single row.
        return storelist == null ? null : storelist.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_store_sup, null);
            holder = new ViewHolder();
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.store_names);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        if (poerson != null) {
            holder.tvStoreName.setText(poerson.getStorename());
        } else {
            holder.tvStoreName.setText(storelist.get(position).getStore_name());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvStoreName;
    }
}
