package com.lannelin.jkmore.utils.widget;

import android.app.Dialog;
import android.content.Context;

import com.lannelin.jkmore.R;

/**
 * Small "加载中..." dialog with a spinner, shown by UIHelper.showDialog while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
    }
}
