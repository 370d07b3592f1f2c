/*
 * RecyclerView that tells a CallBack to show or hide a search bar as it scrolls. The choice
 * depends on the item tag on its first attached child. When a touch gesture ends or is cancelled,
 * it re-enables a parent SwipeRefreshLayout. The callback must be set with setCallBack before
 * scrolling has any effect.
 */
package com.pelmedor.jc6native.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.pelmedor.commonlib.R;

public class JHRecyclerView extends RecyclerView {
	// 是否显示第一个项
	private boolean isShowFirstView = true;
	private boolean isRefresh;

	public void setRefresh() {
		isRefresh = true;
	}

	public JHRecyclerView(Context context) {
		super(context);
	}

	public JHRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JHRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View v = this.getChildAt(0);
		if (v != null) {
			// Each child must carry an Integer tag under the R.layout.layout_abstract key, because
			// the cast unboxes it.
			int tagItem = (Integer)v.getTag(R.layout.layout_abstract);
			// A tag of 0 or 1 shows the search and larger tags, such as 3, hide it. The callback
			// is called only when the state actually changes.
			if (tagItem <= 1){
				if(mCallBack != null && !mCallBack.isShowSearch())
					mCallBack.showSearch();
			}
			else {
				if (mCallBack != null && mCallBack.isShowSearch())
					mCallBack.hideSearch();
			}
		}
	}

	private CallBack mCallBack;

	public void setCallBack(CallBack callBack) {
		this.mCallBack = callBack;
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            ViewParent parent = getParent();
            // Turns the parent refresh layout back on at the end of each gesture.
            if (parent instanceof SwipeRefreshLayout) {
                ((SwipeRefreshLayout) parent).setEnabled(true);
            }
            break;
		}
        return super.dispatchTouchEvent(ev);
    }
	/**
	 * Only isShowSearch, showSearch and hideSearch are called from this class.
	 */
	public interface CallBack {
		public void initRefresh(float percent);

		public boolean isShowSearch();

		public void showSearch();

		public void hideSearch();

		public void startRefresh();

		/**
		 * 是否正在动画
		 * 
		 * @return
		 */
		public boolean isRunAnim();
	}

}
