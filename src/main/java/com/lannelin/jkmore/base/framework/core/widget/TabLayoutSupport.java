package com.lannelin.jkmore.base.framework.core.widget;

import android.support.design.widget.TabLayout;

/**
 * Joins a TabLayout to a RecyclerViewPager, as TabLayout.setupWithViewPager does for a
 * ViewPager: one tab per page titled by the adapter, a tapped tab turns the pager to its page,
 * and a page turned by hand selects its tab.
 */
public class TabLayoutSupport {

    /**
     * What the tabs need from the pager's adapter.
     */
    public interface ViewPagerTabLayoutAdapter {
        String getPageTitle(int position);

        int getItemCount();
    }

    public static void setupWithViewPager(final TabLayout tabLayout, final RecyclerViewPager viewPager,
                                          ViewPagerTabLayoutAdapter adapter) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)), i == actualPosition(viewPager, viewPager.getCurrentPosition()));
        }
        // set while a page change selects its tab, so that the tab does not turn the pager again
        final boolean[] fromPager = new boolean[1];
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (fromPager[0]) {
                    return;
                }
                int current = viewPager.getCurrentPosition();
                // the nearest page of that tab: on a looping pager, the copy next to the current one
                viewPager.smoothScrollToPosition(current + tab.getPosition() - actualPosition(viewPager, current));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                TabLayout.Tab tab = tabLayout.getTabAt(actualPosition(viewPager, newPosition));
                if (tab != null && !tab.isSelected()) {
                    fromPager[0] = true;
                    tab.select();
                    fromPager[0] = false;
                }
            }
        });
    }

    private static int actualPosition(RecyclerViewPager viewPager, int position) {
        if (viewPager instanceof LoopRecyclerViewPager) {
            return ((LoopRecyclerViewPager) viewPager).transformToActualPosition(position);
        }
        return position;
    }
}
