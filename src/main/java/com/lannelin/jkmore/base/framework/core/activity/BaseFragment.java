/*
 * Support-library fragment that inflates its layout once in onCreate, taking the layout id from
 * the InjectFragment annotation on the concrete class, then builds a BaseErrorDeal over that
 * layout and injects its views. onCreateView returns that same root every time, so view state
 * survives when the fragment's view is destroyed and recreated. Error and loading calls forward to
 * the helper, and a single ProgressDialog is tracked for loading messages.
 */
package com.lannelin.jkmore.base.framework.core.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannelin.jkmore.base.framework.core.annomation.InjectFragment;
import com.lannelin.jkmore.base.framework.core.annomation.Injector;

public class BaseFragment extends Fragment implements BaseErrorDeal.IRetryDealListener {

	protected View rootView;

	public BaseErrorDeal baseErrorDeal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InjectFragment viewInject = getClass().getAnnotation(
				InjectFragment.class);
		// Without the annotation, rootView stays null and baseErrorDeal is never created.
		// onCreateView then returns null, and the show and hide methods throw
		// NullPointerException.
		if (viewInject != null) {
			int viewId = viewInject.layoutResId();
			// Inflated with no parent; the container passed to onCreateView attaches it later.
			rootView = LayoutInflater.from(getActivity())
					.inflate(viewId, null);
			baseErrorDeal = new BaseErrorDeal(rootView);
			baseErrorDeal.setRetryDealListener(this);
			Injector.getInstance().injectView(this, rootView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			// A reused root can still sit inside its previous container, and the platform refuses
			// to add a view that already has a parent. The old parent is therefore cleared first,
			// which removes its other children too.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeAllViews();
			}
		}
		return rootView;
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

	private ProgressDialog mProgressDialog;

	protected void showDialog(CharSequence msg) {
		try {
			if (msg == null) {
				// A null message falls back to a default loading text.
				msg = "正在加载...";
			}
			dismissDialog();
			// ProgressDialog.show already displays the dialog, so the isShowing check below
			// normally skips the second show. Any exception here is swallowed and no dialog
			// appears.
			mProgressDialog = ProgressDialog.show(getActivity(), null, msg);
			mProgressDialog.setCancelable(true);
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		} catch (Exception e) {

		}
	}

	protected void showDialog() {
		showDialog(null);
	}

	/**
	 * Only the most recent dialog is tracked. An earlier one is dismissed when a second showDialog
	 * replaces it.
	 */
	protected void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive the fragment.
		dismissDialog();
		super.onDestroy();
	}
}
