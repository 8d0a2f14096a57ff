/*
 * Tracks each touch gesture that begins with the first list row visible and measures how far the
 * finger has moved down since ACTION_DOWN. During the move, the header text switches once the pull
 * passes 60 dp. On release past that distance, refreshing is set and the listener runs. Further
 * pulls are ignored until onRefreshComplete clears the flag.
 */
package com.lannelin.jkmore.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that reloads when it is pulled down from its top: the header says what a release
 * will do, the listener runs once per pull, and onRefreshComplete ends the refresh.
 */
public class RefreshListView extends ListView {
	private static final int PULL_DISTANCE_DP = 60;

	private final TextView header;
	private OnRefreshListener onRefreshListener;
	/**
	 * -1 marks a gesture that did not start with the top row visible, so move and release ignore
	 * it.
	 */
	private float downY = -1;
	private boolean refreshing;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		header.setPadding(padding, padding, padding, padding);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// While a refresh runs, the header keeps its refreshing text.
			if (!refreshing && downY >= 0) {
				header.setText(pulledFarEnough(ev) ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// The refreshing flag makes the listener run once per refresh, even if the user pulls
			// again before onRefreshComplete.
			if (!refreshing && downY >= 0 && pulledFarEnough(ev)) {
				refreshing = true;
				header.setText("正在刷新...");
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			// Reset on every release, so the next gesture has to start again at the top.
			downY = -1;
			break;
		}
		// The list's own scrolling and clicks still get every event.
		return super.onTouchEvent(ev);
	}

	private boolean pulledFarEnough(MotionEvent ev) {
		// Strictly more than 60 dp downwards: at density 2 the finger must travel over 120 px; an
		// upward move gives a negative distance and never counts.
		return ev.getY() - downY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
