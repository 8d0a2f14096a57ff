package com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity;

/**
 * Base of the member, WeChat and personal-centre screens; the same API as
 * com.lannelin.jkmore.base.BaseActivity, from the framework's ProgressDialogActivity.
 */
public abstract class BaseActivity extends com.lannelin.jkmore.base.framework.core.activity.BaseActivity {
}
