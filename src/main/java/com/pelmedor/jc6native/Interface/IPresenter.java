/*
 * Contract for building a view for a module type from a Context, and refreshing it.
 */
package com.pelmedor.jc6native.Interface;

import android.content.Context;
import android.view.View;

/**
 * 用于绘制视图的抽象控制层
 * 
 * 
 */
public interface IPresenter<T extends ILayout> {
	public View drawView(Context context, int moduType);

	public void refresh();
}
