/*
 * At app start this registers with EventControler; each InitSocketEvent then triggers a
 * main-thread request for all JC6 module data, with no callback.
 */
package com.pelmedor.jc6native;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.cplusmessagecomponentinterface.event.InitSocketEvent;
import com.jh.eventControler.EventControler;
import com.pelmedor.jc6native.model.ViewDataModel;

public class JC6AppInit implements AppInit {

	@Override
	public void initApp(Application application, String xmlServerUrl) {
		EventControler.getDefault().register(this);
	}
	
	public void onEventMainThread(InitSocketEvent event) {
		ViewDataModel.getInstance().getNetData(Jc6Contant.ALLJC6, null);
	}

}
