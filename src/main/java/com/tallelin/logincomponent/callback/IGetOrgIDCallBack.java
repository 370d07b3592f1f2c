/*
 * Callback that receives a GetOrgIdRep on success, or an error string on failure.
 */
package com.tallelin.logincomponent.callback;

import com.tallelin.logincomponent.verification.dto.GetOrgIdRep;

public interface IGetOrgIDCallBack {

    void success(GetOrgIdRep getOrgIdRep);

    void fail(String error);
}
