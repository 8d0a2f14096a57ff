/*
 * Screen for creating a member tag. addmember opens AddTagListActivity for a result, and the
 * members it returns are shown in the list through MyListAdapter. The right-hand title button
 * joins their accountvip_id values with commas. It then posts them with the logged-in account id
 * and the trimmed tag name as "viptag.vipAddNewTag". Nothing is sent until at least one member has
 * been returned, and success only shows the server's message.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.MyListAdapter;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean.ConsumeObj;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class AddTagActivity extends BaseActivity implements View.OnClickListener {

    EditText tagname;
    TextView text_right;
    private List<ConsumeObj> consumeObjList;
    private MyListAdapter myListAdapter;
    ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag_pop);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // From KitKat on, the placeholder views are resized to the status bar and navigation bar
        // heights from BaseActivity so that content sits between the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int navigationheight = getNavigationHeight(this);
            int statusheight = getStatusHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        tagname = (EditText) findViewById(R.id.tagname);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("新建标签");
        findViewById(R.id.addmember).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The switch in onClick has no case for tagname, so clicks on the text field do nothing
        // here.
        tagname.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_right:
                // Without a returned member list the button does nothing, so no tag is created for
                // zero members.
                if(consumeObjList==null||consumeObjList.size()==0)return;
                String accountvip_ids = new String();
                Iterator<ConsumeObj> iterator = consumeObjList.iterator();
                while (iterator.hasNext()){
                    ConsumeObj consumeObj = iterator.next();
                    // Only the element at index 0 starts the string, and each later one is added
                    // after a comma. For example, ids 12, 15 and 20 give "12,15,20".
                    if(consumeObjList.indexOf(consumeObj)!=0){
                        accountvip_ids = accountvip_ids +","+consumeObj.getAccountvip_id();
                    }else{
                        accountvip_ids = consumeObj.getAccountvip_id();
                    }
                }
                // The tag name is trimmed but not checked, so an empty name is still sent.
                String tag_name = tagname.getText().toString().trim();
                 // The creator's account_id comes from the loginBean that BaseActivity holds.
                 viptag_VipaddnewTag(accountvip_ids,""+loginBean.getObjdate().getAccount_id(),tag_name);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.addmember:
                // CONSUMEOBJS ties the returned result to this request in onActivityResult.
                startActivityForResult(new Intent(this,AddTagListActivity.class),CONSUMEOBJS);
                break;
        }
    }

    /**
     * Request code used to recognise AddTagListActivity's result.
     */
    public static final int CONSUMEOBJS = 1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CONSUMEOBJS:
                switch (resultCode){
                    // Results other than RESULT_OK, such as backing out of the picker, leave the
                    // earlier selection in place.
                    case RESULT_OK:
                        // AddTagListActivity puts its selected list under "RESULT". Each new
                        // result replaces the whole selection, and a new adapter is built for it.
                        consumeObjList = (List<ConsumeObj>) data.getExtras().getSerializable("RESULT");
                        myListAdapter = new MyListAdapter(consumeObjList,context,false,true);
                        listview.setAdapter(myListAdapter);
                        break;
                }
                break;
        }
    }
    /**
     * Sends the tag request and handles its outcome. On success only a toast appears: the screen
     * stays open and the selection is kept.
     */
    private void viptag_VipaddnewTag(final String accountvip_ids, final String account_id, final String tag_name) {
        BaseManager manager = new BaseManager(this, "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    if ("0000".equals(baseBean.getResult_code())) {
                        showToast(baseBean.getResult_msg());
                    }
                }

            }
        });
        manager.startManager(createviptag_VipaddnewTagEntity(accountvip_ids,account_id,tag_name));
    }

    /**
     * Builds the URL-encoded form body with three parameters, passed through UrlUtil.dealParams
     * for the "viptag.vipAddNewTag" method.
     */
    private HttpEntity createviptag_VipaddnewTagEntity(String accountvip_ids, String account_id, String tag_name) {
        HttpEntity entity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tag_name", tag_name));
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.vipAddNewTag", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
