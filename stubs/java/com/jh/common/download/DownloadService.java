// Stand-in for the platform's download service: an HTTP GET saved to a file on a worker thread;
// the sizes and the outcome reach the listener on the main thread.
package com.jh.common.download;

import android.os.Handler;
import android.os.Looper;

import com.jh.app.taskcontrol.TaskThreads;
import com.jh.exception.JHException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService {
	private static final DownloadService INSTANCE = new DownloadService();

	public static DownloadService getInstance() {
		return INSTANCE;
	}

	public void executeAdvanceDownloadTask(final String url, final String savePath, final DownloadListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		TaskThreads.run(new TaskThreads.Body() {
			@Override
			public void doTask() throws JHException {
				if (savePath == null) {
					throw new JHException("no save path");
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(60000);
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						conn.disconnect();
						throw new IOException("HTTP " + code);
					}
					final float total = conn.getContentLength();
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.setDownAllSize(total);
						}
					});
					File file = new File(savePath);
					file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
						done += n;
						final float soFar = done;
						main.post(new Runnable() {
							@Override
							public void run() {
								listener.setDownloadedSize(soFar);
							}
						});
					}
					out.close();
					in.close();
					conn.disconnect();
				} catch (IOException e) {
					throw new JHException(String.valueOf(e.getMessage()), e);
				}
			}

			@Override
			public void success() {
				listener.success(url, savePath);
			}

			@Override
			public void fail(JHException e) {
				listener.failed(url, e);
			}
		});
	}
}
