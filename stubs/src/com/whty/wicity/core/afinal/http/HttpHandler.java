// Stand-in for the app's vendored HTTP library com.whty.wicity.core (not served by any registry):
// HttpHandler, one request of FinalHttp (returned by get, post and download). It runs on a
// background thread, sends a GET, or a POST with the given entity, reads the answer (into a String,
// or into a file for download) and calls the AjaxCallBack on the main thread. stop() aborts the
// request; no callback follows it.
package com.whty.wicity.core.afinal.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpHandler implements Runnable {

	private final HttpClient client;
	private final String url;
	private final boolean post;
	private final HttpEntity entity;
	private final String contentType;
	private volatile HttpUriRequest request;
	private final AjaxCallBack<Object> callBack;
	private final boolean download;
	private final String target;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean stopped;

	/**
	 * post: a POST of entity, else a GET; contentType: the POST's Content-Type header,
	 * or null to keep the entity's own. download: write the body to the file target and hand on
	 * that File, else hand the body on as a String.
	 */
	@SuppressWarnings("unchecked")
	public HttpHandler(HttpClient client, String url, boolean post, HttpEntity entity,
			String contentType, AjaxCallBack<?> callBack, boolean download, String target) {
		this.client = client;
		this.url = url;
		this.post = post;
		this.entity = entity;
		this.contentType = contentType;
		this.callBack = (AjaxCallBack<Object>) callBack;
		this.download = download;
		this.target = target;
	}

	/** Aborts the request; the callback hears nothing more. */
	public void stop() {
		stopped = true;
		HttpUriRequest r = request;
		if (r != null) {
			r.abort();
		}
	}

	public boolean isStop() {
		return stopped;
	}

	/** Calls onStart on the main thread: at once when already there, else posted. */
	public void start() {
		if (callBack == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			callBack.onStart();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!stopped) {
						callBack.onStart();
					}
				}
			});
		}
	}

	@Override
	public void run() {
		try {
			if (post) {
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(entity);
				if (contentType != null) {
					httpPost.setHeader("Content-Type", contentType);
				}
				request = httpPost;
			} else {
				request = new HttpGet(url);
			}
			if (stopped) {
				return;
			}
			HttpResponse response = client.execute(request);
			StatusLine status = response.getStatusLine();
			HttpEntity body = response.getEntity();
			if (status.getStatusCode() < 200 || status.getStatusCode() >= 300) {
				EntityUtils.consumeQuietly(body);
				throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
			}
			Object result;
			if (download) {
				result = saveTo(body, new File(target));
			} else {
				result = body == null ? null : EntityUtils.toString(body, "UTF-8");
			}
			postSuccess(result);
		} catch (Throwable t) {
			postFailure(t);
		}
	}

	private File saveTo(HttpEntity entity, File file) throws java.io.IOException {
		final long count = entity == null ? 0 : entity.getContentLength();
		long current = 0;
		long last = 0;
		OutputStream out = new FileOutputStream(file);
		try {
			if (entity != null) {
				InputStream in = entity.getContent();
				try {
					byte[] buf = new byte[8192];
					int n;
					while (!stopped && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (now - last >= callBack.getRate() || current == count) {
							last = now;
							postLoading(count, current);
						}
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
		return file;
	}

	private void postLoading(final long count, final long current) {
		if (callBack == null || !callBack.isProgress() || count <= 0) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					callBack.onLoading(count, current);
				}
			}
		});
	}

	private void postSuccess(final Object result) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					callBack.onSuccess(result);
				}
			}
		});
	}

	private void postFailure(final Throwable t) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!stopped) {
					callBack.onFailure(t, t.getMessage());
				}
			}
		});
	}
}
