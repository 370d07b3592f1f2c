/*
 * Task result callback: success carries the value, and fail carries a message plus whether missing
 * network caused it.
 */
package com.pelmedor.jc6native.task;

public interface ICallBack<T> {
    void success(T result);
    void fail(String errorMsg,boolean isNoNetWork);
}
