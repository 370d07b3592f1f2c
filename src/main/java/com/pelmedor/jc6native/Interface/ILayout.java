/*
 * Contract for a container that receives a list of ModuleInfo to lay out.
 */
package com.pelmedor.jc6native.Interface;

import com.pelmedor.jc6native.domain.ModuleInfo;

import java.util.List;

/**
 * 用于框架数据传入
 * 
 * 
 */
public interface ILayout {
	public void setData(List<ModuleInfo> infos);
}
