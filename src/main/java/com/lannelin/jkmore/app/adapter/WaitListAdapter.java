/*
 * Shows pending accounts, each with an approve button that sends an "account.audit" request for
 * that row's account through AddWaitListBeanManager. The request carries the row's account id and,
 * as update_user, the account id of the login stored in preferences under "LOGININFO", which the
 * constructor reads once. When the parsed response has result code "0000", the callback passes the
 * server message to Utils.tost, reveals the row's isAdd label and hides the tapped button; any
 * other code passes a retry message instead.
 */
package com.lannelin.jkmore.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.AddWaitListBean;
import com.lannelin.jkmore.app.activity.bean.AddWaitListBeanManager;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.activity.bean.WaitListBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class WaitListAdapter extends BaseAdapter {

    private final Context context;
    private final List<WaitListBean.AccountlistBean> list;
    protected final LoginBean loginBean;

    public WaitListAdapter(Context context, List<WaitListBean.AccountlistBean> list) {
        this.context = context;
        this.list = list;
        // Read once here, so a login change after construction is not seen by this adapter's
        // requests; getObjdate() must be non-null by the time a button is tapped.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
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
            convertView = View.inflate(context, R.layout.wait_list_items, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.isAdd = (TextView) convertView.findViewById(R.id.tv_is_add);
            holder.wv = (CircleImageView) convertView.findViewById(R.id.iv);
            holder.bt = (Button) convertView.findViewById(R.id.bt_agree);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        WaitListBean.AccountlistBean accountlistBean = list.get(position);
        holder.tvName.setText(accountlistBean.getAccount_username());
        holder.tvStoreName.setText(accountlistBean.getStore_name());

        // Every bind resets to the default avatar, a hidden label and a visible button, since a
        // recycled row may still show another row's post-approval state.
        holder.wv.setImageResource(R.drawable.ico_touxiang);
        holder.isAdd.setVisibility(View.GONE);
        holder.bt.setVisibility(View.VISIBLE);

        // The listener gets this row's label and position so the response callback updates the
        // right row.
        holder.bt.setOnClickListener(new MyOnClickListener(holder.isAdd, position));
        return convertView;
    }

    /**
     * One instance per bind, each with its own managerListenter, so the callback's view and v
     * always refer to the row whose button was tapped.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private final TextView view;
        private final int index;
        private View v;


        public MyOnClickListener(TextView isAdd, int position) {
            this.view = isAdd;
            this.index = position;
        }

        @Override
        public void onClick(View v) {
            // Stored so the asynchronous callback can hide the tapped button after success.
            this.v = v;
            getWaitList(index);
        }

        /**
         * 手动执行连接
         */
        public void getWaitList(int index) {
            AddWaitListBeanManager manager = new AddWaitListBeanManager(context,
                    "http://wap.example/oapi/router", false);
            // The callback is registered before the manager starts, so it is in place before any
            // event can be reported.
            manager.setManagerListener(managerListenter);
            manager.startManager(getCompanyHomeEntity(index));
            Log.d("CompanyHomeActivity", "manager:" + manager);
        }

        private HttpEntity getCompanyHomeEntity(int index) {
            List<NameValuePair> params = new ArrayList<>();
            // The account id is read from list.get(index) at tap time; UrlUtil.dealParams receives
            // these pairs with the method name "account.audit".
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", list.get(index).getAccount_id() + ""));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", loginBean.getObjdate().getAccount_id() + ""));

            HttpEntity entity = null;
            try {
                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.audit", context), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return entity;
        }

        private AbstractWebLoadManager.OnWebLoadListener<AddWaitListBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<AddWaitListBean>() {
            @Override
            public void OnStart() {
                Log.d("CompanyHomeActivity", "开始连接");
            }

            @Override
            public void OnCancel() {
                Log.d("CompanyHomeActivity", "连接取消");
            }

            @Override
            public void OnError(String error) {
                Log.d("CompanyHomeActivity", "连接失败" + error);
            }

            @Override
            public void OnPaserComplete(AddWaitListBean waitListBean) {
                // Only "0000" counts as success; any other code leaves the button visible so the
                // user can tap again.
                if ("0000".equals(waitListBean.getResult_code())) {
                    Utils.tost(context, waitListBean.getResult_msg());
                    view.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                } else {
                    Utils.tost(context, "操作未完成，请重新操作");
                }
            }
        };

    }

    private class ViewHolder {
        CircleImageView wv;
        TextView tvName;
        TextView tvStoreName;
        TextView isAdd;
        Button bt;
    }
}
