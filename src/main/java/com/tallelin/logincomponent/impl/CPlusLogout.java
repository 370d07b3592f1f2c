/*
 * Logs the user out of the C+ session: clears the stored login result and account preferences,
 * clears the session and all notifications, posts a CloseSocketEvent of type "jc_msg" and opens
 * CPlusLoginActivity. The two cplusLogout overloads differ only in the toast text; both show a
 * progress dialog when given an Activity and clear the auto_login_jc6 flag that AfterStartpageImpl
 * reads. The static Logout does the same clearing without the sync check, dialog, appLogout or
 * flag reset. startCplusLogin only shows a toast, posts a CPlusLogoutEvent and opens the login
 * screen.
 */
package com.tallelin.logincomponent.impl;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jh.app.util.BaseToastV;
import com.jh.common.bean.ContextDTO;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.cplusmessagecomponentinterface.constants.JCConstants;
import com.jh.cplusmessagecomponentinterface.event.CloseSocketEvent;
import com.jh.eventControler.EventControler;
import com.jh.templateinterface.event.CPlusLogoutEvent;
import com.tallelin.logincomponent.activity.CPlusLoginActivity;
import com.tallelin.logincomponent.service.TimerService;
import com.tallelin.logincomponent.utils.SharedPreferencesUtils;
import com.tallelin.logincomponentinterface.interfaces.ICPlusLogout;

/**
 * 默认提供基于CPlus方式注销
 */
public class CPlusLogout implements ICPlusLogout {

    // 等待对话框
    private ProgressDialog loadingDialog;

    @Override
    public void cplusLogout(Context context) {
        if (context instanceof Activity) {
            initProgressDialog((Activity) context);
        }
        String session = ContextDTO.getOriginString();
        CbcServiceImpl impl = new CbcServiceImpl();
        String syncType = impl.getUserSyncType();
        // Clearing is skipped only when the user sync type is "1" and the origin session is null
        // or empty. Example: sync type "1" with session "" resets just the auto-login flag; any
        // other sync type clears everything whatever the session is.
        if (!"1".equals(syncType) || (session != null && session.length() != 0)) {
            CPlusLoginResultSharePreference loginResultSP = CPlusLoginResultSharePreference
                    .getInstance(context);
            loginResultSP.clear();
            CPlusSharePreference sp = CPlusSharePreference.getInstance(context);
            sp.logoutClear();

            // repeatLogin selects the login screen with the logged-in-elsewhere message instead of
            // the success toast; AfterStartpageImpl.realLogin resets it to false.
            if (JCConstants.repeatLogin) {
                CPlusLoginActivity.startCplusLoginActivity(context,
                        "账户异地登录请重新登录");
            } else {

                BaseToastV.getInstance(context).showToastShort("注销成功");
                CPlusLoginActivity.startCplusLoginActivity(context, "");

            }

            SharedPreferencesUtil.getInstance().doClearSession();
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
            // ILoginService logout runs only for sync type "1", and inside this branch that also
            // means the session is non-empty.
            if ("1".equals(syncType)) {
                appLogout(context);
            }
            // This closes the socket opened by the matching InitSocketEvent posted at login.
            CloseSocketEvent closeEvent = new CloseSocketEvent();
            closeEvent.setMsgType("jc_msg");
            closeEvent.setContext(context);
            EventControler.getDefault().post(closeEvent);

        }

         // Reset outside the if, so the next app start shows the login screen even when the
         // clearing was skipped.
         SharedPreferencesUtils.saveData(context, "auto_login_jc6", false);

        if (CPlusLoginResultSharePreference.getInstance(context)
                .getAPPSERVER().equals("jc6")) {
        }

        if (context instanceof Activity) {
            dialogDismiss((Activity) context);
        }
    }

    private void stopOnlineUpload(Context context) {
        TimerService.stop(context);

        Intent intent = new Intent(context, TimerService.class);
        context.stopService(intent);
    }

    private void loadDialog(Context context, String msg) {
        if (loadingDialog != null && context != null) {
            try {
                Activity activity = (Activity) context;
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                loadingDialog.setMessage("正在注销，请稍候…");
                loadingDialog.show();
            } catch (Exception e) {

            }

        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    /**
     * Delegates to the shared ILoginService logout.
     */
    public static void appLogout(Context context) {
        ILoginService.getIntance().logout(context);
    }

    /**
     * Clears everything without checking the sync type or session and without a progress dialog;
     * auto_login_jc6 is left as it was.
     */
    public static void Logout(Context context) {

        CPlusLoginResultSharePreference loginResultSP = CPlusLoginResultSharePreference
                .getInstance(context);
        loginResultSP.clear();
        CPlusSharePreference sp = CPlusSharePreference.getInstance(context);
        sp.logoutClear();

        if (JCConstants.repeatLogin) {
            CPlusLoginActivity.startCplusLoginActivity(context,
                    "账户异地登录请重新登录");
        } else {

            BaseToastV.getInstance(context).showToastShort("注销成功");
            CPlusLoginActivity.startCplusLoginActivity(context, "");

        }

        SharedPreferencesUtil.getInstance().doClearSession();
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        CloseSocketEvent closeEvent = new CloseSocketEvent();
        closeEvent.setMsgType("jc_msg");
        closeEvent.setContext(context);
        EventControler.getDefault().post(closeEvent);
    }

    /**
     * 注销到登录界面
     */
    @Override
    public void startCplusLogin(Context cont) {
        // Stored login data is not cleared here; any exception is printed and swallowed.
        try {
            BaseToastV.getInstance(cont).showToastShort("注销成功");
            CPlusLogoutEvent event = new CPlusLogoutEvent("", 0);
            EventControler.getDefault().post(event);
            CPlusLoginActivity.startCplusLoginActivity(cont, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The progress dialog shared by initProgressDialog and dialogDismiss; the field is set to null
     * on cancel or dismiss, so the next initProgressDialog builds a new dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Reuses an existing dialog, which the back key can cancel but an outside touch cannot; it is
     * shown only if it is not already showing and the activity is alive.
     */
    public void initProgressDialog(Activity activity) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
        }
        mProgressDialog.setMessage("正在注销...");
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                // Dropping the reference on cancel makes dialogDismiss skip it and lets the next
                // call create a fresh dialog.
                mProgressDialog = null;
            }

        });
        if (!mProgressDialog.isShowing() && activity != null && !activity.isFinishing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Dismisses only while the activity is not finishing; otherwise the field keeps its reference.
     */
    public void dialogDismiss(Activity activity) {
        if (mProgressDialog != null && activity != null && !activity.isFinishing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void cplusLogout(Context context, String message) {
        if (context instanceof Activity) {
            initProgressDialog((Activity) context);
        }
        String session = ContextDTO.getOriginString();
        CbcServiceImpl impl = new CbcServiceImpl();
        String syncType = impl.getUserSyncType();
        if (!"1".equals(syncType) || (session != null && session.length() != 0)) {
            CPlusLoginResultSharePreference loginResultSP = CPlusLoginResultSharePreference
                    .getInstance(context);
            loginResultSP.clear();
            CPlusSharePreference sp = CPlusSharePreference.getInstance(context);
            sp.logoutClear();

            if (JCConstants.repeatLogin) {
                CPlusLoginActivity.startCplusLoginActivity(context,
                        "账户异地登录请重新登录");
            } else {
                // Shown only when the logout is not caused by a login elsewhere; that case keeps
                // its fixed message.
                BaseToastV.getInstance(context).showToastShort(message);
                CPlusLoginActivity.startCplusLoginActivity(context, "");
            }

            SharedPreferencesUtil.getInstance().doClearSession();
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
            if ("1".equals(syncType)) {
                appLogout(context);
            }
            CloseSocketEvent closeEvent = new CloseSocketEvent();
            closeEvent.setMsgType("jc_msg");
            closeEvent.setContext(context);
            EventControler.getDefault().post(closeEvent);

        }
        // Cleared whether or not the session data was cleared above.
        SharedPreferencesUtils.saveData(context, "auto_login_jc6", false);

        if (CPlusLoginResultSharePreference.getInstance(context)
                .getAPPSERVER().equals("jc6")) {
        }

        if (context instanceof Activity) {
            dialogDismiss((Activity) context);
        }
    }
}
