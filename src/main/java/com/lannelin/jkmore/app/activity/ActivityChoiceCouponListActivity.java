/*
 * Lists coupons passed in as JSON under "activity_coupon_list", each with a checkbox, and sends
 * the ticked coupon ids to ActivityConn.requestAddCoupon for activity_Id when the title back
 * button is pressed. Tick state lives in two places: the adapter's position-to-Boolean map and the
 * activity's list_selected, and the checkbox listener updates both together. Tapping a row opens
 * the coupon's detail screen, and the right title button opens EditCouponActivity for the same
 * activity. A second web listener replaces the adapter with a coupon list taken from a server
 * response.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.coupon.CouponDetailActivity;
import com.lannelin.jkmore.app.coupon.EditCouponActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.DebugLog;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ActivityChoiceCouponListActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.back)
    private View back;

    @InjectView(id = R.id.right_1)
    private View right_1;

    @InjectView(id = R.id.coupon_list)
    private ListView coupon_list;

    @InjectView(id = R.id.nodata_root)
    private LinearLayout nodata_root;

    /**
     * Coupons decoded from the intent extra; Gson gives null when the extra is absent.
     */
    private List<Coupon> list;
    /**
     * Coupons the user has ticked, in tick order. It is created by the adapter and read by
     * activityAddCoupon to build the id string.
     */
    private List<Coupon> list_selected;

    @InjectView(id = R.id.add_coupon_btn)
    private Button add_coupon_btn;

    /**
     * Taken from the "activity_Id" extra, 0 when absent; sent with the association request and
     * forwarded to EditCouponActivity.
     */
    private int activity_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_layout);
        initView();
        initData();
        // Reads the row's coupon from whatever adapter is set at click time, so it keeps working
        // after the adapter is replaced.
        coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                Coupon info = (Coupon) adapterView.getAdapter().getItem(position);
                intent.putExtra("coupon_id", info.getCoupon_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Result code "0000" counts as success and closes the screen. Any other code shows a failure
     * toast and leaves the screen open so the user can try again.
     */
    private AbstractWebLoadManager.OnWebLoadListener<BaseBean> onWebAddCouponLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
        public void OnPaserComplete(BaseBean baseBean) {
            UIHelper.dismissDialog();
            if ("0000".equals(baseBean.getResult_code())) {
                UIHelper.showToast(getActivity(), "关联成功");
                finish();
            } else {
                UIHelper.showToast(getActivity(), "关联失败");
            }
        }
    };


    private void activityAddCoupon() {
        // A request is sent only when list_selected exists and the decoded list has entries;
        // otherwise the screen closes without a request.
        if (list_selected != null && list.size() > 0) {
            String coupon_ids = "";
            for (Coupon info : list_selected) {
                // Each id is prefixed with a comma, so ids 3 and 7 build ",3,7", which becomes
                // "3,7" below. With nothing ticked the string stays empty and is sent as is.
                coupon_ids = coupon_ids + "," + info.getCoupon_id();
            }
            // Drop the leading separator
            if (coupon_ids.contains(",")) {
                coupon_ids = coupon_ids.substring(1);
            }
            // The int id becomes a string by concatenation.
            ActivityConn.getInstance().requestAddCoupon(getActivity(),
                    activity_Id + "", coupon_ids, onWebAddCouponLoadListener);
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        initTitle(false);
        back.setOnClickListener(this);
        right_1.setBackgroundResource(R.mipmap.ic_tiania);
        right_1.setVisibility(View.VISIBLE);
        right_1.setOnClickListener(this);
        title.setText("关联优惠券");
        nodata_root.setVisibility(View.GONE);
        coupon_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back submits the selection instead of leaving. The screen closes when the server
                // reports success, or at once when there is no list.
                activityAddCoupon();
                break;
            case R.id.right_1:
                Intent intent = new Intent(getActivity(), EditCouponActivity.class);
                intent.putExtra("activity_Id", activity_Id);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        activity_Id = getIntent().getIntExtra("activity_Id", 0);
        DebugLog.e("activity_Id", "activity_Id:" + activity_Id);
        String list_str = getIntent().getStringExtra("activity_coupon_list");
        Gson gson = new Gson();
        list = gson.fromJson(list_str, new TypeToken<List<Coupon>>() {
        }.getType());
        // When decoding yields null no adapter is set, and the no-data view stays hidden as
        // initView left it.
        if (list != null) {
            CouponListAdapter adapter = new CouponListAdapter(list);
            coupon_list.setAdapter(adapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so Activity's own handling,
        // which normally turns the back key into onBackPressed, does not run here; leaving goes
        // through the title back button.
        return false;
    }


    /**
     * Binds coupons to checkbox rows and keeps their tick state keyed by row position.
     */
    class CouponListAdapter extends BaseAdapter {

        private List<Coupon> list_all;

        private List<Coupon> list_temp;

        /**
         * Row position mapped to whether that row is ticked; initDate fills an entry for every
         * position, so lookups in getView find a value.
         */
        HashMap<Integer, Boolean> isSelected;

        public CouponListAdapter(List<Coupon> list_all) {
            this.list_all = list_all;
            list_temp = new LinkedList<>();
            isSelected = new HashMap<Integer, Boolean>();
            initDate();
        }

        /**
         * Any existing selection is moved into list_temp and list_selected is emptied; when there
         * is none, a new empty list_selected is created. Each position is then set to false, or to
         * true where list_selected holds a coupon with an equal id.
         */
        private void initDate() {
            if (list_selected != null && list_selected.size() != 0) {
                list_temp.addAll(list_selected);
                list_selected.clear();
            } else {
                list_selected = new LinkedList<>();
            }
            for (int j = 0; j < list_all.size(); j++) {
                getIsSelected().put(j, false);
                if (list_selected != null && list_selected.size() > 0) {
                    for (int i = 0; i < list_selected.size(); i++) {
                        if (list_selected.get(i).getCoupon_id()  == list_all.get(j).getCoupon_id()) {
                            getIsSelected().put(j, true);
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
            // Row id is the position itself; coupons carry no stable id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            final Coupon info = list_all.get(position);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Rows are inflated and their child views looked up only once; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.activity_coupon_list_check_item, null);
                holder = new ViewHolder();
                holder.cb = (CheckBox) convertView
                        .findViewById(R.id.coupon_check_box);
                holder.coupon_content = (TextView) convertView
                        .findViewById(R.id.coupon_content);
                holder.coupon_use_date = (TextView) convertView
                        .findViewById(R.id.coupon_use_date);
                holder.coupon_name = (TextView) convertView
                        .findViewById(R.id.coupon_name);
                holder.coupon_look_detail = (TextView) convertView
                        .findViewById(R.id.coupon_look_detail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The detail link is hidden in this list; tapping the row opens the detail screen
            // instead.
            holder.coupon_look_detail.setVisibility(View.GONE);

            holder.coupon_content.setText(info.getCoupon_str());
            holder.coupon_name.setText(info.getCoupon_title());
            holder.coupon_use_date.setText("使用时间：" + info.getS_start_time() + " 至 " + info.getS_end_time());

            // Set again on every bind because a recycled row now stands for a different position
            // and coupon. A click flips the map entry and adds the coupon to list_selected or
            // removes it, so the two stay in step.
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected.get(position)) {
                        isSelected.put(position, false);
                        list_selected.remove(info);
                        setIsSelected(isSelected);
                    } else {
                        isSelected.put(position, true);
                        list_selected.add(info);
                        setIsSelected(isSelected);
                    }
                }
            });
            // Done after the listener is attached; setChecked does not fire an OnClickListener, so
            // binding a row never changes the selection.
            holder.cb.setChecked(getIsSelected().get(position));
            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }

        class ViewHolder {
            CheckBox cb;
            TextView coupon_name;
            TextView coupon_content;
            TextView coupon_use_date;
            TextView coupon_look_detail;
        }
    }

    /**
     * A non-null result replaces the list with a new adapter, whose initDate runs again against
     * the current list_selected. A null response or null resultObject leaves the current list on
     * screen.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>>() {
        @Override
        public void OnStart() {
            showDialog();
        }

        @Override
        public void OnCancel() {
            dismissDialog();
        }

        @Override
        public void OnError(String error) {
            dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<Coupon>> listConnResult) {
            dismissDialog();
            if (listConnResult != null && listConnResult.resultObject != null) {
                List<Coupon> resultObject = listConnResult.resultObject;
                CouponListAdapter adapter = new CouponListAdapter(resultObject);
                coupon_list.setAdapter(adapter);

            }
        }
    };

}
