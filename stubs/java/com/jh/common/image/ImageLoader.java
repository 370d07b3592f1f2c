// Stand-in for the platform's image loader; it keeps no memory cache to clear.
package com.jh.common.image;

import android.content.Context;

public class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	public static ImageLoader getInstance(Context context) {
		return INSTANCE;
	}

	public void clearLoad() {
	}
}
