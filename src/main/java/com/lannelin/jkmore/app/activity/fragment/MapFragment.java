/*
 * Shows a three-column grid of map_item cells through AdjunctBaseFragment's initData hook, which
 * supplies the context and the RecyclerView. The adapter always reports 30 items and binds
 * nothing, so the grid is 10 rows of the same unfilled layout.
 */
package com.lannelin.jkmore.app.activity.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannelin.jkmore.R;

/**
 * 系统推荐的地图
 */
public class MapFragment extends AdjunctBaseFragment {


    /**
     * Saved in initData before the adapter is set, because onCreateViewHolder inflates cells with
     * it.
     */
    private Context context;

    @Override
    protected void initData(Context context, RecyclerView recyclerView) {
        this.context = context;

        GridLayoutManager manager=new GridLayoutManager(context,3);//参数 每行的列数
        recyclerView.setLayoutManager(manager);

        MapItemAdpter adpter=new MapItemAdpter();
        recyclerView.setAdapter(adpter);
    }


    private class MapItemAdpter extends RecyclerView.Adapter{
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.map_item, parent, false);
            MyViewHolder viewHolder=new MyViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            // Fixed count: 30 cells in 3 columns fill exactly 10 rows.
            return 30;
        }
    }


    /**
     * Holds no views, because binding sets nothing.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
