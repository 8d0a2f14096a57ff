/*
 * Adapts a list of tag beans to a ListView, one tag name per row. setList swaps in the server's
 * tags and redraws. Until then, the initial empty list gives zero rows.
 */
package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.Viptag_queryAccountVipTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one tag-library page (ViewPagerView_TagList): one tag name a row. Empty until setList
 * hands it the tags the server listed.
 */
public class ViewPagerView_TagListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts empty rather than null, so getCount works before setList is called.
     */
    private List<Viptag_queryAccountVipTagBean.list> list = new ArrayList<Viptag_queryAccountVipTagBean.list>();

    public ViewPagerView_TagListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<Viptag_queryAccountVipTagBean.list> list) {
        // Keeps the given list itself, so later changes to it show up on the next redraw. Passing
        // null would make getCount throw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the server's tag_id as the row id, so a row keeps its id when the order changes.
        return list.get(position).getTag_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when there is one. The name is still set on every call, because a
        // recycled row holds another tag's text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.viewpagerview_taglist_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tag_name)).setText(list.get(position).getTag_name());
        return convertView;
    }
}
