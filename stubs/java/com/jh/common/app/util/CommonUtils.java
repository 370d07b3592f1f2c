// Stand-in for the platform's common utilities: the theme index the user chose (1 red, 2 green, 3 blue, 4 black).
package com.jh.common.app.util;

import android.content.Context;

public class CommonUtils {
	public static int getThemeIndex(Context context) {
		return context.getSharedPreferences("theme_setting", Context.MODE_PRIVATE).getInt("themeIndex", 1);
	}
}
