/*
 * Runs a login that starts from an authCode passed in the Intent and ends with the user's login
 * data saved. The flow is: onCreate and init check the network, GetJDAccessTokenTask swaps the
 * authCode for a JDLoginReqDTO, and login(rep) runs JDLoginTask with it. On success a hidden
 * WebView loads a clear-store page, and only when that page finishes does loginSuccess save
 * preferences, sync and start the footmark service. A Handler message with what 0 covers a
 * 60-second page timeout or a load error and sends the user to CPlusLoginActivity. The overridden
 * startActivity finishes this activity after every launch it makes.
 */
package com.tallelin.logincomponent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ImageFactory;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.Md5Util;
import com.jh.common.appmanager.AppManager;
import com.jh.common.cache.FileCache;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.dialog.NewsPushDialog;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.cplusmessagecomponentinterface.constants.JCConstants;
import com.jh.footmarkinterface.constants.FootMarkConstants;
import com.jh.footmarkinterface.interfaces.IFootMark;
import com.jh.net.NetworkUtils;
import com.jh.placerTemplate.placer.WidgetControler;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.callback.IGetJDAccessToken;
import com.tallelin.logincomponent.impl.CbcServiceImpl;
import com.tallelin.logincomponent.login.dto.CPlusLoginResDTO;
import com.tallelin.logincomponent.login.dto.JDLoginRepDTO;
import com.tallelin.logincomponent.login.dto.JDLoginReqDTO;
import com.tallelin.logincomponent.login.task.JDLoginTask;
import com.tallelin.logincomponent.utils.HttpUtils;
import com.tallelin.logincomponent.verification.task.GetJDAccessTokenTask;
import com.tallelin.logincomponentinterface.file.CPlusSharePreference;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordovaInterface.Interface.IStartCordovaActivity;
import com.pelmedor.cordovaInterface.constants.CordovaConstants;

import java.io.File;

public class JDLoginActivity extends BaseCollectActivity {

	/**
	 * Off-screen WebView, built on the application context, whose page load gates loginSuccess.
	 */
	private WebView web_cplus_deltoken ;
	/**
	 * Login result kept from the JDLoginTask success callback; onPageFinished, clearCookies and
	 * saveLoginInfo all read it.
	 */
	private CPlusLoginResDTO result;
	private CbcServiceImpl service;
	/**
	 * Text from the "showmessage" extra; onResume shows it in the SHOWDIALOG dialog when it is
	 * non-empty.
	 */
	private String message_show;
	/**
	 * Keeps the message dialog to one showing; it is reset to false only when the Intent carries
	 * extras.
	 */
	private boolean hasShow;
	private ProgressDialog mProgressDialog;
	/**
	 * Code from the "authCode" extra, passed to GetJDAccessTokenTask.
	 */
	private String authCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jd_login);
		// Both preference stores must be set before init, because the login callbacks and the
		// handler write to csp.
		sp = CPlusSharePreference.getInstance(this);
		csp = CPlusLoginResultSharePreference.getInstance(this);
		// Background is set before init starts the network work.
		setCPlusPagerImg();
		init();
		// Registers this activity as the app root and keeps it as the shared AppSystem context;
		// the login callback later reads the files directory through that context.
		AppManager.setRootActivity(this);
		WidgetControler.clearAndDes();
		AppSystem.getInstance().setContext(this);
	}
	@Override
	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	public void init() {
		
		// Reads the extras first, so authCode is ready when loginOnClick runs at the end of init.
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				hasShow = false;
				message_show = (String) bundle.get("showmessage");
				authCode = (String) bundle.get("authCode");
			}
		}
		
		service = new CbcServiceImpl();
		// 隐藏的WebView，用于加载清除存储的页面
		web_cplus_deltoken = new WebView(getApplicationContext());

		WebSettings webSettings = web_cplus_deltoken.getSettings();
		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		// 设置缓存模式
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		web_cplus_deltoken.getSettings().setJavaScriptEnabled(true);
		web_cplus_deltoken.getSettings().setAllowContentAccess(true);
		web_cplus_deltoken.getSettings().setAllowFileAccessFromFileURLs(true);
		//noinspection deprecation
		web_cplus_deltoken.getSettings().setAppCacheEnabled(true);
		web_cplus_deltoken.getSettings().setLoadWithOverviewMode(true);
		web_cplus_deltoken.getSettings().setUseWideViewPort(true);
		web_cplus_deltoken.getSettings().setPluginState(WebSettings.PluginState.ON);
		web_cplus_deltoken.getSettings().setDomStorageEnabled(true);



		web_cplus_deltoken.setWebChromeClient(new WebChromeClient());
		// Each page start arms a 60000 ms (1*60*1000) timeout as message 0. A finish before it
		// fires cancels it and completes the login; a load error fires it at once.
		web_cplus_deltoken.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				isTimeOut =false;
				handler.sendEmptyMessageDelayed(0,1*60*1000);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				handler.removeMessages(0);
				// If message 0 has already run, isTimeOut is true and the result is dropped, so
				// loginSuccess never follows a failure that was already reported.
				if(!isTimeOut){
					loginSuccess(result);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				handler.removeMessages(0);
				// The pending timeout is removed first, so the failure path runs once, now, and
				// not again after 60 seconds.
				handler.sendEmptyMessage(0);
			}
		});

		// Login starts on its own from init, with no user action.
		loginOnClick();
		
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 is the failure path: it sets isTimeOut, clears the app sign and opens
			// CPlusLoginActivity, and the startActivity override then finishes this activity. what
			// 1 only shows the error text carried in msg.obj.
			if(msg.what == 0){
				isTimeOut = true;
				BaseToastV.getInstance(JDLoginActivity.this).showToastShort("登陆失败");
				dialogDismiss(JDLoginActivity.this);
				csp.setAppSign("");
				startActivity(new Intent(JDLoginActivity.this, CPlusLoginActivity.class));
			}else if(msg.what == 1){
				String errorMessage = (String) msg.obj;
				if(!TextUtils.isEmpty(errorMessage)){
					showToast(errorMessage);
				}
			}
		};
	};
	private boolean isTimeOut;
	private CPlusSharePreference sp;
	private CPlusLoginResultSharePreference csp;
	
	@Override
	protected void onDestroy() {
		// Teardown clears the service's login result and detaches the WebViewClient before
		// destroying the view, so no later page callback can reach loginSuccess. It also removes
		// the pending timeout so the handler does not open CPlusLoginActivity after this activity
		// is gone.
		service.setLoginResult(null);
		web_cplus_deltoken.setWebViewClient(null);
		handler.removeMessages(0);
		web_cplus_deltoken.destroy();
		super.onDestroy();
		
	}
	

	
	private void loginOnClick() {

		// With no network the method shows a toast and returns, leaving the activity open with no
		// login started.
		boolean flag = NetworkUtils.isNetworkAvailable(JDLoginActivity.this);
		if (!flag) {
			Toast.makeText(JDLoginActivity.this, getString(com.pelmedor.commonlib.R.string.errcode_network_unavailable),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			loginAuthentication();
		}
	}
	private void login() {
		showLoading(R.string.progress_login);
		JCConstants.repeatLogin = false;
		// Success only starts the clear-store page load and stores the result; saving happens
		// later in onPageFinished.
		ICPlusLoginCallBack<CPlusLoginResDTO> callback = new ICPlusLoginCallBack<CPlusLoginResDTO>(){

			@Override
			public void success(CPlusLoginResDTO result, boolean isWaitSys) {
				web_cplus_deltoken.clearHistory();
				String data_data_path = AppSystem.getInstance().getContext().getFilesDir().getAbsoluteFile().getPath();
				String path = data_data_path+"/www/OAPlus/view/login/clearstore.html";
				// Loads the local clearstore.html only when that file is present and a Cordova
				// implementation is registered; otherwise it loads the remote clear-store URL from
				// HttpUtils. The Timestamp query makes each local load a distinct URL, e.g.
				// ".../clearstore.html?Timestamp=1700000000000".
				if(clearFileExist(path)&& cordovaExist()){
					path+= "?Timestamp="+System.currentTimeMillis();
					path = "file://" + path;
					web_cplus_deltoken.loadUrl(path);
				}else{
					web_cplus_deltoken.loadUrl(HttpUtils.getClearStoreUrl());
				}

				JDLoginActivity.this.result = result;

			}

			@Override
			public void fail(String errorMessage) {

				dialogDismiss(JDLoginActivity.this);
				csp.setAppSign("");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = errorMessage;
				handler.sendMessage(msg);
				Intent intent = new Intent(JDLoginActivity.this, CPlusLoginActivity.class);
				startActivity(intent);
				finish();
			}
			
		};
		
		JDLoginTask loginTask = new JDLoginTask(this, callback){
			@Override
			public JDLoginRepDTO initReqDto() {
				JDLoginRepDTO reqDTO = new JDLoginRepDTO();
				reqDTO.setAccess_token("YOUR_ACCESS_TOKEN");
				reqDTO.setOauth_consumer_key("YOUR_OAUTH_CONSUMER_KEY");
				reqDTO.setOpenid("YOUR_OPENID");
				reqDTO.setPhoneModel("Android");
				return reqDTO;
			}
			
		};
		excuteTask(loginTask);
	}
	/**
	 * Second step of the flow, called from the access-token success callback; it copies the token,
	 * consumer key and openid from rep into the request, with the phone model fixed to "Android".
	 */
	private void login(final JDLoginReqDTO rep) {
		ICPlusLoginCallBack<CPlusLoginResDTO> callback = new ICPlusLoginCallBack<CPlusLoginResDTO>(){

			@Override
			public void success(CPlusLoginResDTO result, boolean isWaitSys) {
				web_cplus_deltoken.clearHistory();
				String data_data_path = AppSystem.getInstance().getContext().getFilesDir().getAbsoluteFile().getPath();
				String path = data_data_path+"/www/OAPlus/view/login/clearstore.html";
				if(clearFileExist(path)&& cordovaExist()){
					path+= "?Timestamp="+System.currentTimeMillis();
					path = "file://" + path;
					web_cplus_deltoken.loadUrl(path);
				}else{
					web_cplus_deltoken.loadUrl(HttpUtils.getClearStoreUrl());
				}

				JDLoginActivity.this.result = result;

			}

			@Override
			public void fail(String errorMessage) {

				dialogDismiss(JDLoginActivity.this);
				csp.setAppSign("");
				Message msg = new Message();
				msg.what = 1;
				msg.obj = errorMessage;
				handler.sendMessage(msg);
				Intent intent = new Intent(JDLoginActivity.this, CPlusLoginActivity.class);
				startActivity(intent);
				finish();
			}
			
		};
		
		JDLoginTask loginTask = new JDLoginTask(this, callback){
			@Override
			public JDLoginRepDTO initReqDto() {
				JDLoginRepDTO reqDTO = new JDLoginRepDTO();
				reqDTO.setAccess_token(rep.getAccess_token());
				reqDTO.setOauth_consumer_key(rep.getOauth_consumer_key());
				reqDTO.setOpenid(rep.getOpenid());
				reqDTO.setPhoneModel("Android");
				return reqDTO;
			}
			
		};
		excuteTask(loginTask);
	}
	/**
	 * First step of the flow: shows the progress dialog, then queues GetJDAccessTokenTask on
	 * JHTaskExecutor. Its success goes on to login(rep); its failure dismisses the dialog and
	 * returns to CPlusLoginActivity with no message shown.
	 */
	private void loginAuthentication() {
		initProgressDialog(JDLoginActivity.this);
		JCConstants.repeatLogin=false;
		IGetJDAccessToken callback = new IGetJDAccessToken() {
			
			@Override
			public void success(JDLoginReqDTO rep) {
				login(rep);
			}
			
			@Override
			public void fail(String errorMessage) {
				dialogDismiss(JDLoginActivity.this);
				Intent intent = new Intent(JDLoginActivity.this, CPlusLoginActivity.class);
				startActivity(intent);
				finish();
			}
		};
		GetJDAccessTokenTask task = new GetJDAccessTokenTask(this, callback, authCode);
		JHTaskExecutor.getInstance().addTask(task);
	}
	/**
	 * Returns true only for a non-empty path that names an existing file.
	 */
	private boolean clearFileExist(String path) {
		if(!TextUtils.isEmpty(path)){
			File file = new File(path);
			if (file != null && file.exists()) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true when the component registry gives an IStartCordovaActivity implementation, and
	 * false when it gives null.
	 */
	private boolean cordovaExist() {
		IStartCordovaActivity   startCordovaActivity= (IStartCordovaActivity) ImplerControl.getInstance().getImpl(
				CordovaConstants.CORDOVA_COMPONENT_NAME, "IStartCordovaActivity", null);
		if(startCordovaActivity!=null){
			return true;
		}
		return false;
	}

	/**
	 * 成功登录，登录成功后的统一处理事件
	 * 保存登录数据信息，保存登录账号信息，同步用户信息，启动足迹服务
	 *
	 */
	public void loginSuccess(CPlusLoginResDTO result) {



		/* 登录成功后缓存用户信息 */
		clearCookies();
		// 自定义添加字段
		csp.setAppSign(result.getUserAccount() + '$' + result.getUserAccount());
		// Order matters here: clearCookies compares the new account with the account saved last
		// time, so it must run before saveLoginInfo overwrites that saved account.
		saveLoginResultInfo(result);

		saveLoginInfo(result.getSuccess() == 1);

		// The Sync call needs getAccountInfo() to be non-null, since it reads the user id from it.
		service.Sync(this, result.getAccountInfo().getUserId());

		IFootMark footmark = (IFootMark) ImplerControl.getInstance().getImpl(
				FootMarkConstants.FOOTMARK_COMPONENT_NAME, IFootMark.class.getSimpleName(),
				null);
		// The footmark component is optional; when it is not registered, the service start is
		// skipped.
		if (footmark != null) {
			footmark.startService();
		}
	}
	private void saveLoginResultInfo(CPlusLoginResDTO result) {
		csp.saveSecurityOther(result.getSecurityOther());
		csp.saveAccountInfo(result.getAccountInfo());
		csp.saveIwcode(result.getIwcode());
	}

	/**
	 * Picks the window background. First choice is the cached image for the URL in
	 * FACEIMGURL/appPackFaceCPlusImgUrl, used when that file exists and is non-empty. Next comes
	 * the MD5-named jpg in the files directory. After that the stored "defaultImage" resource is
	 * used, and last cplus_all_background. The local sp shadows the field sp.
	 */
	public void setCPlusPagerImg() {
		String data_data =null;

		boolean setBgSuccess = false;
		SharedPreferences sp = getSharedPreferences("FACEIMGURL", MODE_PRIVATE);
		String ImageUrl = sp.getString("appPackFaceCPlusImgUrl", "");

		if (!ImageUrl.equals("")) {
			String saveLocation_sd = FileCache.getInstance(this)
					.getLocalFileAbsoluteName(ImageUrl, FileCache.FileEnum.IMAGE);
			File _pushSignView_sd_Image = new File(saveLocation_sd);
			if (null != _pushSignView_sd_Image
					&& _pushSignView_sd_Image.exists()
					&& _pushSignView_sd_Image.length() > 0) {
				data_data =saveLocation_sd;
			}else {
				data_data = setData_Data_Path();

			}
			setBgSuccess =setBackground(data_data);

		}
		else {
			data_data = setData_Data_Path();
			setBgSuccess =setBackground(data_data);
		}
		if(!setBgSuccess){
			int resId = sp.getInt("defaultImage", 0);
			if(resId!=0){
				getWindow().setBackgroundDrawableResource(resId);
			}else {
				getWindow().setBackgroundDrawableResource(R.drawable.cplus_all_background);
			}

		}


	}



	/**
	 * Cookies are wiped only when the account that just logged in differs from the login account
	 * saved last time.
	 */
	private void clearCookies() {
		String code = result.getUserAccount();
		String cacheCode = sp.getLoginAccount();
		if (!code.equals(cacheCode)) {
			CookieSyncManager.createInstance(this);
			CookieManager.getInstance().removeAllCookie();
		}
	}

	/**
	 * 保存登录信息
	 */
	private void saveLoginInfo(boolean isLogin) {
		sp.saveIsLogin(isLogin);
		sp.saveLoginAccount(result.getUserAccount());
	}

	/**
	 * Returns the path of the "CPlusImg" MD5-named jpg only if the file exists with length > 0;
	 * otherwise it returns null, and setBackground then reports failure.
	 */
	private String setData_Data_Path() {
		String data_Data_Path = null;

		data_Data_Path = AppSystem.getInstance().getContext().getFilesDir()
				+ "/" + Md5Util.getMD5Str("CPlusImg") + ".jpg";
		File _data_data_Imag = new File(data_Data_Path);
		if (null != _data_data_Imag && _data_data_Imag.exists()
				&& _data_data_Imag.length() > 0) {

		}else{
			data_Data_Path  = null;
		}
		return data_Data_Path;
	}

	private boolean setBackground(String url) {
		boolean result =false;
		if(url!=null){
			HardwareInfo hardwareInfo = new HardwareInfo(this);
			// Decodes at up to twice the screen width and height; a failed decode gives null, so
			// the method returns false and the caller falls back to a resource.
			Bitmap bitmap = ImageFactory.getFileBitmapNoException(
					url, 2*hardwareInfo.getScreenWidth(), 2*hardwareInfo.getScreenHeight(), this);
			if (bitmap != null) {
				BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
				getWindow().setBackgroundDrawable(bmpDraw);
				result = true;
			}
		}
		return result;
	}



	@Override
	public void onBackPressed() {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	/**
	 * Chooses the context to launch from. The AppSystem context is used if it is an Activity, then
	 * the given context with CLEAR_TOP, and a non-Activity context gets FLAG_ACTIVITY_NEW_TASK.
	 * Any exception is printed and swallowed.
	 */
	public static void startCplusLoginActivity(Context context, String showMessage) {
		try {
			Intent intent = new Intent();
			if (!TextUtils.isEmpty(showMessage)) {
				// The extra holds a fixed notice whatever non-empty showMessage the caller passes.
				intent.putExtra("showmessage", "账户异地登录请重新登录");
			}
			intent.setClass(context, JDLoginActivity.class);
			intent.setPackage(context.getPackageName());
			Context context_ = AppSystem.getInstance().getContext();
			if (context_ instanceof Activity) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) context_).startActivity(intent);
			} else {
				if (context instanceof Activity) {
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
				} else {// 兼容将context转换为	applicationcontext的问题
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void startActivity(Intent intent) {
		// Every launch made through this activity also finishes it, unless it is already
		// destroyed, in which case nothing is launched.
		if (!isDestory()) {
			super.startActivity(intent);
			finish();
		}
	}
	
	/**
	 * NEW_TASK lets a non-Activity context start it, and CLEAR_TOP removes activities above an
	 * existing instance.
	 */
	public static void startActivity(Context context) {
		Intent i = new Intent(context, JDLoginActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
            case SHOWDIALOG:
                final NewsPushDialog dia = new NewsPushDialog(this,false);
                dia.setTitle("提示");
                dia.setRightMsg("确定");
                dia.setMessage(message_show);

                dia.setRightButtonOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                // A single-button notice: only the right "确定" button stays visible, and it
                // dismisses the dialog.
                dia.setLeftBtVisibility(View.GONE);
                dialog = dia;
                break;
            default:

                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

	@Override
	protected void onResume() {
		// The message dialog is shown at most once, on the first resume after init set hasShow to
		// false.
		if(!hasShow){
			if(!TextUtils.isEmpty(message_show)){
				hasShow = true;
				showDialog(SHOWDIALOG, null);
			}
		}
		
		super.onResume();
	}

	private static final int SHOWDIALOG = 0x03E9;
	
	
	@Override
	public void finish() {
		super.finish();
	}
	
	
	/**
	 * Reuses the existing dialog if there is one. Cancelling it sets the field to null so the next
	 * call builds a new one. It is shown only if it is not already showing and the activity is not
	 * finishing.
	 */
	public void initProgressDialog(Activity mThis) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mThis);
        }
        mProgressDialog.setMessage(mThis.getString(R.string.progress_login));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                mProgressDialog = null;
            }
        });
        if (!mProgressDialog.isShowing() && (mThis != null && !mThis.isFinishing())) {
        	mProgressDialog.show();
		}
        
    }
	
	/**
	 * Dismisses and drops the dialog only while the activity is not finishing; once finishing, the
	 * field is left unchanged.
	 */
	public void dialogDismiss(Activity mThis) {
        if (mProgressDialog != null && (mThis != null && !mThis.isFinishing())) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
	



}
