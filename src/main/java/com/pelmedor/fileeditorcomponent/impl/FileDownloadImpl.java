/*
 * Packs the download arguments into a Bundle under the public key constants and shows a
 * FileInstructionManager dialog fragment on the caller's activity. The fragment reads the same
 * keys back in its onCreate, so these constants are the contract between the two classes.
 */
package com.pelmedor.fileeditorcomponent.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.pelmedor.fileeditorcomponent.officecontroller.FileInstructionManager;
import com.pelmedor.fileeditorcomponentinterface.FileDownloadInterface;

public class FileDownloadImpl implements FileDownloadInterface {
    public static String FILEURL = "fileUrl"; //文件地址
    public static String ISREVISEMODE = "isReviseMode"; //是否是修订模式
    public static String ISREADONLY = "isReadOnly"; //是否为只读模式
    public static String FILEID = "fileId";
    public static String UPLOADURL ="uploadUrl";
    public static String STATE = "state";
    public static String APKURL = "apkUrl";
	public static final String WPSFILEDOWNLOADIMPL_TAG = "wpsfiledownloadimpltag";

    @Override
    public void FileDownload(Context context, String fileUrl, int isReviseMode, int isReadOnly, String fileId, String uploadUrl, String state, String apkUrl ) {
        FileInstructionManager fileIn = new FileInstructionManager();
        Bundle bundle = new Bundle();
        bundle.putString(FILEURL,fileUrl);
        bundle.putString(FILEID,fileId);
        bundle.putString(UPLOADURL,uploadUrl);
        bundle.putString(STATE,state);
        bundle.putString(APKURL,apkUrl);
        // The two mode flags are stored as ints, and the fragment falls back to 0 for either one
        // when it is absent.
        bundle.putInt(ISREVISEMODE,isReviseMode);
        bundle.putInt(ISREADONLY,isReadOnly);
        fileIn.setArguments(bundle);
        // The context must be a FragmentActivity, because the support fragment manager comes from
        // it; any other Context type fails this cast with a ClassCastException.
        FragmentActivity currentActivity = (FragmentActivity)context;
        FragmentManager fm =currentActivity.getSupportFragmentManager();
		fileIn.show(fm,WPSFILEDOWNLOADIMPL_TAG);
    }

}
