/*
 * Feeds a RecyclerView with one row per entry in a list of integer ids. Rows can be inserted or
 * removed by position. Each insert takes the next value of a counter as its id and notifies the
 * view at that position. Binding picks a picture only by the row's position, not by its id.
 */
package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannelin.jkmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the item ids 0 and 1 by default. Images are picked by position, and only positions 0
 * and 1 set one.
 */
public class ChoiceViewAdapter extends RecyclerView.Adapter<ChoiceViewAdapter.SimpleViewHolder> {
    /**
     * The two-argument constructor uses this count, giving ids [0, 1].
     */
    private static final int DEFAULT_ITEM_COUNT = 2;
    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final List<Integer> mItems;
    /**
     * The next id to hand out. It only ever grows.
     */
    private int mCurrentItemId = 0;

    public ChoiceViewAdapter(Context context, RecyclerView recyclerView, int itemCount) {
        mContext = context;
        // Items are added before mRecyclerView is assigned, so addItem must not depend on it.
        mItems = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            // Adding at i for i = 0..n-1 appends, so n = 3 gives ids [0, 1, 2] and leaves the
            // counter at 3.
            addItem(i);
        }
        mRecyclerView = recyclerView;
    }

    public ChoiceViewAdapter(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, DEFAULT_ITEM_COUNT);
    }


    public void addItem(int position) {
        // Ids come from an increasing counter and are not reused after removeItem.
        final int id = mCurrentItemId++;
        // position must be between 0 and the current size. Otherwise ArrayList throws
        // IndexOutOfBoundsException. Example: for [0, 1], removeItem(0) leaves [1], and then
        // addItem(0) gives [2, 1].
        mItems.add(position, id);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // The index must exist, or ArrayList throws. The removed id is not given out again.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached; RecyclerView attaches the
        // view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.choice_view_item, parent, false);
        return new ChoiceViewAdapter.SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        // The case is chosen by position, so after a removal the picture follows the slot, not the
        // removed id.
        switch (position) {
            case 0:
                holder.pic.setImageResource(R.mipmap.img_hb);
                break;
            case 1:
                holder.pic.setImageResource(R.mipmap.img_wl);
                break;
        }

        View itemView = holder.itemView;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        int id = mItems.get(position);


    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the picture view once per holder, so binding only sets the image.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {

        public final ImageView pic;

        public SimpleViewHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.pic_im);

        }

    }
}
