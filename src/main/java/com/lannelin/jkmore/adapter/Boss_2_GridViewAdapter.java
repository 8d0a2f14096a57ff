/*
 * Grid adapter that shows outlet type names and lets the user pick at most one of them. selectList
 * runs parallel to itemList, with one Info flag per position. A tap on a cell clears every other
 * flag, toggles the tapped one and redraws. getView paints each cell blue or gray from its flag,
 * and callers read the choice back through getSelectList.
 */
package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.OutLetBean;

import java.util.ArrayList;
import java.util.List;

public class Boss_2_GridViewAdapter extends BaseAdapter {
	List<OutLetBean.Child> itemList;
	Context context;
	private LayoutInflater mInflater = null;
	List<Info> selectList;

	/**
	 * This constructor leaves itemList and selectList null. getCount then reports zero, so
	 * getView, which needs both lists, is not reached until setItemLIst and setList supply them.
	 */
	public Boss_2_GridViewAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public Boss_2_GridViewAdapter(List<OutLetBean.Child> itemList,
			Context context) {
		this.itemList = itemList;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Every item starts out unselected, one Info per item.
		selectList = new ArrayList<Info>(itemList.size());
		for (int i = 0; i < itemList.size(); i++) {
			Info info = new Info();
			info.setChoosen(false);
			selectList.add(info);
		}

	}

	public List<OutLetBean.Child> getItemLIst() {
		return itemList;
	}

	/**
	 * This does not resize selectList. getView indexes selectList by position, so pair this call
	 * with setList to keep both lists the same length.
	 */
	public void setItemLIst(List<OutLetBean.Child> itemLIst) {
		this.itemList = itemLIst;
	}

	public List<Info> getSelectList() {
		return selectList;
	}

	public void setList(List<Info> selectList) {
		this.selectList = selectList;
	}

	@Override
	public int getCount() {
		return (itemList != null) ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Child at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.boss_2_gridview_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.bg = (RelativeLayout)convertView.findViewById(R.id.bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(itemList.get(position).getOutlet_typename());
		// The listener is bound again on every getView call, so a recycled cell always acts on its
		// current position.
		final int i = position;
		holder.bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Single selection: clear every other item, then toggle this one
				for (Info _selectList : selectList) {
					int number = selectList.indexOf(_selectList);
					if (number != i) {
						_selectList.setChoosen(false);
						// set() stores back the same Info object that was just changed in place.
						selectList.set(number, _selectList);
					}
				}
				// With three cells and cell 0 chosen, tapping cell 2 clears cell 0 and sets cell
				// 2; tapping cell 2 again leaves no cell chosen.
				if (selectList.get(i).isChoosen()) {
					Info info = selectList.get(i);
					info.setChoosen(false);
					selectList.set(i, info);
				} else {
					Info info = selectList.get(i);
					info.setChoosen(true);
					selectList.set(i, info);
				}
				Boss_2_GridViewAdapter.this.notifyDataSetChanged();

			}

		});
		// Both branches set the background on every bind, so a recycled cell never keeps the
		// colour of an earlier cell.
		if (selectList.get(i).isChoosen()) {
			holder.bg.setBackgroundResource(R.drawable.blue_round_white_bg);
		} else {
			holder.bg.setBackgroundResource(R.drawable.glay_round_white_bg);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		RelativeLayout bg;
	}

	public static class Info {
		boolean isChoosen;

		public boolean isChoosen() {
			return isChoosen;
		}

		public void setChoosen(boolean isChoosen) {
			this.isChoosen = isChoosen;
		}
	}
}
