/*
 * Uploads images as one multipart POST. build writes each non-null param as a text part, then one
 * file part per stream, then the closing boundary. upLoadingImageArray posts that body from a
 * background task through the shared post method and reports to the listener on the main thread.
 * getInstance hands out one shared instance.
 */
package com.brameria.beibeiyou.framework.uploadimage;

import android.content.Context;
import android.os.AsyncTask;

import com.brameria.beibeiyou.framework.network.HttpRequestAsyncTask;
import com.brameria.beibeiyou.framework.network.Request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * 图片上传：请求参数加文件以 multipart/form-data POST 到 baseUrl + 接口路径
 */
public class UpLoadImageHelper {

	/**
	 * The same boundary appears in the Content-Type header and between parts, so the two always
	 * match.
	 */
	private static final String BOUNDARY = "----UpLoadImageHelperBoundary";
	private static UpLoadImageHelper instance;

	public interface OnUploadImageArrayCompleteListener {
		void onUploadImageArraySuccess(PublishResponse response);

		void onUploadImageArrayFailed();
	}

	public static synchronized UpLoadImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new UpLoadImageHelper();
		}
		return instance;
	}

	public void upLoadingImageArray(final Request request, final FormFile formFile,
			final OnUploadImageArrayCompleteListener listener) {
		new AsyncTask<Void, Void, Object>() {
			// Set only when building, posting or parsing throws, which separates a failure from a
			// reply that does not parse to a PublishResponse.
			private boolean failed;

			@Override
			protected Object doInBackground(Void... v) {
				try {
					String body = HttpRequestAsyncTask.post(request.opt,
							"multipart/form-data; boundary=" + BOUNDARY, build(request.params, formFile));
					return request.parser.parse(body);
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (failed) {
					listener.onUploadImageArrayFailed();
				} else {
					// Success is reported even when the parser returns null or another type; the
					// listener then receives null.
					listener.onUploadImageArraySuccess(
							result instanceof PublishResponse ? (PublishResponse) result : null);
				}
			}
		}.execute();
	}

	private static byte[] build(Map<String, String> params, FormFile formFile) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		// Guessed from the file name's extension, e.g. a ".jpg" name gives "image/jpeg". Unknown
		// extensions fall back to application/octet-stream.
		String type = URLConnection.guessContentTypeFromName(formFile.fileName);
		for (InputStream in : formFile.streams) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + formFile.fieldName
					+ "\"; filename=\"" + formFile.fileName + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Each stream is closed after copying, so a FormFile's streams are consumed by one
			// upload.
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The trailing "--" marks the end of the multipart body.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
