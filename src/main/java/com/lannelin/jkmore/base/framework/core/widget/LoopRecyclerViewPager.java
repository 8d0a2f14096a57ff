/*
 * Wraps the caller's adapter in LoopAdapter, an inner class that maps each raw position back
 * through the pager's own transformToActualPosition, so the mapping holds only while that
 * LoopAdapter is the pager's adapter. The loop adapter listens to the wrapped adapter's changes
 * while the pager is attached to a window and the adapter to the RecyclerView; the mObserving flag
 * makes repeated start or stop calls harmless. Every change of the wrapped data is answered with a
 * full refresh.
 */
package com.lannelin.jkmore.base.framework.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A RecyclerViewPager whose pages go round: after the last page comes the first again, both
 * ways. The adapter given to setAdapter is repeated LOOPS times and the pager starts in the
 * middle, on a copy of page 0. Page changes report these raw positions;
 * transformToActualPosition gives the adapter's own position back.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    /**
     * Number of copies: five items give 5000 raw positions.
     */
    private static final int LOOPS = 1000;

    public LoopRecyclerViewPager(Context context) {
        super(context);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        LoopAdapter loop = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(loop);
        if (loop != null && loop.getActualItemCount() > 0) {
            // With five items this is 5 * 500 = 2500, where 2500 % 5 = 0 shows page 0 with 2500
            // raw pages on each side; RecyclerViewPager.scrollToPosition also makes it the current
            // page, so listeners added earlier hear a change from 0 to 2500.
            scrollToPosition(loop.getActualItemCount() * (LOOPS / 2));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens again after a reattach; observe(true) also refreshes, catching changes made
        // while detached.
        if (getAdapter() instanceof LoopAdapter) {
            ((LoopAdapter) getAdapter()).observe(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops listening before the view leaves the window.
        if (getAdapter() instanceof LoopAdapter) {
            ((LoopAdapter) getAdapter()).observe(false);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The position in the caller's adapter of a raw (looping) position.
     */
    public int transformToActualPosition(int position) {
        int count = getAdapter() instanceof LoopAdapter ? ((LoopAdapter) getAdapter()).getActualItemCount() : 0;
        // Zero items, or an adapter that is not a LoopAdapter, leaves the position as it is.
        if (count == 0) {
            return position;
        }
        int actual = position % count;
        // Java's % keeps the sign of the dividend: -1 % 5 is -1, raised here to 4; 7 % 5 gives 2.
        return actual < 0 ? actual + count : actual;
    }

    /**
     * Shows the wrapped adapter's items again and again; every call is handed on with the actual
     * position.
     */
    @SuppressWarnings("unchecked")
    private class LoopAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        private boolean mObserving;

        LoopAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Ids come from the wrapped adapter at the actual position, so every copy of an item
            // carries that item's id.
            setHasStableIds(adapter.hasStableIds());
        }

        private void observe(boolean observing) {
            if (observing == mObserving) {
                return;
            }
            // The flag keeps the observer from being registered twice or unregistered when not
            // registered, both of which RecyclerView's observable list refuses with an exception.
            mObserving = observing;
            if (observing) {
                mAdapter.registerAdapterDataObserver(mObserver);
                notifyDataSetChanged();
            } else {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
        }

        /**
         * One wrapped range stands for a range in every copy, so any change is passed on as a
         * whole-data refresh.
         */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };

        int getActualItemCount() {
            return mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() * LOOPS;
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(transformToActualPosition(position));
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(transformToActualPosition(position));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types are already mapped in getItemViewType, so creation is handed on as is.
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            mAdapter.onBindViewHolder(holder, transformToActualPosition(position));
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            mAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(ViewHolder holder) {
            return mAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            mAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onAttachedToRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            // Starts listening before the wrapped adapter hears of the attach; the window hooks
            // call observe too, and the flag turns the second call into a no-op.
            observe(true);
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(android.support.v7.widget.RecyclerView recyclerView) {
            observe(false);
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
