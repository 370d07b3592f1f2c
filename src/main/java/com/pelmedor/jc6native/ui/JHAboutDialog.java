/*
 * An untitled dialog with a transparent window that shows the version of the local "www" web
 * bundle and closes when its content is tapped. Only the single-argument constructor builds the
 * content.
 */
package com.pelmedor.jc6native.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.common.ComAddressUtil;
import com.pelmedor.cordova.common.CordovaVersionUtil;

public class JHAboutDialog extends Dialog {

	/**
	 * This constructor and the themed one skip initView, so those dialogs get no layout, listener
	 * or version text.
	 */
	public JHAboutDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public JHAboutDialog(Context context, int theme) {
		super(context, theme);
	}

	public JHAboutDialog(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_about);
		// A transparent window, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Tapping anywhere on the content area closes the dialog.
		View llContent = findViewById(R.id.ll_about);
		llContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		TextView tv_about_office_version = (TextView) findViewById(R.id.tv_about_office_version);
		// Reads the "www" bundle version at the SD_FORMAL location and shows it as given.
		String localVersion = CordovaVersionUtil.getVersion("www", ComAddressUtil.SD_FORMAL);
		tv_about_office_version.setText(localVersion);
	}

	
}
