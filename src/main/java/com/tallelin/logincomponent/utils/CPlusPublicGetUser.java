/*
 * Reads the current user's id and name from the stored login result for callers of the public user
 * interface. Each getter looks up the shared-preference instance again before reading.
 */
package com.tallelin.logincomponent.utils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.publicInterfaces.IPublicGetUser;

public class CPlusPublicGetUser implements IPublicGetUser
{
	/**
	 * Overwritten by every getter call, so it only holds whatever instance the most recent lookup
	 * returned.
	 */
	private CPlusLoginResultSharePreference csp;

        @Override
        public String getUserId() {
            csp = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
            return csp.getUserId();
        }

        @Override
        public String getUserName() {
            csp = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
            return csp.getUserName();
        }
}
