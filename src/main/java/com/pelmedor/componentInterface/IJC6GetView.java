/*
 * Declares three entry points: two that build views for a context and one that navigates.
 */
package com.pelmedor.componentInterface;

import android.content.Context;
import android.view.ViewGroup;

/**
 * jc6组件对外接口：办公视图、个人视图、打开主界面
 */
public interface IJC6GetView {
	ViewGroup getJc6OfficeView(Context context);

	ViewGroup getJc6PersonView(Context context);

	void gotoJc6PersonView(Context context);
}
