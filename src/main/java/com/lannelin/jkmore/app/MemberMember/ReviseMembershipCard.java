/*
 * Shows the logged-in buyer's current membership card style and lets the user change or preview
 * it. initData loads the saved LoginBean and, unless buyer_id is -10086, calls inquirycard.
 * inquirycard posts a "buyer.selectcard" request; on result code "0000" it fills in the card name,
 * number and style, and keeps the number and style for the preview. The "修改" text opens
 * SetOrgBusinessCardActivity for a result, and a RESULT_OK reply repeats the query. The submit
 * area dims the window to half alpha and opens PreviewBusinessCardActivity; onResume sets the
 * alpha back to full.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;

/**
 * 文件描述：会员卡样式
 */

public class ReviseMembershipCard extends BaseActivity implements View.OnClickListener {
    private TextView right_text,title,name;
    private EditText cardname;
    private TextView huiyuanka,cardnumber,type;
    private RelativeLayout mingp,preview;
    /**
     * Copied from the last successful query and sent to the preview; both stay 0 until a query
     * succeeds.
     */
    int update_user,vip_card_style;
    int TYPE;
    private static final int TYPE1 = 1;
    private static final int TYPE2 = 2;
    private static final int TYPE3 = 3;
    private static final int TYPE4 = 4;
    private static final int TYPE5 = 5;
    private static final int TYPE6 = 6;
    public static final String PAR_KEY = "com.lannelin.jkmore.par";
    public static final String SER_KEY = "com.lannelin.jkmore.ser";
    /**
     * Loaded in initData and read again in onActivityResult to repeat the query for the same
     * buyer.
     */
    private LoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_membership_card);
        // initView runs first because the query started from initData fills in the views that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the dimming applied before the preview opens; this runs on every return to this
        // screen and also on first show.
        backgroundAlpha(1f);
    }

    @Override
    public void initView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = (View)findViewById(R.id.navigation_view);
            status_view = (View)findViewById(R.id.status_view);

            int statusheight= getStatusHeight(this);
            int navigationheight =getNavigationHeight(this);

            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationheight));

        }
        name=(TextView) findViewById(R.id.name);
        cardname=(EditText)findViewById(R.id.cardname);
        cardnumber=(TextView) findViewById(R.id.cardnumber);
        type=(TextView)findViewById(R.id.type);
        mingp=(RelativeLayout) findViewById(R.id.mingp);
        // back is a field of the base class; a tap on it finishes this screen.
        back=(RelativeLayout)findViewById(R.id.back);
        right_text=(TextView)findViewById(R.id.text_right);
        title=(TextView)findViewById(R.id.title);
        huiyuanka=(TextView)findViewById(R.id.huiyuanka);
        preview=(RelativeLayout) findViewById(R.id.right_1);
        findViewById(R.id.submit).setOnClickListener(this);
        right_text.setText("    修改");
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 is not checked on return, so any RESULT_OK reply reloads the
                // card.
                startActivityForResult(new Intent(ReviseMembershipCard.this, SetOrgBusinessCardActivity.class),11);
            }
        });
        title.setText("会员卡");
        huiyuanka.setText("会员卡风格样式");
        preview.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The login info stored under "LOGININFO" supplies the buyer id for every query.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

        // When buyer_id equals -10086, no request is sent and the card views keep the layout's
        // defaults.
        if(loginBean.getObjdate().getBuyer_id()!=-10086){
            inquirycard(loginBean.getObjdate().getBuyer_id());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // The window stays dimmed while the preview is on top; onResume restores it.
                backgroundAlpha(0.5f);
                Intent intent = new Intent(ReviseMembershipCard.this, PreviewBusinessCardActivity.class);
                intent.putExtra("name",name.getText());
                intent.putExtra("cardnumber",cardnumber.getText());
                // The preview shows update_user as the card number and uses vip_card_style to
                // choose its look.
                intent.putExtra("update_user",update_user);
                intent.putExtra("vip_card_style",vip_card_style);
                startActivity(intent);
                break;
        }
    }

    private void inquirycard(int buyer_id){
        MembershipstyleManager mInquirycardManager=null;
        // false is passed to the constructor's getSession parameter.
        mInquirycardManager= new MembershipstyleManager(
                ReviseMembershipCard.this, "http://wap.service.example/oapi/router",
                false);
        mInquirycardManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener
                <MembershipstyleBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            // A failed request only closes the dialog: no message is shown and the views keep what
            // they had.
            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(MembershipstyleBean resultentity) {
                UIHelper.dismissDialog();
                // Only result code "0000" counts as success. On any other code, or a null bean,
                // the dialog closes and nothing else changes; on success the server's message is
                // toasted first.
                if(resultentity!=null&&"0000".equals(resultentity.getResult_code())){
                    showToast(resultentity.getResult_msg());
                    cardname.setText(resultentity.getVip_card_name());
                    // update_user is shown as the card number; for example, 12 is displayed as
                    // "12" and also kept for the preview.
                    cardnumber.setText(resultentity.getUpdate_user()+"");
                    update_user=resultentity.getUpdate_user();
                    vip_card_style=resultentity.getVip_card_style();
                    name.setText(resultentity.getVip_card_name());
                    // Same mapping as the preview screen but applied to mingp: 1 默认, 2 简约, 3 清新, 4
                    // 商务, 5 条纹, 6 几何, with black text for 2, 3 and 5 and white for the rest. Any
                    // other style number leaves the previous look in place.
                    if(resultentity.getVip_card_style() == 1){
                        type.setText("默认");
                        type.setTextColor(Color.WHITE);
                        name.setTextColor(Color.WHITE);
                        cardnumber.setTextColor(Color.WHITE);
                        mingp.setBackgroundResource(R.mipmap.bg_mingpian);
                    }
                    if(resultentity.getVip_card_style() == 2){
                        type.setText("简约");
                        type.setTextColor(Color.BLACK);
                        name.setTextColor(Color.BLACK);
                        cardnumber.setTextColor(Color.BLACK);
                        mingp.setBackgroundResource(R.mipmap.hyk_jianyue);
                    }
                    if(resultentity.getVip_card_style() == 3){
                        type.setText("清新");
                        type.setTextColor(Color.BLACK);
                        name.setTextColor(Color.BLACK);
                        cardnumber.setTextColor(Color.BLACK);
                        mingp.setBackgroundResource(R.mipmap.hyk_qingxin);
                    }
                    if(resultentity.getVip_card_style() == 4){
                        type.setText("商务");
                        type.setTextColor(Color.WHITE);
                        name.setTextColor(Color.WHITE);
                        cardnumber.setTextColor(Color.WHITE);
                        mingp.setBackgroundResource(R.mipmap.hyk_shangwu);
                    }
                    if(resultentity.getVip_card_style() == 5){
                        type.setText("条纹");
                        type.setTextColor(Color.BLACK);
                        name.setTextColor(Color.BLACK);
                        cardnumber.setTextColor(Color.BLACK);
                        mingp.setBackgroundResource(R.mipmap.hyk_tiaowen);
                    }
                    if(resultentity.getVip_card_style() == 6){
                        type.setText("几何");
                        type.setTextColor(Color.WHITE);
                        name.setTextColor(Color.WHITE);
                        cardnumber.setTextColor(Color.WHITE);
                        mingp.setBackgroundResource(R.mipmap.hyk_jihe);
                    }

                }
            }
        });
        mInquirycardManager.startManager(createBuyerinquirycardEntity(buyer_id));
    }

    /**
     * Builds the UTF-8 form body: buyer_id as a string, passed through UrlUtil.dealParams with the
     * method name "buyer.selectcard". If encoding fails, the exception is logged and null is
     * returned.
     */
    private HttpEntity createBuyerinquirycardEntity(int buyer_id) {
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id + ""));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(data, "buyer.selectcard", this),
                    HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, so a cancelled edit keeps the card already shown.
        if(resultCode == RESULT_OK){
            if(loginBean.getObjdate().getBuyer_id()!=-10086){
                inquirycard(loginBean.getObjdate().getBuyer_id());
            }
        }


    }
}
