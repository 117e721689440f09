/*
 * Runs one Request off the main thread. doInBackground form-encodes the params, sends them through
 * post and hands the reply body to the request's parser. onPostExecute then passes the parsed
 * object and the raw body to the listener on the main thread. post is also reused by the image
 * upload helper for multipart bodies.
 */
package com.brameria.beibeiyou.framework.network;

import android.os.AsyncTask;

import com.brameria.beibeiyou.application.SoftApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：把参数以表单(UTF-8)POST到 baseUrl + 接口路径，后台解析，主线程回调
 */
public class HttpRequestAsyncTask extends AsyncTask<Request, Void, Object[]> {

	public interface OnCompleteListener<T> {
		void onComplete(T result, String resultString);
	}

	private OnCompleteListener onCompleteListener;

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	@Override
	protected Object[] doInBackground(Request... requests) {
		try {
			Request request = requests[0];
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : request.params.entrySet()) {
				if (e.getValue() == null) {
					continue; // 空值不发送
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded as UTF-8 and pairs are joined by '&', so a value
				// "x y" under key a becomes "a=x+y".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			String body = post(request.opt, "application/x-www-form-urlencoded; charset=UTF-8",
					sb.toString().getBytes("UTF-8"));
			Object result = request.parser.parse(body);
			if (result != null) {
				return new Object[] { result, body };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any exception or a null parse. Both slots are null, so the listener gets
		// (null, null), which callers show as a server error.
		return new Object[2];
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object[] result) {
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(result[0], (String) result[1]);
		}
	}

	/** POST 到 baseUrl + opt，返回应答正文(UTF-8) */
	public static String post(String opt, String contentType, byte[] data) throws Exception {
		String base = SoftApplication.baseUrl;
		// A '/' is inserted only when baseUrl does not already end with one, so either form of
		// baseUrl yields exactly one separator before opt.
		URL url = new URL(base.endsWith("/") ? base + opt : base + "/" + opt);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// The body length is known up front, so it is declared before writing.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			// Runs even when writing fails or getInputStream throws on an error status; the
			// exception still reaches the caller.
			conn.disconnect();
		}
	}
}
