/*
 * Read-only holder for an access token and its type; with no setters, only code that writes the
 * fields directly, such as a reflection-based parser, can fill them.
 */
package com.pelmedor.jc6native.domain;

/**
 * oauth/token 返回的令牌
 */
public class CPlusLoginTokenDto {
    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
