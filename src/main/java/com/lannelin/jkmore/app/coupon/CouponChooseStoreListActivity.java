/*
 * Shows the full store list from the server as checkboxes and lets the user adjust a set of chosen
 * stores, which arrives as JSON and is returned as JSON when leaving. initView parses the incoming
 * selection into list_selected, and initData requests the store list. On a success code the
 * adapter rebuilds list_selected so it holds only entries whose store_id appears in the fetched
 * list. Checkbox clicks then edit that shared list, and both the back button and the back key hand
 * it to colseActivity, which sets the result and finishes.
 */
package com.lannelin.jkmore.app.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.StoreBean;
import com.lannelin.jkmore.app.coupon.conn.CouponConn;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CouponChooseStoreListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.text_right)
    private TextView text_right;
    @InjectView(id = R.id.store_list)
    private ListView store_list;

    /**
     * Shared by the activity and the adapter: parsed from the incoming extra, rebuilt by the
     * adapter's initDate, edited by checkbox clicks and serialized on close. Gson yields null here
     * when the extra is absent.
     */
    private List<StoreBean> list_selected;//传送的选中结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_store_list_layout);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        title.setText("适用门店");
        back.setOnClickListener(this);
        right_1.setVisibility(View.INVISIBLE);
        String list_str=getIntent().getStringExtra("List_StoreBean");
        list_selected=new Gson().fromJson(list_str,new TypeToken<List<StoreBean>>(){}.getType());
    }

    @Override
    protected void initData() {
        // The list appears only after this async call reports success; until then no adapter is
        // set and list_selected keeps the parsed input unchanged.
        CouponConn.getInstance().requestStoreList(getActivity(),onWebLoadListener);
    }

    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<StoreBean>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<StoreBean>>>() {
        @Override
        public void OnStart() {
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<StoreBean>> listConnResult) {
            UIHelper.dismissDialog();
            // Only result code "0000" with a non-null list builds the adapter; any other code just
            // closes the dialog, leaving the list empty with no message.
            if ("0000".equals(listConnResult.getResult_code())) {
            if(listConnResult.resultObject!=null) {
                StoreListAdapter adapter=new StoreListAdapter(listConnResult.resultObject);
                store_list.setAdapter(adapter);
            }
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                colseActivity();
                break;
        }
    }

    /**
     * Always returns RESULT_OK, even when the store list failed to load; a null selection is sent
     * as the JSON text "[]" so the caller gets an array string either way.
     */
    private void colseActivity(){
        Intent intent=new Intent();
        if(list_selected==null){
            intent.putExtra("list_selected","[]");
        }else {
            intent.putExtra("list_selected",new Gson().toJson(list_selected));
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through colseActivity so that leaving by key also returns the
        // selection; colseActivity itself calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            colseActivity();
        }
        return false;
    }


    /**
     * Binds one checkbox row per fetched store and keeps a position-to-checked map alongside the
     * activity's list_selected.
     */
    class StoreListAdapter extends BaseAdapter {

        private List<StoreBean> list_all;
        private List<StoreBean> list_temp;
        /**
         * Keyed by row position in list_all, so it only matches the list given to the constructor.
         */
        HashMap<Integer,Boolean> isSelected;

        public StoreListAdapter(List<StoreBean> list_all) {
            this.list_all=list_all;
            list_temp=new LinkedList<StoreBean>();
            isSelected=new HashMap<>();
            initDate();
        }

        /**
         * Reconciles the incoming selection with the fetched stores by store_id: matching incoming
         * beans are put back into list_selected and their positions are flagged true, while the
         * others are dropped. Example: incoming ids [3, 7] and fetched ids [1, 3, 5] give flags
         * {0: false, 1: true, 2: false}, with list_selected holding only the incoming bean for id
         * 3. An incoming id listed twice is re-added twice.
         */
        private void initDate(){
            if(list_selected==null||list_selected.size()==0) {
                // With no incoming selection, a fresh list is created so that checkbox clicks have
                // something to add to.
                list_selected = new LinkedList<StoreBean>();
            }else{
                list_temp.addAll(list_selected);
                list_selected.clear();
            }
            for(int j=0;j<list_all.size();j++) {
                getIsSelected().put(j, false);

                if (list_temp != null && list_temp.size() > 0) {
                    for (int i = 0; i < list_temp.size(); i++) {
                        if (list_temp.get(i).getStore_id().equals(list_all.get(j).getStore_id())) {
                            getIsSelected().put(j, true);
                            list_selected.add(list_temp.get(i));
                        }
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return list_all.size();
        }

        @Override
        public Object getItem(int position) {
            return list_all.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final StoreBean bean=list_all.get(position);
            LayoutInflater inflater=LayoutInflater.from(context);
            final ViewHolder holder;
            // Rows are recycled through ViewHolder; the listener is reassigned on every bind so a
            // reused row toggles its current position, not the one it was first inflated for.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.coupon_list_check_item,null);
                holder=new ViewHolder();
                holder.cb= (CheckBox) convertView.findViewById(R.id.store_check_box);
                holder.tvName= (TextView) convertView.findViewById(R.id.store_name);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(bean.getStore_name());
            // This is a click listener, not a checked-change listener, so the setChecked call
            // below does not fire a toggle while binding.
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips this position's flag and calls add or remove with this row's bean on
                    // list_selected, which is the list colseActivity returns.
                    if(isSelected.get(position)){
                        isSelected.put(position,false);
                        list_selected.remove(bean);
                        setIsSelected(isSelected);
                    }else{
                        isSelected.put(position,true);
                        list_selected.add(bean);
                        setIsSelected(isSelected);
                    }
                }
            });
            holder.cb.setChecked(getIsSelected().get(position));

            return convertView;
        }

        public  HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }

        class ViewHolder{
            CheckBox cb;
            TextView tvName;
        }
    }
}
