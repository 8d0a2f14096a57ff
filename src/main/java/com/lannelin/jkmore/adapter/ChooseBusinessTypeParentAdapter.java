package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.ClassifyAlllistBean;

import java.util.List;

/**
 * 一级经营品类列表. The rows are the parentclassify of each resultlist entry; items keeps one flag
 * per row and the row whose flag is set is shown selected. Tapping another row selects it alone and
 * tells the handler, with the row under "index", so that the screen shows that parent's children.
 */
public class ChooseBusinessTypeParentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Context context;
	Handler handler;
	List<Boolean> items;
	ClassifyAlllistBean classifyAlllistBean;

	public ChooseBusinessTypeParentAdapter(Context context, Handler handler,
			List<Boolean> items, ClassifyAlllistBean classifyAlllistBean) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.handler = handler;
		this.items = items;
		this.classifyAlllistBean = classifyAlllistBean;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyAlllistBean.getResultlist().get(position).getParentclassify();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.choosebusinesslistparent_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(classifyAlllistBean.getResultlist().get(position)
				.getParentclassify().getClassify_name());
		if (items.get(position)) {
			convertView.setBackgroundColor(android.graphics.Color.WHITE);
			holder.name.setTextColor(context.getResources().getColor(R.color.color_64d0e4));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
			holder.name.setTextColor(android.graphics.Color.BLACK);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeView(position);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}

	/**
	 * Selects row i alone; when it was not selected yet, the handler hears its index.
	 */
	void ChangeView(int i) {
		if (items.get(i)) {
			return;
		}
		for (int j = 0; j < items.size(); j++) {
			items.set(j, j == i);
		}
		notifyDataSetChanged();
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("index", i);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
