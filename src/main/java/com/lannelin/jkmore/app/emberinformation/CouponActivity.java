/*
 * Lists a member's coupons. initData takes user_id from the launching Intent and requests
 * "coupon.getMyCoupon" with the power value of the logged-in account. An anonymous
 * AbstractWebLoadManager subclass parses the reply with Gson in two passes. The listener appends
 * the parsed coupons to the shared list field and notifies ConponAdapter, which reads that same
 * list for its row count and row contents. Nothing is shown until the request succeeds with code
 * "0000".
 */
package com.lannelin.jkmore.app.emberinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity {
    RelativeLayout back;
    ListView listview;
    TextView title;
    RelativeLayout right_1;
    ConponAdapter myConponAdapter;
    int coupon_num;
    /**
     * This list is shared with the adapter. It is only ever appended to and never cleared, so each
     * successful response adds its coupons after any rows already shown.
     */
    List<Coupon> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        // initVIew must run before initData, since initData uses title, right_1 and back, which
        // are assigned there.
        initVIew();
        initData();
    }

    public void initVIew() {
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }
        title = (TextView) findViewById(R.id.title);
        right_1 = (RelativeLayout) findViewById(R.id.right_1);
        back = (RelativeLayout) findViewById(R.id.back);
        listview = (ListView) findViewById(R.id.listview);
        // The adapter is built with the context inherited from BaseActivity.
        myConponAdapter = new ConponAdapter(context);
        listview.setAdapter(myConponAdapter);
    }

    @Override
    public void initData() {
        right_1.setVisibility(View.GONE);
        title.setText("优惠券");
        Intent intentcounp = getIntent();
        // Bundle.getInt yields 0 if the launching Intent did not supply coupon_num.
        coupon_num = intentcounp.getExtras().getInt("coupon_num");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called with power_level 0, buyer_id 0 and state 0. createSendCodeEntity drops the zero
        // power_level and buyer_id, so the request carries user_id, power (when non-null) and
        // state "0".
        SendCodecoupon(intentcounp.getExtras().getInt("user_id"),0,loginBean.getObjdate().getPower(),0,0);
    }

    private void SendCodecoupon(int user_id,int power_level,String power,int buyer_id,int state) {
        // The anonymous subclass supplies paserJSON, which turns the raw response into a
        // ConnResult whose resultObject holds the coupons.
        AbstractWebLoadManager<ConnResult<List<Coupon>>> manager = new AbstractWebLoadManager<ConnResult<List<Coupon>>>(this, "http://wap.server.example/oapi/router", false) {
            @Override
            protected ConnResult<List<Coupon>> paserJSON(String json) {
                ConnResult<List<Coupon>> connResult = null;
                try {
                    Gson gson = new Gson();
                    // The first pass fills the envelope fields, such as the result code and
                    // message, from the whole JSON.
                    connResult = gson.fromJson(json, new TypeToken<ConnResult<List<Coupon>>>(){}.getType());
                    // The "list" member is parsed on its own into List<Coupon>. optString gives ""
                    // when the member is absent, and Gson maps that to null. A malformed body, or
                    // a null envelope from the first pass, throws into the catch block, which
                    // returns null.
                    connResult.resultObject = gson.fromJson(new JSONObject(json).optString("list"), new TypeToken<List<Coupon>>(){}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    connResult = null;
                }
                return connResult;
            }
        };
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(ConnResult<List<Coupon>> baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // On code "0000", the server message is shown and any coupons are appended,
                    // then the ListView is refreshed. A non-null bean with another code does
                    // nothing. A null bean, which includes a parse failure, shows the
                    // parse-failure toast.
                    if ("0000".equals(baseBean.getResult_code())) {
                     showToast(baseBean.getResult_msg());
                     if (baseBean.resultObject != null) {
                         list.addAll(baseBean.resultObject);
                         myConponAdapter.notifyDataSetChanged();
                     }
                    }
                } else {
                    showToast("数据解析失败");
                }
            }
        });
        manager.startManager(createSendCodeEntity(user_id,power_level,power,buyer_id,state));
    }

    private HttpEntity createSendCodeEntity(int user_id,int power_level,String power,int buyer_id,int state) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("user_id", "" + user_id));
        // Optional parameters are sent only when set: power_level and buyer_id when non-zero, and
        // power when non-null. user_id and state are always sent; for example, state 0 is sent as
        // "0".
        if (power_level!=0){
            params.add(ZBasicNameValuePair.createBasicNameValuePair("power_level", "" + power_level));
        }
        if (power!=null){
            params.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
        }
        if (buyer_id!=0){
            params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id",""+buyer_id));
        }
        params.add(ZBasicNameValuePair.createBasicNameValuePair("state",""+state));

        // If UTF-8 encoding is rejected, the entity stays null and that null is what startManager
        // receives.
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(params, "coupon.getMyCoupon",
                            this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * An inner class, so getCount and getView read the activity's list field directly. Its row
     * count therefore follows every addAll in the callback once notifyDataSetChanged runs.
     */
    class ConponAdapter extends BaseAdapter {
        Context context;

        public ConponAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated and its child views looked up only when no recycled view is
            // offered. The holder is kept in the view's tag so that recycled rows skip the
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_coupon_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.condition = (TextView) convertView.findViewById(R.id.condition);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.root = (RelativeLayout) convertView.findViewById(R.id.root);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Coupon coupon = list.get(position);
            holder.name.setText(coupon.getCoupon_title());
            holder.condition.setText(coupon.getCoupon_str());
            // The row shows the start and end times joined into one range string, in the format
            // "使用时间：start 至 end".
            holder.time.setText("使用时间：" + coupon.getS_start_time() + " 至 " + coupon.getS_end_time());


            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            return convertView;
        }


        /**
         * Caches one row's child views, so getView avoids calling findViewById again for recycled
         * rows.
         */
        class ViewHolder {
            RelativeLayout root;
            TextView name;
            TextView condition;
            TextView time;
        }

    }
}
