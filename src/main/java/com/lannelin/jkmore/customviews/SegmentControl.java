package com.lannelin.jkmore.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;

/**
 * A row of segments of which one is selected, like tabs. The segment titles come from the
 * layout's android:text, separated by "|" (android:text="已上线|已下线"); the first one starts
 * selected. A tap on a segment selects it and tells the listener its index (0 for the first).
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private OnSegmentControlClickListener mListener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.color_64cfe3));
        setPadding(1, 1, 1, 1);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            String[] titles = text.toString().split("\\|");
            for (int i = 0; i < titles.length; i++) {
                addSegment(titles[i], i);
            }
        }
        select(0);
    }

    private void addSegment(String title, final int index) {
        TextView segment = new TextView(getContext());
        segment.setText(title);
        segment.setGravity(Gravity.CENTER);
        segment.setTextSize(14);
        segment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
                if (mListener != null) {
                    mListener.onSegmentControlClick(index);
                }
            }
        });
        addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /** The selected segment is filled with the theme blue, the others are white. */
    private void select(int index) {
        int blue = getResources().getColor(R.color.color_64cfe3);
        int white = getResources().getColor(R.color.white);
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == index ? blue : white);
            segment.setTextColor(i == index ? white : blue);
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }
}
