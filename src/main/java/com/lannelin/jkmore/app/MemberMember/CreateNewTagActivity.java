package com.lannelin.jkmore.app.MemberMember;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

/**
 * 新建标签
 */

public class CreateNewTagActivity extends BaseActivity implements View.OnClickListener {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag_pop);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            status_view = (View)findViewById(R.id.status_view);

            int statusheight= getStatusHeight(this);

            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));

        }
        TextView text_right = (TextView)findViewById(R.id.text_right);
        text_right.setText("保存");

        TextView title = (TextView)findViewById(R.id.title);
        title.setText("新建标签");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}
