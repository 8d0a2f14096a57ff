package com.lannelin.jkmore.base;

/**
 * Base of the app's screens. The shared screen API (context, loginBean, title bar views, toasts,
 * bar heights, progress dialog) lives in the framework's ProgressDialogActivity.
 */
public abstract class BaseActivity extends com.lannelin.jkmore.base.framework.core.activity.BaseActivity {
}
