/*
 * Shows a horizontal pager of activity types; the user flings to one and taps create to open
 * CreateRedPacketsActivity with that type. While scrolling, each visible page is scaled by its
 * distance from the centre slot, between full size and 0.9. A layout listener shrinks the
 * neighbour pages before any scroll has happened. The page-changed listener writes the current
 * page into index, which is the only state it shares with the click handler.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.ChoiceViewAdapter;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.widget.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;


public class ActivityChoiceActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.back)
    private RelativeLayout back;
    @InjectView(id = R.id.btn_create)
    private Button btn_create;
    @InjectView(id = R.id.right_1)
    private View right_1;
    protected RecyclerViewPager recyclerView;
    /**
     * Zero-based position of the page the pager last reported; stays 0 until the first page
     * change, so create with no fling sends type 1.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_choice_single_fling_pager);
        initView();
        // Runs after setContentView and initView because it looks the pager up in the inflated
        // layout.
        initViewPager();
    }

    @Override
    protected void initView() {
        initTitle(false);
        right_1.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        title.setText("选择活动");
        btn_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_create:
                Intent intent = new Intent(getActivity(), CreateRedPacketsActivity.class);
                // The extra is one-based: page 0 sends 1 and page 2 sends 3.
                intent.putExtra("activity_type", index + 1);
                startActivity(intent);
                break;
        }
    }

    protected void initViewPager() {
        recyclerView = (RecyclerViewPager) findViewById(R.id.viewpager);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(new ChoiceViewAdapter(this, recyclerView));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLongClickable(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {

            }

            // Pages shrink towards 0.9 of their size the further they are from the centre slot.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = recyclerView.getChildCount();
                // The first child's width is used as every page's width, and padding is the left
                // edge a centred page has. E.g. container 1080 and page 900 give padding 90.
                int width = recyclerView.getChildAt(0).getWidth();
                int padding = (recyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            // Left of centre the scale falls linearly from 1 at left == padding to
                            // 0.9 one full page width further left. With padding 90 and width 900,
                            // left -360 gives (90+360)/900 = 0.5, so scale 0.95.
                            v.setScaleY(1 - (padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                            v.setScaleX(1 - (padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                        } else {
                            // A page more than one width left of the centre slot is held at 0.9.
                            v.setScaleY(1 - 1 * 0.1f);
                            v.setScaleX(1 - 1 * 0.1f);
                        }
                    } else {
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            // Right of centre the scale is 0.9 plus a tenth of the share of a
                            // width left before the right slot edge. With the numbers above, left
                            // 90 gives (1080-90-90)/900 = 1, so scale 1.0, and left 990 gives 0,
                            // so scale 0.9.
                            v.setScaleY((recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f + 0.9f);
                            v.setScaleX((recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f + 0.9f);
                        } else {
                            // A page past the right slot edge is held at 0.9.
                            v.setScaleY(0 * 0.1f + 0.9f);
                            v.setScaleX(0 * 0.1f + 0.9f);
                        }
                    }
                }
            }
        });
        recyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Read later by the create button to choose the activity type.
                index = newPosition;
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // onScrolled only runs once a scroll happens, so without this, neighbours would
                // first appear at full size. With fewer than three children there is one
                // neighbour: child 1 when on page 0, otherwise child 0. With three or more,
                // children 0 and 2 are treated as the neighbours of a centred child 1.
                if (recyclerView.getChildCount() < 3) {
                    if (recyclerView.getChildAt(1) != null) {
                        if (recyclerView.getCurrentPosition() == 0) {
                            View v1 = recyclerView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = recyclerView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (recyclerView.getChildAt(0) != null) {
                        View v0 = recyclerView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (recyclerView.getChildAt(2) != null) {
                        View v2 = recyclerView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }

            }
        });
    }
}
