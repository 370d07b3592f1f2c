/*
 * Posts a local file to a URL as multipart/form-data and hands the response text to a listener.
 * doTask writes the body by hand: a fileId part, a fileName part, then the file bytes, each opened
 * by "--" plus the boundary, and the body closed by the boundary followed by "--". A status
 * outside 200–299 or any IOException becomes a JHException. Both success and fail call
 * onUpLoadResult, so the listener gets either the response body or an error message through the
 * same method.
 */
package com.pelmedor.fileeditorcomponent.task;

import com.jh.app.util.BaseTask;
import com.jh.exception.JHException;
import com.pelmedor.fileeditorcomponentinterface.IO.IUploadResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传修改后的文件（multipart：fileId、fileName、file）
 */
public class UploadFileTask extends BaseTask {
	private static final String ERRMSG = "上传失败";
	private IUploadResultListener listener;
	private String url;
	private String fullPath;
	private String fileId;
	private String fileName;
	private String result;

	public UploadFileTask(IUploadResultListener listener, String url, String fullPath, String fileId, String fileName) {
		this.listener = listener;
		this.url = url;
		this.fullPath = fullPath;
		this.fileId = fileId;
		this.fileName = fileName;
	}

	@Override
	public void doTask() throws JHException {
		// The boundary is a random UUID with its dashes removed, 32 hex characters; it is the same
		// value in the header and in every part delimiter.
		String boundary = UUID.randomUUID().toString().replaceAll("-", "");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits 15 seconds to connect and 60 seconds between reads.
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			writeField(out, boundary, "fileId", fileId);
			writeField(out, boundary, "fileName", fileName);
			// Header for the file part; fileName is inserted as given, and the content type is
			// always application/octet-stream.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(new File(fullPath));
			copy(in, out);
			// The closing delimiter starts with CRLF, which ends the file bytes, and ends with
			// "--", which marks the last part.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			// Closing the output stream ends the request body before getResponseCode waits for the
			// reply.
			out.close();
			int code = conn.getResponseCode();
			// For example, a 413 reply throws ERRMSG + "：413" and the body is not read.
			if (code < 200 || code >= 300) {
				throw new JHException(ERRMSG + "：" + code);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			conn.disconnect();
			result = body.toString("UTF-8");
		} catch (IOException e) {
			throw new JHException(ERRMSG + "：" + e.getMessage(), e);
		}
	}

	/**
	 * Writes one text part; a null value is sent as an empty string, not as "null".
	 */
	private void writeField(OutputStream out, String boundary, String name, String value) throws IOException {
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
				+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
	}

	/**
	 * Copies in 8 KB chunks until read returns 0 or -1, then closes only the input; the output
	 * stays open so more parts can follow.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
	}

	@Override
	public void success() {
		listener.onUpLoadResult(result);
	}

	@Override
	public void fail(String errorMessage) {
		listener.onUpLoadResult(errorMessage);
	}
}
