/*
 * Builds a vertical layout in code, with a JHTopTitle on top and a WebView filling the rest, then
 * loads the url extra. startCordovaActivity puts the url and title into the intent that opens it.
 */
package com.pelmedor.cordova.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jh.ui.JHTopTitle;

/**
 * 在标题栏下用 WebView 打开页面
 */
public class JHCordovaActivity extends Activity {
	public static final String URL = "url";
	public static final String TITLE = "title";

	public static void startCordovaActivity(Context context, String url, String title) {
		Intent intent = new Intent(context, JHCordovaActivity.class);
		intent.putExtra(URL, url);
		intent.putExtra(TITLE, title);
		// Starting from a context that is not an activity needs NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		JHTopTitle title = new JHTopTitle(this);
		title.setText(0, getIntent().getStringExtra(TITLE));
		// Widget 1 of the title bar closes the activity.
		title.getWidget(1).setOnJHClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// A height of 0 with weight 1 gives the WebView all the space below the title.
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// The page loads last, so the JavaScript and file-access settings already apply to the
		// first page.
		webView.loadUrl(getIntent().getStringExtra(URL));
	}
}
