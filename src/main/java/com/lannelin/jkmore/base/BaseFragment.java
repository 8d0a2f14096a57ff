/*
 * Abstract platform Fragment that requires subclasses to provide initView and initData; this class
 * never calls either.
 */
package com.lannelin.jkmore.base;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment{

	protected abstract void initView();
	protected abstract void initData();
	
}
