package com.pelmedor.cordovaInterface.Interface;

/**
 * Cordova 组件对外接口，其他组件只用它判断 Cordova 组件是否存在
 */
public interface IStartCordovaActivity {
}
