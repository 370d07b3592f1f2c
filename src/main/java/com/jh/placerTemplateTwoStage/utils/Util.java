/*
 * Opens RectangleTwoStageActivity for a menu id passed under the extra key oneColum.
 */
package com.jh.placerTemplateTwoStage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;

public class Util {

	public static void goRectangleTwoStage(Context context, String menuId) {
		Intent intent = new Intent(context, RectangleTwoStageActivity.class);
		intent.putExtra("oneColum", menuId);
		// A context that is not an activity has no task to start in, so NEW_TASK is added.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
