/*
 * Runs one download, edit and upload cycle as a dialog fragment. onCreate copies the arguments
 * into a FileOpenDto and starts downloading to a randomly named file under a per-user folder. When
 * the download succeeds, it runs chmod 777 on the saved file, builds an IUpLoadCallBack, and hands
 * the DTO and the callback to FileOpenController. saveFile uploads through UploadFileTask on a
 * five-slot executor, and onUpLoadResult reports a status of 200 to Cordova through an event or to
 * a web page through a JavaScript call. The EventControler registration taken in onCreate is
 * released by the upload result, by a close, by a failed open, by the first OnActivityResultEvent,
 * or in onDestroy when no callback was set.
 */
package com.pelmedor.fileeditorcomponent.officecontroller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.templateinterface.event.OnActivityResultEvent;
import com.jh.utils.UrlResolution;
import com.pelmedor.cordovaInterface.Interface.IStartCordovaActivity;
import com.pelmedor.cordovaInterface.constants.CordovaConstants;
import com.pelmedor.cordovaInterface.event.CordovaRefreshToFileEditEvent;
import com.pelmedor.fileeditorcomponent.R;
import com.pelmedor.fileeditorcomponent.impl.FileDownloadImpl;
import com.tallelin.logincomponent.reflcet.JHWebReflection;
import com.pelmedor.fileeditorcomponent.task.UploadFileTask;
import com.pelmedor.fileeditorcomponentinterface.IO.IUploadResultListener;
import com.pelmedor.wpsofficeinterface.callback.IUpLoadCallBack;
import com.pelmedor.wpsofficeinterface.dto.FileOpenDto;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FileInstructionManager extends DialogFragment implements IUploadResultListener{
	private String fileUrl;
	private String fileName;
	private int isReviseMode;
	private int isReadOnly;
	private String fileId;
	private String uploadUrl;
	private String state;
	private String apkUrl;
	private FileOpenDto fileopenDto;
	/**
	 * These result codes are matched in onActivityResult: 0 with a non-null intent triggers an
	 * upload, while 1, 2 and 3 delete the local copy.
	 */
	private int EDIT_SAVE=0;
	private int EDIT_NOSAVE=1;
	private int NOEDIT_NOSAVE =2;
	private int EXCEPTION_CLOSE = 3;
	private String filePath;
	private IUpLoadCallBack mIUpLoadCallBack;
	/**
	 * Only activity results with this request code are handled; any other result goes straight to
	 * dismiss.
	 */
	private int REQUEST_CODE = 10;
	private View currentView;
	private ConcurrenceExcutor excutor;
	/**
	 * Resolved once when the class loads; buildFilePath places every downloaded copy beneath this
	 * root.
	 */
	private final static String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath();
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Registers before the download starts so that OnActivityResultEvent posts reach
		// onEventMainThread; each exit path further down unregisters.
		EventControler.getDefault().register(this);
		// The arguments must be set before the fragment is shown, and FileDownloadImpl supplies
		// them.
		Bundle b = getArguments();
		fileopenDto = new FileOpenDto();
		fileUrl = b.getString(FileDownloadImpl.FILEURL, null);
		fileId =  b.getString(FileDownloadImpl.FILEID, null);
		uploadUrl =  b.getString(FileDownloadImpl.UPLOADURL, null);
		state =  b.getString(FileDownloadImpl.STATE, null);
		apkUrl =  b.getString(FileDownloadImpl.APKURL, null);
		isReviseMode = b.getInt(FileDownloadImpl.ISREVISEMODE, 0);
		isReadOnly = b.getInt(FileDownloadImpl.ISREADONLY, 0);
		
		fileopenDto.setApkUrl(apkUrl);
		fileopenDto.setFileId(fileId);
		fileopenDto.setFileUrl(fileUrl);
		fileopenDto.setIsReadOnly(isReadOnly);
		fileopenDto.setIsReviseMode(isReviseMode);
		fileopenDto.setState(state);
		fileopenDto.setUploadUrl(uploadUrl);
		
	   // The executor is created with a pool size of five, and upload tasks are pushed to its
	   // front with addTaskFirst.
	   if(excutor == null){
			excutor = new ConcurrenceExcutor(5);
		}
		// The download begins as soon as the fragment is created, before onCreateView inflates the
		// dialog layout.
		cPlusFileDownload(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Once a download has succeeded mIUpLoadCallBack is set, so unregistering is left to the
		// callback and upload-result paths, which still need events after the dialog is dismissed.
		if (mIUpLoadCallBack == null) {
			EventControler.getDefault().unregister(this);
		}
	}

	public void onEventMainThread(OnActivityResultEvent event) {
		// Only events tagged 103 are forwarded, but the fragment unregisters after the first event
		// of any tag.
		if (event.getTag() == 103) {
			onActivityResult(event.getRequestCode(), event.getResultCode(),
					event.getIntent());
		}
		EventControler.getDefault().unregister(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// This must run before the dialog's content is set, because a window feature cannot be
		// requested afterwards.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		currentView = inflater.inflate(R.layout.dialog_office_readtype, null);
		currentView.setAlpha(1);
		return currentView;
	}
	
	private void upfile(String url, String fileName, String fullPath){
		// The file name is trimmed, fileId comes from the fragment arguments, and the task reports
		// back through onUpLoadResult.
		UploadFileTask uploadFileTask = new UploadFileTask(FileInstructionManager.this,url, fullPath, fileId, fileName.trim());
		excutor.addTaskFirst(uploadFileTask);
	}

	@Override
	public void onUpLoadResult(String result) {
			// Unregisters on any result; an empty result shows no toast and leaves the dialog as
			// it is.
			EventControler.getDefault().unregister(this);
			if(!TextUtils.isEmpty(result)){
				JSONObject json;
				try {
					json = new JSONObject(result);
					// Only a status string equal to 200 counts as success; a missing status key
					// throws JSONException and falls through to the failure toast.
					String status = json.getString("status");
					if("200".equals(status)){
						// If the Cordova component is available, the raw result is posted as an
						// event; otherwise it is passed to the web page as a quoted argument to
						// getFileEditStatus.
						if (cordovaExist()) {
							CordovaRefreshToFileEditEvent event = new CordovaRefreshToFileEditEvent();
							event.setClosed(true);
							event.setResult(result);
							EventControler.getDefault().post(event);
						} else {
							// JSONObject.quote turns the result into a JavaScript string literal,
							// escaping its inner double quotes with backslashes so the whole JSON
							// text is passed as a single string.
							String open = "javascript:getFileEditStatus(" + JSONObject.quote(result) + ")";
							JHWebReflection.reFresh(open);
						}
						BaseToastV.getInstance(AppSystem.getInstance().getContext())
								.showToastShort("修改文件已上传成功");
						dismissAllowingStateLoss();
						return ;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissAllowingStateLoss();
				BaseToastV.getInstance(AppSystem.getInstance().getContext()).showToastShort("修改文件上传失败");
			}
	}

	/**
	 * 删除临时文件
	 */
	private void delFile(String filePath){
		File file = new File(filePath);
		if(file.exists() && file.isFile()){
			file.delete();
		}
	}
	
	public void cPlusFileDownload(final Activity context){
		DownloadListener downloadfileListener = new DownloadListener() {
			@Override
			public void success(String srcUrl, String saveLocation) {
				// The instruction dialog closes before the editor is attempted, whether or not the
				// open then succeeds.
				dismissAllowingStateLoss();
				// Grants read, write and execute to all users on the saved file; the shell output
				// is only echoed to stdout, and an IOException is only printed, so opening goes
				// ahead either way.
				String command = "chmod 777 " + saveLocation;
				Runtime runtime = Runtime.getRuntime();
				try {
					Process p = runtime.exec(command);
					BufferedReader br = new BufferedReader(new InputStreamReader(
							p.getInputStream()));
					String lineStr;
					while ((lineStr = br.readLine()) != null)
						System.out.println(lineStr);
					br.close();
					p.destroy();
				} catch (IOException e) {
					e.printStackTrace();
				} 
				// saveFile uploads the copy at filePath using the DTO's upload URL and the name
				// parsed from fileUrl; closeFile deletes that copy and stops listening for events.
				mIUpLoadCallBack = new IUpLoadCallBack() {
					@Override
					public void saveFile(FileOpenDto fileopenDto) {
						dismiss();
						upfile(fileopenDto.getUploadUrl(), fileName, filePath);
					}
					@Override
					public void closeFile(FileOpenDto fileopenDto) {
						dismiss();
						delFile(filePath);
						EventControler.getDefault().unregister(FileInstructionManager.this);
					}
				};
				FileOpenController fileController = new FileOpenController();
				// FileOpen returns false for an unsupported or empty name, a missing editor
				// component, or an editor app that is not installed yet; onDestroy will not
				// unregister because the callback is already set, so it is done here.
				if(fileController != null && !fileController.FileOpen(context,fileopenDto,mIUpLoadCallBack)){
					EventControler.getDefault().unregister(FileInstructionManager.this);
				}
			}

			@Override
			public void setDownloadedSize(float progress) {

			}

			@Override
			public void setDownAllSize(float downLoadAllSize) {

			}

			@Override
			public void failed(String srcUrl, Exception e) {
				// A failed download only dismisses and shows a toast; registration stays until
				// onDestroy, which unregisters because no callback was set.
				dismissAllowingStateLoss();
				BaseToastV.getInstance(AppSystem.getInstance().getContext()).showToastShort("下载文件失败！");
			}
		};
        // The fileName query parameter decides only the extension; the stored name is the first 6
        // hex characters of a random UUID.
        fileName = UrlResolution.URLRequest(fileUrl).get("fileName");
        UUID uuid = UUID.randomUUID();
        // For example, a fileName of report.final.docx gives a path ending in /<6 chars>.docx,
        // because only the text after the last dot is kept; a name without a dot gets no
        // extension.
        String randomName = uuid.toString().replaceAll("-", "").substring(0, 6);
        if(!TextUtils.isEmpty(fileName) && fileName.indexOf(".") != -1){
        	filePath = buildFilePath() + "/" + randomName + "." + fileName.subSequence(fileName.lastIndexOf(".") + 1, fileName.length());
        } else {
        	filePath = buildFilePath() + "/" + randomName;
        }
		// The DTO must carry the local path before the editor is opened in the success callback.
		fileopenDto.setFilePath(filePath);
		DownloadService.getInstance().executeAdvanceDownloadTask(fileUrl, filePath , downloadfileListener);
	}
	
	public IUpLoadCallBack getmIUpLoadCallBack() {
		return mIUpLoadCallBack;
	}

	public void setmIUpLoadCallBack(IUpLoadCallBack mIUpLoadCallBack) {
		this.mIUpLoadCallBack = mIUpLoadCallBack;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(REQUEST_CODE == requestCode){
			if(resultCode == (this.EDIT_SAVE) && intent != null){
				dismiss();
				// The upload name is the last segment of the returned Uri path, while the uploaded
				// bytes come from filePath.
				String fileName = intent.getData().getPath().substring(intent.getData().getPath().lastIndexOf("/")+1, 
						intent.getData().getPath().length());
				upfile(fileopenDto.getUploadUrl(),fileName,filePath);
			}else if(resultCode == (this.EDIT_NOSAVE)){
				delFile(filePath);
			}else if(resultCode == (this.NOEDIT_NOSAVE)){
				delFile(filePath);
			}else if(resultCode ==(this.EXCEPTION_CLOSE)){
				delFile(filePath);
			}
		}
		// This runs after every branch, so the dialog is dismissed even for an unknown request or
		// result code.
		dismiss();
	}
	
	private boolean cordovaExist() {
		// Cordova availability is judged only by whether ImplerControl returns an implementation.
		IStartCordovaActivity go = (IStartCordovaActivity) ImplerControl
				.getInstance().getImpl(CordovaConstants.CORDOVA_COMPONENT_NAME,
						"IStartCordovaActivity", null);
		if (go != null) {
			return true;
		}
		return false;
	}

	//直接在路径拼接用户信息
	private String buildFilePath(){
		// The layout is external storage root / package name / app name / oafiles / user id;
		// missing folders are created with mkdirs, and surrounding whitespace is trimmed from the
		// result.
		StringBuilder sb = new StringBuilder();
		AppSystem appSystem = AppSystem.getInstance();
		sb.append(DOWNLOAD_PATH);
		sb.append("/").append(appSystem.getPackageName());
		sb.append("/").append(appSystem.getAPPName());
		sb.append("/").append("oafiles").append("/");
		sb.append(CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()
				.getApplicationContext()).getUserId());
		File file = new File(sb.toString().trim());
		if (!file.exists()) {
			file.mkdirs();
		}
		return sb.toString().trim();
	}
}
