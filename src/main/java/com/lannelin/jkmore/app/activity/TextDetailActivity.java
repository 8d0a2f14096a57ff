package com.lannelin.jkmore.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

/**
 * A recommended text (文字攻略) in full. The lists that open it (TextFragment, TextItem) pass no
 * extras and show one sample text on every row, so this shows that text.
 */
public class TextDetailActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.back)
    private RelativeLayout back;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.tv_activity_state)
    private TextView tvActivityState;
    @InjectView(id = R.id.tv_activity_time)
    private TextView tvActivityTime;
    @InjectView(id = R.id.tv_activity_content)
    private TextView tvActivityContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_detail);
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        title.setText("文本详情");
        back.setOnClickListener(this);
        tvActivityState.setText("2016下旬");
        tvActivityTime.setText("今天下午15点");
        tvActivityContent.setText("超级活动大促销");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
