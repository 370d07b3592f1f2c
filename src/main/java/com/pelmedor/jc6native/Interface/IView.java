/*
 * Generic contract for a view that is given one data item.
 */
package com.pelmedor.jc6native.Interface;

/**
 * 用于数据传入
 * 
 * 
 */
public interface IView<T> {
	public void setData(T info);
}
