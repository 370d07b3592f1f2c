/*
 * Fetches red-dot data from the domain's GetTurnsFigureAndPgCtIcnLnk endpoint using the stored
 * access token. On success it posts the parsed dto as a RedDotEvent and caches it in
 * ViewDataCache. The token and its type are read when the task is built, so the task uses whatever
 * was saved last before then.
 */
package com.pelmedor.jc6native.task;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;
import com.pelmedor.jc6native.domain.GetTurnsFigureAndPgCtIcnLnkDto;
import com.pelmedor.jc6native.event.RedDotEvent;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.utils.CommonUtils;

import java.util.HashMap;

public class GetTurnsFigureAndPgCtIcnLnkTask extends BaseTask{

	private IPublicClientCache publicClientCache;
	private String token;
	private String tokenType;

	private GetTurnsFigureAndPgCtIcnLnkDto redDotDto;

	public GetTurnsFigureAndPgCtIcnLnkTask() {
		publicClientCache = (IPublicClientCache)ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, IPublicClientCache.class.getSimpleName(), null);
		token               = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAccessToken();
		tokenType           = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext()).getAccessTokenType();
	}

	@Override
	public void doTask() throws JHException {
		String domainName = CommonUtils.getDomain();
		String url = domainName + "api/Login/GetTurnsFigureAndPgCtIcnLnk";
		try {
			JHHttpClient client = ContextDTO.getWebClient();
			HashMap<String, String> headers = new HashMap<>();
			headers.put("Content-Type", "application/json");
			// The header is the stored type, a space and the token; for example, type bearer and
			// token abc give "bearer abc".
			headers.put("Authorization", tokenType + " " + token);
			client.setHeaders(headers);
			String json = client.request(url, "");
			redDotDto = GsonUtil.parseMessage(json, GetTurnsFigureAndPgCtIcnLnkDto.class);
		} catch (ContextDTO.UnInitiateException e) {
			// An uninitialised web client is only logged here. doTask returns normally, and
			// success then publishes a null dto.
			e.printStackTrace();
		}
	}

	@Override
	public void success() {
		super.success();
		RedDotEvent redDotEvent = new RedDotEvent();
		redDotEvent.setDto(redDotDto);
		EventControler.getDefault().post(redDotEvent);
		// The same dto object is both posted to subscribers and cached.
		ViewDataCache.getInstance().setRedDot(redDotDto);
	}

	@Override
	public void fail(JHException e) {
		super.fail(e);
	}
}
