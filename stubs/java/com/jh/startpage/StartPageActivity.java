// Stand-in for the platform's start page (the launcher): shows the app's name, then hands over to
// the registered IAfterStartpageInterface, as the platform's start page does.
package com.jh.startpage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.jh.common.login.callback.ICallBack;
import com.jh.component.getImpl.ImplerControl;
import com.jh.publicInterfaces.IAfterStartpageInterface;

public class StartPageActivity extends Activity {
	public static final String COMPONENT_NAME = "startpage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView name = new TextView(this);
		name.setText(getApplicationInfo().loadLabel(getPackageManager()));
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		name.setTextColor(Color.WHITE);
		name.setGravity(Gravity.CENTER);
		name.setBackgroundColor(Color.parseColor("#D32F2F"));
		setContentView(name);
		IAfterStartpageInterface after = (IAfterStartpageInterface) ImplerControl.getInstance()
				.getImpl(COMPONENT_NAME, IAfterStartpageInterface.class.getSimpleName(), null);
		if (after != null) {
			after.startAfterStartpage(this, new ICallBack<String>() {
				@Override
				public void success(boolean isSuccess) {
					finish();
				}

				@Override
				public void fail(String msg) {
				}
			});
		}
	}
}
