/*
 * Adjusts the header buttons of a web page once it has finished loading, but only for pages tagged
 * "cplus". Both close buttons are hidden. The right view is shown only when the current URL
 * differs from the main URL, so it appears on pages reached from the main page.
 */
package com.tallelin.logincomponent.utils;

import android.view.View;

import com.jh.webviewinterface.dto.JHWebViewCallBackDto;
import com.jh.webviewinterface.interfaces.IPageFinished;
import com.tallelin.logincomponent.reflcet.JHWebReflection;

public class PageFinished implements IPageFinished {
    @Override
    public void onPageFinished(JHWebViewCallBackDto dto)
    {
        // The dto null check runs first; a dto whose tag is null would still fail on equals.
        if (dto != null && dto.getTag().equals("cplus")) 
        {
            JHWebReflection.setLeftCloseBtVisibility(View.GONE);
            String currentUrl = dto.getCurrentUrl();
            String mainUrl = dto.getMainUrl();
            JHWebReflection.setRightCloseVisibility(View.GONE);
            if (mainUrl.equalsIgnoreCase(currentUrl)) {
                JHWebReflection.setRightViewVisibility(View.GONE);
            } else {
                JHWebReflection.setRightViewVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean needDeal(JHWebViewCallBackDto dto) {
        // Always reports false, whatever the dto holds.
        return false;
    }
}
