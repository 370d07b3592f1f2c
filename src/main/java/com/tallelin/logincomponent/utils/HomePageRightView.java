/*
 * Supplies the replacement right-hand header view for a web page. The view is a text label "首页"
 * (home page); tapping it calls JHWebReflection.reFreshHomePage.
 */
package com.tallelin.logincomponent.utils;

import android.content.Context;
import android.view.View;

import com.jh.utils.UrlResolution;
import com.jh.view.MTextView;
import com.jh.webviewinterface.dto.JHWebViewCallBackDto;
import com.jh.webviewinterface.interfaces.IReplaceRightView;
import com.tallelin.logincomponent.reflcet.JHWebReflection;

import java.util.Map;

public class HomePageRightView implements IReplaceRightView {
    @Override
    public View replaceRightView(Context context, JHWebViewCallBackDto dto){
        // Without a callback object no view is built, and the caller receives null.
        if (dto == null) {
            return null;
        }
        String url = dto.getUrl();
        Map<String, String> para = UrlResolution.URLRequest(url);
        String title = para.get("state");
        // A new view is created on every call, so each page gets its own label and click listener.
        MTextView rightView = new MTextView(context);
        rightView.setText("首页");
        rightView.setTextColor();
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler keeps no reference to the page and goes through the static
                // reflection helper.
                JHWebReflection.reFreshHomePage();
            }
        });
        return rightView;
    }
}
