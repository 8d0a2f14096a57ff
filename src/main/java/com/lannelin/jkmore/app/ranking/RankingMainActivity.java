/*
 * Shows the ranking screen and picks one of two fragments for the R.id.shop container, based on
 * the login role saved in preferences. onCreate fills the fragment list in initUI, binds views and
 * click handlers in initView, then initData reads the stored LoginBean and calls showFragment at
 * most once. The top-right buttons open the history ranking screen or show a share placeholder
 * toast.
 */
package com.lannelin.jkmore.app.ranking;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseFragment;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 * 类名称：RankingMainActivity
 */
public class RankingMainActivity extends BaseActivity implements View.OnClickListener{

    TextView tabs;

    private FragmentTransaction fragmentTransaction;

    /**
     * Index 0 is the shop ranking fragment and index 1 the store ranking fragment; the ids passed
     * to showFragment refer to this order.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_ing_shop);

        // initUI and initView must run before initData, which needs the filled fragment list and
        // the tabs view.
        initUI();

        initView();

        initData();
    }

    //初始化Fragment
    private void initUI() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        ShopRankingFragment shopRankingFragment = new ShopRankingFragment();
        StoreRankingFragment storeRankingFragment = new StoreRankingFragment();
        fragments.add(shopRankingFragment);
        fragments.add(storeRankingFragment);
        // The transaction stored here, the second one begun, is the one that showFragment adds to
        // and commits.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
    }

    //显示某一个fragment
    private void showFragment(int id){
        // id must be 0 or 1; any other value throws IndexOutOfBoundsException.
        BaseFragment temp = fragments.get(id);
        if(!temp.isAdded()){
            fragmentTransaction.add(R.id.shop, temp);
        }

        for(int i=0; i<fragments.size(); i++){
            if(fragments.get(i).isAdded() && i != id){
            }
            fragmentTransaction.show(temp);
        }
        // A FragmentTransaction can be committed only once, so showFragment works for a single
        // call per transaction; each branch of initData calls it at most once.
        fragmentTransaction.commit();
    }

    @Override
    public void initData() {
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // Mode 1 or 2 shows the shop ranking and sets the tab text. Mode 3 picks by account and
        // power level; for example, account level 2 with power level 3 shows index 0, the shop
        // ranking. Combinations not listed show no fragment and leave the tab text unchanged.
        if (loginBean.getObjdate().getLoginmode() == 1) {  //1.品牌公司
            tabs.setText("店铺总榜");
            showFragment(0);
        } else if (loginBean.getObjdate().getLoginmode() == 2) {  //2.服务网点
            tabs.setText("店铺总榜");
            showFragment(0);
        } else if (loginBean.getObjdate().getLoginmode() == 3) {  //3.其他网点
            if (loginBean.getObjdate().getAccount_level() == 1) { //一级账号
                showFragment(1);
            } else if (loginBean.getObjdate().getAccount_level() == 2) {
                if (loginBean.getObjdate().getPower_level() == 2) {
                  showFragment(1);
                } else if (loginBean.getObjdate().getPower_level() == 3) {
                    showFragment(0);
                }
            } else if (loginBean.getObjdate().getAccount_level() == 3) {  //管理员
                showFragment(0);
            }
        }
    }

    @Override
    public void initView() {
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT) {

            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);

            int statusheight = getStatusHeight(RankingMainActivity.this);
            getNavigationHeight(RankingMainActivity.this);
            status_view
                    .setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
        }
        tabs = (TextView) findViewById(R.id.tabs);
        findViewById(R.id.ran_king_back).setOnClickListener(this);
        findViewById(R.id.right_1).setOnClickListener(this);
        findViewById(R.id.right_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ran_king_back:
                finish();
                break;
            case R.id.right_1:
                Intent intent = new Intent(RankingMainActivity.this, HistoryRankingMainActivity.class);
                startActivity(intent);
                break;
            case R.id.right_2:
                // This button only shows a toast and writes an info log entry.
                Toast.makeText(RankingMainActivity.this, "这里是跳转到分享的页面", Toast.LENGTH_LONG).show();
                Log.i("这里是跳转到分享的页面", "1111111111111111111111111111111");
                break;
        }
    }
}
