/*
 * Full-screen preview of a member card that keeps the screen on while shown. The name comes from
 * the "name" extra and the number from the int extra "update_user". The int extra "vip_card_style"
 * picks one of six looks, each setting the label, the text colour of the label, name and number,
 * and the background image.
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

public class BusinessCardActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rela_tive;
    private TextView name;
    private TextView type;
    private TextView cardnumber;
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_business_card_activity);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Window window = getWindow();
        // The window is stretched to the full screen, since the card fills the whole view, and
        // FLAG_KEEP_SCREEN_ON stops the display from dimming while the card is shown.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rela_tive = (RelativeLayout) findViewById(R.id.rela_tive);
         name = (TextView) findViewById(R.id.name);
        cardnumber = (TextView) findViewById(R.id.cardnumber);
        type  = (TextView) findViewById(R.id.type);
         imageView  = (ImageView) findViewById(R.id.imageView);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        if(intent!=null){
          name.setText(intent.getStringExtra("name"));
          // A missing int extra reads as 0 through getInt, so the number shows "0", and a style of
          // 0 matches no branch and keeps the layout's defaults.
          cardnumber.setText(""+intent.getExtras().getInt("update_user"));
            int style = intent.getExtras().getInt("vip_card_style");
           // Each style value matches at most one of these independent checks. Styles 1, 4 and 6
           // use white text, and styles 2, 3 and 5 use black text.
           if(style==1){
               type.setText("默认");
               type.setTextColor(Color.WHITE);
               name.setTextColor(Color.WHITE);
               cardnumber.setTextColor(Color.WHITE);
               rela_tive.setBackgroundResource(R.mipmap.bg_mingpian);
           }
            if(style==2){
                type.setText("简约");
                type.setTextColor(Color.BLACK);
                name.setTextColor(Color.BLACK);
                cardnumber.setTextColor(Color.BLACK);
                rela_tive.setBackgroundResource(R.mipmap.hyk_jianyue);
            }
            if(style==3){
                type.setText("清新");
                type.setText("清新");
                type.setTextColor(Color.BLACK);
                name.setTextColor(Color.BLACK);
                cardnumber.setTextColor(Color.BLACK);
                rela_tive.setBackgroundResource(R.mipmap.hyk_qingxin);
            }
            if(style==4){
                type.setText("商务");
                type.setText("商务");
                type.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
                cardnumber.setTextColor(Color.WHITE);
                rela_tive.setBackgroundResource(R.mipmap.hyk_shangwu);
            }
            if(style==5){
                type.setText("条纹");
                type.setText("条纹");
                type.setTextColor(Color.BLACK);
                name.setTextColor(Color.BLACK);
                cardnumber.setTextColor(Color.BLACK);
                rela_tive.setBackgroundResource(R.mipmap.hyk_tiaowen);
            }
            if(style==6){
                type.setText("几何");
                type.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
                cardnumber.setTextColor(Color.WHITE);
                rela_tive.setBackgroundResource(R.mipmap.hyk_jihe);
            }
        }

    }

    /**
     * No click handling is done on this screen.
     */
    @Override
    public void onClick(View view) {
    }
}
