/*
 * Shows a list of orders as rows built from ordermanager_list_item, one OrderListBean.OrderList
 * per row, with order id, creation time, month count, price and pay state. getView fills each row
 * from getItem(position). It also points the row's root click at OrderDetailActivity, handing over
 * that row's order object as the "order" extra. Rows are reused through a ViewHolder kept in the
 * view tag, so each bind must overwrite every field it shows.
 */
package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.OrderDetailActivity;
import com.lannelin.jkmore.bean.OrderListBean;
import com.lannelin.jkmore.utils.Tools;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    List<OrderListBean.OrderList> orderList;
    Context context;
    public OrderListAdapter(Context context,List<OrderListBean.OrderList> orderList) {
        mInflater = LayoutInflater.from(context);
        this.orderList = orderList;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView never calls getItem on it.
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id; nothing stable is read from the order.
        return i;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once when a row is first inflated and kept in the tag. A recycled
        // row skips the lookups and reuses the stored holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.ordermanager_list_item, null);
            holder.root = (LinearLayout) convertView.findViewById(R.id.root);
            holder.OrderId = (TextView)convertView.findViewById(R.id.order_id);
            holder.OrderState = (TextView)convertView.findViewById(R.id.order_state);
            holder.img = (RelativeLayout) convertView.findViewById(R.id.img);
            holder.BuyTime = (TextView)convertView.findViewById(R.id.buy_time);
            holder.Buymonth = (TextView)convertView.findViewById(R.id.time);
            holder.Price = (TextView)convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        }else
            holder = (ViewHolder) convertView.getTag();
        // getItem returns Object, so the cast restores the bean type that the constructor's list
        // holds.
        final OrderListBean.OrderList order = (OrderListBean.OrderList) getItem(position);
         holder.OrderId.setText(""+order.getOrder_id());
        holder.BuyTime.setText(Tools.TimeToString(order.getCreate_time()));
        holder.Buymonth.setText(order.getOrder_num()+"个月");
        // The price is divided by 100.00 as a double before the unit is added, e.g. an
        // actual_price of 1990 becomes "19.9元".
        holder.Price.setText(order.getActual_price()/100.00+"元");

       // Only pay_state 0 to 4 set a label. Any other value writes nothing, so a recycled row
       // keeps the text it showed last.
       switch (order.getPay_state()){
           case 0:
              holder.OrderState.setText("未支付");
               break;
           case 1:
               holder.OrderState.setText("已完成部分支付");
               break;
           case 2:
               holder.OrderState.setText("已完成全部支付");
               break;
           case 3:
               holder.OrderState.setText("交易完成");
               break;
           case 4:
               holder.OrderState.setText("支付失效");
               break;
      }
       // The listener is replaced on every bind so that a recycled row opens the order it shows
       // now, not the one it was first built for. The final local order is what the listener
       // captures.
       holder.root.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = new Intent();
               // The order is carried by Intent.putExtra, so OrderList must be a type that
               // putExtra accepts, such as Serializable or Parcelable.
               intent.putExtra("order",order);
               intent.setClass(context, OrderDetailActivity.class);
               context.startActivity(intent);
           }
       });
        return convertView;
    }



    /**
     * Holds one inflated row's child views so that repeated binds avoid findViewById.
     */
    class ViewHolder {
        TextView OrderId,OrderState,BuyTime,Buymonth,Price;
        RelativeLayout img;
        LinearLayout root;
    }

}
