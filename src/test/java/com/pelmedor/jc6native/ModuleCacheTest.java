/*
 * Checks how the module cache merges its saved tree with the tree the stub server returns, for
 * tabs 1 and 3. Each test saves a local tree with saveModule and then triggers a fetch through
 * getNetData or Jc6ModuleTask. It waits for the executor and compares module names, where a
 * trailing "-" marks a hidden module. Two tests change the stub server's live data or endpoint map
 * and put it back in a finally block, so later tests see the normal data.
 */
package com.pelmedor.jc6native;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jh.app.util.ConcurrenceExcutor;
import com.pelmedor.jc6native.Interface.ICallBack;
import com.pelmedor.jc6native.domain.ModuleInfo;
import com.pelmedor.jc6native.model.ViewDataCache;
import com.pelmedor.jc6native.model.ViewDataModel;
import com.pelmedor.jc6native.task.Jc6ModuleTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class ModuleCacheTest extends Jc6TestBase {

	/**
	 * Id and name are both the given name; url and picture are empty. The children go into a new
	 * ArrayList in argument order, so the merge may add to or remove from it.
	 */
	private static ModuleInfo module(String name, ModuleInfo... sons) {
		ModuleInfo info = new ModuleInfo();
		info.setModuId(name);
		info.setModuName(name);
		info.setModuUrl("");
		info.setModuPic("");
		info.setSonModule(new ArrayList<ModuleInfo>(Arrays.asList(sons)));
		return info;
	}

	/**
	 * Example: a hidden 投资待办 followed by a visible 待办流程 gives "[投资待办-, 待办流程]".
	 */
	private static String names(List<ModuleInfo> list) {
		List<String> names = new ArrayList<String>();
		for (ModuleInfo info : list) {
			names.add(info.getModuName() + (info.isNoShow() ? "-" : ""));
		}
		return names.toString();
	}

	@Test
	public void mergeKeepsLocalOrderAndHiddenFlags() throws Exception {
		oaLoggedIn("zhangsan");
		ModuleInfo hidden = module("投资待办");
		hidden.setNoShow(true);
		// Cached tab 1: one parent 流程审批 whose children are a hidden 投资待办, then 旧模块, then 待办流程.
		ViewDataCache.getInstance().saveModule(1, new ArrayList<ModuleInfo>(Arrays.asList(
				module("流程审批", hidden, module("旧模块"), module("待办流程")))));
		ViewDataModel.getInstance().getNetData(0, null);
		waitIdle();
		List<ModuleInfo> office = ViewDataCache.getInstance().getLocalModule(1);
		// After the merge, 旧模块 is gone and 投资待办 keeps both its place and its hidden flag; 贸易待办,
		// which only the server tree has, is added after the cached children.
		assertEquals("[流程审批, 公文通知]", names(office));
		assertEquals("[投资待办-, 待办流程, 贸易待办]", names(office.get(0).getSonModule()));
		// getModule lists parents and children in one flat list without the hidden 投资待办;
		// replaceAll cuts the text from 未读通知 on, so only the start of the list is compared.
		assertEquals("[流程审批, 待办流程, 贸易待办, 公文通知]", names(ViewDataCache.getInstance().getModule(1)).replaceAll(", 未读通知.*", "]"));
		// In edit mode the same flat list also shows hidden modules, in their cached place.
		ViewDataCache.getInstance().setEdit(true);
		assertTrue(names(ViewDataCache.getInstance().getModule(1)).startsWith("[流程审批, 投资待办-, 待办流程"));
	}

	@Test
	public void serverModuleWithoutChildListDropsCachedChildren() throws Exception {
		oaLoggedIn("zhangsan");
		ViewDataCache.getInstance().saveModule(1, new ArrayList<ModuleInfo>(Arrays.asList(
				module("流程审批", module("待办流程")), module("公文通知", module("未读通知")))));
		// The node taken here is the second child of the first entry in this account's server
		// module list; the assertions below read it as 公文通知.
		JsonObject notices = server.data().getAsJsonObject("office").getAsJsonObject("modules").getAsJsonArray("zhangsan")
				.get(0).getAsJsonObject().getAsJsonArray("sonModule").get(1).getAsJsonObject();
		// remove returns the detached child array, so the finally block can add it back and the
		// shared stub data is whole for later tests.
		JsonElement sons = notices.remove("sonModule");
		try {
			ViewDataModel.getInstance().getNetData(0, null);
			waitIdle();
		} finally {
			notices.add("sonModule", sons);
		}
		List<ModuleInfo> office = ViewDataCache.getInstance().getLocalModule(1);
		assertEquals("[流程审批, 公文通知]", names(office));
		// The server node came without a child list, so the cached child 未读通知 is dropped instead
		// of kept.
		assertEquals("[]", names(office.get(1).getSonModule()));
	}

	@Test
	public void moduleFetchReportsOnceAndServerRefusalFails() throws Exception {
		oaLoggedIn("zhangsan");
		final List<String> calls = new ArrayList<String>();
		ICallBack callBack = new ICallBack() {
			@Override
			public void success(List<ModuleInfo> infos) {
				calls.add("success");
			}

			@Override
			public void fail(String msg) {
				calls.add("fail");
			}
		};
		// Overwrites the token that oaLoggedIn saved before the first fetch.
		login.saveAccessToken("expired");
		ConcurrenceExcutor.getInstance().addTask(new Jc6ModuleTask(callBack));
		waitIdle();
		// The map is the stub server's live routing table; removing the modules path leaves the
		// second fetch without that route until finally puts it back.
		Map<String, StubServer.Endpoint> endpoints = endpoints(server);
		StubServer.Endpoint modules = endpoints.remove("/api/login/getmodules");
		try {
			ConcurrenceExcutor.getInstance().addTask(new Jc6ModuleTask(callBack));
			waitIdle();
		} finally {
			endpoints.put("/api/login/getmodules", modules);
		}
		// The two runs together must report exactly one fail and then one success, in that order,
		// and leave only 流程审批 cached for tab 1.
		assertEquals("[fail, success]", calls.toString());
		assertEquals("[流程审批]", names(ViewDataCache.getInstance().getLocalModule(1)));
	}

	@Test
	public void emptyTreeClearsBothTabs() throws Exception {
		oaLoggedIn("lisi");
		ViewDataCache.getInstance().saveModule(1, new ArrayList<ModuleInfo>(Arrays.asList(module("流程审批"))));
		ViewDataCache.getInstance().saveModule(3, new ArrayList<ModuleInfo>(Arrays.asList(module("关于"))));
		// This account's server tree is empty; both cached tabs must then read back as null, not
		// as empty lists.
		ViewDataModel.getInstance().getNetData(0, null);
		waitIdle();
		assertNull(ViewDataCache.getInstance().getModule(1));
		assertNull(ViewDataCache.getInstance().getModule(3));
	}
}
