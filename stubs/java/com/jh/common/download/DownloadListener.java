// Stand-in for the platform's download listener.
package com.jh.common.download;

public interface DownloadListener {
	void success(String srcUrl, String saveLocation);

	void setDownloadedSize(float soFar);

	void setDownAllSize(float total);

	void failed(String srcUrl, Exception e);
}
