/*
 * Loads the buyer's store list from the shop API and shows it in a ListView through
 * ChooseConditionActivityListAdapter, under the title 筛选. initData reads the saved login and
 * starts the request with its buyer id. initView then sizes the status and navigation spacers and
 * looks up the list. When the reply arrives with code "0000", the bean is kept in storeListBean
 * and bound to a new adapter.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.ChooseConditionActivityListAdapter;
import com.lannelin.jkmore.base.BaseActivity;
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
 * 筛选界面
 */
public class ChooseConditionActivity extends BaseActivity implements View.OnClickListener {
    ListView listView;
    ChooseConditionActivityListAdapter chooseConditionActivityListAdapter;
    StoreListBean storeListBean;
    LoginBean longinbean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_condition_activity);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // On API 19 and later the top and bottom spacer views take the status bar and navigation
        // bar heights, keeping content clear of the system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight=getStatusHeight(this);
            int navigationheight=getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        ((TextView) findViewById(R.id.title)).setText("筛选");
        (findViewById(R.id.right_1)).setVisibility(View.INVISIBLE);

        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData() {
        longinbean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // The request starts before initView has assigned listView, and the success callback below
        // writes to listView, so it depends on initView having run by then.
        GetStoreList(longinbean.getObjdate().getBuyer_id() + "");
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 获取门店列表并显示
     */
    private void GetStoreList(String buyer_id) {
        StoreListManager manager = new StoreListManager(this, "http://wap.shop-api.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<StoreListBean>() {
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
            public void OnPaserComplete(StoreListBean baseBean) {
                UIHelper.dismissDialog();
                // Errors, cancels and codes other than "0000" only close the dialog: the list
                // stays empty and no message is shown.
                if (baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    showToast(baseBean.getResult_msg());
                    storeListBean = baseBean;
                    // A new adapter is built for each successful reply rather than refreshing an
                    // existing one.
                    chooseConditionActivityListAdapter = new ChooseConditionActivityListAdapter(context, storeListBean);
                    listView.setAdapter(chooseConditionActivityListAdapter);
                }
            }
        });
        manager.startManager(createGetStoreListEntity(buyer_id));
    }

    private HttpEntity createGetStoreListEntity(String buyer_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id));
        HttpEntity entity = null;
        try {
            // buyer_id is the only form parameter; the method name "store.storelist" is handed to
            // UrlUtil.dealParams with it.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.storelist" , this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
