/*
 * Shows the birthday_example text from the starting intent in an editable field. On send it
 * returns the edited text as birthday_content with RESULT_OK, while back closes without setting a
 * result.
 */
package com.lannelin.jkmore.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

public class EditBirthdayBlessingActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.text_right)
    private TextView text_right;
    @InjectView(id = R.id.birthday_blessing_et)
    private EditText birthday_blessing_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_birthdayblessing);
        initView();
        initData();
    }
    @Override
    protected void initView() {
        initTitle(false);
        back.setOnClickListener(this);
        text_right.setText("发送");
        title.setText("生日祝福");
        text_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String birthday_example =getIntent().getStringExtra("birthday_example");
        // A missing extra passes null to setText, which shows an empty field, so the cursor step
        // below sees length 0.
        birthday_blessing_et.setText(birthday_example);
        //让光标移动到最后
        Editable ea = birthday_blessing_et.getText();
        // Setting the selection at the text length puts the cursor after the last character, so
        // typing appends to the template.
        birthday_blessing_et.setSelection(ea.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // Finishing without setResult leaves the default RESULT_CANCELED, which
                // BirthdayBlessingExampleAc's onActivityResult ignores.
                finish();
                break;
            case R.id.text_right:
                String birthday_content =birthday_blessing_et.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("birthday_content",birthday_content);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
