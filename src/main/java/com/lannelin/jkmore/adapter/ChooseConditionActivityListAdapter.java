/*
 * Lists stores as check boxes for a filter, with an extra first entry labelled "全选" placed before
 * the real stores. The constructor builds that entry, copies the bean's stores after it and writes
 * the new list back into the bean. getCount, getItem and getView all read that list, extra row
 * included.
 */
package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.StoreListBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseConditionActivityListAdapter extends BaseAdapter {
	/** 上下文 */
	Context context;
	LayoutInflater mInflater = null;
	StoreListBean storeListBean;
	public ChooseConditionActivityListAdapter(Context context,StoreListBean storeListBean) {
		this.context = context;
		this.storeListBean = storeListBean;
		// 创建布局加载器
		mInflater = LayoutInflater.from(context);
		// The passed bean is changed in place: the real store at index k moves to k + 1, and any
		// other holder of the bean sees the extra row too.
		StoreListBean.Storelist storelist = new StoreListBean.Storelist();
		storelist.setStore_name("全选");
		List<StoreListBean.Storelist> newList = new ArrayList<>();
		newList.add(storelist);
		// The constructor reads storeListBean and its list without a null check, so it needs a
		// bean that holds a list.
		for (StoreListBean.Storelist storelist1111 : storeListBean.getStorelist()) {
			newList.add(storelist1111);
		}
		storeListBean.setStorelist(newList);
	}

	/** 该方法是为了获取条目的数量 */
	@Override
	public int getCount() {
		return (storeListBean != null) ? storeListBean.getStorelist().size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return (storeListBean != null) ? storeListBean.getStorelist().get(i) : null;
	}

	/** 该方法是为了获取条目对应的ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layoutshaixuanitem, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns Object, so the cast is needed; the label is the store name, or "全选" at
		// position 0.
		holder.checkBox.setText(((StoreListBean.Storelist)getItem(i)).getStore_name());
		holder.checkBox.setOnClickListener(new View.OnClickListener() { //店铺选择点击事件
					
					@Override
					public void onClick(View v) {
					}
				});
		holder.isChoose = false;
		return convertView;
	}


	class ViewHolder {
		CheckBox  checkBox;
		boolean isChoose;
	}
}
