/*
 * Lets the user pick or type a birthday blessing and hands it back to the calling screen as the
 * birthday_content extra with RESULT_OK. On creation it requests a list of ActivityBean templates
 * through ActivityConn; the listener stores them in resultObject and fills the ListView. Tapping a
 * template opens EditBirthdayBlessingActivity preloaded with that text, and the edited result is
 * forwarded unchanged as this screen's own result. The send button skips editing and returns
 * whatever is in blessing_edit.
 */
package com.lannelin.jkmore.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.List;

public class BirthdayBlessingExampleAc extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields are never assigned in this class and initView dereferences them, so initView
     * must run after setContentView, as onCreate orders it.
     */
    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.text_right)
    private TextView text_right;
    @InjectView(id = R.id.blessing_list)
    private ListView blessing_list;
    @InjectView(id = R.id.blessing_edit)
    private EditText blessing_edit;

    /**
     * Holds the template list from the last load that returned one and stays null until then; the
     * item click handler and the adapter both index into this same list.
     */
    private List<ActivityBean> resultObject;
    /**
     * Request code that lets onActivityResult recognise the edit screen's reply.
     */
    public static final int IM_BIRTHDAY_REQUEST_CODE = 8885;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_exmaple);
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
        blessing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps before any list has arrived; position maps straight into
                // resultObject because the adapter was built from that list.
                if(resultObject!=null && resultObject.size()>0) {
                    ActivityBean activityBean = resultObject.get(position);
                    startActivityForResult(new Intent(getActivity(), EditBirthdayBlessingActivity.class).putExtra("birthday_example", activityBean.getActivity_content()), IM_BIRTHDAY_REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        //6 暂传有效
        ActivityConn.getInstance().requestActivityList(this,"6","3",onWebLoadListener,"暂传有效");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.text_right:
                // Sends the typed text as is, even when empty, without going through the edit
                // screen.
                String birthday_content =blessing_edit.getText().toString();
                Intent intent=new Intent();
                intent.putExtra("birthday_content",birthday_content);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * 网络接口回调对象
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<ActivityBean>>> onWebLoadListener= new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<ActivityBean>>>() {
        @Override
        public void OnStart() {
            // A progress dialog is shown at start, and cancel, error and completion each dismiss
            // it.
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<ActivityBean>> list) {
            UIHelper.dismissDialog();
            // A null response or null list leaves the previous resultObject and adapter untouched.
            // An empty list is stored, but no adapter is set, so any earlier adapter stays in
            // place.
            if(list!=null && list.resultObject!=null){
                resultObject = list.resultObject;
                if(resultObject!=null && resultObject.size()>0){
                    blessing_list.setAdapter(new BirthdayBlessingAdapter(resultObject));
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the edit screen is forwarded; leaving that screen with back
        // keeps this one open.
        if(requestCode==IM_BIRTHDAY_REQUEST_CODE && resultCode== RESULT_OK){
            String birthday_content= data.getStringExtra("birthday_content");
            Intent intent=new Intent();
            intent.putExtra("birthday_content",birthday_content);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Shows each template's activity content as one row, reusing convertView when one is supplied.
     */
    private class BirthdayBlessingAdapter extends BaseAdapter{
        private List<ActivityBean> data;
        public BirthdayBlessingAdapter(List<ActivityBean> data){
            this.data=data;
        }
        @Override
        public int getCount() {
            return data!=null?data.size():0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the item click handler relies on position rather than id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.birthday_example_lv_item,null);
            }
            TextView birthday_example_tv=(TextView)convertView.findViewById(R.id.birthday_example_tv);
            ActivityBean activityBean = data.get(position);
            birthday_example_tv.setText(activityBean.getActivity_content());
            return convertView;
        }
    }
}
