/*
 * Builds the rows of a colleague action menu from a string array and turns a tapped row into a
 * server request. getView labels each row and wires its tap to close the menu first and then call
 * doAction. doAction matches the row text and picks one of three paths: selectOperation for role
 * changes, chooseStore for a move between stores (two requests, the store list and then the move),
 * or a direct send. Each request goes to URL through entity and a manager, with a progress dialog
 * shown at start and dismissed on every outcome.
 */
package com.lannelin.jkmore.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreListManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * The 更多 menu of a colleague's profile (Personal_Center_Activity): one row per action of strs
 * (升职为门店运营, 升职为/降职为店铺运营, 取消店铺运营权限, 员工调店, 开除员工, 取消). A tap closes the menu
 * (through the screen's 更多 button, which toggles it) and sends the action for the colleague that
 * the screen shows (its "vipItemBean" extra: user_id is the colleague's account id):
 * a role change is account.selectoperation, a store change account.contactaccount with the store
 * picked from store.storelist, firing account.delete (离职).
 */
public class EditPerSonAdapter extends BaseAdapter {

    /**
     * Endpoint of every request here; the method name passed to entity tells the calls apart.
     */
    private static final String URL = "http://api.example/oapi/router";

    private final Activity activity;
    /**
     * Row labels; doAction compares them by exact text, so a label changed here must be changed in
     * doAction as well.
     */
    private final String[] strs;

    public EditPerSonAdapter(Activity activity, String[] strs) {
        this.activity = activity;
        this.strs = strs;
    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int position) {
        return strs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.edit_person_item, null);
        }
        TextView action = (TextView) convertView.findViewById(R.id.tv_action);
        action.setText(strs[position]);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.findViewById(R.id.right_1).performClick();
                // The label is looked up again by position, so the action follows the array and
                // not what a recycled row showed earlier.
                doAction(strs[position]);
            }
        });
        return convertView;
    }

    private void doAction(String action) {
        VipItemBean colleague = activity.getIntent().getParcelableExtra("vipItemBean");
        // Prefixing an empty string turns the id into its string form for the request.
        String accountId = "" + colleague.getUser_id();
        // Exact text matching picks the request; a label such as 取消 matches no branch, so that tap
        // only closes the menu.
        if ("升职为门店运营".equals(action)) {
            selectOperation(accountId, "2", "2");
        } else if ("升职为店铺运营".equals(action) || "降职为店铺运营".equals(action)) {
            selectOperation(accountId, "3", "2");
        } else if ("取消店铺运营权限".equals(action)) {
            selectOperation(accountId, "3", "3");
        } else if ("员工调店".equals(action)) {
            chooseStore(accountId);
        } else if ("开除员工".equals(action)) {
            // Firing needs no further input and sends only the account id, under the key
            // Account_id.
            send("account.delete", params("Account_id", accountId));
        }
    }

    /** A new role: power_level 2 and account_level 2 门店运营, 3 and 2 店铺运营, 3 and 3 店员. */
    private void selectOperation(String accountId, String powerLevel, String accountLevel) {
        // create_user is the account id of the logged-in user, read from the stored LOGININFO
        // settings.
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // params returns a mutable list, so the remaining pairs are appended to it; for example,
        // 取消店铺运营权限 ends up as account_id, create_user, power_level 3 and account_level 3.
        List<NameValuePair> params = params("account_id", accountId);
        params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user", "" + loginBean.getObjdate().getAccount_id()));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power_level", powerLevel));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_level", accountLevel));
        send("account.selectoperation", params);
    }

    /** Lists the company's stores (store.storelist); the one picked becomes the colleague's store. */
    private void chooseStore(final String accountId) {
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // A separate manager for store.storelist, because its answer parses into StoreListBean
        // rather than BaseBean.
        StoreListManager manager = new StoreListManager(activity, URL, false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<StoreListBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(activity);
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
            public void OnPaserComplete(StoreListBean bean) {
                UIHelper.dismissDialog();
                // No answer or no store list leaves the screen as it is, with no chooser.
                if (bean == null || bean.getStorelist() == null) {
                    return;
                }
                final List<StoreListBean.Storelist> stores = bean.getStorelist();
                // names follows the order of stores, so the index the dialog reports picks the
                // same store; with stores A and B, tapping B gives which 1 and sends B's
                // own_power.
                String[] names = new String[stores.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = stores.get(i).getStore_name();
                }
                new AlertDialog.Builder(activity).setTitle("选择门店")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                List<NameValuePair> params = params("account_id", accountId);
                                params.add(ZBasicNameValuePair.createBasicNameValuePair("own_power",
                                        stores.get(which).getOwn_power()));
                                // The move is a second request, made only after a store is picked;
                                // dismissing the chooser sends nothing.
                                send("account.contactaccount", params);
                            }
                        }).show();
            }
        });
        // The store list is requested with the logged-in user's buyer_id.
        manager.startManager(entity("store.storelist", params("buyer_id", "" + loginBean.getObjdate().getBuyer_id())));
    }

    /** Posts the method and shows the server's message. */
    private void send(String method, List<NameValuePair> params) {
        // Each call builds its own manager and listener, so nothing is shared between two
        // requests.
        BaseManager manager = new BaseManager(activity, URL, false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(activity);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                // Errors only close the dialog; the user sees no message.
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(BaseBean bean) {
                UIHelper.dismissDialog();
                if (bean != null) {
                    // result_msg is shown without checking whether the call succeeded.
                    UIHelper.showToast(activity, bean.getResult_msg());
                }
            }
        });
        manager.startManager(entity(method, params));
    }

    private static List<NameValuePair> params(String name, String value) {
        // A fresh mutable list on each call, since selectOperation and chooseStore append to it.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair(name, value));
        return params;
    }

    private HttpEntity entity(String method, List<NameValuePair> params) {
        HttpEntity entity = null;
        try {
            // The pairs and the method name pass through UrlUtil.dealParams with the activity, and
            // the result is form-encoded as UTF-8 for the request body.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, method, activity), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
