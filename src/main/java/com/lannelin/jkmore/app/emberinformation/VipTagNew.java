/*
 * Shows a member's chosen tags as chips at the top and, below them, a two-page pager of system and
 * self-set tags, keeping both in step. initView reads the member ids and the tag list from the
 * intent and turns each tag into a chip in a FlowLayout. It then builds both VipTagPageViewNew
 * pages, each handed the same MyHandler. MyHandler handles ADDTAG, ADDSELFTAG and REMOVETAG
 * bundles by editing chooseTagList, selfChooseTagList and the flow layout. The chips' delete popup
 * sends the REMOVETAG ones after posting a delete request and restyling matching chips on both
 * pages. onRestart swaps in a fresh self-set page and makes the pager rebuild.
 */
package com.lannelin.jkmore.app.emberinformation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.TagListBean;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.Viptag_queryAccountVipTagBean;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.FlowLayout;
import com.lannelin.jkmore.utils.widget.PagerSlidingTabStrip;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;

public class VipTagNew extends BaseActivity implements View.OnClickListener {
    PagerSlidingTabStrip pagerslidingtabstrip;
    ViewPager viewpager;
    /**
     * Tab titles, indexed by pager position; getPageTitle reads them and the page listeners set
     * the same strings on biaoqian.
     */
    String[] tabcontents = {"系统标签", "自设标签"};
    private MyPagerAdapter adapter;
    /**
     * Pages in pager order: index 0 is the system page and index 1 the self-set page, which
     * onRestart replaces.
     */
    List<VipTagPageViewNew> list = new ArrayList<VipTagPageViewNew>();
    VipTagPageViewNew view0, view1;
    String VipId;
    private FlowLayout choose_tag_gl;
    private PopupWindow popupWindow;
    public static final int ADDTAG = 0;
    public static final int ADDSELFTAG = 1;
    private MyHandler handler;
    TextView biaoqian;
    /**
     * Chips now shown in choose_tag_gl, in display order; an ADDSELFTAG message clears the layout
     * and re-adds the chips from this list.
     */
    private List<TextView> chooseTagList = new ArrayList<>();
    /**
     * The subset of chips that came from ADDSELFTAG messages; their names feed
     * selfChooseTagNameList for the self-set page.
     */
    private List<TextView> selfChooseTagList = new ArrayList<>();
    private List<String> selfChooseTagNameList = new ArrayList<>();
    //标签参数
    int bindaccount_id;
    /**
     * Passed to the self-set page's refresh; initData seeds it with one entry whose tag_id is 0.
     */
    List<Viptag_queryAccountVipTagBean.list> selfTagList = new ArrayList<>();
    private int accountvip_id;
    private int dy_account_id;
    private int account_id;
    List<TagListBean> taglist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_tag);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        handler = new MyHandler();
        // On API 19 and later the status and navigation spacer views are resized to the heights
        // the base activity reports for those bars.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        ((TextView) findViewById(R.id.title)).setText("会员标签");
        ((TextView) findViewById(R.id.text_right)).setText("");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.text_right).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        //接收会员标签数据
        Intent intenttag = getIntent();
        // The launcher must supply extras and a taglist, since both are dereferenced directly;
        // absent int keys read as 0.
        bindaccount_id = intenttag.getExtras().getInt("bindaccount_id");
        accountvip_id = intenttag.getExtras().getInt("accountvip_id");
        account_id = intenttag.getExtras().getInt("account_id");
        taglist = intenttag.getParcelableArrayListExtra("taglist");
        // The chips' flow layout is the scroll view's only child (activity_vip_tag leaves it empty).
        choose_tag_gl = new FlowLayout(this);
        ((ScrollView) findViewById(R.id.scrollview)).addView(choose_tag_gl);
        // Each incoming tag becomes a chip plus a tag object holding its name and id, which the
        // chip's delete popup needs later.
        for (int i =0; i < taglist.size(); i++){
            final TagListBean tagListBean = taglist.get(i);
            String tag_name = tagListBean.getTag_name();
            final TextView textView = newTextView(tag_name);
            final Viptag_queryAccountVipTagBean.list tag = new Viptag_queryAccountVipTagBean.list();
            tag.setTag_name(tag_name);
            tag.setTag_id(tagListBean.getTag_id());
            chooseTagList.add(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new PopWindow, whose pop is still null, so initPop always
                    // creates a popup bound to this tag and chip.
                    popupWindow = new VipTagNew.PopWindow(context).initPop(tag,textView);
                    // The offsets put the popup over the chip. A chip 120 px wide and 40 px tall
                    // gives x 30 and y -100, so the popup opens above the chip rather than below
                    // it.
                    popupWindow.showAsDropDown(textView, textView.getWidth() / 4, (int) -(textView.getHeight() * 2.5));
                }
            });
            choose_tag_gl.addView(textView);
        }
        biaoqian = (TextView) findViewById(R.id.biaoqian);
        pagerslidingtabstrip = (PagerSlidingTabStrip) findViewById(R.id.pagerslidingtabstrip);
        pagerslidingtabstrip.setDividerColor(getResources().getColor(R.color.color_f2f2f2));
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setBackgroundResource(R.color.color_f2f2f2);
        // Both pages share the handler, the member id and the incoming tag list; they differ only
        // in the 0 or 1 argument, which matches their tab index.
        view0 = new VipTagPageViewNew(this, VipId, 0, handler,accountvip_id,taglist);
        view1 = new VipTagPageViewNew(this, VipId, 1, handler,accountvip_id,taglist);
        list.add(view0);
        list.add(view1);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Lets the flow layout stretch to the scroll view's height when it holds only a few chips.
        scrollView.setFillViewport(true);
        adapter = new MyPagerAdapter(this, list);
        viewpager.setAdapter(adapter);
        pagerslidingtabstrip.setViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the heading under the tabs in step with the page shown.
                if (position == 0) {
                    viewpager.setCurrentItem(0);
                    biaoqian.setText("系统标签");
                }
                if (position == 1) {
                    viewpager.setCurrentItem(1);
                    biaoqian.setText("自设标签");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //设置切换监听
        pagerslidingtabstrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 0 through the tab strip's listener shows the system title.
                if (position == 0) {
                    viewpager.setCurrentItem(0);
                    biaoqian.setText("系统标签");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Whenever a drag starts, the tab strip's listener moves the pager to page 1 and
                // shows the self-set title.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    viewpager.setCurrentItem(1);
                    biaoqian.setText("自设标签");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Seeds selfTagList with one entry, id 0, before any refresh of the self-set page.
        Viptag_queryAccountVipTagBean.list tag = new Viptag_queryAccountVipTagBean.list();
        tag.setTag_id(0);
        tag.setTag_name("");
        selfTagList.add(tag);
        // dy_account_id comes from the login record; when it is non-zero, it is replaced with the
        // login's account_id.
        dy_account_id = loginBean.getObjdate().getDy_account_id();
        if (dy_account_id != 0){
            dy_account_id = loginBean.getObjdate().getAccount_id();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Only back is handled; text_right is registered too but falls to the default branch.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a chip with white 13 dp text centred on blue_corners_bg. setPadding takes raw pixels,
     * so the 12 and 10 padding does not scale with screen density.
     */
    private TextView newTextView(String text) {
        TextView tv = new TextView(this);

        tv.setBackgroundResource(R.drawable.blue_corners_bg);
        int padd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        tv.setText(text);
        tv.setTextColor(Color.rgb(255, 255, 255));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(12, 10, 12, 10);
        return tv;

    }
    //删除标签
    private HttpEntity createdeleteTag(int accountvip_ids, int account_id, int tag_id){
        // Builds the viptag.vipDeleteExistTag form body the same way as an add: the ids and tag_id
        // become strings, URL-encoded as UTF-8, or null is returned if that encoding is reported
        // unsupported.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        LoginBean logininfo = (LoginBean) PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        params.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tag_id", tag_id + ""));
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.vipDeleteExistTag",context), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;

    }

    /**
     * Posts the delete asynchronously and dismisses the loading dialog on every outcome. The
     * server's message is toasted for success and failure alike. The popup updates the screen
     * before this answers, so the chips do not wait on the result.
     */
    private void ediedeleteTag(int accountvip_ids, int account_id, int tag_id){

        RegisterManager registerManager = new RegisterManager(context, "http://api.tagservice.example/oapi/router", false);
        registerManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {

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
            public void OnPaserComplete(RegisterBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    if ("0000".equals(baseBean.getResult_code())) {
                        UIHelper.dismissDialog();
                        Toast.makeText(context, baseBean.getResult_msg() + "", Toast.LENGTH_SHORT).show();
                    } else {
                        UIHelper.dismissDialog();
                        Toast.makeText(context, baseBean.getResult_msg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        registerManager.startManager(createdeleteTag(accountvip_ids,account_id,tag_id));
    }
    /**
     * Holds one lazily built delete popup; initPop builds it on the first call and returns the
     * same instance afterwards.
     */
    private class PopWindow {
        public PopupWindow pop = null;

        private Context context;

        PopWindow(Context context) {
            this.context = context;
        }

        public PopupWindow initPop(final Viptag_queryAccountVipTagBean.list tag,final View view) {

            if (pop == null) {
                View convertView = LayoutInflater.from(context).inflate(R.layout.deletepoplayout, null);
                // Created non-focusable, then made focusable below. The background drawable,
                // together with outside-touchable, lets a touch outside the popup close it.
                pop = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setOutsideTouchable(true);
                pop.setFocusable(true);
                // Tapping the popup deletes in this order. It requests the server delete, then
                // turns matching system-page chips back to the unselected style and lets the
                // self-set page restyle by name. Finally it drops the chip from the flow layout
                // and tells MyHandler, which clears the chip lists.
                convertView.findViewById(R.id.root).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showToast(context,"删除成功");
                        // The server call uses the login's dy_account_id, not the account_id extra
                        // read in initView.
                        ediedeleteTag(accountvip_id,loginBean.getObjdate().getDy_account_id(),tag.getTag_id());
                        chooseTagList.remove(tag);
                        List<TextView> sysTextViewList = view0.getTextViewList();
                        for (int i=0; i < sysTextViewList.size(); i++){
                            TextView textView =sysTextViewList.get(i);
                            // System-page chips are matched by their displayed text, so every chip
                            // with the same name is restyled.
                            if (textView.getText().toString().equals(tag.getTag_name())){
                                textView.setBackgroundResource(R.drawable.blue_corners_bg_biank);
                                textView.setTextColor(getResources().getColor(R.color.color_333));
                            }
                        }
                        view1.setDeleteSelfTextViewBG(tag.getTag_name());
                        choose_tag_gl.removeView(view);
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        // choose is cleared before the tag goes into the bundle, so the handler
                        // receives it marked as not chosen.
                        tag.setChoose(false); //传回去的时候设置未选中
                        bundle.putSerializable(MyHandler.REMOVETAG, tag);
                        message.setData(bundle);
                        // sendMessage queues the message on the handler's looper, so the lists
                        // change after this click returns; by then the chip is already gone from
                        // the layout.
                        handler.sendMessage(message);
                        pop.dismiss();
                    }
                });
            }
            return pop;
        }
    }

    /**
     * Serves the two fixed pages as their own keys: instantiateItem adds the page view and returns
     * it, and isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        public List<VipTagPageViewNew> viewlist;

        public MyPagerAdapter(Context context, List<VipTagPageViewNew> list) {
            this.viewlist = list;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return viewlist.size();
        }

        @Override
        public Object instantiateItem(View arg0, final int position) {
            final VipTagPageViewNew page = viewlist.get(position);
            ((ViewPager) arg0).addView(page, 0);
            return page;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-add every page, which is how
            // the page that onRestart swaps in reaches the screen.
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabcontents[position];
        }
    }

    /**
     * Bound to the looper of the thread that built it, the main thread here, since initView
     * creates it; the bundle keys below select one action per message.
     */
    public class MyHandler extends Handler {

        public static final String ADDTAG = "addtag";//接收添加标签操作传递
        public static final String ADDSELFTAG = "addselftag";//接收新增自设标签操作传递

        public static final String REMOVETAG = "removetag";//接收移除标签操作传递

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null){
                return;
            }
            // Only the first key found is handled, checked in the order ADDTAG, REMOVETAG,
            // ADDSELFTAG.
            Bundle bundle = msg.getData();
           if (bundle == null){
               return;
           }
            // ADDTAG appends a chip for the tag at the end of the layout and wires its delete
            // popup the same way initView does.
            if (bundle.getSerializable(MyHandler.ADDTAG) != null) {
                final Viptag_queryAccountVipTagBean.list tag = (Viptag_queryAccountVipTagBean.list) bundle.getSerializable(MyHandler.ADDTAG);
                TextView chooseTag = newTextView(tag.getTag_name());
                choose_tag_gl.addView(chooseTag);
                chooseTagList.add(chooseTag);
                final TextView finalChooseTag = chooseTag;
                chooseTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow = new VipTagNew.PopWindow(context).initPop(tag, finalChooseTag);
                        popupWindow.showAsDropDown(finalChooseTag, finalChooseTag.getWidth() / 4, (int) -(finalChooseTag.getHeight() * 2.5));
                    }
                });
            }else if (bundle.getSerializable(MyHandler.REMOVETAG) != null){
                // REMOVETAG matches chips by name, dropping those that show it from chooseTagList
                // and the layout, and from selfChooseTagList.
                final Viptag_queryAccountVipTagBean.list tag = (Viptag_queryAccountVipTagBean.list) bundle.getSerializable(MyHandler.REMOVETAG);
                //系统标签中需要进行删除移除的
                for (int i=0;i < chooseTagList.size(); i++){
                    TextView textView = chooseTagList.get(i);
                    if (tag.getTag_name().equals(textView.getText().toString())){
                        chooseTagList.remove(textView);
                        choose_tag_gl.removeView(textView);
                    }
                }
                //自设标签总需要进行删除移除的标签
                if (selfChooseTagList != null && selfChooseTagList.size()>0){
                    for (int i=0; i<selfChooseTagList.size();i++){
                        TextView textView = selfChooseTagList.get(i);
                        if (tag.getTag_name().equals(textView.getText().toString()))
                            selfChooseTagList.remove(textView);
                    }
                }

            }else if(bundle.getSerializable(MyHandler.ADDSELFTAG) != null){
                // ADDSELFTAG first asks the self-set page to create the tag on the server, but
                // only when accountvip_id is non-zero.
                final Viptag_queryAccountVipTagBean.list tag = (Viptag_queryAccountVipTagBean.list) bundle.getSerializable(MyHandler.ADDSELFTAG);
                if (accountvip_id != 0){
                    view1.edienewTag(accountvip_id, loginBean.getObjdate().getDy_account_id(), tag.getTag_name());
                }
                TextView selfTag = newTextView(tag.getTag_name());
                // The layout is cleared and refilled from chooseTagList so that the new chip lands
                // last: chips A and B plus new self tag C come back as A, B, C.
                choose_tag_gl.removeAllViews();
                chooseTagList.add(selfTag);
                selfChooseTagList.add(selfTag);
                for (int i=0; i< chooseTagList.size(); i++){
                    final TextView textView = chooseTagList.get(i);
                    // Only the new chip gets a listener here; the others keep the listeners set
                    // when they were first made.
                    if (textView == selfTag) textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                popupWindow = new VipTagNew.PopWindow(context).initPop(tag,textView);
                                popupWindow.showAsDropDown(textView, textView.getWidth() / 4, (int) -(textView.getHeight() * 2.5));
                        }
                    });
                    choose_tag_gl.addView(textView);
                    // Each chip's name is passed to the self-set page, which restyles its own
                    // chips by that name.
                    view1.setDeleteSelfTextViewBG(textView.getText().toString());
                }
                //收集已选自设标签的名称并刷新自设标签页
                selfChooseTagNameList.clear();
                for (int i=0; i < selfChooseTagList.size(); i++){
                    TextView textView = selfChooseTagList.get(i);
                    selfChooseTagNameList.add(textView.getText().toString());
                }
                // The page is refreshed from selfTagList and the names just rebuilt, so it sees
                // the new tag among the chosen self-set names.
                view1.refresh(selfTagList,selfChooseTagNameList);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        view1 = new VipTagPageViewNew(this, VipId, 1, handler,accountvip_id,taglist);
        list.set(1, view1);
        adapter.notifyDataSetChanged();
    }
}
