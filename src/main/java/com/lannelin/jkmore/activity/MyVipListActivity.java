/*
 * Shows the signed-in user's members in a list that can jump by letter and filter by typed text.
 * initData reads the saved login, picks an account id and calls getList. getList's response goes
 * through getNotBassVipItems, which turns it into sorted VipItemBean rows. Those rows fill
 * vipItemsList, which is handed to the adapter, and a separate copy goes into allVipItemsList. The
 * search watcher rebuilds vipItemsList from that copy on each edit, while the letter bar and item
 * clicks read vipItemsList, so both act on whatever the filter last left there. Clearing the
 * search box calls initData again, which refetches and replaces both lists.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.app.adapter.MyVipItemAdapter;
import com.lannelin.jkmore.app.emberinformation.EmberInforMationActivity;
import com.lannelin.jkmore.app.view.FastIndexBar;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.VipListBean;
import com.lannelin.jkmore.bean.VipListBeanManager;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Description:会员列表
 */

public class MyVipListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows currently shown; the search filter clears and refills this same list object rather than
     * replacing it, and item clicks index into it by position.
     */
    protected List<VipItemBean> vipItemsList;
    /**
     * Full result of the last load, copied into a new list so that filtering vipItemsList never
     * shrinks it; every search pass starts from here.
     */
    private List<VipItemBean> allVipItemsList;
    protected ListView lv;
    protected RelativeLayout noItems, rlIv;
    protected RelativeLayout rlBack;
    protected EditText etSearch;
    protected MyVipItemAdapter myAdapter;
    protected TextView tv,leter;
    private CheckBox cbIsAllChosed;
    /**
     * Scrolls to the first row whose pinyin starts with the tapped letter, comparing only the
     * first character and with case counting. If no row matches, position stays -1 and is still
     * passed to setSelection.
     */
    private FastIndexBar.OnLetterChangeListener letterChangeLister = new FastIndexBar.OnLetterChangeListener() {
        @Override
        public void letterChanged(String letter) {
            showLetter(letter);
            int position = -1;
            if (vipItemsList != null) {
                for (int i = 0; i < vipItemsList.size(); i++) {
                    String s=vipItemsList.get(i).getPingyin();
                    String symbol=""+s.charAt(0);
                    if (symbol.equals(letter))
                    {
                        position=i;
                        break;
                    }

                }
                lv.setSelection(position);
            }
        }
    };
/**
 * Created with the activity and used only by showLetter, to post the delayed hide of the letter
 * bubble.
 */
private  Handler handler=new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_list);
        // initView must run first: initData and the response handler use lv and noItems, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        FastIndexBar fib=(FastIndexBar)findViewById(R.id.fib);

        leter=(TextView)findViewById(R.id.tv_fib);
        fib.setOnLetterChangeListener(letterChangeLister);
        rlIv = (RelativeLayout) findViewById(R.id.rl_iv_back);
        lv = (ListView) findViewById(R.id.lv);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        rlBack.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的会员");
        findViewById(R.id.text_right).setVisibility(View.INVISIBLE);
        etSearch = (EditText) findViewById(R.id.et_search);
        // Every edit filters the loaded list, and clearing the box reloads from the server.
        etSearch.addTextChangedListener(notBossTextChangedListener);
        noItems = (RelativeLayout) findViewById(R.id.no_items);
    }

    @Override
    protected void initData() {
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // The saved login must be present, since its objdate is read at once. The member list is
        // requested for dy_account_id, or for account_id when dy_account_id is 0; for example
        // dy_account_id 0 and account_id 57 send "57".
        int dy_account_id = loginBean.getObjdate().getDy_account_id();
        if (dy_account_id == 0) {
            dy_account_id = loginBean.getObjdate().getAccount_id();
        }
        // initData is also called whenever the search box is emptied, so each clear re-requests
        // the list and sets the same click listener again.
        getList("" + dy_account_id);
        lv.setOnItemClickListener(vipOnItemClickListener);
    }

    private void showLetter(String s) {
        leter.setVisibility(View.VISIBLE);
        leter.setText(s);
        // drop any pending hide so the letter stays visible 2s after the last change
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leter.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void getList(String account_id) {
        // Each call builds a fresh manager; the listener shows a progress dialog at start and
        // dismisses it on cancel, error or parse.
        VipListBeanManager manager = new VipListBeanManager(this, "http://api.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<VipListBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(MyVipListActivity.this);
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
            public void OnPaserComplete(VipListBean t) {
                UIHelper.dismissDialog();
                // A null parse result leaves the current list and the empty-state view as they
                // were.
                if (null == t) {
                    return;
                } else {
                    List<VipListBean.ListBean> arr = t.getList();
                    // Only a null list counts as having no members; an empty list still gets an
                    // adapter and hides the empty-state view.
                    if (arr == null) {
                        Utils.tost(MyVipListActivity.this, "您旗下还没有会员");
                        noItems.setVisibility(View.VISIBLE);
                    } else {
                        // A new adapter is set on each load, so after a reload the filter and
                        // clicks work on the freshly fetched lists.
                        vipItemsList = getNotBassVipItems(arr);
                        allVipItemsList = new ArrayList<>(vipItemsList);
                        myAdapter = new MyVipItemAdapter(MyVipListActivity.this, vipItemsList, null);
                        lv.setAdapter(myAdapter);
                        noItems.setVisibility(View.GONE);
                    }
                }
            }
        });
        manager.startManager(createSendCodeEntity(account_id));
    }

    /**
     * Converts server rows to VipItemBean and skips a row only when both nickname and icon URL are
     * empty; a row with either one is kept. The result is put in VipItemBean's own natural order
     * by Collections.sort.
     */
    List<VipItemBean> getNotBassVipItems(List<VipListBean.ListBean> list) {
        List<VipItemBean> vipItemBeanList = new ArrayList<>();
        for (VipListBean.ListBean bean : list) {
            String name = bean.getVip_nickname();
            String iconUrl = bean.getVip_icon();
            int account_id = bean.getUser_id();
            int objectId = bean.getVip_id();
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(iconUrl)) {
                Log.d("DistributionMainActivit", "请完善用户名或头像网址");
            } else {
                vipItemBeanList.add(new VipItemBean(name, iconUrl, objectId,  account_id));
            }
        }
        Collections.sort(vipItemBeanList);
        return vipItemBeanList;
    }

    /**
     * Builds the form body for the user.queryVipByAccount call: account_id plus whatever
     * UrlUtil.dealParams adds, encoded as UTF-8. Every Java platform must support UTF-8, so the
     * catch is not expected to run; if it did, null would be returned.
     */
    private HttpEntity createSendCodeEntity(String account_id) {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(requestParams, "user.queryVipByAccount", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    private AdapterView.OnItemClickListener vipOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position refers to vipItemsList as the latest filter left it, so a click in a
            // filtered view opens that filtered row's member.
            int object_id = vipItemsList.get(position).getVip_id();
            int buyer_id = object_id;

            Intent intent = new Intent(MyVipListActivity.this, EmberInforMationActivity.class);
            // The member screen receives the vip id under the key "VipId".
            intent.putExtra("VipId", buyer_id);
            startActivity(intent);
        }
    };

    private TextWatcher notBossTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("DistributionMainActivit", "s:afterTextChanged:" + s);
            // Prefix search: the nickname must start with the text exactly, or the pinyin must
            // start with it ignoring case. For example, "zh" matches pinyin "Zhangsan". Each pass
            // filters the full loaded list, so deleting characters brings entries back.
            List<VipItemBean> searchList = new ArrayList<>();
            String search = s.toString();
            // An empty box skips filtering and reloads from the server through initData instead.
            if (!TextUtils.isEmpty(s)) {
                int length = s.length();
                // Filtering runs only once a load has set vipItemsList; before that, typing
                // changes nothing.
                if (vipItemsList != null) {
                    for (VipItemBean bean : allVipItemsList) {
                        String name = bean.getName();
                        String pingyin=bean.getPingyin();
                        // The name or the pinyin must be at least as long as the text; the
                        // substrings are clamped so they stay in range.
                        if (name.length() >= length||pingyin.length()>=length) {
                            String nameS = name.substring(0, Math.min(length, name.length()));
                            String pysearch = pingyin.substring(0, Math.min(length, pingyin.length()));
                            // The nickname match uses TextUtils.equals and so counts case, while
                            // the pinyin match ignores case.
                            if (TextUtils.equals(s, nameS) ||search.equalsIgnoreCase(pysearch)) {
                                searchList.add(bean);
                            }
                        }
                    }
                    // Replacing the contents in place keeps the list object that was given to the
                    // adapter, and notifyDataSetChanged makes the ListView redraw.
                    vipItemsList.clear();
                    vipItemsList.addAll(searchList);
                    myAdapter.notifyDataSetChanged();
                }
            } else {
                initData();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back header registers this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
