/*
 * Binds VipItemBean members into rows with an optional checkbox, avatar, name and pinyin
 * first-letter header, and keeps a caller-supplied select-all CheckBox in step with the rows. Each
 * bean stores its own check state; getView reads it on every bind, and the row click listener
 * writes it, then recomputes whether all rows are checked and sets the outer box to match.
 * setShowCb, setAllChecked and setAllDeChecked change shared state and call notifyDataSetChanged
 * so visible rows rebind.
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
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.util.List;

public class MyVipItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<VipItemBean> list;
    /**
     * The caller's select-all box; the row listener checks it only when every bean is checked and
     * unchecks it otherwise.
     */
    private final CheckBox Checkbox;
    protected ViewHolder holder;
    private List<VipItemBean> checkedList;
    private boolean showCb;
    private boolean isAllChecked;
    private boolean isAll = true;

    public MyVipItemAdapter(Context context, List<VipItemBean> list, CheckBox cbIsAllChosed) {
        this.context = context;
        this.list = list;
        this.Checkbox = cbIsAllChosed;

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
            convertView = View.inflate(context, R.layout.vip_list_items, null);
            holder.cb = (CheckBox) convertView.findViewById(R.id.myCb);
            holder.iv = (CircleImageView) convertView.findViewById(R.id.iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        VipItemBean listBean = list.get(position);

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

        // The first row always shows its letter; later rows show it only when their first pinyin
        // letter differs from the previous row's, e.g. "an", "ao", "bo" give A, hidden, B.
        // getPingyin must be non-null and non-empty here.
        if (position == 0) {
            holder.nick.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.equals(list.get(position).getPingyin().charAt(0) + "", list.get(position - 1).getPingyin().charAt(0) + "")) {
                holder.nick.setVisibility(View.GONE);
            } else {
                holder.nick.setVisibility(View.VISIBLE);
            }
        }
        String pinYin = list.get(position).getPingyin();
        char c = pinYin.charAt(0);
        holder.nick.setText(c + "");

        // A fresh listener per bind captures this position, replacing the one the recycled view
        // held.
        holder.cb.setOnClickListener(new Cbclicklisenter(position));
        String name = listBean.getName();
        String icon = listBean.getIcon();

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

    class ViewHolder {
        CheckBox cb;
        CircleImageView iv;
        TextView tvName;
        TextView nick;

    }

    private class Cbclicklisenter implements View.OnClickListener {

        private final int position;

        public Cbclicklisenter(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v;
            // Unchecking one row can never leave all rows checked, so the outer box is cleared at
            // once; checking starts from isAll true and lets the loop below decide.
            if (checkBox.isChecked()) {   //判断是否选中
                list.get(position).setChecked(true);
                isAll = true;
            } else {
                isAll = false;
                Checkbox.setChecked(false);
                list.get(position).setChecked(false);
            }

            // Any unchecked bean clears isAll; e.g. with three rows of which two were checked,
            // checking the third keeps isAll true and checks the outer box.
            for (VipItemBean vipItemBean : list) {
                if (vipItemBean.isChecked() == false) {
                    isAll = false;
                }
            }

            if (isAll) {
                Checkbox.setChecked(true);
            } else {
                Checkbox.setChecked(false);
            }
            // Rebinds all rows so their checkboxes match the beans.
            notifyDataSetChanged();
        }
    }
}
