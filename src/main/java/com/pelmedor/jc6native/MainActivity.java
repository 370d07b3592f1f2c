/*
 * Entry screen that starts the JC6 login chain and shows the office module fragment. gotoOffice
 * checks for a configured domain, then getCode fetches a code, and getOaLoginInfo runs the OA
 * login task with it. When login succeeds and no office modules are cached, a token task runs; its
 * success loads all module data, and that success queues the red-dot count task. Login failure
 * shows a toast and closes the activity. The fragment is added whether or not this chain starts.
 */
package com.pelmedor.jc6native;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.IResultCallBack;
import com.jh.common.app.application.AppSystem;
import com.jh.common.collect.BaseCollectFragmentActivity;
import com.jh.common.utils.ReplaceInitWebParameters;
import com.jh.getcode.GetCodeManager;
import com.jh.getcode.GetCodeResponseDTO;
import com.pelmedor.commonlib.R;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.fragment.Jc6OfficeFragment;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.model.ViewDataModel;
import com.pelmedor.jc6native.task.GetOaPlusInfoTask;
import com.pelmedor.jc6native.task.GetTokenTask;
import com.pelmedor.jc6native.task.GetTurnsFigureAndPgCtIcnLnkTask;
import com.pelmedor.jc6native.task.ICallBack;

import java.util.List;

/**
 * Jc6程序入口 ，主界面
 * 
 *
 */
public class MainActivity extends BaseCollectFragmentActivity {

	/**
	 * 下半部分内容区域
	 */
	private LinearLayout ll_content;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//Fresco初始化
		Fresco.initialize(this);
		setContentView(com.pelmedor.commonlib.R.layout.activity_main_jc);
		// The application context is stored before gotoOffice runs, because the login failure
		// toast reads it back from AppSystem.
		AppSystem.getInstance().setContext(getApplicationContext());
		ll_content = (LinearLayout) findViewById(R.id.ll_content_jc);
		
		// addFragment runs as soon as gotoOffice returns, even when the domain check fails and no
		// request is made.
		gotoOffice(MainActivity.this);
		
		
		addFragment();
	}
	
	
	private void initView()
	{
		
	}
	
	/**
	 * 初始化导航
	 */
	private void addFragment(){
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// The fragment gets an empty string both in its constructor and as its "itemString"
		// argument.
		Jc6OfficeFragment fragment = new Jc6OfficeFragment("");
		Bundle bundle = new Bundle();
		bundle.putString("itemString", "");
        fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.ll_content_jc, fragment);
		// commitAllowingStateLoss lets the commit go through even after the activity state was
		// saved; the cost is that this transaction can be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();
	}
	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Any view using this listener closes the activity when clicked.
	 */
	public class MyListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			finish();
		}
	}


	/**
	 * 跳转JC6
	 * @param context
	 */
	public void gotoOffice(Context context) {
		// The domain comes from the DomainNameWithCookie entry in assets/appId.xml; if it is
		// missing or empty, a toast is shown and no code is requested.
		String domin = AppSystem.getInstance().readXMLFromAssets(
				"appId.xml", "DomainNameWithCookie");
		if (TextUtils.isEmpty(domin)) {
			BaseToastV.getInstance(context).showToastShort("不支持此功能！");
			return;
		}
		getCode(context);
	}
	
	/**
	 * On success, a null DTO or an empty code ends the chain silently; on failure only the
	 * superclass handler runs.
	 */
	private void getCode(final Context con) {
		GetCodeManager.getCode(new ReplaceInitWebParameters.ReplaceCallBack(null) {
			@Override
			public void success(GetCodeResponseDTO getCode) {
				super.success(getCode);
				if (getCode != null) {
					String code = getCode.getCode();
					if (!TextUtils.isEmpty(code)) {
						getOaLoginInfo(code,con);
					}
				}
			}

			@Override
			public void fail(String msg) {
				super.fail(msg);
			}
		});
	}
	
	/**
	 * Runs GetOaPlusInfoTask on JHTaskExecutor with the app id and code; its callbacks decide
	 * whether the token and module data requests follow.
	 */
	private void getOaLoginInfo(String code,Context con) {
		GetOaPlusInfoTask task = new GetOaPlusInfoTask(
				new ICallBack<String>() {
					@Override
					public void success(String result) {
						// 取缓存
						List<ModuleInfo> list = ViewDataCache.getInstance().getModule(Jc6Contant.OFFICE);
						// Data is requested only when no OFFICE module list is cached; with a
						// cache present, a successful login does nothing more here.
						if (list == null) {
							// 请求数据(需要获取token、content数据)
							IResultCallBack< String> iResultCallBack = new IResultCallBack< String>() {

								@Override
								public void success(String accessToken) {
									// The access token itself is not used here; its arrival only
									// triggers loading all module data.
									ViewDataModel.getInstance().getNetData(Jc6Contant.ALLJC6,
											new com.pelmedor.jc6native.Interface.ICallBack() {
										
										@Override
										public void success(List<ModuleInfo> result) {
											// Red-dot counts are requested only after module data
											// loads, so the count task always follows a successful
											// module fetch.
											ConcurrenceExcutor.getInstance()
											.addTask(new GetTurnsFigureAndPgCtIcnLnkTask());
										}
										
										@Override
										public void fail(String msg) {
											
										}
									});

								}

								@Override
								public void fail(String errorMessage) {
								}
							};
							GetTokenTask getTokenTask = new GetTokenTask(
									AppSystem.getInstance().getContext(),
									iResultCallBack);
							JHTaskExecutor.getInstance().addTask(
									getTokenTask);

						}
					}

					@Override
					public void fail(String errMsg, boolean isNoNetWork) {
						// The application context is used for the toast, so it still shows after
						// finish() closes this activity.
						BaseToastV.getInstance(
								AppSystem.getInstance().getContext())
								.showToastShort("没有权限！");
						finish();
					}
				}, con, AppSystem.getInstance()
				.getAppId(), code);

		JHTaskExecutor.getInstance().addTask(task);
	}
	
}
