package com.lannelin.jkmore.utils.widget.choosePeopleActivity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.utils.widget.CircleImageView;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean.ConsumeObj;

import java.util.ArrayList;
import java.util.List;

/**
 * List of people (ConsumeObj) for the member pickers: the member picker shows a checkbox on each
 * row (ticking it marks the person chosen), the list of chosen members shows them without one.
 */
public class MyListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<ConsumeObj> mlist;
    private boolean showCheckBox;
    private boolean showImg;

    /**
     * @param list         the people shown (null shows none until SetConsumeObjList)
     * @param showCheckBox true: each row has a checkbox that chooses or unchooses its person
     * @param showImg      true: each row shows the person's head image
     */
    public MyListAdapter(List<ConsumeObj> list, Context context, boolean showCheckBox, boolean showImg) {
        layoutInflater = LayoutInflater.from(context);
        mlist = list;
        this.showCheckBox = showCheckBox;
        this.showImg = showImg;
    }

    /**
     * Shows this list (the same object, not a copy) from now on.
     */
    public void SetConsumeObjList(ArrayList<ConsumeObj> list) {
        this.mlist = list;
        notifyDataSetChanged();
    }

    /**
     * The people ticked now, in list order.
     */
    public ArrayList<ConsumeObj> getSelectedConsumeObjs() {
        ArrayList<ConsumeObj> selected = new ArrayList<>();
        if (mlist != null) {
            for (ConsumeObj obj : mlist) {
                if (obj.getIschoose()) {
                    selected.add(obj);
                }
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public ConsumeObj getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ConsumeObj bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.consumeobj_list_checkbox_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.img = (CircleImageView) convertView.findViewById(R.id.img);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setVisibility(View.GONE);
        holder.name.setText(bean.getUsername());
        if (showImg) {
            holder.img.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bean.getHeadimg())) {
                holder.img.setImageResource(R.mipmap.photo);
            } else {
                holder.img.setURLAsync(bean.getHeadimg());
            }
        } else {
            holder.img.setVisibility(View.GONE);
        }
        if (showCheckBox) {
            holder.cb.setVisibility(View.VISIBLE);
            holder.cb.setChecked(bean.getIschoose());
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bean.setIschoose(!bean.getIschoose());
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.cb.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView label;
        TextView name;
        CircleImageView img;
        CheckBox cb;
    }
}
