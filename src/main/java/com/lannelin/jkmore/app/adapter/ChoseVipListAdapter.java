/*
 * Turns a list of VipItemBean into rows of head image and name, and forwards each row tap to one
 * optional Callback. getView fills or reuses a row. It stores the row's ViewHolder under the
 * R.id.tv_name key and the row's position as the view's plain tag. The Callback reads the position
 * from the clicked view, so it must index the same list the adapter was built with.
 */
package com.lannelin.jkmore.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.util.List;

/**
 * The staff to choose from when handing members over (DistributionVipToAssistantActivity): one
 * row per person, head image and name. Tapping a row calls the Callback with the row view, whose
 * tag is the row's position in the list.
 */
public class ChoseVipListAdapter extends BaseAdapter {

    public interface Callback {
        void click(View v);
    }

    private final Activity activity;
    private final List<VipItemBean> list;
    /**
     * Set after construction through setmCallback; while it is null, taps on rows do nothing.
     */
    private Callback mCallback;

    public ChoseVipListAdapter(Activity activity, List<VipItemBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setmCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.vip_list_items, null);
            holder = new ViewHolder();
            holder.iv = (CircleImageView) convertView.findViewById(R.id.iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder goes under a keyed tag because the plain tag is overwritten with the
            // position further down; both tags live on the same view side by side.
            convertView.setTag(R.id.tv_name, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tv_name);
        }
        VipItemBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        // Rows without an icon URL get the default head image; setting an image in both cases also
        // replaces the one a recycled row showed before.
        if (bean.getIcon() != null) {
            holder.iv.setURLAsync(bean.getIcon());
        } else {
            holder.iv.setImageResource(R.mipmap.ico_touxiang);
        }
        // Set on every call because a recycled row may now stand for a different position; for
        // example, a row reused from position 7 at position 2 reports 2 to the Callback.
        convertView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.click(v);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv;
        TextView tvName;
    }
}
