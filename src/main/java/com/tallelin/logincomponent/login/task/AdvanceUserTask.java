/*
 * Builds an account key from stored login results, posts it with the stored GUID to the
 * advance-user URL and reports the parsed AdvanceUserRep to an ICPlusLoginCallBack. doTask fills
 * rep; success then sends it on when the server reports success and otherwise routes its message
 * through fail.
 */
package com.tallelin.logincomponent.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.CPlusSharePreference;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.net.NetStatus;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.login.dto.AdvanceUserRep;
import com.tallelin.logincomponent.login.dto.AdvanceUserReq;
import com.tallelin.logincomponent.utils.HttpUtils;
import com.pelmedor.commonlib.R;

public class AdvanceUserTask extends BaseTask{

    private ICPlusLoginCallBack<AdvanceUserRep> callBack;
    private AdvanceUserRep rep;

    /**
     * Fallback text for every thrown error here and for fail calls with an empty message.
     */
    private final String ERRMSG = "登录失败";

    public AdvanceUserTask(ICPlusLoginCallBack<AdvanceUserRep> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void doTask() throws JHException {
        Context context =  AppSystem.getInstance().getContext();

        CPlusLoginResultSharePreference sharePreference = CPlusLoginResultSharePreference.getInstance(context);
        CPlusSharePreference preference = CPlusSharePreference.getInstance(context);

        // Checked before the request is built, throwing with the localized network-unavailable
        // string.
        if (!NetStatus.hasNet(AppSystem.getInstance().getContext())) {
            throw new JHException(context.getString(R.string.errcode_network_unavailable));
        }

        AdvanceUserReq req = new AdvanceUserReq();
        // The key is iwcode, an underscore, then the login account; iwcode "A1" and account "bob"
        // give "A1_bob". Java concatenation turns a null part into the text "null".
        String account = sharePreference.getIwcode()+"_";
        account += preference.getLoginAccount();
        req.setAccount(account);
        req.setThirdKey(sharePreference.getGUID());

        try {
            JHHttpClient client = ContextDTO.getWebClient();

            String result = client.request(HttpUtils.getAdvanceuserUrl(), GsonUtil.format(req));
            // A null parse result, such as from an empty reply, throws ERRMSG, so rep is non-null
            // whenever doTask returns normally.
            rep = GsonUtil.parseMessage(result, AdvanceUserRep.class);
            if (rep == null) {
                throw new JHException(ERRMSG);
            }
            
        } catch (ContextDTO.UnInitiateException e) {
            // Only an uninitialised web client is caught here; its details are printed and
            // replaced by the generic ERRMSG.
            e.printStackTrace();
            throw new JHException(ERRMSG);
        }
    }

    @Override
    public void success() {
        super.success();
        // An empty or unparsable response has already failed in doTask, so rep is set here.
        if (callBack != null) {
            // A reply that parsed but has isSuccess false goes to fail with the server message,
            // which becomes ERRMSG if empty.
            if (rep.isIsSuccess()) {
                callBack.success(rep, rep.isIsSuccess());
            }else {
                fail(rep.getMessage());
            }
        }
    }

    @Override
    public void fail(String errorMessage) {
        super.fail(errorMessage);
        if (callBack != null) {
            // Null or empty messages, from the server or the framework, become ERRMSG so the
            // callback's fail always gets text.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = ERRMSG;
            }
            callBack.fail(errorMessage);
        }
    }
}
