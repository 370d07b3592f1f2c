package com.tallelin.logincomponent.core;

import com.jh.app.util.BaseActivity;

/**
 * Sync receives the host activity plus the id of the user who has just logged in.
 */
public interface IService {

    public void Sync(BaseActivity baseActivity , String userId);
}
