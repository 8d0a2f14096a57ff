package com.lannelin.jkmore.app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;

/**
 * Pop-up over EditTextActivity when its back button is pressed: 放弃 leaves the editor without
 * saving, 继续编辑 goes back to it.
 */
public class GiveUpEditTextActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_up_edit_text);
        findViewById(R.id.give_up_btn).setOnClickListener(this);
        findViewById(R.id.continue_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.give_up_btn:
                // The editor starts this pop-up without asking for a result, so it is closed when
                // it comes back to the front, which is the next screen resumed.
                getApplication().registerActivityLifecycleCallbacks(new FinishNextResumed(this));
                finish();
                break;
            case R.id.continue_btn:
                finish();
                break;
        }
    }

    private static class FinishNextResumed implements Application.ActivityLifecycleCallbacks {
        private final Activity popup;

        FinishNextResumed(Activity popup) {
            this.popup = popup;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity != popup) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                activity.finish();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
