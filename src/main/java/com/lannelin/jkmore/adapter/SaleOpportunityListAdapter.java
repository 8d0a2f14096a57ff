package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.SaleOpportunityActivity;

/**
 * The sales opportunities (销售机会) of one member. Nothing keeps sales opportunities (the app
 * posts none and SaleOpportunityActivity shows no data), so the rows are placeholders; tapping
 * one opens SaleOpportunityActivity to watch it (TYPE WATCH) for this member (VIPID).
 */
public class SaleOpportunityListAdapter extends BaseAdapter {
    /** Placeholder rows shown for every member. */
    private static final int ROWS = 3;

    private final Context context;
    private final String vipId;

    public SaleOpportunityListAdapter(Context context, String vipId) {
        this.context = context;
        this.vipId = vipId;
    }

    @Override
    public int getCount() {
        return ROWS;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sale_opportunity_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText("销售机会" + (position + 1));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SaleOpportunityActivity.class);
                intent.putExtra("VIPID", vipId);
                intent.putExtra("TYPE", SaleOpportunityActivity.WATCH);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
