/*
 * Shows a full-window, screen-on preview of a membership card built entirely from intent extras.
 * The "name" extra becomes the holder name and the "update_user" int becomes the card number. The
 * "vip_card_style" int picks one of six looks, each made of a label, a text colour shared by the
 * three labels and a background for rela_tive. Taps are not handled.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

/**
 * 文件描述：会员卡预览
 */

public class PreviewBusinessCardActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rela_tive;
    private TextView name;
    private TextView cardnumber;
    private TextView type;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_business_card_activity);
        initView();
        initData();

    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initView() {

        // Stretches the window to fill the screen and keeps the display awake while the preview is
        // visible.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rela_tive = (RelativeLayout)findViewById(R.id.rela_tive);
        name = (TextView)findViewById(R.id.name);
        cardnumber = (TextView)findViewById(R.id.cardnumber);
        type = (TextView)findViewById(R.id.type);
        imageView = (ImageView)findViewById(R.id.imageView);

    }

    @Override
    protected void initData() {
        Intent intent =getIntent();
        if(intent!=null){
            name.setText(intent.getStringExtra("name"));
            // The int is shown as text; a missing key reads as 0, so "0" is displayed.
            cardnumber.setText(intent.getExtras().getInt("update_user")+"");
            // Despite the variable's name, this holds the style number. Each if below tests a
            // different value, so at most one applies. For example, 4 gives "商务", white text and
            // the hyk_shangwu background, while 0 or 7 leaves the layout's defaults.
            int buyer_id=intent.getExtras().getInt("vip_card_style");
            if(buyer_id == 1){
                type.setText("默认");
                type.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
                cardnumber.setTextColor(Color.WHITE);
                rela_tive.setBackgroundResource(R.mipmap.bg_mingpian);
            }
            // Styles 2, 3 and 5 use black text; 1, 4 and 6 use white.
            if(buyer_id == 2){
                type.setText("简约");
                type.setTextColor(Color.BLACK);
                name.setTextColor(Color.BLACK);
                cardnumber.setTextColor(Color.BLACK);
                rela_tive.setBackgroundResource(R.mipmap.hyk_jianyue);
            }
            if(buyer_id == 3){
                type.setText("清新");
                type.setText("清新");
                type.setTextColor(Color.BLACK);
                name.setTextColor(Color.BLACK);
                cardnumber.setTextColor(Color.BLACK);
                rela_tive.setBackgroundResource(R.mipmap.hyk_qingxin);
            }
            if(buyer_id == 4){
                type.setText("商务");
                type.setText("商务");
                type.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
                cardnumber.setTextColor(Color.WHITE);
                rela_tive.setBackgroundResource(R.mipmap.hyk_shangwu);
            }
            if(buyer_id == 5){
                type.setText("条纹");
                type.setText("条纹");
                type.setTextColor(Color.BLACK);
                name.setTextColor(Color.BLACK);
                cardnumber.setTextColor(Color.BLACK);
                rela_tive.setBackgroundResource(R.mipmap.hyk_tiaowen);
            }
            if(buyer_id == 6){
                type.setText("几何");
                type.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
                cardnumber.setTextColor(Color.WHITE);
                rela_tive.setBackgroundResource(R.mipmap.hyk_jihe);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
