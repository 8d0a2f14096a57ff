package com.lannelin.jkmore.app.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannelin.jkmore.R;

/**
 * Base of the recommended-material pages (TextFragment, MapFragment): the page is one list,
 * which the subclass fills in initData.
 */
public abstract class AdjunctBaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_cheese_list, container, false);
        initData(getActivity(), recyclerView);
        return recyclerView;
    }

    /**
     * Sets the list's layout manager and adapter.
     */
    protected abstract void initData(Context context, RecyclerView recyclerView);
}
