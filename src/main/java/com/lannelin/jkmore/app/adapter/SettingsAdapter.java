/*
 * Shows a fixed settings menu of icons and labels, using the two-entry arrays in store mode and
 * the four-entry ones otherwise. getCount and getView pick their arrays by the same isStore flag,
 * so the row count always matches the arrays being indexed.
 */
package com.lannelin.jkmore.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelin.jkmore.R;

public class SettingsAdapter extends BaseAdapter {

    /**
     * Labels and icons are parallel arrays: entry i of strs pairs with entry i of imgs, so both
     * must keep the same length and order; the same holds for strsStore and imgsStore.
     */
    String[] strs = new String[]{"店铺管理", "会员卡管理", "微信设置", "企业主页设置"};
    int[] imgs = {R.mipmap.ico_dianpu, R.mipmap.ico_huiyuanka, R.mipmap.ico_wechat, R.mipmap.ico_qiye};
    String[] strsStore = new String[]{"店铺管理", "企业主页设置"};
    int[] imgsStore = {R.mipmap.ico_dianpu, R.mipmap.ico_qiye};
    private ViewHolder holder;
    private boolean isStore;
    private Context context;


    public SettingsAdapter(Context context, boolean isStore) {
        this.isStore = isStore;
        this.context = context;
    }


    @Override
    public int getCount() {
        return isStore ? strsStore.length : strs.length;
    }

    /**
     * Returns no item and id 0 for every row, so click handlers must act on the position alone.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_settings, null);
            holder = new ViewHolder();
            holder.tvSetManager = (TextView) convertView.findViewById(R.id.tv_setManager);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        if (isStore) {
            holder.tvSetManager.setText(strsStore[position]);
            holder.ivIcon.setImageResource(imgsStore[position]);
        } else {
            holder.tvSetManager.setText(strs[position]);
            holder.ivIcon.setImageResource(imgs[position]);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvSetManager;
        ImageView ivIcon;
    }
}
