/*
 * Holds the account security settings that JC6AccountSafeInfoTask parses with Gson straight from
 * the policy info reply, so each field is filled from the reply key that has the same name. The
 * two flags are kept as the strings the server sends, with no boolean parsing. Any key missing
 * from the reply leaves its field null, and that includes the device list.
 */
package com.tallelin.logincomponent.accountsafe.dto;

import java.util.List;

/**
 * 账户安全信息
 */
public class AccountSafeInfo {

    /** 是否绑定常用设备 */
    private String  commonlyUsedEquipmentValidation;

    /** 是否启用短信验证码 */
    private String messageAuthenticationCode;
    
    /** 加密后的手机号 **/
    private String encryptedMobilePhoneNumber;
    
    /**常用设备集合 */
    private List<UsedEquipmentInfo> commonlyUsedEquipmentList;

    public String getCommonlyUsedEquipmentValidation() {
        return commonlyUsedEquipmentValidation;
    }

    public void setCommonlyUsedEquipmentValidation(
            String commonlyUsedEquipmentValidation) {
        this.commonlyUsedEquipmentValidation = commonlyUsedEquipmentValidation;
    }

    public String getMessageAuthenticationCode() {
        return messageAuthenticationCode;
    }

    public void setMessageAuthenticationCode(String messageAuthenticationCode) {
        this.messageAuthenticationCode = messageAuthenticationCode;
    }


    public String getEncryptedMobilePhoneNumber() {
        return encryptedMobilePhoneNumber;
    }

    public void setEncryptedMobilePhoneNumber(String encryptedMobilePhoneNumber) {
        this.encryptedMobilePhoneNumber = encryptedMobilePhoneNumber;
    }

    public List<UsedEquipmentInfo> getCommonlyUsedEquipmentList() {
        return commonlyUsedEquipmentList;
    }

    /**
     * The list reference is stored as given, so later changes the caller makes to that list show
     * through the getter.
     */
    public void setCommonlyUsedEquipmentList(
            List<UsedEquipmentInfo> commonlyUsedEquipmentList) {
        this.commonlyUsedEquipmentList = commonlyUsedEquipmentList;
    }

}
