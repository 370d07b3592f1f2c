/*
 * Implements the start-activity interface with an empty body, so calling startActivity does
 * nothing.
 */
package com.tallelin.logincomponent.utils;

import android.content.Context;

import com.jh.startpageInterface.interfaces.IStartActivity;

public class Utils implements IStartActivity {

    @Override
    public void startActivity(Context context) {
    }
}
