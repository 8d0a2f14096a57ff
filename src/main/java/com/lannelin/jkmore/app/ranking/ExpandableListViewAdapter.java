/*
 * Feeds an ExpandableListView from two matched arrays: groups[i] titles group i and children[i]
 * holds its rows, so children needs an entry for every group. Both kinds of row come from row(),
 * which reuses a recycled TextView and sets its indent, padding and text size each time.
 */
package com.lannelin.jkmore.app.ranking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The history rankings: one group per year, one child per monthly list of that year.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	private final String[] groups;
	private final String[][] children;
	private final Context context;

	public ExpandableListViewAdapter(String[] groups, String[][] children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws ArrayIndexOutOfBoundsException if children has fewer entries than groups.
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group; they are only positions, stable while the arrays
		// keep their order.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(convertView, groups[groupPosition], 48, 17);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return row(convertView, children[groupPosition][childPosition], 24, 15);
	}

	private View row(View convertView, String text, int leftDp, int textSp) {
		// Any convertView that is not a TextView is dropped for a new one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp, scaled by density: at 2.0, a group row gets 96 px on the left and 24 px
		// above and below.
		view.setPadding((int) (leftDp * density), (int) (12 * density), 0, (int) (12 * density));
		view.setTextSize(textSp);
		view.setText(text);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
