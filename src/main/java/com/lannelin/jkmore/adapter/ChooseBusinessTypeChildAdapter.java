/*
 * Lists the child categories under one parent in a ClassifyAlllistBean and lets any number of them
 * be switched on. selectedList holds one flag per child, and ChangeView toggles it from each row's
 * button. The getters read the choice back: the parent's name or id when at least one child is on,
 * or the selected children's names or ids joined with commas in list order.
 */
package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.ClassifyAlllistBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseBusinessTypeChildAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Context context;
	ClassifyAlllistBean classifyAlllistBean;
	/**
	 * Index into getResultlist(). It must be valid whenever the bean is not null, because almost
	 * every method reads that entry.
	 */
	int parentIndex;
	List<Boolean> selectedList = new ArrayList<Boolean>();

	public ChooseBusinessTypeChildAdapter(Context context,
			ClassifyAlllistBean classifyAlllistBean, int parentIndex) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.classifyAlllistBean = classifyAlllistBean;
		this.parentIndex = parentIndex;
		// With a null bean, selectedList stays empty and every getter returns "".
		if (classifyAlllistBean != null) {
			for (int i = 0; i < classifyAlllistBean.getResultlist()
					.get(parentIndex).getSonclassifylist().size(); i++) {
				selectedList.add(false);
			}
		}
	}

	/**
	 * Returns the parent category name once if any child is selected, and "" otherwise; the loop
	 * only checks whether some flag is set.
	 */
	public String getSelectedItem() {
		String selectedItem = "";
		if (classifyAlllistBean != null) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i)) {
					if ("".equals(selectedItem))
						selectedItem = classifyAlllistBean.getResultlist()
								.get(parentIndex).getParentclassify()
								.getClassify_name();
				}
			}
		}
		return selectedItem;
	}

	/**
	 * Uses the same test as getSelectedItem but returns the parent's id as text.
	 */
	public String getSelectedID() {
		String selectedItem = "";
		if (classifyAlllistBean != null) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i)) {
					if ("".equals(selectedItem))
						selectedItem = classifyAlllistBean.getResultlist()
								.get(parentIndex).getParentclassify()
								.getClassify_id()
								+ "";
				}
			}
		}
		return selectedItem;
	}

	/**
	 * Joins the names of the selected children with commas, in list order: for children A, B and C
	 * with flags on at 0 and 2, the result is "A,C".
	 */
	public String getSelectedItemOwn_power() {
		String own_power = "";
		if (classifyAlllistBean != null) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i)) {
					if ("".equals(own_power))
						own_power = classifyAlllistBean.getResultlist()
								.get(parentIndex).getSonclassifylist().get(i)
								.getClassify_name();
					else
						own_power += ","
								+ classifyAlllistBean.getResultlist()
										.get(parentIndex).getSonclassifylist()
										.get(i).getClassify_name();
				}
			}
		}
		return own_power;
	}

	/**
	 * Works like getSelectedItemOwn_power but with ids: if the selected ids are 5 and 9, the
	 * result is "5,9".
	 */
	public String getSelectedItemSonID() {
		String seletedID = "";
		if (classifyAlllistBean != null) {
			for (int i = 0; i < selectedList.size(); i++) {
				if (selectedList.get(i)) {
					if ("".equals(seletedID))
						seletedID = classifyAlllistBean.getResultlist()
								.get(parentIndex).getSonclassifylist().get(i)
								.getClassify_id()
								+ "";
					else
						seletedID += ","
								+ classifyAlllistBean.getResultlist()
										.get(parentIndex).getSonclassifylist()
										.get(i).getClassify_id();
				}
			}
		}
		return seletedID;
	}

	@Override
	public int getCount() {
		return (classifyAlllistBean != null) ? classifyAlllistBean
				.getResultlist().get(parentIndex).getSonclassifylist().size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId carry no data; rows are read from the bean by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.choosebusinesslistchild_item, null);
			holder.button = (RadioButton) convertView.findViewById(R.id.button);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(classifyAlllistBean.getResultlist()
				.get(parentIndex).getSonclassifylist().get(position)
				.getClassify_name());
		// The check state and the text colour both come from the flag and are set on every bind,
		// so recycled rows do not keep an old state.
		holder.button.setChecked(selectedList.get(position));
		if (selectedList.get(position))
			holder.name.setTextColor(context.getResources().getColorStateList(
					R.color.color_64d0e4));
		else
			holder.name.setTextColor(android.graphics.Color.BLACK);
		final int i = position;
		// A click goes through ChangeView, which flips the flag and redraws. The rebind then sets
		// the button from the flag, so the RadioButton can be turned off by a second tap.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeView(i);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RadioButton button;
		TextView name;

	}

	/**
	 * Flips one flag and calls notifyDataSetChanged so the list redraws that row from the new
	 * flag.
	 */
	void ChangeView(int i) {
		selectedList.set(i, !(selectedList.get(i)));
		notifyDataSetChanged();

	}
}
