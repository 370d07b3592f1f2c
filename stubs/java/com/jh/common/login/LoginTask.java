// Stand-in for the platform's CBC login: posts the request to the CBC user service and reports the
// account, or the service's message, on the main thread.
package com.jh.common.login;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.app.taskcontrol.TaskThreads;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.login.bean.ActivationUserReq;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;

public class LoginTask {
	public interface ILoginResult {
		void success(String account, String password);

		void failed(String errorMessage);
	}

	private static final String LOGIN = "Pelmedor.AMP.CBC.SV.UserManagerSV.svc/Login";

	public LoginTask(Context context) {
	}

	public void asyncLogin(final ActivationUserReq req, final ILoginResult result) {
		TaskThreads.run(new TaskThreads.Body() {
			private JsonObject answer;

			@Override
			public void doTask() throws JHException {
				String text = new JHHttpClient().request(AddressConfig.getInstance().getAddress("CBCAddress") + LOGIN,
						GsonUtil.format(req));
				answer = JsonParser.parseString(text).getAsJsonObject();
				if (!answer.get("IsSuccess").getAsBoolean()) {
					throw new JHException(answer.get("Message").getAsString());
				}
			}

			@Override
			public void success() {
				result.success(answer.get("Account").getAsString(), answer.get("Password").getAsString());
			}

			@Override
			public void fail(JHException e) {
				result.failed(String.valueOf(e.getMessage()));
			}
		});
	}
}
