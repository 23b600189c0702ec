/*
 * Stand-in for xUtils 2's HttpUtils, which no registry serves. Requests go through Apache httpclient's
 * DefaultHttpClient, with the configured cookie store, on a background thread; the callback runs on the main
 * thread. download writes the whole answer to the target file (creating its folder): it neither resumes nor
 * renames, and a cancelled download leaves no file.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpUtils {
	private final DefaultHttpClient httpClient = new DefaultHttpClient();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public void configCookieStore(CookieStore cookieStore) {
		httpClient.setCookieStore(cookieStore);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** Sends the request; the answer's body reaches the callback as text. */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		return start(url, null, callBack);
	}

	/** Downloads url into target, reporting progress; autoResume and autoRename are not supported. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return start(url, new File(target), callBack);
	}

	private <T> HttpHandler<T> start(final String url, final File target, final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		callBack.onStart();
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				try {
					HttpResponse response = httpClient.execute(new HttpGet(url));
					int status = response.getStatusLine().getStatusCode();
					if (status >= 300) {
						EntityUtils.consume(response.getEntity());
						throw new HttpException(status + " " + response.getStatusLine().getReasonPhrase());
					}
					T result = target == null ? (T) EntityUtils.toString(response.getEntity(), "UTF-8")
							: (T) save(response.getEntity(), target, handler, callBack);
					finish(handler, target, callBack, result, null);
				} catch (Exception e) {
					finish(handler, target, callBack, null, e instanceof HttpException ? (HttpException) e
							: new HttpException(e));
				}
			}
		}).start();
		return handler;
	}

	private File save(HttpEntity entity, File target, final HttpHandler<?> handler, final RequestCallBack<?> callBack)
			throws IOException {
		target.getParentFile().mkdirs();
		final long total = entity.getContentLength();
		InputStream in = entity.getContent();
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buf = new byte[8192];
			long current = 0;
			for (int n; !handler.isCancelled() && (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
				current += n;
				final long done = current;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!handler.isCancelled()) {
							callBack.onLoading(total, done, false);
						}
					}
				});
			}
		} finally {
			in.close();
			out.close();
		}
		return target;
	}

	/** Hands the outcome to the main thread, where a cancel made until then still wins. */
	private <T> void finish(final HttpHandler<T> handler, final File target, final RequestCallBack<T> callBack,
			final T result, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (handler.isCancelled()) {
					if (target != null) {
						target.delete();
					}
					callBack.onCancelled();
				} else if (error != null) {
					callBack.onFailure(error, error.getMessage());
				} else {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			}
		});
	}
}
