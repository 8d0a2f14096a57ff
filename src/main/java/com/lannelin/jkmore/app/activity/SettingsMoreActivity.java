/*
 * Shows a settings list whose rows depend on the logged-in identity and opens a screen for the
 * tapped row. initView picks the adapter variant by whether the identity is Store. onItemClick
 * repeats identity checks to map each position to a target screen, and the back bar closes the
 * screen.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.MemberMember.ReviseMembershipCard;
import com.lannelin.jkmore.app.WechatSetUp.Wechat.WechatActivity;
import com.lannelin.jkmore.app.adapter.SettingsAdapter;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;

public class SettingsMoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private boolean isStore;
    private RelativeLayout rlBack;
    private ListView lvSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_more);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("更多设置");
        RelativeLayout rlRight = (RelativeLayout) findViewById(R.id.right_1);
        rlRight.setVisibility(View.INVISIBLE);
        rlBack = (RelativeLayout) findViewById(R.id.back);

        lvSet = (ListView) findViewById(R.id.lv_set);
        // SettingsAdapter gets true only for the Store identity, and the row positions in
        // onItemClick follow the same split.
        if (JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.getIdentity(loginBean))){
            lvSet.setAdapter(new SettingsAdapter(this, true));
            //身份是门店
        }else {
           lvSet.setAdapter(new SettingsAdapter(this, false));
        }
        lvSet.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions lead to different screens by identity. For Store, 0 opens store details with
        // the login power value and 1 opens the company home. For others, 0 opens the store
        // supervisor screen and 1 the membership card editor.
        switch (position){
            case 0:
                if (JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.getIdentity(loginBean))){
                   Intent intent=new Intent(this, StoreDetailActivity.class);
                    String power=loginBean.getObjdate().getPower();
                    intent.putExtra("power",power);
                    startActivity(intent) ;
                } else {
                    Intent intent=new Intent(this, StoreSupervisorActivity.class);
                    startActivity(intent);
                }
                break;
            case 1:
                if (JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.getIdentity(loginBean))) {
                    startActivity(new Intent(this, CompanyHomeActivity.class));
                } else {
                    startActivity(new Intent(this, ReviseMembershipCard.class));
                }
                break;
            case 2:
                // Rows 2 and 3 act only for Boss or Door identities; taps from any other identity
                // do nothing.
                if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.getIdentity(loginBean)) || JudgeIdentityUtils.Door.equals(JudgeIdentityUtils.getIdentity(loginBean))) {
                    startActivity(new Intent(this, WechatActivity.class)) ;
                }
                break;
            case 3:
                if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.getIdentity(loginBean)) || JudgeIdentityUtils.Door.equals(JudgeIdentityUtils.getIdentity(loginBean))) {
                    startActivity(new Intent(this, CompanyHomeActivity.class)) ;
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is registered with this listener, so any click here closes the screen.
        finish();
    }
}
