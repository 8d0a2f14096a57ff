/*
 * Downloads an application package to external storage while showing progress, then asks the
 * system to open it. The URL constructor first runs the theme constructor, which inflates the
 * layout, sizes the window and blocks cancel-dismissal. It then binds the views, sets up a
 * FinalHttp client and creates a target file named by timestamp, and the download starts only if
 * that file was created. The callbacks update the bar and the percent text. Success dismisses the
 * dialog and fires the install intent, and the cancel button dismisses the dialog and stops the
 * transfer.
 */
package com.lannelin.jkmore.app.personalcenter.personalbean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.whty.wicity.core.afinal.FinalHttp;
import com.whty.wicity.core.afinal.http.AjaxCallBack;
import com.whty.wicity.core.afinal.http.HttpHandler;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.utils.DebugTools;

import java.io.File;

/**
 * 应用更新下载对话框
 */
public class UpdateAppDialog extends Dialog {


    private Context mContext;
    private View contentview;
    private String url;
    private Button cancel_btn;
    private ProgressBar pb;
    private String filepath;
    private FinalHttp mFinalHttp;
    /**
     * Handle returned by FinalHttp.download. It stays null until the download starts, so cancel
     * stops the transfer only when it is set.
     */
    private HttpHandler handler;
    private TextView persent;

    public UpdateAppDialog(Context context, String downloadurl) {
        this(context, R.style.XnscCustomDialog);
        initView();

        this.url = downloadurl;

        mFinalHttp = new FinalHttp();
        // Sets a 30 second timeout (30 * 1000 ms) and a retry count of zero.
        mFinalHttp.configTimeout(30 * 1000);
        mFinalHttp.configRequestExecutionRetryCount(0);
        File file = new File(Environment.getExternalStorageDirectory() + "/zhongshang");
        if (!file.exists()) {
            file.mkdir();
        }
        // The file name comes from the current millisecond clock, so each attempt writes a new
        // file instead of overwriting an earlier one.
        File downloadfile = new File(file, System.currentTimeMillis() + ".apk");
        try {
            // filepath is set only when the file did not already exist and createNewFile ran
            // without throwing; otherwise it stays null and no download starts.
            if (!downloadfile.exists()) {
                downloadfile.createNewFile();
                filepath = downloadfile.getAbsolutePath();
            }
        } catch (Exception e) {
            DebugTools.showLogE("UpdateAppDialog", "create download file failed: " + e);
        }
        if (filepath != null) {
            download();
        }
    }

    public UpdateAppDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        contentview = LayoutInflater.from(context).inflate(R.layout.updateapp_dialog, null);
        setContentView(contentview);
        Window dialogWindow = getWindow();

        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.7); //宽度设置为屏幕的0.7

        dialogWindow.setAttributes(p);
        // The back key and outside taps cannot close the dialog; the shown code dismisses it only
        // from the cancel button or on success.
        setCancelable(false);
    }

    private void initView() {
        pb = (ProgressBar) contentview.findViewById(R.id.pb);
        pb.setMax(100);
        persent = (TextView) contentview.findViewById(R.id.persent);
        cancel_btn = (Button) contentview.findViewById(R.id.cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (handler != null) {
                    handler.stop();
                }
            }
        });
    }


    private void download() {

        handler = mFinalHttp.download(url, filepath, new AjaxCallBack<File>() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // The percent is computed in long arithmetic, so 500,000 of 2,000,000 bytes gives
                // 50, which is then cast to int for a bar whose maximum is 100.
                long per = (current * 100) / count;
                DebugTools.showLogE("per", per + "");
                pb.setProgress((int) per);
                persent.setText(per + "%");
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failure is only logged, and the dialog stays open until the user cancels.
                DebugTools.showLogE("Throwable", t.getMessage());
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public AjaxCallBack<File> progress(boolean progress, int rate) {
                return super.progress(progress, rate);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                dismiss();
                if (file != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + file.getPath()),
                            "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                }

            }
        });
    }
}
