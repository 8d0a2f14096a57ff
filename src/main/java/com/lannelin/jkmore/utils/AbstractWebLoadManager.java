/*
 * Wraps one HTTP request to a fixed URL with FinalHttp, using a 30 second timeout, no retries and
 * the shared UrlUtil.cookieStore when it is already set. startManager sends a GET, or a POST when
 * given an entity. A successful non-null body may first replace UrlUtil.cookieStore with the
 * client's store, then passes through stateOKPaser. JSONPaserTask then runs the subclass's
 * paserJSON on a background thread and hands the result to the listener on the main thread. A
 * failure is mapped to an entry of R.array.net_error. The parse result reaches the listener
 * without a null check, so setManagerListener must be called before startManager.
 */
package com.lannelin.jkmore.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.whty.wicity.core.Log;
import com.whty.wicity.core.afinal.FinalHttp;
import com.whty.wicity.core.afinal.http.AjaxCallBack;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.http.utils.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class AbstractWebLoadManager<T> {
	protected Context mContext;
	private FinalHttp mFinalHttp;
	private String mUrl;
	/**
	 * Null means the response text goes to the parser unchanged.
	 */
	private String mEncoding;
	/**
	 * When true, each successful non-null response replaces UrlUtil.cookieStore with this client's
	 * cookie store, so later managers send the same session cookies.
	 */
	private Boolean getSession = false;
	private OnWebLoadListener<T> mOnWebLoadListener;
	
	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            网络请求地址
	 * @param encoding
	 *            编码格式
	 * 
	 */
	public AbstractWebLoadManager(Context context, String url, String encoding) {
		mUrl = url;
		mFinalHttp = new FinalHttp();
        // 30 * 1000 = 30000 milliseconds.
        mFinalHttp.configTimeout(30*1000);
		// Zero retries, so a failed request reaches onFailure after a single attempt.
		mFinalHttp.configRequestExecutionRetryCount(0);
		// The store is read only here, so a manager built before UrlUtil.cookieStore is replaced
		// keeps the store it was given.
		if (UrlUtil.cookieStore != null)
			mFinalHttp.configCookieStore(UrlUtil.cookieStore);
		mContext = context;
		mEncoding = encoding;

	}
	
	/**
	 * 构造
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            网络请求地址
	 * 
	 */
	public AbstractWebLoadManager(Context context,String url) {
		mUrl = url;
		DebugTools.showLogE("url",url);
		mFinalHttp = new FinalHttp();
        mFinalHttp.configTimeout(30*1000);
		mFinalHttp.configRequestExecutionRetryCount(0);
		if (UrlUtil.cookieStore != null)
			mFinalHttp.configCookieStore(UrlUtil.cookieStore);
		mContext = context;
		mEncoding = null;
	}
	/**
	 * 构造
	 * 
	 * @param context
	 *      上下文
	 * @param url
	 *       网络请求地址
	 * @param getSession
	 *           bool值，true获取UrlUtil.cookieStore，false反之
	 * 
	 */
	public AbstractWebLoadManager(Context context,String url,Boolean getSession) {
		mUrl = url;
		DebugTools.showLogE("url",url);
		mFinalHttp = new FinalHttp();
        mFinalHttp.configTimeout(30*1000);
		mFinalHttp.configRequestExecutionRetryCount(0);
		if (UrlUtil.cookieStore != null)
			mFinalHttp.configCookieStore(UrlUtil.cookieStore);
		this.getSession = getSession;
		mContext = context;
		mEncoding = null;
	}

	public void startManager() {
		if (mOnWebLoadListener != null)
			mOnWebLoadListener.OnStart();
		// Plain GET with no parameters beyond those already in mUrl.
		mFinalHttp.get(mUrl, ajaxCallBack);
	}

	public void startManager(HttpEntity httpEntity) {
		try {
			// Any failure while reading the body for the log is swallowed, so the request is still
			// sent.
			DebugTools.showLogE("Entity:",EntityUtils.toString(httpEntity));
		} catch (Exception e) {
		}
		if (mOnWebLoadListener != null)
			mOnWebLoadListener.OnStart();
		// Null passes no extra headers; the content type comes from the entity.
		mFinalHttp.post(mUrl, httpEntity, null, ajaxCallBack);
	}	

	/**
	 * Keeps paserJSON off the main thread; onPostExecute and onCancelled then run on the main
	 * thread.
	 */
	private class JSONPaserTask extends AsyncTask<String, Void, T> {
		@Override
		protected T doInBackground(String... params) {
			Log.e("reback", params[0]);
			return paserJSON(params[0]);
		}

		@Override
		protected void onPostExecute(T result) {
			mOnWebLoadListener.OnPaserComplete(result);
			super.onPostExecute(result);
		}
		@Override
		protected void onCancelled() {
			// Only cancelling this parse task triggers this; a failed HTTP request goes to OnError
			// instead.
			mOnWebLoadListener.OnCancel();
			super.onCancelled();
		}
	}

	private AjaxCallBack ajaxCallBack = new AjaxCallBack() {

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			// A null body ends the request with no listener callback.
			if (t != null) {
			    if (getSession) {
			        // The cast requires FinalHttp's client to be a DefaultHttpClient.
			        DefaultHttpClient httpClient = (DefaultHttpClient) mFinalHttp.getHttpClient();
			        UrlUtil.cookieStore = httpClient.getCookieStore();
                }
				stateOKPaser(t.toString());
			}
		}
		@Override
		public void onFailure(Throwable t, String strMsg) {
			// Index into R.array.net_error: 1 for HttpResponseException, 2 for ConnectException, 0
			// for any other throwable, so the array needs at least three entries.
			int errorType = 0;
			super.onFailure(t, strMsg);

			// A null throwable, a missing listener or a null context ends the failure silently.
			if (t != null && mOnWebLoadListener != null){
				if (t instanceof HttpResponseException) {
					errorType = 1;
				} else if (t instanceof ConnectException) {
					errorType = 2;
				}
				if (mContext != null)
					mOnWebLoadListener.OnError(mContext.getResources().getStringArray(R.array.net_error)[errorType]);
			}
		
		}
	};

	public void setManagerListener(OnWebLoadListener<T> onWebLoadListener) {
		mOnWebLoadListener = onWebLoadListener;
	}

	/**
	 * 解析json
	 * 
	 * @param src
	 *            被解json内容
	 * @return 解析出来的对象
	 */
	protected abstract T paserJSON(String src);

	/**
	 * Without an encoding the text is used as is. Otherwise it passes through mEncoding (its bytes
	 * in mEncoding, decoded with mEncoding). An unsupported encoding drops the response without
	 * notifying the listener.
	 */
	private void stateOKPaser(String data) {
		String str = null;
		if (mEncoding == null) {
			str = new String(data);
			startJsonPaser(str);
		} else {
			try {
				str = new String(data.getBytes(mEncoding), mEncoding);
				startJsonPaser(str);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each call starts a new AsyncTask; subclasses can override this to change how raw text
	 * reaches paserJSON.
	 */
	protected void startJsonPaser(String rawJSON) {
		new JSONPaserTask().execute(rawJSON);

	}

	public interface OnWebLoadListener<T> {
		public void OnStart();
		public void OnCancel();
		public void OnError(final String errorMsg);
		public void OnPaserComplete(T result);
	}
}
