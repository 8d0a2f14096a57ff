// Stand-in for the app's vendored HTTP library com.whty.wicity.core (not served by any registry):
// FinalHttp, with the members the app calls. Each request is sent with Apache httpclient 4.5
// (a DefaultHttpClient, which callers reach through getHttpClient() for its cookies) on a
// background thread; the AjaxCallBack hears the outcome on the main thread (see HttpHandler).
//
// The setting: when the system property "jkmore.server" is set (e.g. http://127.0.0.1:8090), the
// scheme, host and port of every URL are replaced by it; the path and query are kept.
package com.whty.wicity.core.afinal;

import com.whty.wicity.core.afinal.http.AjaxCallBack;
import com.whty.wicity.core.afinal.http.HttpHandler;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {

	/** The system property naming the server that takes every request. */
	public static final String SERVER_PROPERTY = "jkmore.server";

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalHttp");
			t.setDaemon(true);
			return t;
		}
	});

	private final DefaultHttpClient httpClient;

	public FinalHttp() {
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** Connect and read timeout, in milliseconds. */
	public void configTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
	}

	/** How many times a failed request is sent again (0: sent once). */
	public void configRequestExecutionRetryCount(int count) {
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, true));
	}

	/** The cookies sent with, and kept from, every request of this FinalHttp. */
	public void configCookieStore(CookieStore cookieStore) {
		httpClient.setCookieStore(cookieStore);
	}

	/** GET url; callBack.onSuccess gets the body as a String. */
	public HttpHandler get(String url, AjaxCallBack<? extends Object> callBack) {
		return send(new HttpHandler(httpClient, server(url), false, null, null, callBack, false,
				null));
	}

	/**
	 * POST entity to url; contentType, when not null, is sent as the Content-Type header.
	 * callBack.onSuccess gets the body as a String.
	 */
	public HttpHandler post(String url, HttpEntity entity, String contentType,
			AjaxCallBack<? extends Object> callBack) {
		return send(new HttpHandler(httpClient, server(url), true, entity, contentType, callBack,
				false, null));
	}

	/**
	 * GET url into the file target; callBack.onLoading follows the bytes, onSuccess gets the File.
	 */
	public HttpHandler download(String url, String target, AjaxCallBack<File> callBack) {
		return send(new HttpHandler(httpClient, server(url), false, null, null, callBack, true,
				target));
	}

	private HttpHandler send(HttpHandler handler) {
		handler.start();
		EXECUTOR.execute(handler);
		return handler;
	}

	/** url with its scheme, host and port replaced by the "jkmore.server" setting, when set. */
	static String server(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		int end = start + 3;
		while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
			end++;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(end);
	}
}
