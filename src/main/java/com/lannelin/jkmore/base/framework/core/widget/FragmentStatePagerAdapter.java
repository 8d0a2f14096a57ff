package com.lannelin.jkmore.base.framework.core.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A RecyclerView adapter (for the pagers of this package) whose pages are fragments. Each page
 * is a container; when it comes on the screen the fragment of its position is asked from
 * getItem, with the state the fragment of that position saved when its page was last recycled,
 * and added to the container. When the page is recycled, the fragment's state is kept, the
 * fragment removed and onDestroyItem told.
 */
public abstract class FragmentStatePagerAdapter extends RecyclerView.Adapter<FragmentStatePagerAdapter.FragmentViewHolder> {

    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment.SavedState> mStates = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * The fragment to show at position; savedState is what the last one there saved, or null.
     */
    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    /**
     * The fragment of position has left the pager.
     */
    public abstract void onDestroyItem(int position, Fragment fragment);

    @Override
    public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // the fragment manager finds the container by its id, so each page needs its own
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position) {
        if (holder.fragment != null && holder.position != position) {
            removeFragment(holder);
        }
        holder.position = position;
        if (holder.itemView.isAttachedToWindow()) {
            showFragment(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        showFragment(holder);
    }

    private void showFragment(FragmentViewHolder holder) {
        if (holder.fragment == null) {
            Fragment fragment = getItem(holder.position, mStates.get(holder.position));
            mStates.remove(holder.position);
            if (!fragment.isAdded()) {
                mFragmentManager.beginTransaction().add(holder.itemView.getId(), fragment).commitNowAllowingStateLoss();
            }
            holder.fragment = fragment;
        }
    }

    @Override
    public void onViewRecycled(FragmentViewHolder holder) {
        if (holder.fragment != null) {
            removeFragment(holder);
        }
    }

    private void removeFragment(FragmentViewHolder holder) {
        Fragment fragment = holder.fragment;
        holder.fragment = null;
        if (fragment.isAdded()) {
            mStates.put(holder.position, mFragmentManager.saveFragmentInstanceState(fragment));
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        onDestroyItem(holder.position, fragment);
    }

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        int position = RecyclerView.NO_POSITION;
        Fragment fragment;

        FragmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
