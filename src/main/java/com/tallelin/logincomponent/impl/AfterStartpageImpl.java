/*
 * Decides what runs after the start page: a stored JD auth code opens JDLoginActivity, a missing
 * account or an unset auto_login_jc6 flag opens CPlusLoginActivity, and otherwise an automatic
 * login chain runs. The chain runs token fetch, then the optional SVPN login, then the account
 * policy check, then CPlusLoginTask, and each step is started from the previous step's callback or
 * event. startAfterStartpage sets the fields (context, callBack, account, encrypted password) that
 * every later step reads, so it must run first. Wherever the chain gives up it opens the login
 * screen through startCplusLoginActivity, which also drops the event-bus registration used to
 * receive SVPNConnectEvent.
 */
package com.tallelin.logincomponent.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.chatPlatformInterface.constants.ChatPlatformConstants;
import com.jh.chatPlatformInterface.interfaces.IInterface;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.login.ULoginStatus;
import com.jh.common.login.callback.ICallBack;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.component.format.Format;
import com.jh.component.format.FormatConfigLoader;
import com.jh.component.getImpl.ImplerControl;
import com.jh.cplusmessagecomponentinterface.constants.JCConstants;
import com.jh.cplusmessagecomponentinterface.event.InitSocketEvent;
import com.jh.eventControler.EventControler;
import com.jh.footmarkinterface.constants.FootMarkConstants;
import com.jh.footmarkinterface.interfaces.IFootMark;
import com.jh.net.NetworkUtils;
import com.jh.publicInterfaces.IAfterStartpageInterface;
import com.jh.svpncomponentinterface.SVPNConnectEvent;
import com.jh.svpncomponentinterface.interfaces.SVPNInterface;
import com.jh.svpncomponentinterface.utils.SharePreferenceVPN;
import com.jh.utils.UpdateOrgInfoUtils;
import com.tallelin.logincomponent.accountsafe.activity.EncryptedNumberSettingActivity;
import com.tallelin.logincomponent.activity.CPlusLoginActivity;
import com.tallelin.logincomponent.activity.JDLoginActivity;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.login.dto.AccPolicyIofo;
import com.tallelin.logincomponent.login.dto.CPlusLoginReqDTO;
import com.tallelin.logincomponent.login.dto.CPlusLoginResDTO;
import com.tallelin.logincomponent.login.dto.LoginReq;
import com.tallelin.logincomponent.login.dto.TelPhoneInfo;
import com.tallelin.logincomponent.login.dto.UserDeivceInfo;
import com.tallelin.logincomponent.login.task.CPlusLoginTask;
import com.tallelin.logincomponent.login.task.GetAccPolicyIofoTask;
import com.tallelin.logincomponent.login.task.GetTokenTask;
import com.tallelin.logincomponent.login.task.IResultCallBack;
import com.tallelin.logincomponent.utils.RSAUtil;
import com.tallelin.logincomponent.utils.SharedPreferencesUtils;
import com.pelmedor.commonlib.R;

import java.util.HashMap;

/**
 * 默认提供基于CPlus登陆
 *
 */
public class AfterStartpageImpl implements IAfterStartpageInterface {

    /**
     * JD auth code read from SharedPreferencesUtil; when it is non-empty, the JD login screen is
     * used instead of any C+ login.
     */
    private String authcode;
    /**
     * Saved account and encrypted password from CPlusSharePreference; initReqDto may overwrite
     * loginPassEncrypt before the login request is built.
     */
    private String loginAccount;
    private String loginPassEncrypt;
    /**
     * Sent as the "auto_login" extra to CPlusLoginActivity; oaLogin sets it to true, so any login
     * screen opened from the policy step onward gets auto_login=true.
     */
    private boolean auto_login_type = false;
    /**
     * Caller's callback; success(true) is reported each time this class hands over to another
     * screen.
     */
    private ICallBack<String> callBack;
    /**
     * Held as an Activity because startMainActivity finishes it; the cast in startAfterStartpage
     * throws ClassCastException for a non-Activity Context.
     */
    private Activity context;

    @Override
    public void startAfterStartpage(Context cont, ICallBack<String> callBack) {
        this.callBack = callBack;
        context = (Activity) cont;
        authcode = SharedPreferencesUtil.getInstance().getJDAUTHCODE();

        // A stored JD auth code takes priority over saved C+ credentials.
        if (!TextUtils.isEmpty(authcode)) {
            //跳转京东界面
            Intent intent = new Intent(cont, JDLoginActivity.class);
            intent.putExtra("authCode", authcode);
            cont.startActivity(intent);
            // Success is reported as soon as the JD screen is started; the JD login itself runs in
            // that activity.
            callBack.success(true);
        } else {
            CPlusSharePreference cp = CPlusSharePreference.getInstance(cont);
            loginAccount = cp.getLoginAccount();
            loginPassEncrypt = cp.getLoginPassEncrypt();
            // Auto-login needs both a saved account and auto_login_jc6 set to true (default
            // false); realLogin sets the flag after a successful login and CPlusLogout clears it.
            if (TextUtils.isEmpty(loginAccount) || !SharedPreferencesUtils.getData(cont, "auto_login_jc6", false)) {
                startCplusLoginActivity(cont, callBack);
            } else {
                // Registration must happen before the chain starts so that onEventMainThread can
                // receive the SVPNConnectEvent that follows SVPNGotoLogin; each branch that ends
                // the chain unregisters again.
                EventControler.getDefault().register(this);
                loginOnClick();

            }
        }

    }

    /**
     * Looked up again on every vpnlogin call; it stays null when no SVPNComponent implementation
     * is registered.
     */
    private SVPNInterface iSvpnInterface;

    /**
     * Opens the login screen with the current auto_login_type, unregisters so that a later SVPN
     * event cannot restart the chain, and reports success to the caller.
     */
    private void startCplusLoginActivity(Context context, ICallBack<String> callBack) {
        Intent intent = new Intent(context, CPlusLoginActivity.class);
        intent.putExtra("auto_login", auto_login_type);
        EventControler.getDefault().unregister(this);
        context.startActivity(intent);
        callBack.success(true);
    }

    /**
     * Without a network connection a toast is shown and the login screen opens, so no token
     * request is started.
     */
    private void loginOnClick() {
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!isNetAvailable) {
            Toast.makeText(context, context.getString(R.string.errcode_network_unavailable), Toast.LENGTH_SHORT).show();
            startCplusLoginActivity(context, callBack);
            EventControler.getDefault().unregister(this);
            return;
        }
        login();

    }

    /**
     * Fetches an access token with the saved account and encrypted password. Success and failure
     * both continue to vpnlogin, so a failed token request does not stop auto-login; it only
     * leaves the stored access token unchanged.
     */
    private void login() {
        IResultCallBack iResultCallBack = new IResultCallBack() {
            @Override
            public void success(String accessToken) {


                // Saved before the VPN step so that the later requests in the chain can use the
                // stored token.
                CPlusLoginResultSharePreference.getInstance(context)
                        .saveAccessToken(accessToken);
                vpnlogin();

            }

            @Override
            public void fail(String error) {
                vpnlogin();
            }
        };
        GetTokenTask getTokenTask = new GetTokenTask(context,
                loginAccount,
                loginPassEncrypt,
                iResultCallBack);
        JHTaskExecutor.getInstance().addTask(getTokenTask);

    }

    /**
     * Picks one of three outcomes: with no SVPN implementation, or with the VPN already connected,
     * it goes straight to oaLogin. When the VPN is not connected and both the saved VPN account
     * and password are non-empty, it starts the VPN login instead. Only the account and password
     * are checked; the host and port are passed as stored.
     */
    private void vpnlogin() {

        iSvpnInterface = (SVPNInterface) ImplerControl.getInstance().getImpl(
                "SVPNComponent", "SVPNInterface", null);
        if (iSvpnInterface == null) {
            oaLogin();
        } else {
            if (!iSvpnInterface.SVPNisConnect()) {
                String psd = SharePreferenceVPN.getInstance(context).getPsd();
                String account = SharePreferenceVPN.getInstance(context).getAccount();
                String host = SharePreferenceVPN.getInstance(context).getHost();
                String port = SharePreferenceVPN.getInstance(context).getPort();
                if (TextUtils.isEmpty(psd) || TextUtils.isEmpty(account)) {
                    // Missing VPN credentials skip the VPN instead of failing the auto-login.
                    oaLogin();
                } else {
                    // The chain pauses here and resumes only when SVPNConnectEvent reaches
                    // onEventMainThread.
                    iSvpnInterface.SVPNGotoLogin(account, psd, host, port, context);
                }
            } else {
                oaLogin();
            }
        }
    }

    /**
     * Marks that automatic login got past the VPN stage and unregisters, because no more SVPN
     * events are expected.
     */
    private void oaLogin() {
        auto_login_type = true;
        EventControler.getDefault().unregister(this);
        getAccPolicyIofo();
    }

    /**
     * Asks for the account policy for this device, using device info built for the saved account.
     * Only two cases open the login screen: a clear-data value of "1", or status "1" with device
     * validation "1" and a valid-login value of "0". Every other answer, and a failed request,
     * goes on to realLogin. Example: status "1" with equipmentValidation "0" goes to realLogin.
     */
    private void getAccPolicyIofo() {
        ICPlusLoginCallBack<AccPolicyIofo> accPolicyIofoCallBack = new ICPlusLoginCallBack<AccPolicyIofo>() {
            @Override
            public void success(AccPolicyIofo data, boolean isTY) {
                // A clear-data answer forces manual login. When data is null or its status is not
                // "1", login goes on as after a failed policy request.
                if (data != null && data.getClearData().equals("1")) {
                    startCplusLoginActivity(context, callBack);
                } else if (data != null && !TextUtils.isEmpty(data.getStatus()) && data.getStatus().equals("1")) {
                    if (!TextUtils.isEmpty(data.getEquipmentValidation()) && data.getEquipmentValidation().equals("1")) {
                        // Device validation with an invalid-login marker of "0" sends the user to
                        // the login screen, whatever the message authentication is.
                        if (data.getIsValidLogin().equals("0")) {

                            if (data.getEquipmentValidation().equals("1") && data.getMessageAuthentication().equals("1") && data.getEncryptedPhone().equals("0")) {

                                startCplusLoginActivity(context, callBack);
                            } else if (data.getEquipmentValidation().equals("1") && data.getMessageAuthentication().equals("1") && data.getEncryptedPhone().equals("1")) {

                                startCplusLoginActivity(context, callBack);
                            } else if (data.getEquipmentValidation().equals("1") && data.getMessageAuthentication().equals("0")) {
                                startCplusLoginActivity(context, callBack);
                            } else {
                                startCplusLoginActivity(context, callBack);
                            }
                        } else {
                            realLogin();
                        }
                    } else {
                        realLogin();
                    }
                } else {
                    realLogin();
                }
            }

            @Override
            public void fail(String error) {
                // A failed policy request does not block the login.
                realLogin();
            }
        };
        // Auto-login runs only with a saved account, so the account is always set.
        UserDeivceInfo req = EncryptedNumberSettingActivity.deviceInfo(context, loginAccount);
        GetAccPolicyIofoTask accPolicyIofoTask = new GetAccPolicyIofoTask(context, req, accPolicyIofoCallBack);
        JHTaskExecutor.getInstance().addTask(accPolicyIofoTask);
    }

    /**
     * Runs the actual C+ login. Resetting repeatLogin means a later CPlusLogout shows the normal
     * success toast instead of the logged-in-elsewhere message.
     */
    private void realLogin() {
        JCConstants.repeatLogin = false;
        ICPlusLoginCallBack<CPlusLoginResDTO> icPlusLoginCallBack = new ICPlusLoginCallBack<CPlusLoginResDTO>() {

            @Override
            public void success(CPlusLoginResDTO t, boolean isTY) {
                // On success, in this order: store identity 2 and the login tag, post the
                // socket-init event, open the main screen (which finishes the current activity),
                // report success, then run the optional chat-platform and footmark setup.
                SharedPreferencesUtil.getInstance().saveUserIdentity(2);
                //登陆标识
                SharedPreferencesUtil.getInstance().saveLoginTag(true);
                startSocket(context);
                startMainActivity(context);
                callBack.success(true);
                String value = AppSystem.getInstance().readXMLFromAssets("appId.xml", "C+UserSync");
                IInterface chatPlatform = (IInterface) ImplerControl.getInstance().getImpl(
                        ChatPlatformConstants.ChatPlatform_COMPONENT_NAME, "IInterface", null);

                // Chat-platform setup runs only when that component is present and appId.xml has
                // "0" for C+UserSync. The user name and SaaS org id come from the response's
                // account info, and the user id comes from
                // ContextDTO.getCurrentUserId("tallelin").
                if (chatPlatform != null && "0".equalsIgnoreCase(value)) {
                    ILoginService.getIntance().setLastLoginType(ULoginStatus.orglogin);
                    ContextDTO.getInstance().setLoginUserName(t.getAccountInfo().getUserName());
                    ContextDTO.getInstance().setLoginUserID(ContextDTO.getCurrentUserId("tallelin"));
                    ContextDTO.getInstance().setEmployeeId(t.getAccountInfo().getSaasOrgId());
                    UpdateOrgInfoUtils.getInstance().setUserStatusCode(context, ContextDTO.getCurrentUserId("tallelin"), 1);
                    chatPlatform.loginSuccessInitSocket(context);

                }

                if (CPlusLoginResultSharePreference.getInstance(context)
                        .getAPPSERVER().equals("jc6")) {
                }


                IFootMark footmark = (IFootMark) ImplerControl.getInstance().getImpl(
                        FootMarkConstants.FOOTMARK_COMPONENT_NAME, "IFootMark", null);
                if (footmark != null) {
                    footmark.startService();
                }
                // Setting this flag lets the next startAfterStartpage skip the login screen and
                // log in automatically.
                SharedPreferencesUtils.saveData(context, "auto_login_jc6", true);

            }

            @Override
            public void fail(String error) {
                // A failed login opens the login screen; auto_login_type is true by this point.
                startCplusLoginActivity(context, callBack);
            }
        };


        // Anonymous subclass whose initReqDto builds the request when the task asks for it.
        CPlusLoginTask cPlusLoginTask = new CPlusLoginTask(context, icPlusLoginCallBack) {
            @Override
            public CPlusLoginReqDTO initReqDto() {
                CPlusLoginReqDTO cPlusLoginReqDTO = new CPlusLoginReqDTO();
                String serverPublicKey = PublicClientConfiguration.getServerPublicKey();

                // With a server public key, the password is replaced by the RSA encryption of the
                // original password followed by the current milliseconds, e.g. "abc" and 12345
                // encrypt "abc12345". Without a key, the encrypted password from
                // CPlusSharePreference is sent unchanged.
                if (!TextUtils.isEmpty(serverPublicKey)) {
                    loginPassEncrypt = RSAUtil.publicEncrypt(PublicClientConfiguration.getOriginalPsd()
                            + System.currentTimeMillis(), serverPublicKey);
//                    设置app客户端密码
                }
                // The sign is account, "$", then the password, e.g. "u1" and "p" give "u1$p"; it
                // is stored as the app sign and also put in the request.
                CPlusLoginResultSharePreference.getInstance(AfterStartpageImpl.this.context)
                        .setAppSign(loginAccount + "$" + loginPassEncrypt);
//                设置app客户端登陆验证
                cPlusLoginReqDTO.setSign(loginAccount + "$" + loginPassEncrypt);
                LoginReq loginReq = new LoginReq();
                TelPhoneInfo telPhoneInfo = new TelPhoneInfo();

                telPhoneInfo.setPhoneDeviceId("");
                String model = "测试Android";
                telPhoneInfo.setPhoneModel(model);
                loginReq.setTelPhoneInfo(telPhoneInfo);
                cPlusLoginReqDTO.setLoginReq(loginReq);
                return cPlusLoginReqDTO;
            }
        };

        JHTaskExecutor.getInstance().addTask(cPlusLoginTask);
    }

    /**
     * Posts an InitSocketEvent of type "jc_msg" with the activity; CPlusLogout posts a
     * CloseSocketEvent of the same type.
     */
    private void startSocket(Activity cont) {
        InitSocketEvent initEvent = new InitSocketEvent();
        initEvent.setMsgType("jc_msg");
        initEvent.setContext(cont);
        EventControler.getDefault().post(initEvent);
    }

    /**
     * Finds the main activity class name in the FormatConfigLoader formats, keyed by the
     * layoutType from appId.xml, and loads it by reflection. The current activity is finished only
     * after startActivity succeeds; on ClassNotFoundException the stack trace is printed and the
     * activity stays open.
     */
    private void startMainActivity(Activity app) {
        Intent intent = new Intent();
        HashMap<String, Format> formats = FormatConfigLoader.newInstance().getFormats();
        String layoutType = AppSystem.getInstance().readXMLFromAssets(
                "appId.xml", "layoutType");
        String ac = formats.get(layoutType).getActivity();
        try {
            Class<?> clas = Class.forName(ac);
            intent.setClass(app, clas);
            intent.setPackage(app.getPackageName());
            app.startActivity(intent);
            app.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives the result of SVPNGotoLogin on the main thread: success goes on to the policy step,
     * and failure opens the login screen. It unregisters afterwards, so each auto-login run
     * handles at most one such event.
     */
    public void onEventMainThread(SVPNConnectEvent event) {
        if (event.isSuccess()) {

            oaLogin();
        } else {
            startCplusLoginActivity(context, callBack);
        }
        EventControler.getDefault().unregister(this);
    }

}
