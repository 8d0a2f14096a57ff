/*
 * Shows a two-page tabbed screen of materials, text first and images second, in a looping
 * horizontal pager that holds one ActivityListFragment per type. The tabs are bound to the same
 * adapter. On create it reads the saved login and starts a form-encoded request for the
 * activity.activitylist router method, then builds the views, the pager and the tabs in that
 * order. The edit button opens a bottom popup that dims the window until it is dismissed and leads
 * either to EditTextActivity or to the system image picker. The request's listener logs start,
 * cancel and error, and does nothing with a parsed result.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.AdjunctManagerBean;
import com.lannelin.jkmore.app.activity.bean.AdjunctManagerBeanManager;
import com.lannelin.jkmore.app.activity.fragment.ActivityListFragment;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;
import com.lannelin.jkmore.base.framework.core.widget.FragmentStatePagerAdapter;
import com.lannelin.jkmore.base.framework.core.widget.LoopRecyclerViewPager;
import com.lannelin.jkmore.base.framework.core.widget.RecyclerViewPager;
import com.lannelin.jkmore.base.framework.core.widget.SpacesItemDecoration;
import com.lannelin.jkmore.base.framework.core.widget.TabLayoutSupport;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class AdjunctManagerActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout back;
    /**
     * Edit button in the title bar; it opens the popup built by goToEdit.
     */
    private View right_1;
    private PopupWindow mPopupWindow;
    private View mpopview;
    protected LoopRecyclerViewPager mRecyclerView;
    private FragmentsAdapter mAdapter;
    private String[] titles = {"文本", "图片"};
    /**
     * Kept parallel to titles: the page at index i shows titles[i] and loads activity_types[i].
     * Both arrays must keep the same length, since getItemCount uses titles.length. Text
     * materials are type 4 (EditTextActivity saves them so), images type 3 (the type this screen
     * asks for on start).
     */
    private String[] activity_types = {"4", "3"};
    protected LoginBean loginBean;
    /**
     * Request code for the gallery pick started from the popup.
     */
    private int RESULT_LOAD_IMAGE = 200;
    private AdjunctManagerBeanManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjunct_manager);
        // Must run before initView, which reads the loginBean loaded here to decide whether the
        // edit button shows.
        getDataFromNet();
        initView();
        // initViewPager creates mRecyclerView and mAdapter, and initTabLayout binds both, so these
        // two calls cannot swap.
        initViewPager();
        initTabLayout();
    }

    private void getDataFromNet() {
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        manager = new AdjunctManagerBeanManager(this, "http://wap.example/oapi/router", false);
        // The listener is set before startManager so that it is in place for the request's
        // callbacks.
        manager.setManagerListener(managerListenter);
        int account_id;
        // An account_id of 0 falls back to dy_account_id. With account_id 0 and dy_account_id 57
        // the request carries 57; any nonzero account_id is sent as it is.
        if (loginBean.getObjdate().getAccount_id() == 0) {
            account_id = loginBean.getObjdate().getDy_account_id();
        } else {
            account_id = loginBean.getObjdate().getAccount_id();
        }
        Log.d("AdjunctManagerActivity", "account_id:" + account_id);
        manager.startManager(getCompanyHomeEntity(account_id));

        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    /**
     * 请求数据所需要的参数
     */
    private HttpEntity getCompanyHomeEntity(int accountId) {

        // Requests only type 3, the image materials, with return_code 4. UrlUtil.dealParams
        // combines these fields with the method name, and its output becomes the UTF-8 form body.
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", accountId + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_types", "3"));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("return_code", "4"));

        HttpEntity entity = null;
        // Every Java platform must support UTF-8, so the catch is not expected to run; if it did,
        // the method would return null.
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.activitylist", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private void goToEdit() {
        // Each call inflates a new view and builds a new PopupWindow, replacing the ones held in
        // the fields.
        mpopview = LayoutInflater.from(this).inflate(R.layout.edit_text_or_map, null);
        mpopview.setFocusable(true);
        mpopview.setFocusableInTouchMode(true);

        // The last argument makes the window focusable, so it takes key input and the soft-input
        // mode set below applies to it.
        mPopupWindow = new PopupWindow(mpopview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setFocusable(true);

        //这行代码用来设置弹出窗口的输入模式
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Color 0 gives a fully transparent background behind the popup's own layout.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(colorDrawable);

        // However the popup closes, this listener resets the window alpha to 1 and so undoes the
        // 0.4 dim applied just below.
        mPopupWindow.setOnDismissListener(dismissListener);

        //设置阴影
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.4 dims the whole activity window behind the popup while it is open.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        // All three popup items send their clicks back into onClick on this activity.
        mpopview.findViewById(R.id.ll_edit_text).setOnClickListener(this);
        mpopview.findViewById(R.id.ll_edit_map).setOnClickListener(this);
        mpopview.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    };

    @Override
    public void onClick(View view) {
        // One handler serves both the title-bar buttons and the popup items.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1://编辑
                goToEdit();
                break;
            case R.id.ll_edit_text://文本
                JumpUtil.enterIn(this, EditTextActivity.class);
                break;
            case R.id.ll_edit_map://图片
                // Dismissing first lifts the dim through dismissListener before the gallery opens.
                mPopupWindow.dismiss();
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMAGE);
                break;
            // mPopupWindow is set by now, because this id exists only in the popup view that
            // goToEdit inflates.
            case R.id.iv_close:
                mPopupWindow.dismiss();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result arrives here with request code 200 and is only passed to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void initView() {
        back = (RelativeLayout) findViewById(R.id.back);
        right_1 = findViewById(R.id.right_1);
        // 登录方式为2或存在dy_account_id时，隐藏编辑按钮
        if (loginBean.getObjdate().getLoginmode() == 2 || loginBean.getObjdate().getDy_account_id() != 0) {
            right_1.setVisibility(View.GONE);
        }

        // The listener is attached even when the button was hidden, but a GONE view receives no
        // taps.
        back.setOnClickListener(this);
        right_1.setOnClickListener(this);
    }

    protected void initData() {

    }

    private void initTabLayout() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayoutSupport.setupWithViewPager(tabLayout, mRecyclerView, mAdapter);
    }

    protected void initViewPager() {
        mRecyclerView = (LoopRecyclerViewPager) findViewById(R.id.viewpager);

        // A horizontal LinearLayoutManager lays the RecyclerView's pages side by side so it
        // scrolls as a pager.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        mAdapter = new FragmentsAdapter(getSupportFragmentManager());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        // The count passed here is the adapter's item count, which is 2.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(2, mRecyclerView.getAdapter().getItemCount()));
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Looping positions grow past the page count, so %2 folds them back: position 5
                // becomes index 1, the image page. The 2 must stay equal to titles.length.
                Log.e("test", "oldPosition:" + oldPosition % 2 + " newPosition:" + newPosition % 2);
                int oldPageIndex = oldPosition % 2;
                int newPageIndex = newPosition % 2;
            }
        });
    }

    /**
     * Creates the page fragments and gives the tab titles; TabLayoutSupport uses it for both the
     * pager and the tabs.
     */
    class FragmentsAdapter extends FragmentStatePagerAdapter implements TabLayoutSupport.ViewPagerTabLayoutAdapter {
        LinkedHashMap<Integer, Fragment> mFragmentCache = new LinkedHashMap<>();

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position, Fragment.SavedState savedState) {
            Fragment f = null;
            Log.d("FragmentsAdapterGetItem", "position:" + position);
            // Converts the looped pager position into the real page index, which is then used both
            // as the cache key and as the index into activity_types.
            int transformToActualPosition = mRecyclerView.transformToActualPosition(position);
            // A fragment is reused only if it is found in mFragmentCache; otherwise a new one is
            // built with the page's activity_type as its argument.
            f = mFragmentCache.get(transformToActualPosition);
            if (f == null) {
                f = new ActivityListFragment();
                Bundle arguments = new Bundle();
                arguments.putString("activity_type", activity_types[transformToActualPosition]);
                f.setArguments(arguments);
            }
            ((ActivityListFragment) f).changeData(activity_types[transformToActualPosition]);
            return f;
        }

        @Override
        public void onDestroyItem(int position, Fragment fragment) {
        }

        @Override
        public String getPageTitle(int position) {
            // Here position is a tab index, 0 or 1, not a looped pager position.
            return titles[position];
        }

        @Override
        public int getItemCount() {
            // Defines the page count for both the pager and the tabs, so activity_types must have
            // the same length.
            return titles.length;
        }
    }

    /**
     * Receives the activity list request's callbacks; because OnPaserComplete is empty, the parsed
     * bean is not used on this screen.
     */
    private AbstractWebLoadManager.OnWebLoadListener<AdjunctManagerBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<AdjunctManagerBean>() {

        @Override
        public void OnStart() {
            Log.d("CompanyHomeActivity", "开始连接");
        }

        @Override
        public void OnCancel() {
            Log.d("CompanyHomeActivity", "连接取消");
        }

        @Override
        public void OnError(String error) {
            Log.d("CompanyHomeActivity", "连接失败" + error);
        }

        @Override
        public void OnPaserComplete(AdjunctManagerBean adjunctManagerBean) {
        }
    };
}
