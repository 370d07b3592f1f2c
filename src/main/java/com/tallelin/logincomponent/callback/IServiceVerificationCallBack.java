/*
 * Callback that receives a ServiceVerificationRep on success, or an error message on failure.
 */
package com.tallelin.logincomponent.callback;

import com.tallelin.logincomponent.verification.dto.ServiceVerificationRep;

public interface IServiceVerificationCallBack {
    void success(ServiceVerificationRep rep);

    void fail(String error);
}
