/*
 * Makes sure the office editor app a caller needs is installed. When the WPS or Yozo package is
 * present, getApk removes any leftover installer copy and returns true. When it is missing, getApk
 * picks an app id for the environment and queues GetInfoTask, whose success callback supplies an
 * installer URL. That URL is downloaded into the app's files directory behind a bottom progress
 * dialog and then handed to the system package installer. The same instance acts as the task's
 * callback, so the Activity given to the constructor is used for the dialog and the toasts.
 */
package com.pelmedor.fileeditorcomponent.officecontroller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.util.LogUtil;
import com.pelmedor.fileeditorcomponent.R;
import com.pelmedor.fileeditorcomponent.task.GetInfoTask;
import com.tallelin.logincomponent.login.task.IResultCallBack;

import java.io.File;
import java.io.IOException;

public class OfficeAPKManager implements IResultCallBack{

	private String apkUrl = "http://files.example/i/office.apk";
	private final static String APKPAKEAGE_YOZO = "com.yozo.office";
	/**
	 * This is the total size reported by the download service; progress is shown only after it
	 * becomes positive.
	 */
	private float allSize;
	private ProgressBar download_progress;
	private TextView precent_tv;
	private Dialog dialog;
	private String percentValue;
	private static final int OFFICE_TAG = 1;
	private Activity mContext;
	private static final  String NORM_WPS_APPID = "YOUR_WPS_APP_ID";
	private static final  String NORM_YOZO_APPID = "YOUR_YOZO_APP_ID";
	private static final  String TEST_WPS_APPID = "YOUR_WPS_APP_ID";
	private static final  String TEST_YOZO_APPID = "YOUR_YOZO_APP_ID";

	public static final String PACKAGENAME_KING_PRO = "com.kingsoft.moffice_pro";
	
	public OfficeAPKManager(Activity context){
		this.mContext = context;
	}
	
	private void ShowDialog(final Activity mContext,String urlApk) {
		// The view is inflated with the application context, while the dialog itself uses the
		// Activity for its window and theme.
		View view = View.inflate(mContext.getApplicationContext(),
				R.layout.dialog_office, null);
		download_progress = (ProgressBar) view
				.findViewById(R.id.download_progress);
		precent_tv = (TextView) view.findViewById(R.id.precent_tv);
		dialog = new Dialog(mContext, R.style.FileEditor_Theme_Transparent);
		dialog.setContentView(view);
		dialog.show();
		Window window = dialog.getWindow();
		// The dialog sits at the bottom at full display width, and setCancelable(false) keeps it
		// up until the download succeeds or fails.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = window.getWindowManager().getDefaultDisplay()
				.getWidth(); // 设置窗口宽度
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.show();
		DownloadListener downloadfileListener = new DownloadListener(){
        @Override
        public void success(String srcUrl, String saveLocation) {
        	dialog.dismiss();
            install(mContext,saveLocation);
        }

		@Override
		public void setDownloadedSize(float progress) {
			// The percentage is progress times 100 over allSize; for example, 3.5 of 7.0 gives 50
			// and shows 50%, and any value of 100 or more shows exactly 100%.
			if(allSize > 0){
				download_progress.setProgress((int)(progress*100.0F/allSize));
				int value =  (int)(progress*100.0F/allSize);
				precent_tv.setText(value+"%");
				if(value >= 100){
					precent_tv.setText("100%");
				}
			}
		}

		@Override
		public void setDownAllSize(float downLoadAllSize) {
			OfficeAPKManager.this.allSize = downLoadAllSize;
		}

		@Override
		public void failed(String srcUrl, Exception e) {
			dialog.dismiss();
			BaseToastV.getInstance(mContext).showToastShort("下载失败");
		}
       };
       // The installer is saved as office.apk in the files directory, the same path getApk deletes
       // once the app is found.
       DownloadService.getInstance().executeAdvanceDownloadTask(urlApk, mContext.getFilesDir().getAbsolutePath() + "//office.apk", downloadfileListener);
	}
	
	/**
	 * 是否有相关app
	 */
	  private boolean checkApkExist(Context context,int tag) {  
	        try{  
	            ApplicationInfo info;
				// Tag 1 checks the WPS package and any other tag checks Yozo;
				// GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept, and an
				// absent package throws NameNotFoundException, which yields false.
				if(tag == OFFICE_TAG){
					 info = context.getPackageManager().getApplicationInfo("com.kingsoft.moffice_pro",  
	                       PackageManager.GET_UNINSTALLED_PACKAGES);
			
				}else{
					info = context.getPackageManager().getApplicationInfo(APKPAKEAGE_YOZO,
							PackageManager.GET_UNINSTALLED_PACKAGES);
				}
	            if(info != null){
	            	return true;
	            }else{
	            	return false;
	            }
	           
	        }catch(PackageManager.NameNotFoundException e){ 
	        	return false;
	        }  
	    }
	  
	  private void install(Context mContext,String path){
		  File apk = new File(path);
		  // Made readable by all, because another process must read the file from this app's
		  // private storage.
		  apk.setReadable(true, false);
		  Intent intent = new Intent(Intent.ACTION_VIEW);
		  // From Android N onward, passing a file Uri to another app throws
		  // FileUriExposedException, so a content Uri from the FileProvider with authority
		  // <package>.fileprovider is used; older versions use a plain file Uri.
		  Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				  ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
		  intent.setDataAndType(uri, "application/vnd.android.package-archive");
		  // Grants the installer temporary read access to the content Uri.
		  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		  mContext.startActivity(intent);
	  }
	  
	  public boolean getApk(Context context,int tag){
		  // APPAddress selects the environment: an address containing dev or test uses the test
		  // app ids.
		  String tpAddress = AddressConfig.getInstance().getAddress("APPAddress");
	
		  boolean apkIsExist = checkApkExist(context,tag);
		  if(!apkIsExist){
			  String appId = "";
			  if(tag == OFFICE_TAG){
				  if(!tpAddress.contains("dev")&&!tpAddress.contains("test")){
					  appId = NORM_WPS_APPID;				  
				  }else{
					  appId = TEST_WPS_APPID;
				  }
			  }else{
				  if(!tpAddress.contains("dev")&&!tpAddress.contains("test")){
					  appId = NORM_YOZO_APPID;				  
				  }else{
					  appId = TEST_YOZO_APPID;
				  }
			  }
			  // The lookup runs asynchronously and this call returns false at once; the install
			  // continues through success or fail below.
			  GetInfoTask task =new GetInfoTask(context,appId,this);
			  JHTaskExecutor.getInstance().addTask(task);
			  return false;
		  }else{
			  // The app is already installed, so any installer left from an earlier download is
			  // deleted; the outcome is only logged.
			  File file = new File(mContext.getFilesDir().getAbsolutePath() + "//office.apk");
			  if(file.exists()){
				  if(file.delete()){
					  LogUtil.println("删除成功");
				  } else{
					  LogUtil.println("删除失败");
				  }
			  }
			  return true;
		  }
	  }

	@Override
	public void success(String msg) {
    	// msg is used as the installer download URL; a null message is ignored without any toast.
    	if(msg != null){
    		ShowDialog(mContext,msg);
    	}
	}

	@Override
	public void fail(String msg) {
		BaseToastV.getInstance(mContext).showToastShort("apk下载地址返回失败");
	}
}
