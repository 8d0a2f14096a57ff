/*
 * Base activity that registers each instance with MyActivityManager between onCreate and
 * onDestroy, prepares the view injector, and sets up a BaseErrorDeal over the window's decor view
 * each time content is set. Every setContentView overload runs the same steps: set the content,
 * create the error helper with this activity as its retry listener, inject views, then call
 * onAfterSetContentView. The error and loading methods forward to that helper. Subclasses override
 * onAfterOnCreate and onAfterSetContentView for setup, and retryDeal to reload when the error view
 * is clicked.
 */
package com.lannelin.jkmore.base.framework.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lannelin.jkmore.base.framework.core.annomation.Injector;

public class BaseActivity extends ProgressDialogActivity implements
	BaseErrorDeal.IRetryDealListener {

	public BaseErrorDeal baseErrorDeal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initActivity and the onAfterOnCreate hook run, and removed again in
		// onDestroy.
		MyActivityManager.getInstance().add(this);
		initActivity();
		onAfterOnCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyActivityManager.getInstance().remove(this);
	}

	private void initActivity() {
		initInjector();
	}

	protected void onAfterOnCreate(Bundle savedInstanceState) {
	}

	private void initInjector() {
		// Called only to cache the shared Injector early; the returned value is not used here.
		getInjector();

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The error and loading helpers below need baseErrorDeal, which every overload sets.
		baseErrorDeal = new BaseErrorDeal(this.getWindow().getDecorView());
		baseErrorDeal.setRetryDealListener(this);
		getInjector().injectView(this);
		onAfterSetContentView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		baseErrorDeal = new BaseErrorDeal(this.getWindow().getDecorView());
		baseErrorDeal.setRetryDealListener(this);
		getInjector().injectView(this);
		onAfterSetContentView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		baseErrorDeal = new BaseErrorDeal(this.getWindow().getDecorView());
		baseErrorDeal.setRetryDealListener(this);
		getInjector().injectView(this);
		onAfterSetContentView();
	}

	protected void onAfterSetContentView() {
	}

	private Injector mInjector;

	/**
	 * Lazily takes the shared Injector unless setInjector supplied another. Injection in
	 * setContentView uses whichever injector is held at that moment.
	 */
	public Injector getInjector() {
		if (mInjector == null) {
			mInjector = Injector.getInstance();
		}
		return mInjector;
	}

	public void setInjector(Injector mInjector) {
		this.mInjector = mInjector;
	}

	@Override
	public void retryDeal() {
	}

	@Override
	public boolean showErrorView() {
		return baseErrorDeal.showErrorView();
	}

	@Override
	public boolean hideErrorView() {
		return baseErrorDeal.hideErrorView();
	}

	@Override
	public boolean showLoadingView() {
		return baseErrorDeal.showLoadingView();
	}

	@Override
	public boolean hideLoadingView() {
		return baseErrorDeal.hideLoadingView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
