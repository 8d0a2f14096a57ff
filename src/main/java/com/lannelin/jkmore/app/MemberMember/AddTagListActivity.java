/*
 * Member picker for tagging. On creation it queries "user.queryVipByAccount" with the login's
 * dy_account_id. It turns each returned member into a ConsumeObj that carries the nickname,
 * accountvip_id and vip_id, and shows them through MyListAdapter. The choose-all checkbox sets
 * every item's ischoose flag and pushes the list back to the adapter. The confirm button returns
 * the adapter's selected items as the Serializable "RESULT" extra with RESULT_OK, which
 * AddTagActivity reads.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.User_queryVipByAccountBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.User_queryVipByAccountBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.ConsumeObjListAdapter;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.MyListAdapter;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean.ConsumeObj;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.indexableListView.IndexableListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class AddTagListActivity extends BaseActivity implements View.OnClickListener {
    private ConsumeObjListAdapter adapter = null;
    private TextView text_right;
    private ArrayList<ConsumeObj> datalist = null;
    private IndexableListView indexablelistview;
    private CheckBox chooseAll;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag_list);
        // initData runs before initView, so the query starts before listAdapter exists. The
        // success callback uses listAdapter, which initView sets later in this same onCreate.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            status_view = findViewById(R.id.status_view);
            navigation_view = findViewById(R.id.navigation_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,navigationheight));
            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusheight));
        }
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("确定");
        text_right.setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("会员分配");
         listView = (ListView) findViewById(R.id.listview);
         // The adapter starts with no data and receives the member list once the query succeeds.
         listAdapter = new MyListAdapter(null,context,true,true);
         listView.setAdapter(listAdapter);
        chooseAll = (CheckBox) findViewById(R.id.chooseall);
        chooseAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Before the query has filled datalist, toggling choose-all has no effect.
                if(datalist==null)
                    return;
                Iterator<ConsumeObj> iterator = datalist.iterator();
                while (iterator.hasNext()){
                    ConsumeObj consumeObj = iterator.next();
                    consumeObj.setIschoose(b);
                    int index = datalist.indexOf(consumeObj);
                    datalist.set(index,consumeObj);
                }
                // The whole list is handed back so the adapter redraws every checkbox with the new
                // flag.
                listAdapter.SetConsumeObjList(datalist);
            }
        });
    }

    /**
     * Shared by the choose-all listener, the confirm click and the query callback.
     */
    private MyListAdapter listAdapter;

    @Override
    protected void initData() {
         // The query uses dy_account_id from the login data, while AddTagActivity sends
         // account_id.
         User_queryVipByAccount(""+loginBean.getObjdate().getDy_account_id());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.text_right:
                Intent intent = new Intent();
                // The selection is read from the adapter, not from datalist. The cast is needed
                // because putExtra takes a Serializable, and AddTagActivity casts it back to
                // List<ConsumeObj>.
                intent.putExtra("RESULT",(Serializable)listAdapter.getSelectedConsumeObjs());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * 查询所有会员
     */

    private void User_queryVipByAccount(final String account_id) {
        User_queryVipByAccountBeanManager manager = new User_queryVipByAccountBeanManager(this, "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<User_queryVipByAccountBean>() {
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
            public void OnPaserComplete(User_queryVipByAccountBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    if ("0000".equals(baseBean.getResult_code())) {
                        showToast(baseBean.getResult_msg());
                        // A fresh list replaces any earlier one, so items chosen before a reload
                        // are not carried over.
                        datalist = new ArrayList<>();
                        List<User_queryVipByAccountBean.list> list = baseBean.getList();
                        Iterator<User_queryVipByAccountBean.list> iterator = list.iterator();
                        while (iterator.hasNext()){
                            User_queryVipByAccountBean.list list2 = iterator.next();
                            // Only the nickname and the two ids carry data. The other string
                            // fields are set to empty strings and every item starts unchosen. For
                            // example, an accountvip_id of 42 becomes "42".
                            ConsumeObj consumObj = new ConsumeObj();
                            consumObj.setUsername(list2.getVip_nickname());
                            consumObj.setAccountId("");
                            consumObj.setBirthday("");
                            consumObj.setHeadimg("");
                            consumObj.setTelephone("");
                            consumObj.setUserid("");
                            consumObj.setNickname("");
                            consumObj.setAccountvip_id(""+list2.getAccountvip_id());
                            consumObj.setVipId(""+list2.getVip_id());
                            consumObj.setIschoose(false);
                            datalist.add(consumObj);
                        }
                        listAdapter.SetConsumeObjList(datalist);
                    }
                }

            }
        });
        manager.startManager(createUser_queryVipByAccountEntity(account_id));
    }

    /**
     * Builds the form body with account_id for the "user.queryVipByAccount" method through
     * UrlUtil.dealParams.
     */
    private HttpEntity createUser_queryVipByAccountEntity(String account_id) {
        HttpEntity entity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",account_id));
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "user.queryVipByAccount", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
