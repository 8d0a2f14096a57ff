/*
 * Draws a row of equal-width text tabs for a ViewPager and a sliding underline beneath them.
 * setViewPager builds one tab per adapter page and hooks a page listener on the pager. That
 * listener stores the pager's position and scroll fraction in fields that onDraw reads to place
 * the underline and that updateTabs reads to colour the titles, then forwards each event to the
 * optional delegate listener. Tapping a tab calls setCurrentItem, which comes back through the
 * same listener. setViewPager must be called after the pager has its adapter, because the tabs are
 * built from it once.
 */
package com.lannelin.jkmore.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;

/**
 * The tab row over a ViewPager: one tab per page, titled with the adapter's page title. Tapping a
 * tab shows its page; a line under the current tab follows the pager as it scrolls. Page changes
 * are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private int indicatorColor;
    private int dividerColor;
    private int textColor;
    /**
     * Index of the page at the left edge while scrolling, or of the selected page; onDraw reads it
     * as a child index of tabsContainer.
     */
    private int currentPosition;
    /**
     * Fraction, from 0 to 1, of the way from currentPosition towards the next page, used to slide
     * the underline.
     */
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to the strip's width, so the weighted tabs share the full width
        // instead of collapsing.
        setFillViewport(true);
        // Without this, the scroll view would skip onDraw, and neither the dividers nor the
        // underline would appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorColor = getResources().getColor(R.color.color_64cfe3);
        dividerColor = getResources().getColor(R.color.color_f2f2f2);
        textColor = getResources().getColor(R.color.color_333);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Only a redraw is needed here: the underline moves, while the title colours
                // change only on selection.
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0f;
                updateTabs();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Clears any tabs from an earlier call before rebuilding them from the current adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter yields no tabs, and onDraw then draws nothing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Captured per tab, so each click handler selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; for example, 4 tabs on a 400
            // px strip are 100 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts the underline and highlighted title on the pager's current page, not on tab 0.
        currentPosition = pager.getCurrentItem();
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        // Redoes the titles as well as the drawing, because the current tab's text also uses the
        // indicator colour.
        updateTabs();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /** The current tab's title takes the indicator colour. */
    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? indicatorColor : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(dividerColor);
        // Draws count - 1 dividers, one on the right edge of each tab except the last: 1 dp wide,
        // inset 12 dp from top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), 12 * density, tab.getRight() + density, height - 12 * density, paint);
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates towards the next tab during a swipe: with tab 1 spanning 100–200 px, tab 2
        // spanning 200–300 px and an offset of 0.25, the underline spans 125–225 px. The last tab
        // has no next tab, so it is skipped.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        paint.setColor(indicatorColor);
        // Underline is 3 dp tall, along the bottom edge.
        canvas.drawRect(left, height - 3 * density, right, height, paint);
    }
}
