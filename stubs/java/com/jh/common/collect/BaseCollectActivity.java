// Stand-in for the platform's collecting activity base.
package com.jh.common.collect;

import android.os.Bundle;

import com.jh.app.util.BaseActivity;

public class BaseCollectActivity extends BaseActivity {
	private boolean destory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void init() {
	}

	public boolean isDestory() {
		return destory || isFinishing();
	}

	@Override
	protected void onDestroy() {
		destory = true;
		super.onDestroy();
	}
}
