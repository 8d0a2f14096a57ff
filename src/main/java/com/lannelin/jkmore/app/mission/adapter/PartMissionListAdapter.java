/*
 * Binds a list of MissionListBean rows into a RecyclerView using one row layout. The constructor
 * resolves the theme's selectable-item background and keeps the given list. onCreateViewHolder
 * inflates part_mission_list_item for every view type, applies that background and wraps the row
 * in Item1ViewHolder. onBindViewHolder then fills the holder's name, type label, deadline, reward
 * and dot from the bean at that position. The list is read on every bind and count, so the
 * caller's list must stay in step with what the RecyclerView was last told.
 */
package com.lannelin.jkmore.app.mission.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.MissionListBean;
import com.lannelin.jkmore.utils.Tools;

import java.util.List;

public class PartMissionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Looks up each child view once when the row is created, so binding only sets values;
     * missionListBean is overwritten on every bind with the bean now shown in this row.
     */
    public static class Item1ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView coupon_content;//任务内容
        private final TextView task_type_tv;//任务类型
        public final TextView reward_tv;//任务奖励
        public final TextView mission_dead_line_tv;//任务截止时间
        public final ImageView dot_iv;
        public MissionListBean missionListBean;

        public Item1ViewHolder(View view) {
            super(view);
            mView = view;
            coupon_content = (TextView) view.findViewById(R.id.coupon_content);
            reward_tv = (TextView) view.findViewById(R.id.reward_tv);
            mission_dead_line_tv = (TextView) view.findViewById(R.id.mission_dead_line_tv);
            dot_iv = (ImageView) view.findViewById(R.id.dot_iv);
            task_type_tv = (TextView) view.findViewById(R.id.task_type_tv);
        }


    }

    public static class Item2ViewHolder extends RecyclerView.ViewHolder {
        public final View mView2;
        public MissionListBean missionListBean;

        public Item2ViewHolder(View view) {
            super(view);
            mView2 = view;
        }
    }

    private int mIndex;
    private final TypedValue mTypedValue = new TypedValue();
    /**
     * A fresh TypedValue has not been resolved yet, so this start value is only a placeholder
     * until the constructor stores the resolved resource id.
     */
    private int mBackground = mTypedValue.resourceId;
    private List<MissionListBean> mValues;
    private final int screenHeight;
    private final int screenWidth;


    public MissionListBean getValueAt(int position) {
        return mValues.get(position);
    }

    public PartMissionListAdapter(Context context, List<MissionListBean> items) {
        // Passing true resolves references, so resourceId ends up as the drawable behind the theme
        // attribute; this must happen before any row is inflated, since onCreateViewHolder reads
        // mBackground.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        mValues = items;
        screenHeight = Tools.getScreenHeight(context);
        screenWidth = Tools.getScreenWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.part_mission_list_item, parent, false);
        view.setBackgroundResource(mBackground);
        holder = new Item1ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only builds Item1ViewHolder, so this branch is the one that fills
        // rows.
        if (holder instanceof Item1ViewHolder) {
            ((Item1ViewHolder) holder).missionListBean = mValues.get(position);

            ((Item1ViewHolder) holder).coupon_content.setText(((Item1ViewHolder) holder).missionListBean.getTask_name());
            int task_type = ((Item1ViewHolder) holder).missionListBean.getTask_type();
            // Types 1 to 6 each get a fixed label; any other value sets an empty label so a
            // recycled row does not keep the text of the row it showed before.
            if (task_type == 1) {
                ((Item1ViewHolder) holder).task_type_tv.setText("派发卡券任务");
            } else if (task_type == 2) {
                ((Item1ViewHolder) holder).task_type_tv.setText("卡券核销任务");
            } else if (task_type == 3) {
                ((Item1ViewHolder) holder).task_type_tv.setText("活动推广任务");
            } else if (task_type == 4) {
                ((Item1ViewHolder) holder).task_type_tv.setText("活动参与任务");
            } else if (task_type == 5) {
                ((Item1ViewHolder) holder).task_type_tv.setText("会员发展任务");
            } else if (task_type == 6) {
                ((Item1ViewHolder) holder).task_type_tv.setText("会员维护任务");
            } else {
                ((Item1ViewHolder) holder).task_type_tv.setText("");
            }
            ((Item1ViewHolder) holder).mission_dead_line_tv.setText(((Item1ViewHolder) holder).missionListBean.getTask_endtime());
            int integral_value = ((Item1ViewHolder) holder).missionListBean.getIntegral_value();
            ((Item1ViewHolder) holder).reward_tv.setText(integral_value + "");//奖励分值
            int power_level = ((Item1ViewHolder) holder).missionListBean.getPower_level();
            // Only power level 3 gets the dian_pu_dot drawable; every other value, including 0,
            // gets green_dot, and the background is set on each bind so recycled rows always
            // reflect the current bean.
            if (power_level == 3) {
                ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.dian_pu_dot);
            } else {
                ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.green_dot);
            }
            ((Item1ViewHolder) holder).missionListBean.getTask_state();
            ((Item1ViewHolder) holder).missionListBean.getTasking_state();

            ((Item1ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else if (holder instanceof Item2ViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield 0, so the RecyclerView asks for no rows and
        // onBindViewHolder never reads mValues in those cases.
        return (null != mValues && mValues.size() > 0) ? mValues.size() : 0;
    }
}
