/*
 * Shows an about screen with the installed version code and checks a remote endpoint for a newer
 * build. onCreate binds the views in initView, then initData fills the texts and runs Update at
 * once; tapping the right-hand title text runs Update again. Update sends a GET through FinalHttp
 * and shows a progress dialog until the request fails or returns. On success it compares the
 * server's vnum with getVersionCode and either offers a CommonDialog that opens UpdateAppDialog,
 * or reports that the app is current.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.whty.wicity.core.afinal.FinalHttp;
import com.whty.wicity.core.afinal.http.AjaxCallBack;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.personalcenter.personalbean.CommonDialog;
import com.lannelin.jkmore.app.personalcenter.personalbean.UpdateAppDialog;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity {


    /**
     * Bound in initView and written in initData and in the Update callback, so initView must run
     * before either of them.
     */
    private TextView title, text_right1,banben,text_banben;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about__us);

        // initView has to come first because initData writes to the TextView fields that initView
        // assigns.
        initView();

        initData();
    }

    @Override
    public void initView() {
        // From KitKat on, the two spacer views are resized to the status bar and navigation bar
        // heights given by the BaseActivity helpers. On older versions they keep their layout
        // sizes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = (View) this.findViewById(R.id.navigation_view);
            status_view = (View) this.findViewById(R.id.status_view);


            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);

            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }

        title = (TextView) this.findViewById(R.id.title);
        text_right1 = (TextView) this.findViewById(R.id.text_right);
        banben = (TextView) this.findViewById(R.id.banben);
        text_banben = (TextView) this.findViewById(R.id.text_banben);



        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Each call builds its own FinalHttp client and callback. The progress dialog opened in
     * onStart is closed in onFailure or in onSuccess, so either path clears it.
     */
    private void Update() {
        FinalHttp mFinalHttp = new FinalHttp();
        mFinalHttp.configTimeout(30000);//设置30秒超时
        mFinalHttp.configRequestExecutionRetryCount(0);//关闭重试机制
        mFinalHttp.get("http://203.0.113.10:21007/clientupload/api/ver.do?cod=YOUR_APP_CODE&os=1", new AjaxCallBack<String>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }
            @Override
            public void onStart() {
                super.onStart();
                UIHelper.showDialog(AboutUsActivity.this);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                UIHelper.dismissDialog();
            }

            @Override
            public void onSuccess(String t) {
                // The dialog is dismissed before parsing, so a JSONException thrown below cannot
                // leave it on screen.
                UIHelper.dismissDialog();
                super.onSuccess(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    if (obj != null) {
                        // Without a "client" object in the reply, neither a dialog nor a toast
                        // appears.
                        JSONObject client_json = obj.optJSONObject("client");
                        if (client_json != null) {
                            final String downloadurl = client_json.optString("url");
                            //0否1强制
                            final String forced = client_json.optString("forced");
                            final String txt = client_json.optString("txt");
                            // optInt gives 0 when vnum is missing or not numeric. For example,
                            // installed 3 and server 5 opens the update dialog, while server 3 (or
                            // a missing vnum) shows the up-to-date toast.
                            int vnum = client_json.optInt("vnum");
                            int current_version = getVersionCode();
                            if (current_version < vnum) {
                                final CommonDialog update = new CommonDialog(AboutUsActivity.this, "提示", txt);
                                // Only the string "1" makes the dialog non-cancelable. Any other
                                // value, including the empty string optString returns for a
                                // missing key, leaves it cancelable.
                                if ("1".equals(forced)) {
                                    update.setCancelable(false);
                                }
                                update.setOnLeftClickListenr("取消", new CommonDialog.OnLeftClickListener() {
                                    @Override
                                    public void OnLeftClick() {
                                        if ("1".equals(forced)) {
                                        }

                                    }
                                });
                                update.setOnRightClickListener("确定", new CommonDialog.OnRightClickListener() {
                                    @Override
                                    public void OnRightClick() {
                                        // downloadurl is the empty string if the reply had no
                                        // "url" key.
                                        final UpdateAppDialog dialog = new UpdateAppDialog(AboutUsActivity.this, downloadurl);
                                        dialog.show();
                                    }
                                });
                                update.show();
                            }else {
                                Toast.makeText(AboutUsActivity.this,"已是最新版本",Toast.LENGTH_SHORT).show();
                                // Besides the toast, the second label is rewritten so the result
                                // stays visible after the toast fades.
                                text_banben.setText("已经更新到最新版本");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the manifest versionCode of this package, or 0 if the lookup throws. In that case
     * any positive vnum from the server counts as newer.
     */
    private int getVersionCode() {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode=info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void initData() {
        title.setText("关于我们");
        text_right1.setText("版本检测");
        text_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap issues a fresh request with its own progress dialog.
                Update();

            }
        });

        // The check runs automatically when the screen opens. The label set below does not depend
        // on its reply.
        Update();
        int versionCode=getVersionCode();
        // The fixed text and the integer are joined with no separator, so a versionCode of 12 ends
        // the label in "12".
        banben.setText("积 客 多"+versionCode);
    }

    /**
     * The public void method(View) signature is the form an android:onClick layout attribute
     * calls. It only shows a toast.
     */
    public void clause(View v){
        showToast("这里引用条款");
    }

}
