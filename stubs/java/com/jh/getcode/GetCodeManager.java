// Stand-in for the platform's one-time code service: asks the server for a code for the user
// logged in with the saved access token.
package com.jh.getcode;

import com.jh.app.taskcontrol.JHBaseTask;
import com.jh.app.taskcontrol.JHTaskExecutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.common.utils.ReplaceInitWebParameters;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

import java.util.HashMap;

public class GetCodeManager {
	public static void getCode(final ReplaceInitWebParameters.ReplaceCallBack callBack) {
		JHTaskExecutor.getInstance().addTask(new JHBaseTask() {
			private GetCodeResponseDTO dto;

			@Override
			public void doTask() throws JHException {
				CPlusLoginResultSharePreference sp = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
				try {
					JHHttpClient client = ContextDTO.getWebClient();
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Authorization", sp.getAccessTokenType() + " " + sp.getAccessToken());
					client.setHeaders(headers);
					String base = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
					dto = GsonUtil.parseMessage(client.request(base + "api/code/getOneTimeCode", ""), GetCodeResponseDTO.class);
				} catch (ContextDTO.UnInitiateException e) {
					throw new JHException(e.getMessage());
				}
			}

			@Override
			public void success() {
				callBack.success(dto);
			}

			@Override
			public void fail(String errorMessage) {
				callBack.fail(errorMessage);
			}
		});
	}
}
