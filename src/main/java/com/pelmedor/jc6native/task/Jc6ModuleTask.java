/*
 * Fetches the module tree from the server's getModules endpoint with the stored access token, or
 * reads bundled module info from CordovaVersionUtil when the server answers 404, and merges it
 * into ViewDataCache. doTask builds and sends the request, and dataPrase parses the reply.
 * dataPrase takes each top-level module's type from the third comma-separated field of its moduPic
 * and passes the module to saveList. saveList compares the module's children with the cached list
 * for that type and writes only when they differ. The success and fail overrides pass the outcome
 * to the ICallBack, but a failure is not reported once the fallback path was taken.
 */
package com.pelmedor.jc6native.task;

import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.pelmedor.cordova.common.CordovaVersionUtil;
import com.pelmedor.jc6native.Jc6Contant;
import com.pelmedor.jc6native.Interface.ICallBack;
import com.pelmedor.jc6native.domain.FmoduleInfo;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Jc6ModuleTask extends BaseTask {
	private ICallBack mICallBack;
	private String token;
	private String tokenType;
	/**
	 * Set only on the 404 fallback path, and then fail() does not notify the callback.
	 */
	private Boolean isFallback = false;

	/**
	 * The type argument is not stored. The token and its type are read once here, so a token that
	 * changes later is not seen by this instance.
	 */
	public Jc6ModuleTask(int type, ICallBack callBack) {
		mICallBack = callBack;
		token = CPlusLoginResultSharePreference.getInstance(
				AppSystem.getInstance().getContext())
				.getAccessToken();
		tokenType = CPlusLoginResultSharePreference.getInstance(
				AppSystem.getInstance().getContext())
				.getAccessTokenType();
	}

	public Jc6ModuleTask(ICallBack callBack) {
		this(-1, callBack);
	}

	@Override
	public void doTask() throws JHException {
		try {
			String STRURL = "";
			// With an empty domain the request goes to the bare relative path.
			if (!TextUtils.isEmpty(CommonUtils.getDomain())) {
				STRURL = CommonUtils.getDomain();
			}
			STRURL += "api/login/getModules";
			JHHttpClient client = ContextDTO.getWebClient();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("X-Requested-With", "com.jh.jcplus");
			hashMap.put("Content-Type", "application/json");
			// For example, a token type "Bearer" and a token "abc" give the header "Bearer abc".
			hashMap.put("Authorization", tokenType + " " + token);
			client.setHeaders(hashMap);
			String info = client.request(STRURL, "");
			dataPrase(info);
		} catch (JHHttpClient.ResponseErrorException e) {
			// Only a 404 falls back to the bundled module info from CordovaVersionUtil; other
			// response errors fail the task.
			if (e.getErrorCode() == 404) {
				isFallback = true;
				String info = CordovaVersionUtil.getModuleInfo();
				dataPrase(info);
			} else {
				throw e;
			}
		} catch (ContextDTO.UnInitiateException e) {
			e.printStackTrace();
			throw new JHException("请求失败", e);
		}
	}

	/**
	 * Gson parses the reply. A null result throws "没有数据", and an empty module list saves null for
	 * both OFFICE and PERSONAL.
	 */
	private void dataPrase(String info) {
		FmoduleInfo message = GsonUtil.parseMessage(info,
				FmoduleInfo.class);
		if (message == null) {
			throw new JHException("没有数据");
		}
		List<ModuleInfo> list = message.getModuleInfo();
		if (list.size() == 0) {
			try {
				ViewDataCache.getInstance().saveModule(Jc6Contant.OFFICE, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ViewDataCache.getInstance().saveModule(Jc6Contant.PERSONAL, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With a single module, the type it does not carry is saved as null. For example, a
			// lone module whose type equals OFFICE clears PERSONAL.
			if (list.size() == 1) {
				for (int i = 0; i < list.size(); i++) {
					ModuleInfo moduleInfo = list.get(i);
					String modu = moduleInfo.getModuPic();
					String[] imagePics = modu.split(",");

					if (Integer.valueOf(imagePics[2]).equals(Jc6Contant.OFFICE)) {
						try {
							ViewDataCache.getInstance().saveModule(Jc6Contant.PERSONAL, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							ViewDataCache.getInstance().saveModule(Jc6Contant.OFFICE, null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			for (int i = 0; i < list.size(); i++) {
				ModuleInfo moduleInfo = list.get(i);
				String modu = moduleInfo.getModuPic();
				String[] imagePics = modu.split(",");

				// moduPic is comma-separated and field 2 is the type, so "a,b,1" gives type 1.
				int type = Integer.valueOf(imagePics[2]);
				moduleInfo.setType(type);
				saveList(moduleInfo);
			}
		}

	}

	/**
	 * Merges in place. Local modules keep their order, new network modules are inserted where they
	 * appear, and local modules the network lacks are dropped. Trace: local [A,C] and net
	 * [B,A,C,D]. A is at index 1, so B is moved, then A, leaving net [C,D]. C is then at 0 and is
	 * added. D is appended last. The result is [B,A,C,D], and isSave is true because B was new.
	 * Matching relies on ModuleInfo equality and removes items from the module's own son list.
	 */
	private synchronized void saveList(final ModuleInfo moduleInfo) {
		List<ModuleInfo> moduleList = ViewDataCache.getInstance()
				.getLocalModule(moduleInfo.getType());
		List<ModuleInfo> netModuleList = moduleInfo.getSonModule();
		List<ModuleInfo> save = new ArrayList<ModuleInfo>();
		boolean isSave = false;
		// With no cached list, or no network children, the network children (or an empty list) are
		// saved as they are.
		if (moduleList == null || moduleList.size() == 0
				|| netModuleList == null) {

			if (netModuleList != null)
				save.addAll(netModuleList);
			isSave = true;
		} else {
			for (int i = 0; i < moduleList.size(); i++) {
				ModuleInfo mModuleInfo = moduleList.get(i);
				int index = netModuleList.indexOf(mModuleInfo);
				// 本地存在，网络不存在，不要了
				if (index == -1) {
					isSave = true;
					continue;
				}

				// 网络列表中排在它前面的模块
				for (int j = 0; j < index; j++) {
					ModuleInfo infoBefore = netModuleList.remove(0);
					save.add(infoBefore);
					isSave = true;
				}
				// After the earlier modules are removed, the match sits at the head of the list.
				index = 0;
				// 拿出一样的
				ModuleInfo netModuleInfo = netModuleList.remove(index);
				List<ModuleInfo> netSoun = netModuleInfo.getSonModule();
				if (netSoun == null)
					netSoun = new ArrayList<ModuleInfo>();
				List<ModuleInfo> locSoun = mModuleInfo.getSonModule();
				save.add(netModuleInfo);
				if (locSoun != null && locSoun.size() != 0) {
					List<ModuleInfo> newSon = new ArrayList<ModuleInfo>();
					for (int j = 0; j < locSoun.size(); j++) {
						ModuleInfo son = locSoun.get(j);
						int sonIndex = netSoun.indexOf(son);
						if (sonIndex >= 0) {
							ModuleInfo mSon = netSoun.remove(sonIndex);
							// Keeps the local hidden flag on the fresh network child.
							mSon.setNoShow(son.isNoShow());
							// A difference reported by isChange marks the list for saving.
							if (son.isChange(mSon))
								isSave = true;
							newSon.add(mSon);
						} else {
							isSave = true;
						}
					}
					// Network children not in the local list are appended after the locally
					// ordered ones.
					if (netSoun.size() > 0) {
						newSon.addAll(netSoun);
						isSave = true;
					}
					// Done only when the local module had children, otherwise the network children
					// stay as received.
					netModuleInfo.setSonModule(newSon);
				}
			}
			// Network modules left after the last local match go at the end.
			save.addAll(netModuleList);
		}
		if (isSave) {
			// 存在差异
			try {
				ViewDataCache.getInstance().saveModule(moduleInfo.getType(),
						save);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void success() {
		super.success();
		if (mICallBack != null)
			mICallBack.success(null);
	}

	@Override
	public void fail(JHException e) {
		super.fail(e);
		// Fallback failures are swallowed and never reach the callback.
		if(!isFallback)
		if (mICallBack != null)
			mICallBack.fail(e.getMessage());
	}

	/**
	 * Reads line by line and appends "\n" to each line, so non-empty output always ends with a
	 * newline. On an IOException it returns what was read so far. The stream is closed in every
	 * case.
	 */
	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

}
