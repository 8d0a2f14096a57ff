/*
 * Lists the logged-in account's members so one can be picked as the recipient of either a coupon
 * or an activity invitation in chat. onCreate reads the coupon and activity extras, wires the
 * views, then asks the server for the member list. The parsed result becomes vipItemsList, which
 * the adapter shows, plus a full copy in allVipItemsList. The search box filters the shown list
 * from that copy, and the side letter bar scrolls it. Tapping a row opens ChatActivity with the
 * stored extras and closes this screen.
 */
package com.lannelin.jkmore.app.activity;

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
import com.lannelin.jkmore.app.view.FastIndexBar;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.VipListBean;
import com.lannelin.jkmore.bean.VipListBeanManager;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.hx.ui.ChatActivity;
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

public class MyVipListActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tv;
    protected TextView leter;
    protected ListView lv;
    protected EditText etSearch;
    /**
     * Rows currently shown. The adapter is built on this list and search refills it in place, so
     * positions from clicks and letter jumps refer to the filtered rows.
     */
    protected List<VipItemBean> vipItemsList;
    /**
     * Unfiltered copy taken on each successful load. Search always filters from it, so widening a
     * query after narrowing it brings rows back.
     */
    private List<VipItemBean> allVipItemsList;
    protected MyVipItemAdapter myAdapter;
    protected RelativeLayout noItems;
    private CheckBox cbIsAllChosed;
    protected RelativeLayout rlBack;
    protected RelativeLayout rlIv;
    private String coupon_title, coupon_str, coupon_starttime, coupon_endtime;
    private int coupon_id;
    /**
     * Holds "y" when the screen should send an activity instead of a coupon. Any other value,
     * including null, means coupon.
     */
    private String fromActivityListFragment;

    private String activity_name;
    private String activity_about;
    private Long activity_starttime;
    private Long activity_endtime;
    private String activity_url;
    private String activity_image;
    private int activity_id;

    /**
     * Moves the list to the earliest shown row whose pinyin starts with the letter touched on the
     * index bar, and flashes that letter in the bubble.
     */
    private FastIndexBar.OnLetterChangeListener letterChangeLister = new FastIndexBar.OnLetterChangeListener() {
        @Override
        public void letterChanged(String letter) {
            showLetter(letter);
            //indexBar获取到的头字母，和bean里面存的第一个字母比较，如果一样的话，就让listview移动到item的头部
            int selectnum = -1;
            if (vipItemsList != null) {
                for (int i = 0; i < vipItemsList.size(); i++) {
                    // Turns the first pinyin character into a one-character String so it can be
                    // compared with equals to the bar's letter; that comparison is case-sensitive.
                    String leter = vipItemsList.get(i).getPingyin().charAt(0) + "";
                    if (leter.equals(letter)) {
                        selectnum = i;
                        // Breaking here keeps the earliest matching row in list order.
                        break;
                    }
                }
                lv.setSelection(selectnum);
            }
        }
    };
    /**
     * Main-thread handler; in this class it is used only to hide the letter bubble after a delay.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vip_list);
        // Order matters: extras are read before any click can use them, and initView must find lv
        // and noItems before initData and its request callback touch them.
        getIntentData();
        initView();
        initData();
    }

    /**
     * Copies each launch extra into a field. Missing ints and longs fall back to 0 and missing
     * strings to null, and all are passed on unchanged when a member is tapped.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        coupon_title = intent.getStringExtra("coupon_title");
        coupon_str = intent.getStringExtra("coupon_str");
        coupon_starttime = intent.getStringExtra("coupon_starttime");
        coupon_endtime = intent.getStringExtra("coupon_endtime");
        coupon_id = intent.getIntExtra("coupon_id", 0);
        fromActivityListFragment = intent.getStringExtra("fromActivityListFragment");
        activity_name = intent.getStringExtra("activity_name");
        activity_about = intent.getStringExtra("activity_about");
        activity_starttime = intent.getLongExtra("activity_starttime",0L);
        activity_endtime = intent.getLongExtra("activity_endtime",0L);
        activity_url = intent.getStringExtra("activity_url");
        activity_image = intent.getStringExtra("activity_image");
        activity_id = intent.getIntExtra("activity_id",0);
    }

    @Override
    protected void initView() {
        initTitle(false);
        FastIndexBar fib = (FastIndexBar) findViewById(R.id.fib);
        leter = (TextView) findViewById(R.id.tv_fib);
        fib.setOnLetterChangeListener(letterChangeLister);
        rlIv = (RelativeLayout) findViewById(R.id.rl_iv_back);
        lv = (ListView) findViewById(R.id.lv);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        rlBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("我的会员");
        findViewById(R.id.text_right).setVisibility(View.INVISIBLE);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(notBossTextChangedListener);
        noItems = (RelativeLayout) findViewById(R.id.no_items);
    }

    @Override
    protected void initData() {
        // loginBean is an inherited field. It is re-read from the stored LOGININFO setting on
        // every call, including when the search box is cleared.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        int dy_account_id = loginBean.getObjdate().getDy_account_id();
        // A dy_account_id of 0 is treated as unset, so the request falls back to account_id. For
        // example, dy 0 and account 57 sends "57".
        if (dy_account_id == 0) {
            dy_account_id = loginBean.getObjdate().getAccount_id();
        }
        getList(dy_account_id + "");
        lv.setOnItemClickListener(vipOnItemClickListener);
    }

    /**
     * Index i is a position in vipItemsList, so after a search it addresses the filtered row that
     * was tapped.
     */
    private AdapterView.OnItemClickListener vipOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Activity mode: ChatActivity gets send_activity plus the activity fields. The chat
            // user id is the vip id prefixed with "u", so vip 12 becomes "u12".
            if ("y".equals(fromActivityListFragment)) {
                Intent intent = new Intent(MyVipListActivity.this, ChatActivity.class);
                intent.putExtra("userId", "u" + vipItemsList.get(i).getVip_id());
                intent.putExtra("vip_id", vipItemsList.get(i).getVip_id());
                intent.putExtra("send_activity", "y");
                intent.putExtra("activity_name", activity_name);
                intent.putExtra("activity_about", activity_about);
                intent.putExtra("activity_starttime", activity_starttime);
                intent.putExtra("activity_endtime", activity_endtime);
                intent.putExtra("activity_url", activity_url);
                intent.putExtra("activity_image", activity_image);
                intent.putExtra("activity_id", activity_id);
                startActivity(intent);
                // Finishing here means going back from the chat skips this picker.
                finish();
            } else {
                // Coupon mode, used whenever the flag is not exactly "y": the same ids are sent,
                // plus send_coupon and the coupon fields.
                Intent intent = new Intent(MyVipListActivity.this, ChatActivity.class);
                intent.putExtra("vip_id", vipItemsList.get(i).getVip_id());
                intent.putExtra("userId", "u" + vipItemsList.get(i).getVip_id());
                intent.putExtra("send_coupon", "y");
                intent.putExtra("coupon_title", coupon_title);
                intent.putExtra("coupon_str", coupon_str);
                intent.putExtra("coupon_starttime", coupon_starttime);
                intent.putExtra("coupon_endtime", coupon_endtime);
                intent.putExtra("coupon_id", coupon_id);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Shows the touched letter and hides it 2000 ms after the last touch.
     */
    private void showLetter(String letter) {
        leter.setVisibility(View.VISIBLE);
        leter.setText(letter);

        // Clearing pending callbacks first makes each new letter restart the timer, so an earlier
        // hide cannot cut the new letter short.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leter.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Requests the member list for the given account. A progress dialog is shown on start and
     * dismissed on cancel, error and parse, and only a successful parse changes the list.
     */
    private void getList(String account_id) {
        VipListBeanManager manager = new VipListBeanManager(this, "http://wap.shop.example/oapi/router", false);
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
            public void OnPaserComplete(VipListBean vipListBean) {
                UIHelper.dismissDialog();
                // A null bean leaves the screen unchanged, while a null list shows the empty view
                // with a toast.
                if (vipListBean != null) {
                    List<VipListBean.ListBean> list = vipListBean.getList();
                    if (list == null) {
                        Utils.tost(MyVipListActivity.this, "您旗下还没有会员");
                        noItems.setVisibility(View.VISIBLE);
                    } else {
                        // Rows missing both name and icon are dropped, and the rest are sorted
                        // before display.
                        vipItemsList = getNotBassVipItems(list);
                        // This is a separate copy, not the same list, because search clears and
                        // refills vipItemsList in place.
                        allVipItemsList = new ArrayList<>(vipItemsList);
                        myAdapter = new MyVipItemAdapter(MyVipListActivity.this, vipItemsList, null);
                        lv.setAdapter(myAdapter);
                        noItems.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The request body is built first. If building it fails, null is passed here.
        manager.startManager(createSendCodeEntity(account_id));
    }

    /**
     * Converts server rows to VipItemBean, keeping a row when it has a nickname or an icon; a row
     * with neither is only logged. The result is ordered by VipItemBean's own comparison.
     */
    List<VipItemBean> getNotBassVipItems(List<VipListBean.ListBean> list) {
        List<VipItemBean> vipItemBeanList = new ArrayList<>();
        String name;
        String icon;
        int user_id;
        int vip_id;
        for (VipListBean.ListBean bean : list) {
            name = bean.getVip_nickname();
            icon = bean.getVip_icon();
            user_id = bean.getUser_id();
            vip_id = bean.getVip_id();
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
                Log.d("DistributionMainActivit", "请完善用户名或头像网址");
            } else {
                vipItemBeanList.add(new VipItemBean(name, icon, vip_id, user_id));
            }
        }
        Collections.sort(vipItemBeanList);
        return vipItemBeanList;
    }

    private HttpEntity createSendCodeEntity(String account_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        HttpEntity entity = null;
        try {
            // Sends account_id with the method name user.queryVipByAccount through
            // UrlUtil.dealParams, form-encoded as UTF-8.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "user.queryVipByAccount", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the encoding is rejected, the stack trace is printed and the method returns null.
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public void onClick(View v) {
        // Only the back bar is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Filters on every edit by prefix of name or pinyin. An empty box instead reloads the whole
     * list from the server through initData.
     */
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
            List<VipItemBean> searchList = new ArrayList<>();
            String search = s.toString();
            if (!TextUtils.isEmpty(s)) {
                int length = s.length();
                // Nothing is filtered until a load has produced vipItemsList.
                if (vipItemsList != null) {
                    for (VipItemBean vipItemBean : allVipItemsList) {
                        String name = vipItemBean.getName();
                        String pingyin = vipItemBean.getPingyin();
                        // A row is checked only if its name or its pinyin is at least as long as
                        // the query. The shorter one is cut to its own length and so can never
                        // equal the query. For example, query "ab" against pinyin "abc" takes "ab"
                        // and matches, while name "a" takes "a" and does not.
                        if (name.length() >= length || pingyin.length() >= length) {
                            String subName = name.substring(0, Math.min(length, name.length()));
                            String subPy = pingyin.substring(0, Math.min(length, pingyin.length()));
                            // The name must match exactly, including case, while the pinyin match
                            // ignores case, so "AB" matches pinyin "abc".
                            if (TextUtils.equals(s, subName) || search.equalsIgnoreCase(subPy))
                                searchList.add(vipItemBean);
                        }
                    }
                    // Refilled in place so the adapter, built on this list, shows the change when
                    // notified.
                    vipItemsList.clear();
                    vipItemsList.addAll(searchList);
                    myAdapter.notifyDataSetChanged();
                }
            } else {
                // Clearing the box starts a fresh server request rather than restoring
                // allVipItemsList.
                initData();
            }
        }
    };

}
