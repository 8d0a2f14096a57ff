/*
 * onMeasure and onLayout both walk the children, skip GONE ones and wrap by the same rule: a child
 * starts a new row when the row already holds a child and the spacing plus its width would pass
 * the available width. onMeasure sums the row heights with the vertical spacing between them and
 * takes the widest row. onLayout places the rows from top to bottom. With fillLine it re-measures
 * the children of every row but the last to an exact, wider size. Each setter requests a new
 * layout because its value feeds both passes.
 */
package com.lannelin.jkmore.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit (the
 * tag chips). With fillLine each full row's children are widened to share the row's spare width.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Pixel gap added between neighbours in a row, but not before the first child or after the
     * last.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean fillLine;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setFillLine(boolean fillLine) {
        this.fillLine = fillLine;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width means no limit, so nothing wraps and every child stays on one row.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The lineWidth > 0 check keeps a child wider than the limit on a row of its own
            // instead of leaving an empty row. Example: with 300 available, a row of 200, spacing
            // 10 and a child of 120, 330 > 300 starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + w > available) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The loop never closes the last row, so its width and height are added here, with no
        // spacing after it.
        usedWidth = Math.max(usedWidth, lineWidth);
        height += lineHeight;
        // resolveSize keeps the content size within an AT_MOST limit and gives way to an EXACTLY
        // size.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given in layout, not the width from the measure pass.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            // one row: the children from start to end (exclusive)
            int lineWidth = 0;
            int lineHeight = 0;
            int count = 0;
            int end = start;
            for (; end < getChildCount(); end++) {
                View child = getChildAt(end);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth();
                // count > 0 makes every row take at least one child, so the outer loop always
                // moves forward.
                if (count > 0 && lineWidth + horizontalSpacing + w > available) {
                    break;
                }
                lineWidth += (count > 0 ? horizontalSpacing : 0) + w;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
                count++;
            }
            // the last row is left as it is
            int extra = fillLine && end < getChildCount() && count > 0 ? (available - lineWidth) / count : 0;
            // extra shares the spare width by integer division: 300 available, a row of 250 and
            // two children give 25 each, and any remainder stays as a gap on the right.
            int left = getPaddingLeft();
            for (int i = start; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth() + extra;
                int h = child.getMeasuredHeight();
                // Only widened children are measured again, at exact sizes, so that they draw at
                // their new width; the others keep their first measurement.
                if (extra > 0) {
                    child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
                child.layout(left, top, left + w, top + h);
                left += w + horizontalSpacing;
            }
            // A vertical spacing is added after the last row as well, but nothing is placed below
            // it.
            top += lineHeight + verticalSpacing;
            // end is the child that did not fit, or the child count, so the next row begins
            // exactly where this one stopped.
            start = end;
        }
    }
}
