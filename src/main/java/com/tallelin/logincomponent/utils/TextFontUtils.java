/*
 * Sets a view's background to the account-safety drawable that matches the current theme index.
 * Themes 2, 3 and 4 get green, blue and black. Index 1, index 5 and any other value fall back to
 * red.
 */
package com.tallelin.logincomponent.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.jh.common.app.util.CommonUtils;
import com.pelmedor.commonlib.R;

public class TextFontUtils {

    @SuppressLint("ResourceAsColor")
    public static void setViewBackByTheme(Context activity,View bar_background){
        // The index is read fresh on each call, so a theme change takes effect the next time this
        // method runs.
        int themeIndex = CommonUtils.getThemeIndex(activity);
            switch (themeIndex) {
                // Only the three middle cases differ. For example, index 3 selects the blue
                // drawable, while index 0 or 7 reaches the default red one.
                case 1:
                    // The drawable is loaded from resources again on every call rather than
                    // cached.
                    bar_background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cplus_accountsafe_red_bg));
                    break;
                case 2:
                    bar_background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cplus_accountsafe_green_bg));
                    break;
                case 3:
                    bar_background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cplus_accountsafe_blue_bg));
                    break;
                case 4:
                    bar_background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cplus_accountsafe_black_bg));
                    break;
                case 5:
                    bar_background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cplus_accountsafe_red_bg));
                    break;
                default:
                    bar_background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cplus_accountsafe_red_bg));
                    break;
            }
    }
}
