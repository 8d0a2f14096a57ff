/*
 * Shows and hides an error view and a loading view inside a root view, looking them up by
 * R.id.error and R.id.loading on every call. Each method returns true when it found the view and
 * changed its visibility, and false when the root does not contain it, so layouts without these
 * ids still work. A click on a shown error view is passed to the registered IRetryDealListener.
 */
package com.lannelin.jkmore.base.framework.core.activity;

import android.view.View;

import com.lannelin.jkmore.R;

public class BaseErrorDeal {

	private View rootView;
	private IRetryDealListener retryDealListener;

	public BaseErrorDeal(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * 显示错误试图
	 * 
	 * @return boolean
	 */
	public boolean showErrorView() {
		boolean ret = false;
		View errorView = rootView.findViewById(R.id.error);
		if (null != errorView) {
			errorView.setVisibility(View.VISIBLE);
			// The click listener is set again on each show, replacing the previous one; if no
			// retry listener is set, a click does nothing.
			errorView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (null != retryDealListener) {//重新加载数据
						retryDealListener.retryDeal();
					}
				}
			});
			ret = true;
		}
		return ret;
	}

	/**
	 * 隐藏错误试图
	 * 
	 * @return boolean
	 */
	public boolean hideErrorView() {
		boolean ret = false;
		View errorView = rootView.findViewById(R.id.error);
		if (null != errorView) {
			errorView.setVisibility(View.GONE);
			ret = true;
		}
		return ret;
	}

	/**
	 * 显示加载中试图
	 * 
	 * @return boolean
	 */
	public boolean showLoadingView() {
		boolean ret = false;
		View loadingView = rootView.findViewById(R.id.loading);
		if (null != loadingView) {
			loadingView.setVisibility(View.VISIBLE);
			ret = true;
		}
		return ret;
	}


	/**
	 * 隐藏加载中
	 * 
	 * @return boolean
	 */
	public boolean hideLoadingView() {
		boolean ret = false;
		View loadingView = rootView.findViewById(R.id.loading);
		if (null != loadingView) {
			loadingView.setVisibility(View.GONE);
			ret = true;
		}
		return ret;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Later lookups use the new root; views already shown under the old root keep their current
	 * visibility.
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * Implemented by BaseActivity and BaseFragment, which pass the show and hide calls back to
	 * their own BaseErrorDeal.
	 */
	public interface IRetryDealListener {
		/**
		 * 重试处理
		 */
		void retryDeal();
		
		/**
		 * 显示错误界面
		 */
		boolean showErrorView();
		
		/**
		 * 隐藏错误界面
		 */
		boolean hideErrorView();
		
		/**
		 * 显示加载界面
		 */
		boolean showLoadingView();
		
		/**
		 * 隐藏加载界面
		 */
		boolean hideLoadingView();
	}

	public IRetryDealListener getRetryDealListener() {
		return retryDealListener;
	}

	public void setRetryDealListener(IRetryDealListener retryDealListener) {
		this.retryDealListener = retryDealListener;
	}
}
