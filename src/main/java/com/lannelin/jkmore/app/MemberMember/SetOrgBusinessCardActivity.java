/*
 * Lets a buyer choose one of six membership card styles and a card name, preview the card, and
 * save both to the server. onCreate reads the stored login and requests the current card
 * (buyer.selectcard) before the views are bound. The reply fills in the card number, name and
 * style face, and copies the stored style into TYPE only if the user has not already checked a
 * radio button. Checking a button sets TYPE and restyles the face the same way the reply does. The
 * preview button opens BusinessCardActivity with the name, update_user and TYPE. Submit posts
 * buyer.updatecard and, on result code "0000", goes on to MainInterfaceActivity.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.MultiRadioGroup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 设置商家会员卡
 */
public class SetOrgBusinessCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Style codes 1 to 6, one per radio button and per card face; the same numbers are sent as
     * vip_card_style and compared with the style read back from the server.
     */
    private final static  int TYPE1=1;
    private final static  int TYPE2=2;
    private final static  int TYPE3=3;
    private final static  int TYPE4=4;
    private final static  int TYPE5=5;
    private final static  int TYPE6=6;
    /**
     * The radio group assigns TYPE, and a style 1 to 6 loaded from the server sets it if no button
     * was checked yet. Otherwise it stays 0, and 0 is sent with the preview or submit.
     */
    int TYPE;
    private TextView right_text;
    private TextView title;
    private TextView name;
    private TextView type;
    /**
     * Card name the user types; both the preview and the submit read it and refuse to go on while
     * it is blank.
     */
    private EditText cardname;
    private TextView cardnumber;
    /**
     * Copied from the server's update_user when the card query succeeds, shown as the card number
     * and passed to the preview; it stays 0 until then.
     */
    int update_user;
    /**
     * Login read from preferences in initData; its buyer_id keys both requests and its account_id
     * is what submit sends as update_user.
     */
    private LoginBean loginBean;
    /**
     * Container for the card face whose background drawable changes with the chosen style.
     */
    private RelativeLayout rl_bj;

    /**
     * initData runs before initView, so the card query is already started when the views are
     * looked up; its reply writes into name, cardnumber, type and rl_bj, which must be bound by
     * the time the reply is handled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_org_business_card_activity);
        initData();
        initView();
    }


    @Override
    protected void initView() {
        // From API 19 the two placeholder views are sized to the status bar and navigation bar
        // heights, so content is not drawn under them.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = (View) findViewById(R.id.navigation_view);
            status_view = (View) findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));

        }
        name= (TextView) findViewById(R.id.name);
        cardname = (EditText) findViewById(R.id.cardname);
        cardnumber= (TextView) findViewById(R.id.cardnumber);
        right_text = (TextView) findViewById(R.id.text_right);
        title = (TextView) findViewById(R.id.title);

        rl_bj= (RelativeLayout) findViewById(R.id.rl_bj);
         type= (TextView) findViewById(R.id.type);

        findViewById(R.id.right_1).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        right_text.setText("     预览");
        title.setText("设置会员卡");
        MultiRadioGroup multiradiogroup= (MultiRadioGroup) findViewById(R.id.multiRadioGroup);
        // Each button sets TYPE and a matching face: styles 1, 4 and 6 use opaque white text
        // (0xFFFFFFFF), while 2, 3 and 5 use opaque black (0xFF000000), so the text stays readable
        // on that background; an id outside the six leaves TYPE and the face as they were.
        multiradiogroup.setOnCheckedChangeListener(new MultiRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiRadioGroup group, int checkedId) {
                  switch (checkedId){
                      case R.id.radiobutton1:
                          TYPE=TYPE1;
                          type.setText("默认");
                          type.setTextColor(0xFFFFFFFF);
                          name.setTextColor(0xFFFFFFFF);
                          cardnumber.setTextColor(0xFFFFFFFF);
                          rl_bj.setBackgroundResource(R.mipmap.bg_mingpian);
                          break;
                      case R.id.radiobutton2:
                          TYPE=TYPE2;
                          type.setText("简约");
                          type.setTextColor(0xFF000000);
                          name.setTextColor(0xFF000000);
                          cardnumber.setTextColor(0xFF000000);
                          rl_bj.setBackgroundResource(R.mipmap.hyk_jianyue);
                          break;
                      case R.id.radiobutton3:
                          TYPE=TYPE3;
                          type.setText("清新");
                          type.setTextColor(0xFF000000);
                          name.setTextColor(0xFF000000);
                          cardnumber.setTextColor(0xFF000000);
                          rl_bj.setBackgroundResource(R.mipmap.hyk_qingxin);
                          break;
                      case R.id.radiobutton4:
                          type.setText("商务");
                          TYPE=TYPE4;
                          type.setTextColor(0xFFFFFFFF);
                          name.setTextColor(0xFFFFFFFF);
                          cardnumber.setTextColor(0xFFFFFFFF);
                          rl_bj.setBackgroundResource(R.mipmap.hyk_shangwu);
                          break;
                      case R.id.radiobutton5:
                          TYPE=TYPE5;
                          type.setText("条纹");
                          type.setTextColor(0xFF000000);
                          name.setTextColor(0xFF000000);
                          cardnumber.setTextColor(0xFF000000);
                          rl_bj.setBackgroundResource(R.mipmap.hyk_tiaowen);
                          break;
                      case R.id.radiobutton6:
                          TYPE=TYPE6;
                          type.setText("几何");
                          type.setTextColor(0xFFFFFFFF);
                          name.setTextColor(0xFFFFFFFF);
                          cardnumber.setTextColor(0xFFFFFFFF);
                          rl_bj.setBackgroundResource(R.mipmap.hyk_jihe);
                          break;
                  }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the window back to full opacity after the preview dimmed it to 0.5 on leaving for
        // BusinessCardActivity.
        backgroundAlpha(1f);
    }

    @Override
    protected void initData() {
         // Expects a login stored under LOGININFO; its buyer id drives the first card query.
         loginBean= PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
          inquirycard(loginBean.getObjdate().getBuyer_id());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                // The name is checked after trimming, so a name of only spaces counts as empty and
                // shows the prompt instead of opening the preview.
                if(!"".equals(cardname.getText().toString().trim())){
                    // Dims this window while the preview is on top; onResume resets it to 1 when
                    // the screen comes back.
                    backgroundAlpha(0.5f);
                    Intent intent = new Intent(this, BusinessCardActivity.class);
                    intent.putExtra("name",cardname.getText().toString().trim());
                    intent.putExtra("update_user",update_user);
                    // TYPE can still be 0 here if neither a radio button nor the loaded style has
                    // set it.
                    intent.putExtra("vip_card_style",TYPE);
                    startActivity(intent);
                }else{
                    showToast("请输入会员卡名称");
                }


                break;
            case R.id.submit:
                if(!"".equals(cardname.getText().toString().trim())) {
                    // The blank check trims, but the name passed here is the untrimmed text. The
                    // last argument is the login's account id, not the update_user field that the
                    // preview receives.
                    buyerUpdatecard(loginBean.getObjdate().getBuyer_id(), TYPE, cardname.getText().toString(),loginBean.getObjdate().getAccount_id());
                }else{
                    showToast("请输入会员卡名称");

                }
                break;

        }
    }
        /**
         * 获取会员卡信息
         *
         * @param buyer_id
         */
        private void inquirycard(int buyer_id){
            // Fetches the buyer's current card. The loading dialog shows on start and is dismissed
            // on every outcome; an error or a cancel leaves the card face as the layout drew it.
            MembershipstyleManager manager = new MembershipstyleManager(this, "http://wap.example/oapi/router", false);
            manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<MembershipstyleBean>() {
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
                public void OnPaserComplete(MembershipstyleBean membershipstyleBean) {
                    UIHelper.dismissDialog();
                    if (membershipstyleBean != null) {
                        // Only a non-null reply with result code "0000" updates the screen; any
                        // other reply is dropped without a message.
                        if ("0000".equals(membershipstyleBean.getResult_code())) {
                          // The server's update_user is shown as the card number; concatenating
                          // with an empty string turns the int into text.
                          cardnumber.setText("" + membershipstyleBean.getUpdate_user());
                           update_user= membershipstyleBean.getUpdate_user();
                            name.setText(membershipstyleBean.getVip_card_name());
                            // The range check keeps TYPE between 1 and 6, and the TYPE == 0 test
                            // stops a late reply from replacing a style the user already picked: a
                            // reply of 4 after the user checked button 2 leaves TYPE at 2.
                            if (TYPE == 0 && membershipstyleBean.getVip_card_style() >= TYPE1 && membershipstyleBean.getVip_card_style() <= TYPE6) {
                                TYPE = membershipstyleBean.getVip_card_style();
                            }
                                // These checks restyle the face from the loaded value even when
                                // TYPE was not changed above; a value outside 1 to 6 matches none
                                // of them and leaves the face unchanged.
                                if(membershipstyleBean.getVip_card_style()==1){
                                    type.setText("默认");
                                    type.setTextColor(0xFFFFFFFF);
                                    name.setTextColor(0xFFFFFFFF);
                                    cardnumber.setTextColor(0xFFFFFFFF);
                                    rl_bj.setBackgroundResource(R.mipmap.bg_mingpian);
                                }

                            if(membershipstyleBean.getVip_card_style()==2){
                                type.setText("简约");
                                type.setTextColor(0xFF000000);
                                name.setTextColor(0xFF000000);
                                cardnumber.setTextColor(0xFF000000);
                                rl_bj.setBackgroundResource(R.mipmap.hyk_jianyue);
                            }

                            if(membershipstyleBean.getVip_card_style()==3){
                                type.setText("清新");
                                type.setTextColor(0xFF000000);
                                name.setTextColor(0xFF000000);
                                cardnumber.setTextColor(0xFF000000);
                                rl_bj.setBackgroundResource(R.mipmap.hyk_qingxin);
                            }

                            if(membershipstyleBean.getVip_card_style()==4){
                                type.setText("商务");
                                type.setTextColor(0xFFFFFFFF);
                                name.setTextColor(0xFFFFFFFF);
                                cardnumber.setTextColor(0xFFFFFFFF);
                                rl_bj.setBackgroundResource(R.mipmap.hyk_shangwu);
                            }

                            if(membershipstyleBean.getVip_card_style()==5){
                                type.setText("条纹");
                                type.setTextColor(0xFF000000);
                                name.setTextColor(0xFF000000);
                                cardnumber.setTextColor(0xFF000000);
                                rl_bj.setBackgroundResource(R.mipmap.hyk_tiaowen);
                            }

                            if(membershipstyleBean.getVip_card_style()==6){
                                type.setText("几何");
                                type.setTextColor(0xFFFFFFFF);
                                name.setTextColor(0xFFFFFFFF);
                                cardnumber.setTextColor(0xFFFFFFFF);
                                rl_bj.setBackgroundResource(R.mipmap.hyk_jihe);
                            }
                        }
                    }

                }
            });
            // The request runs through MembershipstyleManager; the entity it gets can be null if
            // form encoding failed.
            manager.startManager(createBuyerinquirycardEntity(buyer_id));
        }

        /**
         * Builds the buyer.selectcard body: buyer_id as decimal text, passed through
         * UrlUtil.dealParams with the method name, then form-encoded in UTF-8; on
         * UnsupportedEncodingException the trace is printed and null is returned.
         */
        private HttpEntity createBuyerinquirycardEntity(int buyer_id) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id + ""));
            HttpEntity entity = null;
            try {
                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "buyer.selectcard", this), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return entity;
        }


        /**
         * Saves the style and name. An error shows a retry toast. Result "0021" shows a toast that
         * the card can only be changed once within 30 days. "0000" sets RESULT_OK, opens
         * MainInterfaceActivity and closes this screen. Any other code only dismisses the dialog.
         */
        private void buyerUpdatecard(int buyer_id,int vip_card_style,String vip_card_name,int update_user){
            BaseManager manager = new BaseManager(this, "http://wap.example/oapi/router", false);
            manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
                    showToast("保存失败，请重试");
                }

                @Override
                public void OnPaserComplete(BaseBean baseBean) {
                    UIHelper.dismissDialog();
                    if (baseBean != null) {

                       if("0021".equals(baseBean.getResult_code())){
                          Toast.makeText(context,"30天之内只能修改一次",Toast.LENGTH_SHORT).show();
                       }else if ("0000".equals(baseBean.getResult_code())) {
                         Intent intent=new Intent();
                        // The result is set before finish, so a caller that started this screen
                        // for a result receives RESULT_OK.
                        setResult(RESULT_OK,intent);
                        JumpUtil.enterIn(SetOrgBusinessCardActivity.this,MainInterfaceActivity.class);
                        finish();
                        }
                    }

                }
            });
            manager.startManager(createBuyerUpdatecardEntity(buyer_id,vip_card_style,vip_card_name,update_user));
        }

        /**
         * Same encoding as the query, with four fields for buyer.updatecard; each int becomes its
         * decimal text, so style 3 is sent as "3".
         */
        private HttpEntity createBuyerUpdatecardEntity(int buyer_id,int vip_card_style,String vip_card_name,int update_user) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id + ""));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_card_style", vip_card_style+""));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_card_name", vip_card_name));
             params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", update_user+""));
            HttpEntity entity = null;
            try {
                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "buyer.updatecard", this), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return entity;
        }



    }
