/*
 * Decides whether a downloaded file can be opened and which editor component opens it. The name
 * from the URL's fileName parameter must end in one of the listed extensions. A WPS controller is
 * then preferred, falling back to a Yozo controller that receives a converted DTO. Before either
 * is used, OfficeAPKManager checks that the matching app is installed and starts fetching it if it
 * is not. The result is true only when the app was present and the open was started.
 */
package com.pelmedor.fileeditorcomponent.officecontroller;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.jh.component.getImpl.ImplerControl;
import com.jh.utils.UrlResolution;
import com.pelmedor.commonlib.IgetYozoControllerInterface;
import com.pelmedor.commonlib.dto.FileOpenConverterDto;
import com.pelmedor.wpsofficeinterface.IgetControllerInterface;
import com.pelmedor.wpsofficeinterface.callback.IUpLoadCallBack;
import com.pelmedor.wpsofficeinterface.dto.FileOpenDto;

import java.io.File;
import java.io.FilenameFilter;

public class FileOpenController {
	/**
	 * These tags are passed to OfficeAPKManager.getApk: 1 matches its OFFICE_TAG for the WPS
	 * package, and any other value checks the Yozo package.
	 */
	public final static int WPS_TAG = 1;
	public final static int YOZO_TAG = 2;
	
	public boolean FileOpen(Activity context, FileOpenDto fileopenDto, IUpLoadCallBack mIUpLoadCallBack){
		String fileName = UrlResolution.URLRequest(fileopenDto.getFileUrl()).get("fileName");
		int ret = -1;
		FilenameFilters f = new FilenameFilters();
		OfficeAPKManager officeAPKManager = null;
		// An empty name and an unknown extension each show a toast and return false before any
		// component lookup.
		if(!TextUtils.isEmpty(fileName)){
			if(f.isdoc(fileName)){
				ret = 0;
				if(ret == 0){
					officeAPKManager = new OfficeAPKManager(context);
				}
			}else{
				Toast.makeText(context, "不支持此格式！", Toast.LENGTH_SHORT).show();
				return false;
			}
		}else{
			Toast.makeText(context, "文件名不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		// WPS is looked up first, so Yozo is used only when the WPS component is absent.
		IgetControllerInterface mIgetControllerInterface = (IgetControllerInterface)  ImplerControl.getInstance().getImpl("wpsOfficeComponent", "IgetControllerInterface", null);
		if(mIgetControllerInterface != null){
			// False here means the app is missing and a download of it has been requested, so this
			// call does not open the file.
			boolean apkIsExist = officeAPKManager.getApk(context, WPS_TAG); 
			if(apkIsExist){
				mIgetControllerInterface.getWpsController(context, fileopenDto, mIUpLoadCallBack);
			}
			return apkIsExist;
		}else{
			IgetYozoControllerInterface mIgetYozoController = (IgetYozoControllerInterface) ImplerControl.getInstance().getImpl("yozoOfficeComponent", "IgetYozoControllerInterface", null);
			if(mIgetYozoController != null){
				boolean apkIsExist =  officeAPKManager.getApk(context, YOZO_TAG);
				if(apkIsExist){
					// Yozo receives only the apk URL, local path, read-only flag and state; revise
					// mode, the ids and the upload URL are dropped, and no upload callback is
					// passed.
					FileOpenConverterDto fileopenConverterDto = dtoConverter(fileopenDto);
					if(fileopenConverterDto != null){
						mIgetYozoController.getYozoController(context, fileopenConverterDto);
					}
				}
				return apkIsExist;
			}else{
				Toast.makeText(context, "请添加相关组件！", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
	}

	/**
	 * 将wps的dto数据转换为yozo的dto数据
	 * @return fileopenConverterDto
	 */
	private FileOpenConverterDto dtoConverter(FileOpenDto fileopenDto){
		FileOpenConverterDto fileopenConverterDto = new FileOpenConverterDto();
		fileopenConverterDto.setApkUrl(fileopenDto.getApkUrl());
		fileopenConverterDto.setFilePath(fileopenDto.getFilePath());
		fileopenConverterDto.setIsReadOnly(fileopenDto.getIsReadOnly());
		fileopenConverterDto.setState(fileopenDto.getState());
		return fileopenConverterDto;
	}
	
	class FilenameFilters implements FilenameFilter {

		public boolean isdoc(String filename) {
			// Matching is a case-insensitive suffix test, so Report.DOCX passes while .jpg or .ppt
			// does not.
			if (filename.toLowerCase().endsWith(".doc")
					|| filename.toLowerCase().endsWith(".docx")
					|| filename.toLowerCase().endsWith(".txt")
					|| filename.toLowerCase().endsWith(".xls")
					|| filename.toLowerCase().endsWith(".xlsx")
					|| filename.toLowerCase().endsWith(".png")
					|| filename.toLowerCase().endsWith(".jpeg")
					|| filename.toLowerCase().endsWith(".pdf")) {

				return true;
			}
			return false;
		}

		@Override
		public boolean accept(File dir, String filename) {
			// The directory is ignored; only the name decides.
			return isdoc(filename);
		}
	}
}
