/*
 * Runs the app's main screen: a bottom bar of four TextView tabs switches fragments inside
 * R.id.ly_content, with a user header above them. onCreate calls initData to start the store and
 * VIP-list requests, then initView wires the tabs and clicks the customer tab so it opens first.
 * Each tab click runs one FragmentTransaction that hides every fragment created so far, then shows
 * or lazily adds the chosen one, stores the tab in TYPE and recolours the bar.
 * onConfigurationChanged replays the tab held in TYPE. The VIP-list listener copies the returned
 * VIP list into the local contact database, and Back goes through a two-press exit.
 */
package com.lannelin.jkmore.mainInterface_function;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMConversation;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.Course_First_Time_Activity;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.activity.MyActivityManager;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.VipBean;
import com.lannelin.jkmore.hx.db.UserDao;
import com.lannelin.jkmore.hx.domain.EaseUser;
import com.lannelin.jkmore.hx.ui.ChatActivity;
import com.lannelin.jkmore.hx.ui.ContactsListFragment;
import com.lannelin.jkmore.hx.ui.EaseConversationListFragment;
import com.lannelin.jkmore.hx.utils.ImUtils;
import com.lannelin.jkmore.mainInterface_function.fragment.ContactsListFragmentNew;
import com.lannelin.jkmore.mainInterface_function.fragment.CustomerFragment;
import com.lannelin.jkmore.mainInterface_function.fragment.MessageFragment;
import com.lannelin.jkmore.mainInterface_function.fragment.MissionFragment;
import com.lannelin.jkmore.mainInterface_function.fragment.PersonalFragment;
import com.lannelin.jkmore.mainInterface_function.fragment.WorkFragment;
import com.lannelin.jkmore.mainInterface_function.fragment.WorkFragmentNew;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.ToNetUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainInterfaceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so every instance shares it; it is true only during the two-second window after the
     * first Back press.
     */
    private static Boolean isExit = false;
    /**
     * 999999 means no tab has been chosen yet; onClick replaces it with one of the four tab
     * constants, and onConfigurationChanged does nothing while it still holds 999999.
     */
    private int TYPE = 999999;
    private static final int intMessage = 0;
    private static final int intMission = 1;
    private static final int intCustomer = 2;
    private static final int intWork = 3;
    private LinearLayout personel_head;
    private EaseConversationListFragment conversationListFragment;
    private ContactsListFragment contactListFragment;
    WorkFragment workFragment;
    WorkFragmentNew workFragmentNew;
    CustomerFragment customerFragment;
    MissionFragment missionFragment;
    PersonalFragment personalFragment;
    MessageFragment messageFragment;
    CircleImageView user_icon;
    TextView user_name;
    FragmentManager fragmentManager;
    /**
     * Read from preferences when the activity object is built, so it is ready before onCreate
     * runs.
     */
    LoginBean loginbean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

    TextView message;
    TextView mission;
    TextView customer;
    TextView work;
    private Map<String, EaseUser> userlist;
    private ContactsListFragmentNew contactListFragmentNew;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView, so the network requests and the VIP-list dialog start
        // before the tab listeners are wired.
        setContentView(R.layout.main_interface_activity);
        initData();
        initView();

    }


    @Override
    protected void initView() {
        // On API 19 and up, the two spacer views are sized to the heights returned by
        // getStatusHeight and getNavigationHeight; on older devices they keep their layout sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//如果 API level 是大于等于 19 的(Android 4.4)
            status_view = findViewById(R.id.status_user);
            navigation_view = findViewById(R.id.navigation_view111);
            int statusheight = getStatusHeight(MainInterfaceActivity.this);
            int navigationheight = getNavigationHeight(MainInterfaceActivity.this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }
        personel_head = (LinearLayout)findViewById(R.id.personel_head);
        user_icon = (CircleImageView)findViewById(R.id.user_icon);
        user_name = (TextView)findViewById(R.id.user_name);
        fragmentManager = getSupportFragmentManager();

        message = (TextView) findViewById(R.id.message_iv);
        mission = (TextView) findViewById(R.id.mission);
        customer = (TextView) findViewById(R.id.customer);
        work = (TextView) findViewById(R.id.work);

        message.setOnClickListener(this);
        mission.setOnClickListener(this);
        customer.setOnClickListener(this);
        work.setOnClickListener(this);
        user_name.setText(loginbean.getObjdate().getUsername());
        user_icon.setURLAsync(loginBean.getObjdate().getIcon());
        // Goes through onClick like a user tap, so the customer tab becomes the first visible
        // fragment. It must come after fragmentManager and the click listeners are set.
        customer.performClick();
    }

    @Override
    protected void initData() {
        // The same store list and store info requests are sent again in onResume. Because onResume
        // always follows onCreate, both requests go out twice on first launch.
        ToNetUtils.initStoreList(MainInterfaceActivity.this, loginBean.getObjdate().getBuyer_id() + "");
        if (JudgeIdentityUtils.Clerk.equals(JudgeIdentityUtils.Identity) || JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.Identity)) {
            String power = loginBean.getObjdate().getPower();
            // When power is null, dy_power is sent to initStoreInfo instead.
            if (power == null) {
                power = loginBean.getObjdate().getDy_power();
            }
            ToNetUtils.initStoreInfo(MainInterfaceActivity.this, power);
        }
        ImUtils.requestGetVipList(MainInterfaceActivity.this, IMActivityonWebLoadListener);
        // A buyer_mode of 2 opens Course_First_Time_Activity on top of this screen as soon as the
        // data setup runs.
        if (loginbean.getObjdate().getBuyer_mode() == 2) {
            startActivity(new Intent(this, Course_First_Time_Activity.class));
        }

    }

    /**
     * Callbacks for the VIP-list request. OnStart shows a progress dialog, and each other callback
     * dismisses it before doing its own work.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<VipBean>>> IMActivityonWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<VipBean>>>() {
        @Override
        public void OnStart() {
            UIHelper.showDialog(MainInterfaceActivity.this.getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(MainInterfaceActivity.this.getActivity(), error);
        }

        @Override
        public void OnPaserComplete(final ConnResult<List<VipBean>> listConnResult) {
            UIHelper.dismissDialog();
            // A null list shows the server's message and returns; a null result (no parsable
            // reply) returns with no message. userlist and the local database are left untouched.
            if (listConnResult == null || listConnResult.resultObject == null) {
                if (listConnResult != null) {
                    // runOnUiThread makes sure the Toast is shown on the main thread, whichever
                    // thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getActivity(),listConnResult.getResult_msg(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return;
            }

            List<VipBean> resultObject = listConnResult.resultObject;
            // userlist is rebuilt from scratch on each successful reply, so VIPs missing from the
            // latest list are dropped from the map.
            userlist = new HashMap<String, EaseUser>();
            for (int i = 0; i< resultObject.size(); i++){
                VipBean vipBean = resultObject.get(i);
                // Contact ids are "u" plus the VIP id, so vip_id 15 becomes user "u15". The same
                // string is the map key.
                EaseUser easeUser = new EaseUser("u" + vipBean.getVip_id());
                easeUser.setNick(vipBean.getVip_nickname());
                easeUser.setAvatar(vipBean.getVip_icon());
                // If two VIPs share an id, the later one replaces the earlier in the map, so only
                // one of them is saved.
                userlist.put("u" + vipBean.getVip_id(), easeUser);
            }

            // The whole rebuilt map is handed to UserDao.saveContactList as a list.
            UserDao dao = new UserDao(context);
            List<EaseUser> users = new ArrayList<EaseUser>(userlist.values());
            dao.saveContactList(users);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the store list, and the store info for clerk or store identities, each time
        // the screen comes back to the foreground. It uses the same power fallback as initData.
        ToNetUtils.initStoreList(MainInterfaceActivity.this, loginBean.getObjdate().getBuyer_id() + "");
        if (JudgeIdentityUtils.Clerk.equals(JudgeIdentityUtils.Identity) || JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.Identity)) {
            String power = loginBean.getObjdate().getPower();
            if (power == null) {
                power = loginBean.getObjdate().getDy_power();
            }
            ToNetUtils.initStoreInfo(MainInterfaceActivity.this, power);
        }

    }

    /**
     * Clears the selected flag on all four tabs so that at most one can be marked selected
     * afterwards.
     */
    private void setSelected(){
        message.setSelected(false);
        mission.setSelected(false);
        customer.setSelected(false);
        work.setSelected(false);
    }



    /**
     * Draws the bar for the tab whose view id is passed in: first it resets all four tabs to the
     * grey text colour and their normal icons, then it gives the chosen tab the highlight colour
     * and its "_sel" icon.
     */
    private void setSelectedState(int id){
        Resources resource=getResources();
        ((TextView)findViewById(R.id.message_iv)).setTextColor(resource.getColorStateList(R.color.color_9a9a9a));
        ((TextView)findViewById(R.id.mission)).setTextColor(resource.getColorStateList(R.color.color_9a9a9a));
        ((TextView)findViewById(R.id.customer)).setTextColor(resource.getColorStateList(R.color.color_9a9a9a));
        ((TextView)findViewById(R.id.work)).setTextColor(resource.getColorStateList(R.color.color_9a9a9a));
        ((TextView)findViewById(id)).setTextColor(resource.getColorStateList(R.color.color_64d0e4));
        // setCompoundDrawables draws a drawable using its own bounds, so each icon gets setBounds
        // with its minimum size first; without bounds the icon would not appear.
        Drawable drawable= getResources().getDrawable(R.mipmap.ico_sy_xiaoxi);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.message_iv)).setCompoundDrawables(null,drawable, null, null);
        drawable= getResources().getDrawable(R.mipmap.ico_sy_geren);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.mission)).setCompoundDrawables(null,drawable, null, null);
        drawable= getResources().getDrawable(R.mipmap.ico_sy_kehu);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.customer)).setCompoundDrawables(null,drawable, null, null);
        drawable= getResources().getDrawable(R.mipmap.ico_sy_gongzuo);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ((TextView)findViewById(R.id.work)).setCompoundDrawables(null,drawable, null, null);
        // Swaps in the selected icon for the tab that matches id, replacing the normal icon set
        // just above.
        switch (id){
            case R.id.message_iv:
                drawable= getResources().getDrawable(R.mipmap.ico_sy_xiaoxi_sel);
                break;
            case R.id.mission:
                drawable= getResources().getDrawable(R.mipmap.ico_sy_geren_sel);
                break;
            case R.id.customer:
                drawable= getResources().getDrawable(R.mipmap.ico_sy_kehu_sel);
                break;
            case R.id.work:
                drawable= getResources().getDrawable(R.mipmap.ico_sy_gongzuo_sel);
                break;
        }
        if(drawable!=null){
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView)findViewById(id)).setCompoundDrawables(null,drawable, null, null);
        }

    }

    /**
     * Fragments are created lazily, so only the ones already added are hidden. These four are the
     * only fragments onClick and onConfigurationChanged ever add.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (conversationListFragment != null)   fragmentTransaction.hide(conversationListFragment);
        if (personalFragment != null)   fragmentTransaction.hide(personalFragment);
        if (contactListFragmentNew != null)   fragmentTransaction.hide(contactListFragmentNew);
        if (workFragmentNew != null)   fragmentTransaction.hide(workFragmentNew);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        // This callback fires only for configuration changes the activity handles itself instead
        // of being recreated. In that case the current tab is shown again and its colours and icon
        // are redrawn.
        if(TYPE!=999999){
            FragmentTransaction fTransaction = fragmentManager.beginTransaction();
            hideAllFragment(fTransaction);
            setSelected();
            // Cases 0 and 1 are the values of intMessage and intMission, so each of the four tabs
            // has a branch. Every branch commits its own transaction.
            switch (TYPE) {
                case 0:
                    personel_head.setVisibility(View.VISIBLE);
                    if (conversationListFragment == null) {
                        conversationListFragment = new EaseConversationListFragment();
                        fTransaction.add(R.id.ly_content, conversationListFragment);
                    } else {
                        fTransaction.show(conversationListFragment);
                    }
                    // The click listener is set again here, just as onClick does, so tapping a
                    // conversation still opens ChatActivity with the conversation's user name as
                    // "userId".
                    conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                        @Override
                        public void onListItemClicked(EMConversation conversation) {
                            startActivity(new Intent(MainInterfaceActivity.this, ChatActivity.class).putExtra("userId", conversation.getUserName()));
                        }
                    });
                    fTransaction.commit();
                    setSelectedState(R.id.message_iv);

                    break;
                case 1:
                    personel_head.setVisibility(View.GONE);
                    if (personalFragment == null) {
                        personalFragment = new PersonalFragment();
                        fTransaction.add(R.id.ly_content, personalFragment);
                    } else {
                        fTransaction.show(personalFragment);
                    }
                    fTransaction.commit();
                    setSelectedState(R.id.mission);

                    break;
                case intWork:
                    personel_head.setVisibility(View.GONE);
                    if (workFragmentNew == null) {
                        workFragmentNew = new WorkFragmentNew();
                        fTransaction.add(R.id.ly_content, workFragmentNew);
                    } else {
                        fTransaction.show(workFragmentNew);
                    }
                    fTransaction.commit();
                    setSelectedState(R.id.work);

                    break;
                case intCustomer:
                    personel_head.setVisibility(View.VISIBLE);
                    if (contactListFragmentNew == null) {
                        contactListFragmentNew = new ContactsListFragmentNew();
                        fTransaction.add(R.id.ly_content, contactListFragmentNew);
                    } else {
                        fTransaction.show(contactListFragmentNew);
                    }
                    fTransaction.commit();
                    setSelectedState(R.id.customer);

                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭应用程序
        MyActivityManager.getInstance().finishAll();
        // finishAll closes every activity held by MyActivityManager, so destroying this screen
        // shuts the app down. Any pending Utils toast is cancelled too.
        if (Utils.toast != null) {
            Utils.toast.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // One transaction per tap: every existing fragment is hidden first, then only the chosen
        // one is shown or added. Fragments already added stay attached, so switching tabs keeps
        // their state instead of rebuilding them.
        FragmentTransaction fTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fTransaction);
        setSelected();
        // The header is shown only for the message and customer tabs and hidden for mission and
        // work. TYPE records the tab so onConfigurationChanged can restore it.
        switch (view.getId()) {
            case R.id.message_iv:
                personel_head.setVisibility(View.VISIBLE);
                TYPE = intMessage;
                setSelected();
                message.setSelected(true);
                // The first visit to a tab adds its fragment to ly_content, and later visits only
                // show it again, so each tab holds at most one instance.
                if (conversationListFragment == null) {
                    conversationListFragment = new EaseConversationListFragment();
                    fTransaction.add(R.id.ly_content, conversationListFragment);
                } else {
                    fTransaction.show(conversationListFragment);
                }
                // The listener is set on every visit to the message tab. A tap on a conversation
                // starts ChatActivity with its user name as the "userId" extra.
                conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                    @Override
                    public void onListItemClicked(EMConversation conversation) {
                        startActivity(new Intent(MainInterfaceActivity.this, ChatActivity.class).putExtra("userId", conversation.getUserName()));
                    }
                });
                break;
            case R.id.mission:
                TYPE = intMission;
                personel_head.setVisibility(View.GONE);
                setSelected();
                mission.setSelected(true);
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    fTransaction.add(R.id.ly_content, personalFragment);
                } else {
                    fTransaction.show(personalFragment);
                }
                break;
            case R.id.customer:
                TYPE = intCustomer;
                setSelected();
                personel_head.setVisibility(View.VISIBLE);
                customer.setSelected(true);
                if (contactListFragmentNew == null) {
                    contactListFragmentNew = new ContactsListFragmentNew();
                    fTransaction.add(R.id.ly_content, contactListFragmentNew);
                } else {
                    fTransaction.show(contactListFragmentNew);
                }
                break;
            case R.id.work:
                TYPE = intWork;
                personel_head.setVisibility(View.GONE);
				setSelected();
				work.setSelected(true);
				if (workFragmentNew == null) {
                    workFragmentNew = new WorkFragmentNew();
					fTransaction.add(R.id.ly_content, workFragmentNew);
				} else {
					fTransaction.show(workFragmentNew);
				}
                break;
        }
        // The transaction is committed even when the id matches no case; then all fragments stay
        // hidden.
        fTransaction.commit();
        // Colours and icons are updated after the commit, using the tapped view's id.
        setSelectedState(view.getId());
    }
    public TextView getMission(){
        return mission;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to personalFragment, if it exists, whatever the request code; the
        // other tab fragments receive no results from here.
        if (personalFragment != null) {
            personalFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never goes straight to the default behaviour; it always goes through the two-press
        // check.
        exitBy2Click();      //调用双击退出函数
    }
    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // First press: set isExit, show the prompt, and start a timer that clears isExit after
        // 2000 ms. For example, presses at 0 s and 1.5 s quit the app, but a second press at 2.5 s
        // only shows the prompt again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Utils.tost(this, "再按一次退出程序");
            final Timer timer = new Timer();
            tExit = timer;
            // The task runs on the Timer's own thread. It resets the shared flag and cancels the
            // timer, which ends that thread.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            // A second press inside the window finishes this activity, then System.exit(0) ends
            // the whole process.
            finish();
            System.exit(0);
        }
    }
}
