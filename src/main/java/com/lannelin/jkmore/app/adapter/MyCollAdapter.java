/*
 * Binds a list of VipItemBean members into rows with an optional checkbox, an avatar, a name, a
 * first-letter header and a power label. Rows whose power name equals JudgeIdentityUtils.Clerk are
 * grouped under pinyin first-letter headers, while any other row shows its power name instead and
 * never a header. Check state lives in each bean: the bulk setters and the row click listener
 * write it, and getView reads it back on every bind. setShowCb and the bulk setters call
 * notifyDataSetChanged so visible rows rebind at once.
 */
package com.lannelin.jkmore.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.util.List;

public class MyCollAdapter extends BaseAdapter {

    private final Context context;
    private final List<VipItemBean> list;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment.
     */
    protected ViewHolder holder;
    private List<VipItemBean> checkedList;
    private boolean showCb;
    private boolean isAllChecked;

    public MyCollAdapter(Context context, List<VipItemBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_coll_list_items, null);
            holder.cb = (CheckBox) convertView.findViewById(R.id.myCb);
            holder.iv = (CircleImageView) convertView.findViewById(R.id.iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.tvPower = (TextView) convertView.findViewById(R.id.tv_power);
            convertView.setTag(holder);
        }
        // Read from the tag for both new and recycled rows, so the cached child views spare
        // repeated findViewById lookups.
        holder = (ViewHolder) convertView.getTag();
        VipItemBean listBean = list.get(position);
        String powerName = listBean.getPowerName();
        // A row whose power name is not the Clerk value shows that name; a Clerk row hides tvPower
        // with GONE so it takes no space.
        if (!JudgeIdentityUtils.Clerk.equals(powerName)) {
            holder.tvPower.setVisibility(View.VISIBLE);
            holder.tvPower.setText(powerName);
        } else {
            holder.tvPower.setVisibility(View.GONE);
        }
        // Set in both branches because a recycled view still carries the previous row's check
        // state.
        if (listBean.isChecked()) {
            holder.cb.setChecked(true);
        } else {
            holder.cb.setChecked(false);
        }

        if (showCb)
            holder.cb.setVisibility(View.VISIBLE);
        else
            holder.cb.setVisibility(View.GONE);

        // A Clerk row shows its letter at position 0, after a non-Clerk row, or when its first
        // pinyin letter differs from the previous row's; e.g. Clerk rows "li", "liu", "ma" show L,
        // hidden, M.
        if (position == 0) {
            if (JudgeIdentityUtils.Clerk.equals(powerName)) {
                holder.nick.setVisibility(View.VISIBLE);
            } else {
                holder.nick.setVisibility(View.GONE);
            }
        } else {
            if (JudgeIdentityUtils.Clerk.equals(powerName)) {
                if (!JudgeIdentityUtils.Clerk.equals(list.get(position - 1).getPowerName())) {
                    holder.nick.setVisibility(View.VISIBLE);
                } else {
                    // Only the previous row is compared, so each run of equal first letters gets
                    // one header; getPingyin must be non-null and non-empty for both rows or
                    // charAt(0) throws.
                    if (TextUtils.equals(list.get(position).getPingyin().charAt(0) + "", list.get(position - 1).getPingyin().charAt(0) + "")) {
                        holder.nick.setVisibility(View.GONE);
                    } else {
                        holder.nick.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.nick.setVisibility(View.GONE);
            }
        }
        String pinYin = list.get(position).getPingyin();
        char c = pinYin.charAt(0);
        holder.nick.setText(c + "");

        // A fresh listener per bind captures this position, replacing the one a recycled view held
        // for its old row.
        holder.cb.setOnClickListener(new Cbclicklisenter(position));
        String name = listBean.getName();
        String icon = listBean.getIcon();

        // A null name falls back to a fixed text and a null icon to the bundled default avatar;
        // otherwise the icon URL loads asynchronously.
        if (name != null) {
            holder.tvName.setText(name);
        } else {
            holder.tvName.setText("张三");
        }
        if (icon != null) {
            holder.iv.setURLAsync(icon);
        } else {
            holder.iv.setImageResource(R.mipmap.ico_touxiang);
        }
        return convertView;
    }

    /**
     * 显示CheckBox
     */
    public void setShowCb(boolean isShowCb) {
        showCb = isShowCb;
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void setAllChecked() {
        isAllChecked = true;
        for (VipItemBean listBean : list) {
            listBean.setChecked(true);
        }
        notifyDataSetChanged();
    }

    /**
     * 全部取消
     */
    public void setAllDeChecked() {
        isAllChecked = false;
        for (VipItemBean listBean : list) {
            listBean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies a click into the bean at the captured position without rebinding; the CheckBox
     * already shows its new state, and later binds read it from the bean.
     */
    private class Cbclicklisenter implements View.OnClickListener {

        private final int position;

        public Cbclicklisenter(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            if (!checkBox.isChecked()) {
                list.get(position).setChecked(false);
            } else {
                list.get(position).setChecked(true);
            }

        }
    }

    class ViewHolder {
        CheckBox cb;
        CircleImageView iv;
        TextView tvName;
        TextView nick;
        TextView tvPower;
    }
}
