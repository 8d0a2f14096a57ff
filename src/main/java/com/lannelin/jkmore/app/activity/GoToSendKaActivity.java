/*
 * Shows a confirmation screen with cancel and confirm actions. cancel closes the screen, and
 * conform delegates to getCode. A web-load listener handles a GoToBean reply: result code "0000"
 * shows a success toast and closes the screen, while any other code shows a retry toast and leaves
 * the screen open. getCompanyHomeEntity builds a UTF-8 form body for the "user.bindVipMore" method
 * from vip ids, an account id and the updating user.
 */
package com.lannelin.jkmore.app.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.GoToBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class GoToSendKaActivity extends BaseActivity {

    private ArrayList<Parcelable> choseList;
    private Parcelable vipItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_send_ka);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
    /**
     * Public, void and taking a single View, which is the signature Android needs for a handler
     * named in a layout's onClick attribute; the same holds for conform.
     */
    public void cancel(View view){
        finish();
    }
    public void conform(View view) {
        getCode();
    }
    public void getCode(){
    }

     /**
      * OnError only logs the failure, so unlike a non-success result code the user sees no
      * message.
      */
     private  AbstractWebLoadManager.OnWebLoadListener<GoToBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<GoToBean>() {
                @Override
                public void OnStart() {
                    Log.d("CompanyHomeActivity", "开始连接");

                }

                @Override
                public void OnCancel() {
                    Log.d("CompanyHomeActivity", "连接取消");
                }

                @Override
                public void OnError(String error) {
                    Log.d("CompanyHomeActivity", "连接失败" + error);
                }

                @Override
                public void OnPaserComplete(GoToBean goToBean) {
                    // Finishing only on "0000" means the user stays on this screen to try again
                    // after any other result.
                    if ("0000".equals(goToBean.getResult_code())) {
                        Utils.tost(GoToSendKaActivity.this,"分配成功");
                        finish();
                    } else {
                        Utils.tost(GoToSendKaActivity.this, "分配未成功，请重试");
                    }
                }
            };

    /**
     * Parameters are vip_ids, account_id and update_user; they are passed with the method name
     * "user.bindVipMore" to UrlUtil.dealParams and then form-encoded as UTF-8.
     */
    private HttpEntity getCompanyHomeEntity(String vip_ids, String account_id,String user_id) {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("vip_ids", "" + vip_ids));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("update_user",user_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(nvps,
                    "user.bindVipMore", GoToSendKaActivity.this), "UTF-8");
        } catch (
                UnsupportedEncodingException e
                )

        {
            // UTF-8 support is required on every Java platform, so this is not expected to run; if
            // it did, null would be returned.
            e.printStackTrace();
        }
        return entity;
    }
}
