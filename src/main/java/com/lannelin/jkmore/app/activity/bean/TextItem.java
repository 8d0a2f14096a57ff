/*
 * Shows ten identical rows in a vertical list inside the given RecyclerView, and tapping any row
 * opens TextDetailActivity. Nothing appears until setTextData is called, because that is where the
 * layout manager and adapter are attached. The inner adapter inflates text_item for each row, the
 * holder finds its three TextViews once, and binding fills them with fixed text.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.TextDetailActivity;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;

public class TextItem {
    private final RecyclerView recyclerView;
    /**
     * Used for the layout manager, for inflating rows and for starting the detail screen.
     */
    private final Context context;

    public TextItem(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setTextData() {
        // Vertical and not reversed, so position 0 is at the top.
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        TextItemAdpter textItemAdpter = new TextItemAdpter();
        recyclerView.setAdapter(textItemAdpter);

        Log.d("TextItem", "来这了+setTextData()");
    }

    /**
     * A non-static inner class, so it can read the outer context when inflating rows and when
     * navigating.
     */
    public class TextItemAdpter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so the layout params from the XML apply, and attachToRoot is
            // false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.text_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Every position gets the same three strings; position is only logged.
            holder.tvActivityState.setText("2016下旬");
            holder.tvActivityTime.setText("今天下午15点");
            holder.tvActivityContent.setText("超级活动大促销");
            // The same listener instance is set on every row, so tapping any row opens the same
            // screen.
            holder.itemView.setOnClickListener(itemClickListener);
            Log.d("TextItemAdpter", "position:" + position);
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.enterIn(context, TextDetailActivity.class);
            }

        };

        @Override
        public int getItemCount() {
            // A fixed count, so positions run from 0 to 9.
            return 10;
        }
    }

    /**
     * Looks up the three TextViews once, when the row is created, so binding does not have to
     * search the view tree again.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvActivityState;
        public TextView tvActivityTime;
        public TextView tvActivityContent;
        /**
         * Shadows ViewHolder's own itemView field, but both point to the same view because the
         * constructor assigns the same argument to it.
         */
        public View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvActivityState = (TextView) itemView.findViewById(R.id.tv_activity_state);
            tvActivityTime = (TextView) itemView.findViewById(R.id.tv_activity_time);
            tvActivityContent = (TextView) itemView.findViewById(R.id.tv_activity_content);
        }
    }
}
