// Stand-in for the app's vendored HTTP library com.whty.wicity.core (not served by any registry):
// AjaxCallBack, the callback of FinalHttp. Every method is an overridable no-op; FinalHttp calls
// them on the main thread: onStart before the request, onLoading while a download runs (when
// progress is on), then onSuccess with the result (the body as a String, or the downloaded File)
// or onFailure with the cause.
package com.whty.wicity.core.afinal.http;

public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	/**
	 * Whether onLoading is called while a download runs, and at most how often (milliseconds).
	 */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	/** count: total length in bytes; current: bytes received so far. */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/**
	 * t: an org.apache.http.client.HttpResponseException for a status outside 2xx (strMsg its
	 * reason phrase), else the exception that stopped the request (an IOException such as
	 * java.net.ConnectException); strMsg its message.
	 */
	public void onFailure(Throwable t, String strMsg) {
	}
}
