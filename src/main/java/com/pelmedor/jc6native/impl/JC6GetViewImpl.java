/*
 * Gives callers outside the component its views. Two methods build a new office or person layout
 * for the given context, and the third opens MainActivity.
 */
package com.pelmedor.jc6native.impl;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelmedor.componentInterface.IJC6GetView;
import com.pelmedor.jc6native.MainActivity;
import com.pelmedor.jc6native.View.layout.OfficeLayout;
import com.pelmedor.jc6native.View.layout.PersonLayout;

/**
 * jc6组件对外IJC6GetView接口实现类
 * 
 */
public class JC6GetViewImpl implements IJC6GetView {

	@Override
	public ViewGroup getJc6OfficeView(Context context) {
		return new OfficeLayout(context);
	}

	@Override
	public ViewGroup getJc6PersonView(Context context) {
		return new PersonLayout(context);
	}

	@Override
	public void gotoJc6PersonView(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// With single-top, a MainActivity that is already on top of the stack receives this intent
		// instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
}
