/*
 * Mutable bean describing one device: an identifier, a display name and a policy id. Each is a
 * String with a getter and a setter, and none is checked, so each stays null until it is set.
 */
package com.tallelin.logincomponent.accountsafe.dto;

/**
 * 常用设备
 */
public class UsedEquipmentInfo {

    /** 设备标识 */
    private String deviceIdentifier;

    /** 设备名称 */
    private String deviceName;

    /** 策略id **/
    private String policyId;

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

}
