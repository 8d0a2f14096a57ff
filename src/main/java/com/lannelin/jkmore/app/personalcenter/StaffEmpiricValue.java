/*
 * Shows the signed-in staff member's growth level as one of three avatar frames (bronze, silver,
 * gold) and how much experience is still needed for the next level. onCreate reloads the stored
 * login record, builds the views in initView, and then initData asks StaffIntergration for the
 * account's growth data. The response arrives in onWebLoadListener, which shows the frame for the
 * returned level, loads the avatar into it and writes the remaining experience. Until a response
 * arrives, or when the level is not 1, 2 or 3, the bronze frame stays visible.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.personalcenter.conn.StaffIntergration;
import com.lannelin.jkmore.app.personalcenter.personalbean.StaffIntergRationBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.util.List;

public class StaffEmpiricValue extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relativeLayout;
    private TextView empiric_value;
    private CircleImageView icon_touxiang_bronze;
    private CircleImageView icon_touxiang_silve;
    private CircleImageView icon_touxiang_gold;
    /**
     * Only one of these three frames is visible at a time: initView starts with bronze, and
     * OnPaserComplete switches to the frame for the returned level.
     */
    private FrameLayout frameLayout_bronze;
    private FrameLayout frameLayout_silver;
    private FrameLayout frameLayout_gold;

    /**
     * Read from the "LOGININFO" preference when the class is first loaded and again each time the
     * screen is created. Both the avatar URL and the account id sent in initData come from this copy.
     */
    public static LoginBean loginBean = PreferenceUtils.getInstance()
            .getSettingObject("LOGININFO", LoginBean.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_rank);
        // This reload must come before initView and initData, because the request and the avatar
        // loading read this field afterwards.
        loginBean = PreferenceUtils.getInstance()
                .getSettingObject("LOGININFO", LoginBean.class);
        initView();
        initData();
    }

    private TextView title;

    @Override
    public void initView() {
        // On KitKat and later, the two placeholder views inherited from BaseActivity are resized
        // to the heights from getStatusHeight and getNavigationHeight; on older versions they keep
        // their layout sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));
        }
        relativeLayout = (RelativeLayout) findViewById(R.id.back);
        empiric_value = (TextView) findViewById(R.id.empiric_value);
        title = (TextView) findViewById(R.id.title);
        title.setText("员工等级");
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        icon_touxiang_bronze = (CircleImageView) findViewById(R.id.icon_touxiang_bronze);
        icon_touxiang_silve = (CircleImageView) findViewById(R.id.icon_touxiang_silve);
        icon_touxiang_gold = (CircleImageView) findViewById(R.id.icon_touxiang_gold);
        frameLayout_bronze = (FrameLayout) findViewById(R.id.frameLayout_bronze);
        frameLayout_silver = (FrameLayout) findViewById(R.id.frameLayout_silver);
        frameLayout_gold = (FrameLayout) findViewById(R.id.frameLayout_gold);

        // The three rows send their clicks to this activity's onClick.
        findViewById(R.id.la1).setOnClickListener(this);
        findViewById(R.id.la2).setOnClickListener(this);
        findViewById(R.id.la3).setOnClickListener(this);

        // Default state before any response: bronze is shown and the other two frames are removed
        // from layout.
        frameLayout_bronze.setVisibility(View.VISIBLE);
        frameLayout_silver.setVisibility(View.GONE);
        frameLayout_gold.setVisibility(View.GONE);
    }

    /**
     * Receives the callbacks for the growth-data request started in initData; start and cancel do
     * nothing, and an error text is shown as a toast.
     */
    private AbstractWebLoadManager.OnWebLoadListener<StaffIntergRationBean> onWebLoadListener
            = new AbstractWebLoadManager.OnWebLoadListener<StaffIntergRationBean>() {

        @Override
        public void OnStart() {

        }

        @Override
        public void OnCancel() {

        }

        @Override
        public void OnError(String error) {
            UIHelper.showToast(context, error);
        }

        @Override
        public void OnPaserComplete(StaffIntergRationBean listStaffIntergRationBean) {
            // A null result leaves the default bronze view and the empty text in place; getList()
            // itself is expected to be non-null, and an empty list changes nothing on screen.
            if (listStaffIntergRationBean == null) {
                return;
            }
            UIHelper.showToast(context, listStaffIntergRationBean.getResult_msg());
            List<StaffIntergRationBean.StaffIntergRation> list = listStaffIntergRationBean.getList();
            // Every entry runs the same level check against the same views, so the entry handled
            // last decides the avatar and the difference that is displayed.
            for (int i = 0; i < list.size(); i++) {
                StaffIntergRationBean.StaffIntergRation intergRation = list.get(i);
                if (listStaffIntergRationBean.getGrowup_level() == 1) {
                    icon_touxiang_bronze.setURLAsync(loginBean.getObjdate().getIcon());
                    frameLayout_bronze.setVisibility(View.VISIBLE);
                    frameLayout_silver.setVisibility(View.GONE);
                    frameLayout_gold.setVisibility(View.GONE);
                    // The remaining experience is this entry's start value minus the user's total,
                    // e.g. 500 − 320 = 180; nothing clamps it, so a total above the start value
                    // gives a negative number.
                    int saff = intergRation.getGrowup_startvalue() - listStaffIntergRationBean.getGrowup_totalvalue();
                    empiric_value.setText("升级银牌会员还差" + saff + "经验值");
                }
                // Level 2 shows the silver frame, and the text names gold as the next tier.
                if (listStaffIntergRationBean.getGrowup_level() == 2) {
                    icon_touxiang_silve.setURLAsync(loginBean.getObjdate().getIcon());
                    frameLayout_bronze.setVisibility(View.GONE);
                    frameLayout_silver.setVisibility(View.VISIBLE);
                    frameLayout_gold.setVisibility(View.GONE);
                    int saff = intergRation.getGrowup_startvalue() - listStaffIntergRationBean.getGrowup_totalvalue();
                    empiric_value.setText("升级金牌会员还差" + saff + "经验值");
                }
                // Level 3 shows the gold frame; this branch leaves empiric_value unchanged.
                if (listStaffIntergRationBean.getGrowup_level() == 3) {
                    icon_touxiang_gold.setURLAsync(loginBean.getObjdate().getIcon());
                    frameLayout_bronze.setVisibility(View.GONE);
                    frameLayout_silver.setVisibility(View.GONE);
                    frameLayout_gold.setVisibility(View.VISIBLE);
                    int saff = intergRation.getGrowup_startvalue() - listStaffIntergRationBean.getGrowup_totalvalue();
                }

            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

        // Needs loginBean and its objdate to be non-null; they come from the reload in onCreate.
        StaffIntergration.getInstance().requestStaffIntergration(context,
                loginBean.getObjdate().getDy_account_id(), onWebLoadListener);
    }
}
