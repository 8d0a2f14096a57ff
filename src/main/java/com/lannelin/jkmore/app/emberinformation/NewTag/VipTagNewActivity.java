/*
 * Shows a member's tags and lets the user attach or detach them: a header built from the taglist
 * extra shows the tags the member has, and a two-page pager shows system tags and the login
 * account's custom tags fetched from the server. onCreate calls initView and then initData;
 * initData starts the tag query, and only its success callback reaches initUIData, which splits
 * the reply into listStr and listMyStr and then builds both pages and the adapter. Tapping a page
 * tag adds it to taglist and the header and sends an add request; tapping a header tag opens a
 * popup whose tap removes the tag and sends a delete request. Both changes appear on screen before
 * the reply: a delete is put back on OnError or a result code other than 0000, and an add is
 * undone only on OnError, through findTag, undoAddedTag and restoreDeletedTag. A tag created in
 * InputTagPopDialogActivity comes back through onActivityResult and is added to the header and the
 * custom page.
 */
package com.lannelin.jkmore.app.emberinformation.NewTag;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.InputTagPopDialogActivity;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.TagListBean;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.VipInquiryTagBean;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.VipInquiryTagBean.VipList;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.httpmanager.Viptag_queryTagAccountVipBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.FlowLayout;
import com.lannelin.jkmore.utils.widget.PagerSlidingTabStrip;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 标签
 * 新标签页面，包含系统带的标签和自建标签
 */
public class VipTagNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves the pages held in views, which stays empty until initUIData adds the system page and
     * then the custom page, so positions 0 and 1 line up with tabcontents.
     */
    private class MyPagerAdapter extends PagerAdapter {
        //        获取参与pagerview 的view 的数量
        @Override
        public int getCount() {
            // The null check returns zero if views has not been created yet; after initData, views
            // is an empty list until the query reply fills it.
            return views == null ? 0 : views.size();
        }

        //   判断instantiateItem 实例化item 和key 一致不
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        //        实例化一个item View
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key handed back to ViewPager, which is why
            // isViewFromObject compares by identity and destroyItem casts the key back to a View.
            View the_material_view = views.get(position);
            container.addView(the_material_view);
            return the_material_view;
        }

        //        destroyItem 销毁 item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View the_material_view = (View) object;
            container.removeView(the_material_view);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position stays below getCount, which is 2 once initUIData has run, matching the two
            // titles in tabcontents; the tab strip reads these titles after setViewPager.
            return tabcontents[position];
        }
    }

    private ScrollView scrollview;
    private ViewPager viewpager;
    private MyPagerAdapter adapter;
    private List<View> views;
    PagerSlidingTabStrip pagerslidingtabstrip;
    /**
     * Besides serving as tab titles, tabcontents[0] is compared with the biaoqian text on every
     * page-tag tap to decide whether the tapped index reads listStr or listMyStr.
     */
    String[] tabcontents = new String[]{"系统标签", "自设标签"};
    private VipTagPageView headerTag;
    private TextView biaoqian;
    private PopupWindow pop;
    private int bindaccount_id;
    /**
     * Member id sent as accountvip_ids in both add and delete requests and passed on to the
     * new-tag screen.
     */
    private int accountvip_id;
    private int account_id;
    /**
     * Tags the member currently has. headerTag is built from this list and kept in step with it,
     * header positions index into it, and findTag searches it by id.
     */
    private List<TagListBean> taglist;
    /**
     * Both stay null until the query reply reaches initUIData, which is why markTagViews skips
     * null pages.
     */
    private VipTagPageView viewLeft;
    private VipTagPageView viewMy;
    //    系统标签
    private List<VipList> listStr;
    //    自建标签
    private List<VipList> listMyStr;
    //    暂存标签
    private TagListBean handTagBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_tag);
        // initView must run first, because initData adds headerTag to the scrollview that initView
        // looks up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // API 19 及以上，根据状态栏和导航栏的高度设置占位控件的高度
        if (Build.VERSION.SDK_INT >= 19) {
            status_view = findViewById(R.id.status_view);
            navigation_view = findViewById(R.id.navigation_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }
        biaoqian = (TextView) findViewById(R.id.biaoqian);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        ((TextView) findViewById(R.id.title)).setText("会员标签");
        ((TextView) findViewById(R.id.text_right)).setText("");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.text_right).setOnClickListener(this);
        pagerslidingtabstrip = (PagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip);
        viewpager.setBackgroundResource(R.color.color_f2f2f2);
        // Stretches the header child to the scroll view's height even when it holds only a few
        // tags.
        scrollview.setFillViewport(true);
    }

    @Override
    protected void initData() {
        initTitle(false);
        listStr = new ArrayList<>();
        listMyStr = new ArrayList<>();
        views = new ArrayList<>();
        Intent intent = getIntent();
        // getExtras() must be non-null, and each of the three ids defaults to 0 when absent;
        // taglist must be present because initUIData, findTag and the tap handlers iterate it
        // without a null check.
        bindaccount_id = intent.getExtras().getInt("bindaccount_id");
        accountvip_id = intent.getExtras().getInt("accountvip_id");
        account_id = intent.getExtras().getInt("account_id");
        taglist = intent.getParcelableArrayListExtra("taglist");
//        获取登录用户的id
        LoginBean loginbean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
//        初始化数据
        Viptag_queryAccountTag(loginbean.getObjdate().getDy_account_id());
        headerTag = new VipTagPageView(this);
//        显示会员已有的标签
        headerTag.initHandData(taglist);
        headerTag.setOnItemClickListener(handViewOnItemClickListener);
        scrollview.addView(headerTag);
    }

    /**
     * 网络请求刪除标签
     */
    private void ediedeleteTag(int accountvip_ids, int account_id, int tag_id) {
        // Looked up before the caller removes the tag from taglist, so the bean can still be found
        // and handed to restoreDeletedTag if the request fails.
        final TagListBean removedTag = findTag(tag_id);
        RegisterManager rmanager = new RegisterManager(context, "http://wap.shop.example/oapi/router", false);
        rmanager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {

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
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                // The tag that the caller already removed from the screen is put back here.
                restoreDeletedTag(removedTag);
            }

            @Override
            public void OnPaserComplete(RegisterBean basebean) {
                UIHelper.dismissDialog();
                if (basebean != null) {
                    // "0000" means success. Both branches show the server message, and the ""
                    // prefix turns a null message into text instead of throwing.
                    if ("0000".equals(basebean.getResult_code())) {
                        UIHelper.dismissDialog();
                        UIHelper.showToast(context, "删除成功");
                        Toast.makeText(context, "" + basebean.getResult_msg(), Toast.LENGTH_SHORT).show();
                    } else {
                        UIHelper.dismissDialog();
                        Toast.makeText(context, "" + basebean.getResult_msg(), Toast.LENGTH_SHORT).show();
                        restoreDeletedTag(removedTag);
                    }
                }
            }
        });
        // The caller updates the header and pages right after this call, so these callbacks only
        // report the outcome or roll it back.
        rmanager.startManager(createdeleteTag(accountvip_ids, account_id, tag_id));
    }

    /**
     * 删除标签请求的数据
     */
    private HttpEntity createdeleteTag(int accountvip_ids, int account_id, int tag_id) {
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        LoginBean bean = (LoginBean) PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        //          会员id
        parmas.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids + ""));
        parmas.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        parmas.add(ZBasicNameValuePair.createBasicNameValuePair("tag_id", tag_id + ""));
        // Every Java platform must support UTF-8, so the catch is not expected to run; if it did,
        // null would be returned and passed to startManager.
        HttpEntity resultcode = null;
        try {
            // The string given with the params names the server operation; the three requests in
            // this activity share one endpoint and differ only in this name and their fields.
            resultcode = new UrlEncodedFormEntity(UrlUtil.dealParams(parmas,
                    "viptag.vipDeleteExistTag", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultcode;
    }

    /**
     * 处理数据子类PagerViewt
     */
    public View createLoadedView(View view) {
        View mWeiboPager;
        // Inflates a fresh viptag_pageview on each call, so the system and custom pages get
        // separate scroll views and flow layouts.
        mWeiboPager = View.inflate(this, R.layout.viptag_pageview, null);
        ScrollView scrollview = (ScrollView) mWeiboPager.findViewById(R.id.scrollview);
        scrollview.setFillViewport(true);
        FlowLayout flowlayout = (FlowLayout) mWeiboPager.findViewById(R.id.flowlayout_sys);
        flowlayout.setFillLine(false);
        flowlayout.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
        // The dip2px result for 10 is used for padding and vertical spacing, while horizontal
        // spacing gets the raw 35 without conversion.
        int paading = Tools.dip2px(context, 10);
        flowlayout.setPadding(paading, paading, paading, paading);
        flowlayout.setHorizontalSpacing(35);
        flowlayout.setVerticalSpacing(paading);
        flowlayout.addView(view);
        return mWeiboPager;
    }

    @Override
    public void onClick(View v) {

    }

    //    初始化查询标签参数
    private void Viptag_queryAccountTag(int account_id) {
        // Only OnPaserComplete with result code 0000 and a non-null list builds the pager; any
        // other outcome leaves the pager without an adapter and both page views null.
        Viptag_queryTagAccountVipBeanManager viptagbean = new Viptag_queryTagAccountVipBeanManager(context, "http://wap.shop.example/oapi/router", false);
        viptagbean.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<VipInquiryTagBean>() {

            @Override
            public void OnStart() {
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
            public void OnPaserComplete(VipInquiryTagBean basebean) {
                UIHelper.dismissDialog();
                if (basebean != null) {
                    if ("0000".equals(basebean.getResult_code())) {
                        if (basebean.getList() != null) {
                            UIHelper.showToast(context, basebean.getResult_msg());
                            List<VipList> baseList = basebean.getList();
                            initUIData(baseList);
                        }
                    }
                }
            }
        });
        viptagbean.startManager(createSendCodeEntity(account_id));
    }


    /**
     * 查询标签请求的数据
     */
    private HttpEntity createSendCodeEntity(int account_id) {
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
        //          用户id
        parmas.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        HttpEntity resultcode = null;
        try {
            resultcode = new UrlEncodedFormEntity(UrlUtil.dealParams(parmas,
                    "viptag.queryAccountTag", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultcode;
    }

    /**
     * Runs once per successful query, on the reply list. It first marks each reply tag whose name
     * matches one of the member's tags, then splits by owner: account id 0 goes to listStr for the
     * system page, and any other id goes to listMyStr for the custom page. For example, a reply of
     * A with account 0 and B with account 57, and a taglist holding B, gives listStr [A] and
     * listMyStr [B] with B marked.
     */
    private void initUIData(List<VipList> baseList) {
        if (baseList != null) {
            for (TagListBean sptag : taglist) {
                for (VipList myspTag : baseList) {
                    if (sptag.getTag_name().equals(myspTag.getTag_name())) {
                        myspTag.setContant(true);
                    }
                }
            }
            for (VipList sptag : baseList) {
                if (sptag.getAccount_id() == 0) {
                    listStr.add(sptag);
                } else {
                    listMyStr.add(sptag);
                }
            }
        }
        // viewMy is built with true and its taps read listMyStr at position - 1, so its first
        // child has no entry in listMyStr.
        viewLeft = new VipTagPageView(this);
        viewLeft.initData(listStr, false);
//      点击事件
        viewLeft.setOnItemClickListener(viewOnItemClickListener);
        viewMy = new VipTagPageView(this);
        viewMy.initData(listMyStr, true);
//      点击事件
        viewMy.setOnItemClickListener(viewOnItemClickListener);
        View createLoadedView1 = createLoadedView(viewLeft);
        View createLoadedView2 = createLoadedView(viewMy);
        views.add(createLoadedView1);
        views.add(createLoadedView2);
        // The adapter is created only after views holds both pages, so getCount returns 2 from its
        // first call.
        adapter = new MyPagerAdapter();
        viewpager.setAdapter(adapter);
        pagerslidingtabstrip.setViewPager(viewpager);
        viewpager.addOnPageChangeListener(addOnPageChangeListener);
    }


    /**
     * 添加标签请求的数据
     */
    private HttpEntity createdojiaDataTag(int accountvip_ids, int account_id, int tag_id) {
        List<NameValuePair> parmas = new ArrayList<NameValuePair>();
//        会员的id是accountvip_id
        parmas.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids + ""));
//          用户id
        parmas.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
//          标签id
        parmas.add(ZBasicNameValuePair.createBasicNameValuePair("tag_id", tag_id + ""));
        HttpEntity resultcode = null;
        try {
            resultcode = new UrlEncodedFormEntity(UrlUtil.dealParams(parmas,
                    "viptag.vipAddExistTag", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultcode;
    }

    /**
     * 加接口
     */
    private void ediejiaTag(int accountvip_ids, int account_id, final int tag_id) {
        // Looked up before the caller adds the tag to taglist, so it is null for a tag the member
        // did not already have; OnError rolls back only in that case.
        final TagListBean existingTag = findTag(tag_id);
        RegisterManager rmanager = new RegisterManager(context, "http://wap.shop.example/oapi/router", false);
        rmanager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {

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
                Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                if (existingTag == null) {
                    undoAddedTag(tag_id);
                }
            }

            @Override
            public void OnPaserComplete(RegisterBean basebean) {
                UIHelper.dismissDialog();
                if (basebean != null) {
                    // Neither a 0000 nor any other result code changes the screen here; only
                    // OnError undoes the add.
                    if ("0000".equals(basebean.getResult_code())) {
                        Toast.makeText(context, "" + basebean.getResult_msg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "" + basebean.getResult_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        rmanager.startManager(createdojiaDataTag(accountvip_ids, account_id, tag_id));
    }

    /**
     * Linear search by id that returns the first match, or null when no member tag has that id.
     */
    private TagListBean findTag(int tag_id) {
        for (TagListBean bean : taglist) {
            if (bean.getTag_id() == tag_id) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Undoes an on-screen add. It removes the bean from the header and from taglist, rebuilds the
     * header so its positions match taglist again, and returns the matching page tags to the
     * unselected look.
     */
    private void undoAddedTag(int tag_id) {
        TagListBean bean = findTag(tag_id);
        if (bean == null) {
            return;
        }
        headerTag.deleteHandData(bean);
        taglist.remove(bean);
        headerTag.initHandData(taglist);
        markTagViews(bean.getTag_name(), false);
    }

    private void restoreDeletedTag(TagListBean bean) {
        // Null comes from a tag id that findTag could not resolve, and the contains check skips a
        // bean the list already holds, so it is not added twice.
        if (bean == null || taglist.contains(bean)) {
            return;
        }
        taglist.add(bean);
        headerTag.addHandData(bean);
        markTagViews(bean.getTag_name(), true);
    }

    /**
     * Matches tags by displayed text rather than id, and casts every child of both pages to
     * TextView. Selected gives the blue background with white text; unselected gives the blank
     * background with color_333 text.
     */
    private void markTagViews(String name, boolean selected) {
        VipTagPageView[] pages = new VipTagPageView[]{viewLeft, viewMy};
        for (VipTagPageView page : pages) {
            if (page == null) {
                continue;
            }
            for (int i = 0; i < page.getChildCount(); i++) {
                TextView tv = (TextView) page.getChildAt(i);
                if (tv.getText().toString().equals(name)) {
                    tv.setBackgroundResource(selected ? R.drawable.blue_corners_bg : R.drawable.blue_corners_bg_biank);
                    tv.setTextColor(selected ? Color.rgb(255, 255, 255) : getResources().getColor(R.color.color_333));
                }
            }
        }
    }

    /**
     * ViewPager页面切换的监听事件
     **/
    private ViewPager.OnPageChangeListener addOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps biaoqian in step with the visible page, because the page-tag tap handler reads
            // that text to choose between listStr and listMyStr.
            if (position == 0) {
                viewpager.setCurrentItem(0);
                biaoqian.setText("系统标签");
            }
            if (position == 1) {
                viewpager.setCurrentItem(1);
                biaoqian.setText("自设标签");
            }
        }
    };

    /**
     * 已经显示的标签的点击事件
     **/
    private VipTagPageView.OnItemClickListener handViewOnItemClickListener = new VipTagPageView.OnItemClickListener() {
        @Override
        public void onItemClick(final int position, final View view) {
            // Only one delete popup is kept: any earlier one is dismissed before a new one
            // replaces pop.
            if (pop != null) {
                pop.dismiss();
            }
            View popview = LayoutInflater.from(context).inflate(R.layout.deletepoplayout, null);
            pop = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Places the popup a quarter of the tag's width to the right and two and a half
            // heights up. For a tag 120 px wide and 40 px high that gives x 30 and y -100, so the
            // popup sits above the tag.
            pop.showAsDropDown(view, view.getWidth() / 4, (int) -(view.getHeight() * 2.5));
//          初始化一个背景颜色
            pop.setBackgroundDrawable(new BitmapDrawable());
//          初始化一个可触屏的幕外区域
            pop.setOutsideTouchable(true);
//          设置可获取焦点
            pop.setFocusable(true);
            popview.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The request starts before taglist changes so that ediedeleteTag's findTag
                    // can still resolve the bean for rollback. position is the header index, which
                    // equals the taglist index because the header is built from taglist.
                    ediedeleteTag(accountvip_id, loginBean.getObjdate().getDy_account_id(), taglist.get(position).getTag_id());
                    TextView tagstr = (TextView) view;
                    String str = tagstr.getText().toString();
                    headerTag.deleteHandData(taglist.get(position));
                    taglist.remove(taglist.get(position));
                    // Rebuilding the header makes later header positions match taglist indexes
                    // again; for example, deleting index 1 of [A, B, C] leaves [A, C], and C's
                    // header position becomes 1.
                    headerTag.initHandData(taglist);
                    // Both pages must already exist here, and only initUIData creates them; page
                    // tags whose text matches the removed one are reset to the unselected look.
                    int ViewLeft = viewLeft.getChildCount();
                    int ViewMy = viewMy.getChildCount();
                    for (int i = 0; i < ViewLeft; i++) {
                        TextView tagstr1 = (TextView) viewLeft.getChildAt(i);
                        String str1 = tagstr1.getText().toString();
                        if (str1.equals(str)) {
                            tagstr1.setBackgroundResource(R.drawable.blue_corners_bg_biank);
                            tagstr1.setTextColor(getResources().getColor(R.color.color_333));
                            pop.dismiss();

                        }
                    }
                    for (int i = 0; i < ViewMy; i++) {
                        TextView tagstr2 = (TextView) viewMy.getChildAt(i);
                        String str2 = tagstr2.getText().toString();
                        if (str2.equals(str)) {
                            tagstr2.setBackgroundResource(R.drawable.blue_corners_bg_biank);
                            tagstr2.setTextColor(getResources().getColor(R.color.color_333));
                        }
                    }
                    pop.dismiss();
                }
            });
        }
    };
    /**
     * 系统标签和自设标签的点击事件
     **/
    private VipTagPageView.OnItemClickListener viewOnItemClickListener = new VipTagPageView.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            TextView btnview = (TextView) view;
            // The empty-text entry at position 0 opens InputTagPopDialogActivity with request code
            // 0, which onActivityResult handles.
            if (btnview.getText().toString().equals("") && position == 0) {
                //新加标签
                Intent intent = new Intent();
                intent.putExtra("accountvip_id", accountvip_id);
                intent.putExtra("account_id", loginBean.getObjdate().getDy_account_id());
                intent.setClass(context, InputTagPopDialogActivity.class);
                startActivityForResult(intent, 0);
            } else {
//              标签文字变色
                btnview.setBackgroundResource(R.drawable.blue_corners_bg);
                btnview.setTextColor(Color.rgb(255, 255, 255));
                String biaoqian1 = biaoqian.getText().toString();
                if (tabcontents[0].equals(biaoqian1) == true) {
                    // On the system tab, position 3 reads listStr.get(3); on the custom tab,
                    // position 3 reads listMyStr.get(2), because the custom page's first child is
                    // the new-tag entry.
                    handTagBean = new TagListBean(listStr.get(position).getTag_id(), listStr.get(position).getTag_name());
                } else {
                    handTagBean = new TagListBean(listMyStr.get(position - 1).getTag_id(), listMyStr.get(position - 1).getTag_name());
                }
                String s = handTagBean.getTag_name();
                boolean isContant = false;
                // Tags are compared by name, so a tag the member already has is not sent again nor
                // added to taglist or the header a second time.
                for (int i = 0; i < taglist.size(); i++) {
                    String ss = taglist.get(i).getTag_name();
                    if (TextUtils.equals(ss, s)) {
                        isContant = true;
                    }
                }
                if (!isContant) {
                    // ediejiaTag runs before taglist.add, so its findTag returns null, which is
                    // what lets OnError undo this add.
                    ediejiaTag(accountvip_id, loginBean.getObjdate().getDy_account_id(), handTagBean.getTag_id());
                    taglist.add(handTagBean);
                    headerTag.addHandData(handTagBean);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when starting the new-tag screen.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            String tagname = data.getStringExtra("TAGNAME");
                            // A missing tag_id falls back to 0.
                            int tag_id = data.getIntExtra("tag_id", 0);
                            TagListBean taglistbean = new TagListBean(tag_id, tagname);
                            // The new tag is attached to this member in the header and is also
                            // added to the custom page and to listMyStr, which its taps read.
                            taglist.add(taglistbean);
                            headerTag.addHandData(taglistbean);
                            // Appending to listMyStr and viewMy together keeps listMyStr index i
                            // aligned with custom page position i + 1.
                            listMyStr.add(new VipList(tag_id, tagname));
                            viewMy.addData(new VipList(tag_id, tagname));
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
