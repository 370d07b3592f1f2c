/*
 * Login request callback: success gets the result and an isTY flag, fail an error text.
 */
package com.tallelin.logincomponent.callback;

public interface ICPlusLoginCallBack<T> {
    void success(T t, boolean isTY);

    void fail(String error);
}
