/*
 * Activation screen with one phone field and a button. activate builds a UserInfoFCDTO from stored
 * login data plus the typed phone, wraps it in an ActivationUserReq, shows a loading indicator and
 * hands the request to CbcServiceImpl.login together with the stored user id.
 */
package com.tallelin.logincomponent.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jh.app.util.BaseActivity;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.bean.ActivationUserReq;
import com.jh.common.login.bean.UserInfoFCDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.tallelin.logincomponent.impl.CbcServiceImpl;
import com.tallelin.logincomponentinterface.file.CPlusSharePreference;
import com.pelmedor.commonlib.R;

/**
 * C+账号激活：输入手机号后登录几合一平台
 */
public class ActivationActivity extends BaseActivity {

	private EditText phone_et;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cplus_activation_activity);
		phone_et = (EditText) findViewById(R.id.activation_phone_et);
		findViewById(R.id.activation_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activate();
			}
		});
	}

	private void activate() {
		CPlusLoginResultSharePreference sp = CPlusLoginResultSharePreference.getInstance(this);
		UserInfoFCDTO dto = new UserInfoFCDTO();
		// The account is the iwcode and the login account joined by "_"; for example "A1" and
		// "user01" give "A1_user01".
		dto.setAccount(sp.getIwcode() + "_" + CPlusSharePreference.getInstance(this).getLoginAccount());
		dto.setAuthCode("");
		// The phone is trimmed but not checked; an empty field is sent as an empty string.
		dto.setTelPhone(phone_et.getText().toString().trim());
		dto.setThirdKey(sp.getGUID());
		dto.setIsRegister(1);
		String type = sp.getAppServiceTypeValue();
		// Only null triggers the fallback to "C+ClientType" from appId.xml in assets; a stored
		// empty string is kept.
		if (type == null) {
			type = AppSystem.getInstance().readXMLFromAssets("appId.xml", "C+ClientType");
		}
		dto.setAccountSrc(type);
		ActivationUserReq req = new ActivationUserReq();
		req.setUserInfoDTO(dto);
		showLoading(R.string.progress_login);
		// The user id comes from the login-result preferences, not from the form.
		new CbcServiceImpl().login(this, req, sp.getUserId(), null);
	}
}
