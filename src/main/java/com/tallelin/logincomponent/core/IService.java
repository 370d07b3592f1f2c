package com.tallelin.logincomponent.core;

import com.jh.app.util.BaseActivity;

/**
 * Sync receives the host activity plus a sync string whose meaning is left to the implementation.
 */
public interface IService {

    public void Sync(BaseActivity baseActivity , String sync);
}
