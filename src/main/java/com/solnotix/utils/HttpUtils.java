/*
 * Sends one form-encoded POST and calls the callback exactly once. It gives onSuccess the body
 * decoded as UTF-8, or gives onFailure one of error_connect, error_busy or error_read with a
 * message. The call blocks for the whole exchange, and Android rejects network use on the main
 * thread.
 */
package com.solnotix.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts form parameters and hands the answer to the callback on the calling thread.
 */
public class HttpUtils {
	/** The server answered, but not with HTTP OK. */
	public static final int error_busy = 1;
	/** The server could not be reached. */
	public static final int error_connect = 2;
	/** The answer could not be read. */
	public static final int error_read = 3;

	/**
	 * In milliseconds, applied to connecting and to each read separately.
	 */
	private static final int timeout = 15000;

	public interface HttpCallback {
		void onSuccess(String str);

		void onFailure(int error, String msg);
	}

	public static void post(String url, List<? extends NameValuePair> params, HttpCallback callback) {
		StringBuilder body = new StringBuilder();
		HttpURLConnection conn;
		int status;
		try {
			// Pairs are joined as name=value with &, and each side is URL-encoded, so the pair "a
			// b" and 1 becomes a+b=1. A null value goes out as the text null through
			// String.valueOf.
			for (NameValuePair param : params) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Reading the status completes the request; a refused or timed-out connection lands in
			// error_connect.
			status = conn.getResponseCode();
		} catch (IOException e) {
			callback.onFailure(error_connect, e.toString());
			return;
		}
		// Any status other than 200, even another 2xx, is reported as error_busy.
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			callback.onFailure(error_busy, "http status " + status);
			return;
		}
		String str;
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// Decoding once at the end keeps intact a multi-byte character that was split across
			// reads.
			str = bytes.toString("UTF-8");
		} catch (IOException e) {
			callback.onFailure(error_read, e.toString());
			return;
		} finally {
			conn.disconnect();
		}
		callback.onSuccess(str);
	}
}
