// Stand-in for the platform's menu click binder: a bound view's click goes to its binder's handler. The
// shared binder (getInstance) takes the handler of the screen tapped last, for the screens that opens.
package com.jh.templateinterface.menu.clickbinder;

import android.content.Context;
import android.view.View;

import com.jh.templateinterface.model.SideiItemDto;

public class MenuBinder {
	private static MenuBinder instance;
	private DefaultMenuClickHandler handler = new DefaultMenuClickHandler();

	public static synchronized MenuBinder getInstance(Context context) {
		if (instance == null) {
			instance = new MenuBinder();
		}
		return instance;
	}

	public void setHandler(DefaultMenuClickHandler handler) {
		this.handler = handler;
	}

	public void setClickListener(View view, final Object model) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getInstance(v.getContext()).handler = handler;
				if (model instanceof JHMenuItem) {
					handler.click(v.getContext(), (JHMenuItem) model);
				} else if (model instanceof SideiItemDto) {
					handler.click(v.getContext(), (SideiItemDto) model);
				}
			}
		});
	}
}
