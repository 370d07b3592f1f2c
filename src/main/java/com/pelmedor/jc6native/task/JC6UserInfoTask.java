/*
 * Fetches the signed-in user's details from the domain's saasUserInfo endpoint with the stored
 * access token, parses them into UserResultInfo and hands them to an IUserInfoCallBack. The token
 * and its type are read in the constructor, so the task sees only a token saved before it was
 * built. When the web client is not initialised, doTask throws JHException, and fail forwards that
 * exception's message.
 */
package com.pelmedor.jc6native.task;

import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.pelmedor.jc6native.Interface.IUserInfoCallBack;
import com.pelmedor.jc6native.domain.UserResultInfo;
import com.pelmedor.jc6native.utils.CommonUtils;

import java.util.HashMap;

/**
 * 获取云+用户信息任务
 */
public class JC6UserInfoTask extends BaseTask {
    private IUserInfoCallBack callBack;
    private IPublicClientCache publicClientCache;
    private String token;
    private String tokenType;

    private UserResultInfo userResultInfo;

    public JC6UserInfoTask(IUserInfoCallBack callBack) {
        this.callBack = callBack;
        this.publicClientCache = (IPublicClientCache) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, IPublicClientCache.class.getSimpleName(), null);
        this.token = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAccessToken();
        this.tokenType = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAccessTokenType();
    }

    @Override
    public void doTask() throws JHException {
        String domainName = "";
        // With no domain, the URL is just the relative path.
        if(!TextUtils.isEmpty(CommonUtils.getDomain())){
            domainName = CommonUtils.getDomain();
        }
        String url = domainName + "api/login/saasUserInfo";
        try {
            JHHttpClient client = ContextDTO.getWebClient();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            // The header is the token type, a space and the token.
            headers.put("Authorization", tokenType + " " + token);
            client.setHeaders(headers);
            String json = client.request(url, "");
            // success passes whatever this parse produced to the callback without checking it.
            userResultInfo = GsonUtil.parseMessage(json, UserResultInfo.class);
        } catch (ContextDTO.UnInitiateException e) {
            e.printStackTrace();
            throw new JHException("请求失败", e);
        }

    }

    @Override
    public void success() {
        super.success();
        if (callBack != null) {
            callBack.success(userResultInfo);
        }
    }

    @Override
    public void fail(JHException e) {
        super.fail(e);
        if (callBack != null) {
            // The callback gets the exception's message, not the exception itself.
            callBack.fail(e.getMessage());
        }
    }


}
