/*
 * Collects a staff member's name, sex and birthday and submits them for the account id passed in
 * the launching intent. Sex is chosen in a bottom PopupWindow that dims the activity while open.
 * The birthday comes back from DayPopActivity through onActivityResult, which stores the raw value
 * and shows a dashed copy. On submit the sex label becomes a numeric code and HttpUtils sends the
 * request, whose progress and result are handled by onWebLoadListener; a "0000" result code moves
 * on to WaitAuditingActivity.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.activity.view.WaitAuditingActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

/**
 * 员工入驻界面，填写店员信息
 */
public class Staff_1_Activity extends BaseActivity implements View.OnClickListener {
    private EditText name;
    private TextView sex, birthday;
    private PopupWindow mPopupWindow;
    private View mpopview_sex;
    private View getSex, getBirthday;
    private String birthdayValue;
    /**
     * Read from the "account_id" extra with 0 as the default; 0 blocks submission in onClick.
     */
    private int account_id;

    RelativeLayout submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.staff_1_activity);
        account_id = getIntent().getIntExtra("account_id",0);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // On API 19 and above the status and navigation spacer views are sized to the heights from
        // getStatusHeight and getNavigationHeight.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,statusheight);
            status_view.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,navigationheight);
            navigation_view.setLayoutParams(params);
        }
        name = (EditText) findViewById(R.id.name);
        getSex = findViewById(R.id.getsex);
        getSex.setOnClickListener(this);
        sex = (TextView) findViewById(R.id.sex);
        birthday = (TextView) findViewById(R.id.birthday);
        getBirthday = findViewById(R.id.getbirthday);
        getBirthday.setOnClickListener(this);

        ((TextView)findViewById(R.id.title)).setText("员工入驻");
        ((RelativeLayout)findViewById(R.id.right_1)).setVisibility(View.INVISIBLE);
        submit = (RelativeLayout)findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Without an account id nothing is sent and no feedback is shown.
                if(account_id != 0) {
                    // The sex is mapped from the label text: 女 gives 2, 男 gives 1, and any other
                    // text gives 0. birthdayValue is sent as is, so it is null if no birthday was
                    // picked.
                    if ("女".equals(sex.getText())) {
                        HttpUtils.getInstance().requestchangeStaffInfo(this, onWebLoadListener, account_id, 2, birthdayValue, name.getText().toString());
                    } else if ("男".equals(sex.getText())) {
                        HttpUtils.getInstance().requestchangeStaffInfo(this, onWebLoadListener, account_id, 1, birthdayValue, name.getText().toString());
                    } else {
                        HttpUtils.getInstance().requestchangeStaffInfo(this, onWebLoadListener, account_id, 0, birthdayValue, name.getText().toString());
                    }
                }
                break;
            case R.id.getsex:
                showSexDialog();
                break;
            case R.id.getbirthday:
                Intent intent = new Intent(this, DayPopActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Builds a fresh popup on every call; the window alpha drops to 0.4 while it shows and
     * onDismiss restores it on every close path.
     */
    public void showSexDialog() {
        mpopview_sex = LayoutInflater.from(this).inflate(R.layout.radiogroup_sex,null);
        // The content view and the popup (the final true below) must both be focusable for the
        // back key to reach the OnKeyListener set further down.
        mpopview_sex.setFocusable(true);
        mpopview_sex.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(mpopview_sex,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(mpopview_sex, Gravity.BOTTOM, 0, 0);
        ColorDrawable cd = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(cd);
        // Restores full opacity however the popup closes.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Staff_1_Activity.this.onDismiss();
            }
        });


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        final RadioButton radioButton_girl = (RadioButton) mpopview_sex.findViewById(R.id.radioButton_girl);
        final RadioButton radioButton_boy = (RadioButton) mpopview_sex.findViewById(R.id.radioButton_boy);

        mpopview_sex.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: {
                        // Back dismisses the popup, restores opacity and consumes the key; other
                        // keys return false and propagate.
                        mPopupWindow.dismiss();
                        onDismiss();
                        mPopupWindow = null;
                        flag = true;
                        break;
                    }
                }
                return flag;
            }
        });

        mpopview_sex.findViewById(R.id.button_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                onDismiss();
            }
        });

        RadioGroup radiogroup = (RadioGroup)mpopview_sex.findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The girl option is matched by id and the boy option by checked state; each path
                // copies that button's label into sex, which onClick later maps to a code, and
                // closes the popup. Each toast shows the code its label maps to on submit.
                if(radioButton_girl.getId() == checkedId) {
                    sex.setText(radioButton_girl.getText().toString());
                    mPopupWindow.dismiss();
                    onDismiss();
                    Toast.makeText(context,"2" , Toast.LENGTH_LONG).show();
                }
                if(radioButton_boy.isChecked()) {
                    sex.setText(radioButton_boy.getText().toString());
                    mPopupWindow.dismiss();
                    onDismiss();
                    Toast.makeText(context,"1" , Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Resets the activity window alpha to fully opaque; running it twice, as happens when an
     * explicit call and the dismiss listener both fire, has the same effect as running it once.
     */
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 is handled; a cancelled picker leaves birthdayValue
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            birthdayValue = data.getStringExtra("birthday");
            StringBuffer stringBuffer = new StringBuffer(birthdayValue);
            // Dashes are for display only; birthdayValue keeps the undashed text. The second
            // offset is 7 because the first insert shifted the text: 19900115 becomes 1990-0115
            // and then 1990-01-15.
            stringBuffer.insert(4,"-");
            stringBuffer.insert(7,"-");
            birthday.setText(stringBuffer);
        }
    }

    /**
     * Listener for the submit request: it shows a progress dialog on start, dismisses it on
     * cancel, error or completion, and shows the error text on failure.
     */
    private AbstractWebLoadManager.OnWebLoadListener<BaseBean> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

        @Override
        public void OnStart() {
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(),error);
        }

        @Override
        public void OnPaserComplete(BaseBean listConnResult) {
            UIHelper.dismissDialog();
            // A null result only closes the dialog; otherwise the server message is shown whatever
            // the code, and only "0000" opens WaitAuditingActivity, leaving this screen in place.
            if(listConnResult != null){
                Toast.makeText(Staff_1_Activity.this,listConnResult.getResult_msg() , Toast.LENGTH_SHORT).show();
                if (listConnResult.getResult_code().equals("0000")) {
                        Intent intentistaff = new Intent(Staff_1_Activity.this,WaitAuditingActivity.class);
                        startActivity(intentistaff);
                }
            }
        }
    };
}
