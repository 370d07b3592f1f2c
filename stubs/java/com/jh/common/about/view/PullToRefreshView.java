// Stand-in for the platform's pull-to-refresh layout: a vertical layout whose header and footer lines
// show while a refresh runs; dragging down at the top refreshes, dragging up at the end loads more.
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private final TextView header;
	private final TextView footer;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean noRefresh;
	private boolean noAddMore;
	private float downY;
	private final int slop;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = line(context, "正在刷新…");
		footer = line(context, "正在加载…");
	}

	private static TextView line(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 16, 0, 16);
		view.setVisibility(GONE);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(header, 0);
		addView(footer);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setNoRefresh(boolean noRefresh) {
		this.noRefresh = noRefresh;
	}

	public void setNoAddMore(boolean noAddMore) {
		this.noAddMore = noAddMore;
	}

	public void headerRefreshing() {
		header.setVisibility(VISIBLE);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		header.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			return false;
		}
		float dy = event.getY() - downY;
		View content = getChildAt(1);
		return event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(dy) > slop
				&& (content == null || !content.canScrollVertically(dy > 0 ? -1 : 1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dy = event.getY() - downY;
			if (dy > slop && !noRefresh) {
				headerRefreshing();
			} else if (dy < -slop && !noAddMore) {
				footer.setVisibility(VISIBLE);
				if (footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			}
		}
		return true;
	}
}
