/*
 * Shows a vertical list of ten text_item rows, each filled with the same fixed texts, through
 * AdjunctBaseFragment's initData hook. initData stores the context first, because the adapter
 * inflates rows with it and the click listener opens the next screen with it. All rows share one
 * click listener, which opens TextDetailActivity without passing anything about the tapped row.
 */
package com.lannelin.jkmore.app.activity.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.TextDetailActivity;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;

/**
 * 系统推荐的文字攻略
 */
public class TextFragment extends AdjunctBaseFragment {

    private Context context;

    @Override
    protected void initData(Context context, RecyclerView recyclerView) {
        this.context = context;

        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        TextItemAdpter adpter=new TextItemAdpter();
        recyclerView.setAdapter(adpter);
    }


    public class TextItemAdpter extends RecyclerView.Adapter<MyViewHolder>{
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.text_item, parent, false);
            MyViewHolder holder=new MyViewHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Every position gets the same three fixed texts; the position argument is never read.
            holder.tvActivityState.setText("2016下旬");
            holder.tvActivityTime.setText("今天下午15点");
            holder.tvActivityContent.setText("超级活动大促销");
            // One listener instance serves every row, because it does not depend on which row was
            // tapped.
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            // Fixed at ten rows, independent of any data.
            return 10;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView tvActivityState;
        public TextView tvActivityTime;
        public TextView tvActivityContent;
        /**
         * Hides the itemView field of the base class. Both refer to the same view passed to the
         * constructor.
         */
        public View itemView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvActivityState= (TextView) itemView.findViewById(R.id.tv_activity_state);
            tvActivityTime= (TextView) itemView.findViewById(R.id.tv_activity_time);
            tvActivityContent= (TextView) itemView.findViewById(R.id.tv_activity_content);
        }
    }


    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the context saved in initData. That context is always set before any tap,
            // because the adapter is only attached there, after the assignment.
            JumpUtil.enterIn(context, TextDetailActivity.class);
        }
    };

}
