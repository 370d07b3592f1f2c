/*
 * Deletes a stored safe device by its policy id and reports through a boolean whether the server
 * confirmed it. doTask posts the id to the delete device path, parses the reply with Gson into
 * Dto, and throws when that gives null. success() then reads deleteDeviceStatus from the parsed
 * reply. A status of "1" gives success(true); any other value, null included, gives success(false)
 * rather than a fail call, so callers must check the flag.
 */
package com.tallelin.logincomponent.accountsafe.task;

import android.text.TextUtils;

import com.jh.app.taskcontrol.task.ImmediateTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.callback.ICallBack;
import com.jh.component.getImpl.ImplerControl;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.IPublicClientCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除安全设备
 */
public class JC6DelectSafeDeciceTask extends ImmediateTask {
	/** 返回数据 **/
	private Dto parseMessage;
	
	/** 回调接口 **/
	private ICallBack<String> callBack;
	
	/** 删除的id **/
	private String id;
	
	/** 公共信息接口 **/
	private IPublicClientCache publicClientCache;
	
	public JC6DelectSafeDeciceTask(ICallBack<String> callBack,String id) {
		this.callBack = callBack;
		this.id =id;
		this.publicClientCache = (IPublicClientCache) ImplerControl.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME, "IPublicClientCache", null);
	}
	
	@Override
	public void doTask() throws JHException {
			String address = publicClientCache.getDomain();
			if(TextUtils.isEmpty(address)){
				address = AppSystem.getInstance().readXMLFromAssets("appId.xml", "c+ipaddress");
			}
			String url = address + "JHSoft.WCF/accountsPolicy/deleteDevice";
			try {
				JHHttpClient httpClient = ContextDTO.getWebClient();
				JSONObject info = new JSONObject();
				// An empty id is left out, so the server then receives an empty JSON object.
				if (!TextUtils.isEmpty(id)) {
					info.put("policyId", id);
				}
				String result = httpClient.request(url, info.toString());
				parseMessage = GsonUtil.parseMessage(result, Dto.class);
				if(parseMessage == null){
					throw new JHException("请求数据失败");
				}
			} catch (ContextDTO.UnInitiateException e) {
				e.printStackTrace();
				throw new JHException("请求数据失败");
			} catch (JSONException e) {
				e.printStackTrace();
				throw new JHException("请求数据失败");
			}
	}

	@Override
	public void success() {
		super.success();
		// parseMessage is dereferenced without a null check; doTask throws whenever it is left null.
		if(callBack != null && !TextUtils.isEmpty(parseMessage.getDeleteDeviceStatus()) && parseMessage.getDeleteDeviceStatus().equals("1")){
			callBack.success(true);
		}else if(callBack != null){
			callBack.success(false);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callBack != null){
			// An empty message becomes the default text, so the callback is never handed an empty
			// one.
			if(TextUtils.isEmpty(errorMessage)) errorMessage =  "请求数据失败";
			callBack.fail(errorMessage);
		}
	}

	/**
	 * Reply shape filled by Gson from the keys deleteDeviceStatus and success.
	 */
	class Dto {
		private String deleteDeviceStatus;
		private String success;

		public String getDeleteDeviceStatus() {
			return deleteDeviceStatus;
		}

		public void setDeleteDeviceStatus(String deleteDeviceStatus) {
			this.deleteDeviceStatus = deleteDeviceStatus;
		}

		public String getSuccess() {
			return success;
		}

		public void setSuccess(String success) {
			this.success = success;
		}
	}

}
