// Stand-in for the platform's HTTP client: POST when there is a body, GET when it is empty;
// a non-2xx answer throws ResponseErrorException with the status code.
package com.jh.net;

import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class JHHttpClient {
	private final Map<String, String> headers = new HashMap<String, String>();
	private int connectTimeout = 15000;
	private int retryTimes = 1;

	public static class ResponseErrorException extends JHException {
		private final int errorCode;

		public ResponseErrorException(int errorCode, String message) {
			super(message);
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers.putAll(headers);
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setRetryTimes(int retryTimes) {
		this.retryTimes = Math.max(1, retryTimes);
	}

	public String request(String url, String body) {
		IOException last = null;
		for (int i = 0; i < retryTimes; i++) {
			try {
				return send(url, body);
			} catch (IOException e) {
				last = e;
			}
		}
		throw new JHException("网络请求失败：" + last.getMessage(), last);
	}

	private String send(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(connectTimeout);
		for (Map.Entry<String, String> h : headers.entrySet()) {
			conn.setRequestProperty(h.getKey(), h.getValue());
		}
		if (body != null && body.length() > 0) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (!headers.containsKey("Content-Type")) {
				conn.setRequestProperty("Content-Type", body.trim().startsWith("{")
						? "application/json" : "application/x-www-form-urlencoded");
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int code = conn.getResponseCode();
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		String text = in == null ? "" : read(in);
		conn.disconnect();
		if (code < 200 || code >= 300) {
			throw new ResponseErrorException(code, "HTTP " + code + " " + text);
		}
		return text;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}
}
