// Stand-in for the platform's default menu click handling: the item opens in the template's content screen.
package com.jh.templateinterface.menu.clickbinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.placerTemplate.activity.RectangleContentActivity;
import com.jh.templateinterface.model.SideiItemDto;

import java.io.Serializable;

public class DefaultMenuClickHandler {
	public boolean click(Context context, JHMenuItem item) {
		return open(context, item);
	}

	public boolean click(Context context, SideiItemDto item) {
		return open(context, item);
	}

	private boolean open(Context context, Serializable item) {
		Intent intent = new Intent(context, RectangleContentActivity.class);
		intent.putExtra("item", item);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}
}
