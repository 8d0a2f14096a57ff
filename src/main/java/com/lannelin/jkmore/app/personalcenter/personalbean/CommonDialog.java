/*
 * Shows a confirmation dialog with a title, a message, an optional info line and two buttons. The
 * title-and-message constructors call the theme constructor, which inflates the layout and sizes
 * the window, and then call initView to bind the views and click handlers. Callers attach
 * behaviour afterwards with setOnLeftClickListenr and setOnRightClickListener. Each button runs
 * its listener, if one is set, and then dismisses the dialog.
 */
package com.lannelin.jkmore.app.personalcenter.personalbean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lannelin.jkmore.R;

public class CommonDialog extends Dialog {


    private Context mContext;
    private View contentview;

    private String mtitle;
    private String message;
    private String info;
    private TextView titleview;
    private TextView info_text;
    private TextView messageview;

    private Button cancel_btn;
    private Button ok_btn;
    /**
     * Listeners stay null until a setter receives a non-null value; a click with no listener only
     * dismisses.
     */
    private OnLeftClickListener leftlistener;
    private OnRightClickListener rightlistener;

    public CommonDialog(Context context, String title, String message) {
        this(context, R.style.XnscCustomDialog);
        this.mtitle = title;
        this.message = message;
        initView();
    }


    public CommonDialog(Context context, String title, String message, String info) {
        this(context, R.style.XnscCustomDialog);
        this.mtitle = title;
        this.message = message;
        this.info = info;
        initView();
    }

    /**
     * The context is cast to Activity to read the screen size, so any other Context type throws
     * ClassCastException here.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        contentview = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        setContentView(contentview);
        Window dialogWindow = getWindow();

        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // The cast truncates toward zero, so a display 1080 pixels wide gives a dialog width of
        // 864.
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8

        dialogWindow.setAttributes(p);
    }

    /**
     * Views are looked up here rather than in the theme constructor. A dialog built directly
     * through that constructor therefore has no buttons bound, and the listener setters would
     * reach null fields.
     */
    private void initView() {
        titleview = (TextView) contentview.findViewById(R.id.title);
        messageview = (TextView) contentview.findViewById(R.id.message);
        info_text = (TextView) contentview.findViewById(R.id.info_text);
        // Only a null info hides the line, and the two-argument constructor always leaves info
        // null.
        if (info != null) {
            info_text.setText(info);
            info_text.setVisibility(View.VISIBLE);
        } else {
            info_text.setVisibility(View.GONE);
        }
        // A null or empty title falls back to a fixed default text, while a null or empty message
        // shows nothing.
        titleview.setText(TextUtils.isEmpty(mtitle) ? "标题" : mtitle);
        messageview.setText(TextUtils.isEmpty(message) ? "" : message);
        ok_btn = (Button) contentview.findViewById(R.id.submit);
        cancel_btn = (Button) contentview.findViewById(R.id.cancel);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftlistener != null) {
                    leftlistener.OnLeftClick();
                }
                dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightlistener != null) {
                    rightlistener.OnRightClick();
                }
                dismiss();
            }
        });
    }


    /**
     * Makes the button visible even if the layout hides it. A null listener keeps any earlier one,
     * and empty text falls back to a fixed label.
     */
    public void setOnLeftClickListenr(String text, OnLeftClickListener listener) {
        cancel_btn.setVisibility(View.VISIBLE);
        if (listener != null) {
            this.leftlistener = listener;
        }
        if (TextUtils.isEmpty(text)) {
            cancel_btn.setText("取消");
        } else {
            cancel_btn.setText(text);
        }
    }

    public void setOnRightClickListener(String text, OnRightClickListener listener) {
        ok_btn.setVisibility(View.VISIBLE);
        if (listener != null) {
            this.rightlistener = listener;
        }
        if (TextUtils.isEmpty(text)) {
            ok_btn.setText("确定");
        } else {
            ok_btn.setText(text);
        }
    }


    public interface OnLeftClickListener {
        public void OnLeftClick();
    }

    public interface OnRightClickListener {
        public void OnRightClick();
    }


}
