package com.lannelin.jkmore.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel (ChooseBusinessTypePopActivity: roles or stores): a vertical list of items that
 * scrolls and stops with one item in the middle row, the selected one. setOffset(n) shows n rows
 * above and below the middle row, so the wheel is 2n+1 rows high. Tapping an item selects it as
 * well. getSeletedIndex() is the index into the list given to setItems.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int ROW_DP = 40;

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    private int selectedIndex;
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_DP,
                context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    /** The number of rows shown above (and below) the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
        setItems(items);
    }

    public void setItems(List<String> list) {
        items = new ArrayList<String>(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createRow("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            views.addView(createRow(items.get(i), i));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createRow("", -1));
        }
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshRows();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return selectedIndex < items.size() ? items.get(selectedIndex) : "";
    }

    private TextView createRow(String text, final int index) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setSingleLine(true);
        row.setText(text);
        if (index >= 0) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    scrollTo(0, index * itemHeight);
                }
            });
        }
        return row;
    }

    private void select(int index) {
        if (index < 0 || index >= items.size() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        refreshRows();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /** The selected row dark, the others grey. */
    private void refreshRows() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView row = (TextView) views.getChildAt(i);
            row.setTextColor(i - offset == selectedIndex ? Color.parseColor("#333333") : Color.parseColor("#9a9a9a"));
        }
    }

    /** 2 * offset + 1 rows high, whatever the layout asks. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    /** While scrolling, the row in the middle becomes the selected one. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        select(Math.round(t / (float) itemHeight));
    }

    /** When the finger lifts, the wheel settles on the selected row. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, selectedIndex * itemHeight);
                }
            });
        }
        return handled;
    }
}
