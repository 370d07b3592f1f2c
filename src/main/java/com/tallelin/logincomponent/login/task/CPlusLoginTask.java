/*
 * Abstract login step: a subclass supplies the request body through initReqDto, doTask posts it to
 * the login URL and parses a CPlusLoginResDTO, and success hands that object to the callback. Each
 * failure path in doTask throws JHException, carrying the server's mes when there is one and
 * ERRMSG otherwise. A non-empty appServer in the reply is stored in preferences as a side effect.
 */
package com.tallelin.logincomponent.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ForeGroundTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.login.dto.CPlusLoginReqDTO;
import com.tallelin.logincomponent.login.dto.CPlusLoginResDTO;
import com.tallelin.logincomponent.utils.HttpUtils;
import com.pelmedor.commonlib.R;

public abstract class CPlusLoginTask extends ForeGroundTask {
    /**
     * Generic text for every failure without a server message, also used when fail receives an
     * empty one.
     */
    private static final String ERRMSG = "登录失败1";
    private Context mContext;
    private ICPlusLoginCallBack<CPlusLoginResDTO> callback;

    private CPlusLoginReqDTO reqDto;
    private CPlusLoginResDTO returnInfo;

    public CPlusLoginTask(Context context, ICPlusLoginCallBack<CPlusLoginResDTO> callback) {
        mContext = context;
        this.callback = callback;
    }

    @Override
    public void doTask() throws JHException {
        if (!NetStatus.hasNet(mContext)) {
            throw new JHException(mContext.getString(R.string.errcode_network_unavailable));
        }
        // Called after the network check, so initReqDto does not run when offline; a null result
        // throws ERRMSG below.
        reqDto = initReqDto();

        try {
            JHHttpClient client = ContextDTO.getWebClient();

            if(reqDto !=  null){

                String result = client.request(HttpUtils.getLoginUrl(), GsonUtil.format(reqDto));
                if (result != null) {
                    returnInfo = GsonUtil.parseMessage(result, CPlusLoginResDTO.class);

                    // Saved before success is checked, so a rejected login still updates the
                    // stored app server.
                    if (returnInfo != null && !TextUtils.isEmpty(returnInfo.getAppServer())) {
                        // 保存地址
                        CPlusLoginResultSharePreference pf = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
                        pf.saveAPPSERVER(returnInfo.getAppServer());
                    }

                    if (returnInfo != null) {
                        // Only 0 is a failure; e.g. success 0 with mes "wrong password" throws
                        // that text, while success 0 with empty mes throws ERRMSG.
                        if (returnInfo.getSuccess() == 0) {
                            if(!TextUtils.isEmpty(returnInfo.getMes())){
                                throw new JHException(returnInfo.getMes());
                            }else {
                                throw new JHException(ERRMSG);
                            }
                        }
                    }else {
                        // A reply that could not be parsed into a CPlusLoginResDTO fails with the
                        // generic text.
                        throw new JHException(ERRMSG);
                    }
                }else {
                    throw new JHException(ERRMSG);
                }

            }else {
                throw new JHException(ERRMSG);
            }
        } catch (ContextDTO.UnInitiateException e) {
            // Only an uninitialised web client is caught; other exceptions from the request pass
            // out of doTask unchanged.
            e.printStackTrace();
            throw new JHException(ERRMSG);
        }
    }

    /**
     * Supplies the body posted to the login URL; returning null makes the login fail with ERRMSG.
     */
    public abstract CPlusLoginReqDTO initReqDto ();

    @Override
    public void success() {
        super.success();
        if (callback != null) {
            // Always passes true as the second argument; returnInfo is the object doTask parsed.
            callback.success(returnInfo, true);
        }
    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        if (callback != null) {
            // Null or empty messages become ERRMSG so the callback's fail always gets text.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = ERRMSG;
            }
            callback.fail(errorMessage);
        }
    }
}
