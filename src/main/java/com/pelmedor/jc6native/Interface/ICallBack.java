/*
 * Callback that delivers a loaded list of ModuleInfo, or a failure message.
 */
package com.pelmedor.jc6native.Interface;

import com.pelmedor.jc6native.domain.ModuleInfo;

import java.util.List;

/**
 * 获取数据的接口
 */
public interface ICallBack {
	public void success(List<ModuleInfo> infos);
	public void fail(String msg);
}
