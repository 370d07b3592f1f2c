/*
 * Launches an external office app's view activity on a local file and relays that app's save and
 * close broadcasts to an IUpLoadCallBack. wpsopenFile builds the intent, registers SaveReceiver on
 * the application context, then checks the file and starts the activity. The receiver stays
 * registered until a close broadcast, or is removed at once if the file is missing or no matching
 * activity exists.
 */
package com.pelmedor.wpsoffice.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.wpsofficeinterface.callback.IUpLoadCallBack;
import com.pelmedor.wpsofficeinterface.dto.FileOpenDto;

import java.io.File;

public class WpsOfficeController {
    private static final String APKLAUNCHABLE = "cn.wps.moffice.documentmanager.PreStartActivity2";
    private static final String APKPAKEAGE = "com.kingsoft.moffice_pro";
    private String apkUrl = "http://downloads.example/i/office_setup.apk";
    private Activity mContext;
    private FileOpenDto fileopenDto;
    private IUpLoadCallBack mIUpLoadCallBack;
    //注册保存广播，关闭广播
    private SaveReceiver saveReceiver;

    public WpsOfficeController(Activity context , FileOpenDto fileOpenDto) {
        super();
        mContext = context;
        fileopenDto=fileOpenDto;
    }
    public void setmIUpLoadCallBack(IUpLoadCallBack mIUpLoadCallBack) {
        this.mIUpLoadCallBack = mIUpLoadCallBack;
    }
    /**
     * 打开文件
     *
     * @return 文件不存在或无法打开时返回false
     */
    public boolean wpsopenFile() {
        boolean ret = true;
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // 0 opens normally and 1 read-only; any other value adds no OpenMode extra.
        if(fileopenDto.getIsReadOnly()==0){
            b.putString("OpenMode", "Normal");// 正常打开
        } else if(fileopenDto.getIsReadOnly()==1){
            b.putString("OpenMode", "ReadOnly");// 只读打开
        }
        if(fileopenDto.getIsReviseMode()==1){
            b.putBoolean("EnterReviseMode", true);// 进入修订模式
        }
        // These ask the launched app to send the save and close broadcasts SaveReceiver listens
        // for.
        b.putBoolean("SendCloseBroad", true);// 是否发送关闭文档的广播
        b.putBoolean("SendSaveBroad", true);// 是否发送保存文档的广播
        b.putBoolean("ClearTrace", true);// 清除使用痕迹
        b.putBoolean("ClearFile", true);// 关闭后删除打开的文件
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // An explicit package and activity, so startActivity throws ActivityNotFoundException when
        // that app is absent.
        intent.setClassName(APKPAKEAGE, APKLAUNCHABLE);
        final String filePath = fileopenDto.getFilePath();
        intent.putExtra("UserName", ContextDTO.getCurrentUserName(fileopenDto.getState()));
        //注册广播
        saveReceiver = new SaveReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("cn.wps.moffice.file.save");
        mIntentFilter.addAction("cn.wps.moffice.file.close");
        // From Android 13 a receiver for non-system broadcasts must declare itself exported; these
        // broadcasts come from another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppSystem.getInstance().getContext().registerReceiver(saveReceiver, mIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            AppSystem.getInstance().getContext().registerReceiver(saveReceiver, mIntentFilter);
        }

        File file = new File(filePath);
        if (file == null || (file != null && !file.exists())) {
            // Undo the registration above; the caller then reports the file closed.
            AppSystem.getInstance().getContext().unregisterReceiver(saveReceiver);
            return false;
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            intent.putExtras(b);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ret = false;
                // Launch failed, so drop the receiver and return false.
                AppSystem.getInstance().getContext().unregisterReceiver(saveReceiver);
                e.printStackTrace();
            }
        }
        return ret;
    }
    //注册一个保存广播
    public class SaveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each save only forwards saveFile; close forwards closeFile and unregisters, ending
            // the receiver.
            if(action.equals("cn.wps.moffice.file.save")){
                mIUpLoadCallBack.saveFile(fileopenDto);
            } else if(action.equals("cn.wps.moffice.file.close")){
                mIUpLoadCallBack.closeFile(fileopenDto);
                AppSystem.getInstance().getContext().unregisterReceiver(saveReceiver);
            }
        }
    }


}
