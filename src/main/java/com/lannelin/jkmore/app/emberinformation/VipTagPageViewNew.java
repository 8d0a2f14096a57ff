/*
 * A tag-picking page for one member record: it fetches the account's tags, shows them as tappable
 * chips in a flow layout, and lets the user attach a tag to the member. The constructor inflates
 * the layout, then starts the asynchronous tag query. Its callback filters the reply by TYPE into
 * tagList and calls createLoadedView, which builds one TextView per entry through
 * refreshFlowLayout and highlights names already in taglists. A chip tap posts an add-existing-tag
 * request and sends the chosen tag to the handler under the key "addtag". tagList, textViewList
 * and flowlayout are shared by these steps and read by the host through the getters.
 */
package com.lannelin.jkmore.app.emberinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.TagListBean;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.VipInquiryTagBean;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.Viptag_queryAccountVipTagBean;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Holds both the fetched data and the chip views, so each instance serves one tab: SYSTEM or
 * MYSELF, fixed at construction.
 */
public class VipTagPageViewNew extends LinearLayout {
    /**
     * 系统标签
     */
    public static final int SYSTEM = 0;
    /**
     * 自定义标签
     */
    public static final int MYSELF = 1;
    Activity activity;
    Context context;
    /**
     * Selects the filter in the query callback: SYSTEM keeps entries whose account_id is 0, MYSELF
     * keeps the rest after a placeholder entry.
     */
    int TYPE;
    TextView biaoqian;
    /**
     * Data behind the chips; index i here matches index i of textViewList after a build, and
     * refresh replaces this reference with the caller's list.
     */
    private List<Viptag_queryAccountVipTagBean.list> tagList = new ArrayList<Viptag_queryAccountVipTagBean.list>();
    /**
     * Chip views in build order, searched by text in createLoadedView and setDeleteSelfTextViewBG.
     */
    private List<TextView> textViewList = new ArrayList<TextView>();
    String VipId;
    /**
     * Read once when the instance is created; the click handlers take the account id from here, so
     * a login record must be stored before construction.
     */
    LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
    private int account_id;
    /**
     * Receives a Message whose Bundle carries the tapped tag under "addtag"; the receiving side
     * lies outside this class.
     */
    VipTagNew.MyHandler handler;
    private int accountvip_id;
    /**
     * Tags already attached to the member, matched by name only; such chips start highlighted and
     * ignore taps.
     */
    private List<TagListBean> taglists;
    /**
     * initView must run before the query result arrives, because createLoadedView looks up views
     * that only exist after inflation; taglists and TYPE are set first for the same reason.
     */
    public VipTagPageViewNew(Activity activity, String VipId, int TYPE, VipTagNew.MyHandler handler, int accountvip_id, List<TagListBean> taglists) {
        super(activity);
        this.activity = activity;
        this.TYPE = TYPE;
        this.VipId = VipId;
        this.handler = handler;
        context = activity;
        this.accountvip_id = accountvip_id;
        this.taglists = taglists;
        initView();
        initData();
    }

    /**
     * Reads the login record again and dereferences it without a null check, so a missing record
     * fails here.
     */
    private void initData() {
        LoginBean bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        Viptag_queryAccountTag(bean.getObjdate().getDy_account_id());
    }

    private void initView() {
        inflate(activity, R.layout.viptag_pageview, this);
        biaoqian = (TextView) findViewById(R.id.biaoqian);
    }

    /**
     * Asynchronous: the view stays empty until OnPaserComplete runs, and the cancel and error
     * paths only dismiss the progress dialog, leaving the page without chips.
     */
    private void Viptag_queryAccountTag(int account_id) {
        Viptag_queryTagAccountVipBeanManager queryTagAccountVipBeanManager = new Viptag_queryTagAccountVipBeanManager(context, "http://wap.shop.example/oapi/router", false);
        queryTagAccountVipBeanManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<VipInquiryTagBean>() {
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
            public void OnPaserComplete(VipInquiryTagBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    if ("0000".equals(baseBean.getResult_code())) {
                        if (baseBean.getList() == null) return;
                        UIHelper.showToast(context, baseBean.getResult_msg());
                        // The placeholder added first has tag_id 0, which refreshFlowLayout turns
                        // into the add-tag chip, so in MYSELF mode it always shows first. Example:
                        // a reply of three entries with account_ids 0, 7 and 9 yields tagList
                        // [placeholder, tag of 7, tag of 9].
                        if (TYPE == MYSELF) {
                            Viptag_queryAccountVipTagBean.list tag = new Viptag_queryAccountVipTagBean.list();
                            tag.setTag_id(0);
                            tag.setTag_name("");
                            tag.setChoose(false);
                            tagList.add(tag);
                            List<VipInquiryTagBean.VipList> vipTagList = baseBean.getList();
                            for (VipInquiryTagBean.VipList list1 : vipTagList) {
                                // indexOf returns the first element equal to list1, so the values
                                // read through position come from that first match; for distinct
                                // entries it is list1 itself.
                                int position = baseBean.getList().indexOf(list1);
                                if (list1.getAccount_id() == 0) {
                                } else {
                                    Viptag_queryAccountVipTagBean.list tag1 = new Viptag_queryAccountVipTagBean.list();
                                    tag1.setTag_id(Integer.valueOf(vipTagList.get(position).getTag_id()));
                                    tag1.setTag_name(vipTagList.get(position).getTag_name());
                                    tag1.setChoose(false);
                                    tagList.add(tag1);
                                }
                            }
                            createLoadedView();
                        } else if (TYPE == SYSTEM) {
                            // Unlike MYSELF, no placeholder is added and setChoose is not called,
                            // so the chips have no add-tag entry and start unchosen. Example: for
                            // account_ids 0, 7 and 0 only the first and third entries are kept.
                            for (VipInquiryTagBean.VipList list1 : baseBean.getList()) {
                                int position = baseBean.getList().indexOf(list1);
                                if (list1.getAccount_id() == 0) {
                                    Viptag_queryAccountVipTagBean.list tag = new Viptag_queryAccountVipTagBean.list();
                                    tag.setTag_id(Integer.valueOf(baseBean.getList().get(position).getTag_id()));
                                    tag.setTag_name(baseBean.getList().get(position).getTag_name());
                                    tagList.add(tag);
                                }
                            }
                            createLoadedView();
                        }


                    }

                }
            }
        });
        // The request body names the remote method "viptag.queryAccountTag" and carries the
        // logged-in account id.
        HttpEntity entity = createSendCodeEntity(account_id);
        queryTagAccountVipBeanManager.startManager(entity);
    }

    /**
     * Wraps the form parameters after UrlUtil.dealParams processes them; returns null only if
     * UTF-8 encoding is refused, a charset every Java platform must support.
     */
    private HttpEntity createSendCodeEntity(int account_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.queryAccountTag", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns the live list, so changes the caller makes show up in later rebuilds.
     */
    public List<Viptag_queryAccountVipTagBean.list> getTagList() {
        return tagList;
    }

    /**
     * Assigned in createLoadedView; refreshFlowLayout adds to it, so it must run after that
     * assignment.
     */
    FlowLayout flowlayout;

    /**
     * Creates one chip per tagList entry, appending to both flowlayout and textViewList without
     * removing earlier views.
     */
    public void refreshFlowLayout(final Viptag_queryAccountVipTagBean.list tag) {
        if (tagList != null) {
            for (int i = 0; i < tagList.size(); i++) {
                TextView textView = new TextView(context);
                final TextView textView1 = textView;
                final Viptag_queryAccountVipTagBean.list tag1 = tagList.get(i);
                String tagText = tag1.getTag_name();
                textView1.setText(tagText);
                textView1.setBackgroundResource(R.drawable.blue_corners_bg_biank);
                textView1.setTextColor(getResources().getColor(R.color.color_333));
                textView1.setTextSize(13);
                textView1.setGravity(Gravity.CENTER);
                textView1.setPadding(10, 10, 10, 10);
                // A tag_id of 0 marks the placeholder entry; its background is replaced by the add
                // icon set after the default one.
                if (tagList.get(i).getTag_id() == 0) {
                    textView1.setBackgroundResource(R.mipmap.ico_jiabiaoqian);
                    textView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the member and account ids to the input dialog and starts it
                            // with request code 0, so the result arrives in the host activity's
                            // onActivityResult.
                            Intent intent = new Intent();
                            intent.putExtra("accountvip_id", accountvip_id);
                            intent.putExtra("account_id", loginBean.getObjdate().getDy_account_id());
                            intent.setClass(context, InputTagPopDialogActivity.class);
                            activity.startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    textView1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A chip whose text equals a name in taglists is already attached, so
                            // the tap returns before any request or highlight.
                            for (int i = 0; i < taglists.size(); i++) {
                                TagListBean taglist = taglists.get(i);
                                if (textView1.getText().toString().equals(taglist.getTag_name())) {
                                    return;
                                }
                            }
                            // A tag already sent once returns here, so repeated taps send neither
                            // a second request nor a second message.
                            if (tag1.isChoose()) {
                                return;
                            }
                            // Request is sent before the chip is restyled, and the highlight does
                            // not wait for the server reply.
                            ediejiaTag(accountvip_id, loginBean.getObjdate().getDy_account_id(), tag1.getTag_id());
                            textView1.setBackgroundResource(R.drawable.blue_corners_bg);
                            textView1.setTextColor(Color.rgb(255, 255, 255));
                            // A fresh Message with its data Bundle; the handler receives the same
                            // tag object held in tagList, now marked chosen.
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            if (!tag1.isChoose()) {
                                //每次点击提交一下标签自己点击的标签，给另一个界面
                                tag1.setChoose(true);
                                bundle.putSerializable("addtag", tag1);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }

                        }
                    });
                }

                // Added by the outer textView reference, which is the same object as textView1.
                flowlayout.addView(textView);
                textViewList.add(textView);
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refresh(List<Viptag_queryAccountVipTagBean.list> tagList, final List<String> selfChooseTagNameList) {
        // Rebuilds textViewList from the given list; selfChooseTagNameList must be non-null
        // whenever tagList is, and every tag name must be non-null.
        this.tagList = tagList;
        if (tagList != null) {
            // Cleared before the views are recreated so that index i of textViewList again matches
            // index i of tagList.
            textViewList.clear();
            for (int i = 0; i < tagList.size(); i++) {
                TextView textView = new TextView(context);
                textViewList.add(textView);
            }
            for (int i = 0; i < textViewList.size(); i++) {
                final TextView textView = textViewList.get(i);
                final Viptag_queryAccountVipTagBean.list tag = tagList.get(i);
                String tagText = tag.getTag_name();
                textView.setText(tagText);
                // Highlighting here is by name membership. Example: with tags "A" and "B" and a
                // chosen list of "B", only the "B" chip gets the filled background.
                if (selfChooseTagNameList.contains(tagText)) {
                    textView.setBackgroundResource(R.drawable.blue_corners_bg);
                    textView.setTextColor(Color.rgb(255, 255, 255));
                } else {
                    textView.setBackgroundResource(R.drawable.blue_corners_bg_biank);
                    textView.setTextColor(getResources().getColor(R.color.color_333));
                }
                textView.setTextSize(13);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 10, 10, 10);
                // Here the placeholder is detected by its empty name rather than by tag_id, and
                // its click opens the dialog without extras.
                if (tagList.get(i).getTag_name().equals("")) {
                    textView.setBackgroundResource(R.mipmap.ico_jiabiaoqian);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, InputTagPopDialogActivity.class);
                            activity.startActivityForResult(intent, 0);
                        }
                    });
                } else {
                    // Marks the tag chosen and notifies the handler only on the first tap; later
                    // taps just restyle the chip again, and no request is sent from this path.
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textView.setBackgroundResource(R.drawable.blue_corners_bg);
                            textView.setTextColor(Color.rgb(255, 255, 255));
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            if (!tag.isChoose()) {
                                //每次点击提交一下标签自己点击的标签，给另一个界面
                                tag.setChoose(true);
                                bundle.putSerializable("addtag", tag);
                                message.setData(bundle);
                                handler.sendMessage(message);

                            }

                        }
                    });
                }
            }
        }
    }


    /**
     * Must run after inflation; sets up the scroll container and flow layout, fills it, then
     * applies the attached-tag highlight.
     */
    public View createLoadedView() {
        ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mScrollView.setFillViewport(true);
        flowlayout = (FlowLayout) findViewById(R.id.flowlayout_sys);
        flowlayout.setFillLine(false);
        flowlayout.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
        int padding = Tools.dip2px(context, 12);
        flowlayout.setPadding(padding, padding, padding, padding);
        // Horizontal spacing is 30 raw pixels while padding and vertical spacing use the 12dp
        // value converted by Tools.dip2px.
        flowlayout.setHorizontalSpacing(30);
        flowlayout.setVerticalSpacing(padding);
        // The argument is null; the chips are built from tagList alone.
        refreshFlowLayout(null);

        // 已选中的标签高亮显示
        for (int i = 0; i < textViewList.size(); i++) {
            TextView textView = textViewList.get(i);
            // Nested match by text: a chip is highlighted when any name in taglists equals its
            // label, so the cost grows with chips times attached tags.
            for (int j = 0; j < taglists.size(); j++) {
                TagListBean tag = taglists.get(j);
                if (textView.getText().toString().equals(tag.getTag_name())) {
                    textView.setBackgroundResource(R.drawable.blue_corners_bg);
                    textView.setTextColor(Color.rgb(255, 255, 255));
                }
            }
        }
        // Returns the scroll view found in the inflated layout, not this LinearLayout.
        return mScrollView;
    }


    /**
     * Null until createLoadedView has run.
     */
    public FlowLayout getFlowlayout() {
        return flowlayout;
    }

    /**
     * Live list; its order follows the last build.
     */
    public List<TextView> getTextViewList() {
        return textViewList;
    }

    /**
     * Resets every chip whose label equals text to the unselected style; it changes only the look,
     * leaving the tag's chosen flag as it was.
     */
    public void setDeleteSelfTextViewBG(String text) {

        for (int i = 0; i < textViewList.size(); i++) {
            TextView textView = textViewList.get(i);
            if (textView.getText().toString().equals(text)) {
                textView.setBackgroundResource(R.drawable.blue_corners_bg_biank);
                textView.setTextColor(getResources().getColor(R.color.color_333));
            }
        }

    }

    //给已有标签添加一个标签，仅仅选中成为自己的标签就可以了
    private HttpEntity createdojiaDataTag(int accountvip_ids, int account_id, int tag_id) {
        // Form for the remote method "viptag.vipAddExistTag", linking an existing tag id to the
        // member id; returns null only if encoding fails.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tag_id", tag_id + ""));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.vipAddExistTag", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Fire-and-forget: shows a progress dialog on start and, on a parsed reply, toasts the server
     * message whatever the result code; the local chosen state is not rolled back on error.
     */
    private void ediejiaTag(int accountvip_ids, int account_id, int tag_id) {
        RegisterManager registerManager = new RegisterManager(context, "http://wap.shop.example/oapi/router", false);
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
            public void OnPaserComplete(RegisterBean loginBean) {
                UIHelper.dismissDialog();
                if (loginBean != null) {
                    // Both branches show the same toast, and a null reply shows nothing.
                    if ("0000".equals(loginBean.getResult_code())) {
                        Toast.makeText(context, "" + loginBean.getResult_msg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "" + loginBean.getResult_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        HttpEntity entity = createdojiaDataTag(accountvip_ids, account_id, tag_id);
        registerManager.startManager(entity);
    }


    //新增标签，需要添加一个成为自己的标签
    private HttpEntity createdojnewDataTag(int accountvip_ids, int account_id, String tag_name) {
        // Form for the remote method "viptag.vipAddNewTag", which sends a tag name instead of an
        // id.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tag_name", tag_name));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.vipAddNewTag", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Public entry for the host to add a tag by name; it follows the same request and toast
     * pattern as ediejiaTag and does not touch tagList or the chips.
     */
    public void edienewTag(int accountvip_ids, int account_id, String tag_name) {
        RegisterManager registerManager = new RegisterManager(context, "http://wap.shop.example/oapi/router", false);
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
            public void OnPaserComplete(RegisterBean loginBean) {
                UIHelper.dismissDialog();
                if (loginBean != null) {
                    if ("0000".equals(loginBean.getResult_code())) {
                        Toast.makeText(context, "" + loginBean.getResult_msg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "" + loginBean.getResult_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The entity comes from createdojnewDataTag and is passed to startManager without a null
        // check.
        HttpEntity entity = createdojnewDataTag(accountvip_ids, account_id, tag_name);
        registerManager.startManager(entity);
    }


}
