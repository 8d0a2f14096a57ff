/*
 * Loads the members returned by the router method "user.getVipByBuyer" for the logged-in user's
 * power value and lists them. The list can be filtered by a name or pinyin prefix, and the letter
 * index bar jumps to a letter. Tapping the "编辑" text action turns on checkboxes, and the same
 * action, then labelled "分配", sends the checked items to DistributionVipToAssistantActivity.
 * onCreate runs initView before initData, so all views exist before the request starts. The
 * response callback builds vipItemsList and a full copy, allVipItemsList, and the adapter is built
 * on vipItemsList. The search watcher, the index bar and the click handlers all read that same
 * list object. Edit mode is tracked by the right-hand label text and by whether rlIv is visible.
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

public class DistributionMainActivity extends BaseActivity implements View.OnClickListener {
    protected ListView lv;
    protected EditText etSearch;
    protected RelativeLayout noitems;
    protected MyVipItemAdapter myAdapter;
    protected RelativeLayout rlBack;
    protected TextView textview1;
    protected RelativeLayout rlIv;
    protected TextView tv;
    protected TextView leter;
    private CheckBox cbIsAllChosed;
    /**
     * List the adapter displays and that the search filter rewrites in place. It stays null until
     * a response arrives with a non-null list.
     */
    protected List<VipItemBean> vipItemsList;
    /**
     * Unfiltered copy of the last loaded list, used as the source for every search so that earlier
     * filtering never loses entries.
     */
    private List<VipItemBean> allVipItemsList;
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_main);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        FastIndexBar fib = (FastIndexBar) findViewById(R.id.fib);
        leter = (TextView) findViewById(R.id.tv_fib);
        fib.setOnLetterChangeListener(letterChangeLister);
        rlIv = (RelativeLayout) findViewById(R.id.rl_iv_back);
        cbIsAllChosed = (CheckBox) findViewById(R.id.cb);
        cbIsAllChosed.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        rlBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("会员分配");
        textview1 = (TextView) findViewById(R.id.text_right);
        textview1.setText("编辑");
        textview1.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(textChangedListener);
        noitems = (RelativeLayout) findViewById(R.id.no_items);
    }

    /**
     * Also runs when the search box is emptied. Each call reads the stored login again, issues a
     * new request and sets the item click listener again. The power value is turned into text by
     * concatenating it with "".
     */
    @Override
    protected void initData() {
        loginBean = PreferenceUtils.getInstance().getSettingObject(
                "LOGININFO",
                LoginBean.class);
        getList(loginBean.getObjdate().getPower() + "");
        lv.setOnItemClickListener(vipOnItemClickListener);
    }

    private AdapterView.OnItemClickListener vipOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the list as currently filtered, so a tap opens the entry the user
            // actually sees.
            int vipId = vipItemsList.get(position).getVip_id();
            Intent intent = new Intent(DistributionMainActivity.this, EmberInforMationActivity.class);
            intent.putExtra("VipId", vipId);
            startActivity(intent);
        }
    };


    private TextWatcher textChangedListener = new TextWatcher() {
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
            // An empty query reloads everything through initData. A non-empty query does nothing
            // until the first load has set allVipItemsList.
            if (!TextUtils.isEmpty(s)) {
                if (allVipItemsList == null) {
                    return;
                }
                int length = s.length();
                for (VipItemBean vipItemBean : allVipItemsList) {
                    String name = vipItemBean.getName();
                    String pingyin = vipItemBean.getPingyin();
                    // Entries whose name and pinyin are both shorter than the query are skipped,
                    // and the substring calls below are clamped to stay in range.
                    if (name.length() < length && pingyin.length() < length) {
                        continue;
                    }
                    String subName = name.substring(0, Math.min(length, name.length()));
                    String subPy = pingyin.substring(0, Math.min(length, pingyin.length()));
                    // The name is matched as a case-sensitive prefix and the pinyin as a
                    // case-insensitive one. For example, the query "ZH" against pinyin "zhangsan"
                    // takes subPy "zh", and equalsIgnoreCase makes that a match.
                    if (TextUtils.equals(s, subName)
                            || search.equalsIgnoreCase(subPy)) {
                        searchList.add(vipItemBean);
                    }
                }
                // The adapter holds this same list, so it is replaced in place and then refreshed.
                // Each new keystroke filters the full loaded list, so deleting a character brings
                // entries back.
                vipItemsList.clear();
                vipItemsList.addAll(searchList);
                myAdapter.notifyDataSetChanged();
            } else {
                initData();
            }
        }
    };
    private FastIndexBar.OnLetterChangeListener letterChangeLister = new FastIndexBar.OnLetterChangeListener() {
        @Override
        public void letterChanged(String letter) {
            showLetter(letter);
            int position = -1;
            for (int i = 0; vipItemsList != null && i < vipItemsList.size(); i++) {
                String c = vipItemsList.get(i).getPingyin().charAt(0) + "";
                if (c.equals(letter)) {
                    position = i;
                    break;
                }
            }
            lv.setSelection(position);
        }
    };
    /**
     * Created on the thread that builds the activity, so the hiding Runnable runs on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private void showLetter(String letter) {
        leter.setVisibility(View.VISIBLE);
        leter.setText(letter);
        // Dropping any pending hide first means fast letter changes keep the overlay visible until
        // 2000 ms after the last change.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leter.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // rlIv is visible only outside edit mode. In that case back closes the screen;
            // otherwise it undoes every step of toEdit: it removes the cancel label, restores the
            // icon and the "编辑" label, and hides the checkboxes.
            case R.id.back:
                int visibility = rlIv.getVisibility();
                if (visibility == View.VISIBLE) {
                    finish();
                } else {
                    tv.setVisibility(View.GONE);
                    rlBack.removeView(tv);
                    rlIv.setVisibility(View.VISIBLE);
                    cbIsAllChosed.setVisibility(View.GONE);
                    myAdapter.setShowCb(false);
                    textview1.setText("编辑");
                    findViewById(R.id.vip_v).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cb:
                // The select-all box has already toggled when the click arrives, so its new state
                // decides whether every item is checked or cleared.
                if (cbIsAllChosed.isChecked()) {
                    myAdapter.setAllChecked();

                } else {
                    myAdapter.setAllDeChecked();
                }
                break;
            case R.id.text_right:
                // The label text is the mode flag: "编辑" enters edit mode and "分配" submits.
                if (TextUtils.equals("编辑", textview1.getText().toString())) {
                    toEdit();
                } else if (TextUtils.equals("分配", textview1.getText().toString())) {
                    gotoNextActivity();

                }
                break;
        }
    }

    /**
     * Collects only the checked beans in the currently displayed list, so items hidden by a search
     * are not sent. The list travels as parcelables under "ChoseToDistributionList", the key the
     * next activity reads.
     */
    private void gotoNextActivity() {
        Intent intent = new Intent(this, DistributionVipToAssistantActivity.class);
        ArrayList<VipItemBean> choseList = new ArrayList<>();
        myAdapter.notifyDataSetChanged();
        for (VipItemBean vipItemBean : vipItemsList) {
            if (vipItemBean.isChecked()) {
                choseList.add(vipItemBean);
            }
        }
        intent.putParcelableArrayListExtra("ChoseToDistributionList", choseList);
        startActivity(intent);
    }

    private void toEdit() {
        // With no adapter the list has not loaded yet, so edit mode cannot start.
        if (myAdapter == null) {
            return;
        }
        cbIsAllChosed.setVisibility(View.VISIBLE);
        textview1.setText("分配");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are raw pixels, not dp.
        params.leftMargin = 12;
        params.topMargin = 10;
        // A new cancel label is created on each entry. The back branch of onClick removes it,
        // which keeps only one in rlBack.
        tv = new TextView(this);
        tv.setText("取消");
        tv.setTextSize(15);
        tv.setTextColor(getResources().getColor(R.color.color_61d1e2));
        rlBack.addView(tv, params);
        // INVISIBLE rather than GONE keeps the layout space, and any state other than VISIBLE is
        // what onClick reads as edit mode.
        rlIv.setVisibility(View.INVISIBLE);
        isEdit = true;
        findViewById(R.id.vip_v).setVisibility(View.INVISIBLE);
        myAdapter.setShowCb(true);
        rlBack.setOnClickListener(this);
        textview1.setOnClickListener(this);

    }

    /**
     * The loading dialog is shown on start and dismissed on every outcome. A response with a null
     * list shows the empty view and hides the right-hand action, so edit mode cannot be entered. A
     * null listBean only dismisses the dialog.
     */
    private void getList(String power) {
        VipListBeanManager manager = new VipListBeanManager(this, "http://api.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<VipListBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(DistributionMainActivity.this);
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
            public void OnPaserComplete(VipListBean listBean) {
                UIHelper.dismissDialog();
                if (listBean != null) {
                    List<VipListBean.ListBean> list = listBean.getList();
                    if (list == null) {
                        Utils.tost(DistributionMainActivity.this, "没有未分配的会员");
                        textview1.setVisibility(View.GONE);
                        noitems.setVisibility(View.VISIBLE);
                    } else {
                        vipItemsList = getVipItems(list);
                        // A separate copy is needed because the search filter clears vipItemsList,
                        // and the adapter keeps using that same object.
                        allVipItemsList = new ArrayList<>(vipItemsList);

                        findViewById(R.id.no_items).setVisibility(View.GONE);
                        // The adapter gets the select-all box as well as the list.
                        myAdapter = new MyVipItemAdapter(DistributionMainActivity.this, vipItemsList, cbIsAllChosed);
                        lv.setAdapter(myAdapter);
                    }
                }
            }
        });
        manager.startManager(createSendCodeEntity(power));

    }

    /**
     * Maps each response entry to a VipItemBean with its nickname, icon, vip id and user id. A
     * null nickname becomes "vip". The result is sorted by VipItemBean's natural order, which the
     * letter jump relies on.
     */
    List<VipItemBean> getVipItems(List<VipListBean.ListBean> list) {
        List<VipItemBean> vipItemBeanList = new ArrayList<>();
        for (VipListBean.ListBean listBean : list) {
            String name = listBean.getVip_nickname();

            String icon = listBean.getVip_icon();
            int user_id = listBean.getUser_id();
            int vip_id = listBean.getVip_id();
            if (name == null)
                name = "vip";
            vipItemBeanList.add(new VipItemBean(name, icon, vip_id, user_id));
        }
        Collections.sort(vipItemBeanList);
        return vipItemBeanList;
    }

    /**
     * Builds a form body with the single "power" field, passed through UrlUtil.dealParams with the
     * method name "user.getVipByBuyer". UTF-8 is a standard Java charset, so the catch path that
     * returns null is not reached in practice.
     */
    private HttpEntity createSendCodeEntity(String power) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(ZBasicNameValuePair.createBasicNameValuePair(
                "power", power));

        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "user.getVipByBuyer", this), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return entity;

    }
}
