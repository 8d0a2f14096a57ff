/*
 * Builds one page of the tag pager: a list of tags loaded from viptag.queryVipTagList, plus a
 * bottom bar for creating a tag. The constructor stores the page kind and context, then initView
 * inflates the layout into this view, sets up the list adapter, starts the request and wires the
 * clicks. On the SYSTEM page the bottom bar is hidden. A reply with code "0000" and a non-null
 * list replaces the adapter's list; any other outcome leaves the list as it was, with no dialog or
 * message.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.ViewPagerView_TagListAdapter;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.Viptag_queryAccountVipTagBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.Viptag_queryAccountVipTagBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ViewPagerView_TagList extends LinearLayout implements View.OnClickListener {
      Context context;
      /**
       * Page kind, SYSTEM (0) or SELF (1); it decides which account's tags are loaded and whether
       * the bottom bar is shown.
       */
      int TYPE;//0系统
     public static final int SYSTEM=0;
     public static final int SELF=1;
    ListView listview;
    RelativeLayout submit;
    RelativeLayout bottom_root;
    ViewPagerView_TagListAdapter viewPagerView_TagListAdapter;

    LoginBean loginBean;
    /**
     * Holds the last accepted reply; it starts as an empty bean until a reply arrives.
     */
    Viptag_queryAccountVipTagBean viptag_AccountVipBean = new Viptag_queryAccountVipTagBean();
    public ViewPagerView_TagList(int TYPE,Context context) {
        super(context);
        // TYPE and context are set before initView because initView reads both.
        this.TYPE=TYPE;
        this.context=context;
        initView();
    }

    void initView(){
         // Inflating with this as the root attaches the layout's children to this view, which the
         // findViewById calls below rely on.
         inflate(context, R.layout.tagitemlayout,this);
      submit= (RelativeLayout) findViewById(R.id.submit);
      bottom_root= (RelativeLayout) findViewById(R.id.bottom_root);
      listview= (ListView) findViewById(R.id.listview);
            viewPagerView_TagListAdapter = new ViewPagerView_TagListAdapter(context);
         listview.setAdapter(viewPagerView_TagListAdapter);
         // The request starts while the adapter is still empty; the list fills in only when the
         // reply is handled.
         Viptag_queryVipTagList();
         submit.setOnClickListener(this);
         bottom_root.setOnClickListener(this);
         ((TextView)findViewById(R.id.bottom_text)).setText("新建标签");
        if(TYPE==SYSTEM){
            // Only the SYSTEM page hides the bar; the SELF page keeps it visible.
            bottom_root.setVisibility(View.GONE);
        }
    }

    /**
     * Only R.id.submit has a case, and it opens CreateNewTagActivity; clicks on bottom_root also
     * arrive here but match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                Intent intent_createnewtag=new Intent(context,CreateNewTagActivity.class);
                context.startActivity(intent_createnewtag);
                break;
        }
    }

    /**
     * Loads the page's tags into the list: account 0's tags (the system tags) on the SYSTEM page,
     * the login's own tags on the SELF page.
     */
    private void Viptag_queryVipTagList() {
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // The SYSTEM page always sends account id "0", and the SELF page sends the login's
        // dy_account_id as decimal text.
        String account_id = TYPE == SYSTEM ? "0" : "" + loginBean.getObjdate().getDy_account_id();
        Viptag_queryAccountVipTagBeanManager manager = new Viptag_queryAccountVipTagBeanManager(context, "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<Viptag_queryAccountVipTagBean>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnCancel() {
            }

            @Override
            public void OnError(String error) {
            }

            @Override
            public void OnPaserComplete(Viptag_queryAccountVipTagBean bean) {
                if (bean != null && "0000".equals(bean.getResult_code()) && bean.getList() != null) {
                    viptag_AccountVipBean = bean;
                    viewPagerView_TagListAdapter.setList(bean.getList());
                }
            }
        });
        manager.startManager(createSendCodeEntity(account_id));
    }

    /**
     * 显示标签列表
     */
    private HttpEntity createSendCodeEntity(String account_id) {
        // Sends a single account_id field, passed through UrlUtil.dealParams with the method name
        // and form-encoded in UTF-8; on UnsupportedEncodingException the trace is printed and null
        // is returned.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.queryVipTagList", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
