package com.wt.wtApp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Blocking HTTP; call it off the main thread. */
public class SyncHttp {
	/**
	 * The body of a GET of url, with params (a query string, may be empty) appended, as UTF-8 text.
	 * Throws when the request fails or the answer is not 200.
	 */
	public static String httpGet(String url, String params) throws IOException {
		if (!TextUtil.isEmpty(params)) {
			url += (url.contains("?") ? "&" : "?") + params;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode()); // not the url: its query may hold a password
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
