/*
 * SwipeRefreshLayout subclass that only passes the two standard constructors through;
 * setProgressView takes no arguments and changes nothing.
 */
package com.pelmedor.jc6native.View.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class JHSwipeRefreshLayout extends SwipeRefreshLayout {
    public JHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JHSwipeRefreshLayout(Context context) {
        super(context);
    }

    public void setProgressView() {
    }
}
