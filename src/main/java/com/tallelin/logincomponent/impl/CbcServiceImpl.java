/*
 * Drives the sign-in sync for a C+ user after login. Sync reads the C+UserSync flag from appId.xml
 * and either goes straight to the main screen or runs CBCSynchronize. That path checks a locally
 * stored activation flag: if it is set, it logs in through LoginTask; otherwise it asks the server
 * through AdvanceUserTask and, by the returned status code, opens the activation screen, logs in,
 * or reports failure. A successful login marks the user activated, opens the main activity chosen
 * by layoutType and posts a socket-init event. Failures end in fail, which hides loading and shows
 * a toast, and the loginResult field holds the handler shared by every login.
 */
package com.tallelin.logincomponent.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.LoginTask;
import com.jh.common.login.bean.ActivationUserReq;
import com.jh.common.login.bean.UserInfoFCDTO;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.component.format.Format;
import com.jh.component.format.FormatConfigLoader;
import com.jh.cplusmessagecomponentinterface.event.InitSocketEvent;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.tallelin.logincomponent.activity.ActivationActivity;
import com.tallelin.logincomponent.activity.CPlusLoginActivity;
import com.tallelin.logincomponent.activity.JDLoginActivity;
import com.tallelin.logincomponent.callback.ICPlusLoginCallBack;
import com.tallelin.logincomponent.core.IService;
import com.tallelin.logincomponent.login.dto.AdvanceUserRep;
import com.tallelin.logincomponent.login.task.AdvanceUserTask;
import com.tallelin.logincomponentinterface.file.CPlusSharePreference;

import java.util.HashMap;

/**
 * C+用户同步登录流程类
 */
public class CbcServiceImpl implements IService {

	/**
	 * Base failure text. Some login failures map to it with a numeric suffix, 2 or 3, so the cases
	 * can be told apart on screen.
	 */
	private final String ERRMSG = "登录失败";                // 登录失败提示

	/**
	 * Preference store for the per-user activation flag, the iwcode prefix, the GUID used as third
	 * key and the service type.
	 */
	private CPlusLoginResultSharePreference sp  = CPlusLoginResultSharePreference.getInstance(AppSystem.getInstance().getContext());
	/**
	 * Executor created with a count of 1; advance-user checks are submitted through it with
	 * executeTaskIfNotExist.
	 */
	private ConcurrenceExcutor excutor = new ConcurrenceExcutor(1);
	/**
	 * Status codes returned by the advance-user check, compared as strings in
	 * AdvanceUserStatusCode.
	 */
	private final String activation = "0";                   // C+账号需要激活
	private final String cbcLogin = "1";                     // C+账号已开通，直接登录
	private final String fail = "2";                         // 登录失败
    /**
     * Handler that every LoginTask result reaches. login builds it only while it is still null, so
     * the activity, userId and result captured by the first call stay in use until setLoginResult
     * replaces it.
     */
    private LoginTask.ILoginResult loginResult;              // 登录回调（设置）
	private final int register = 1;                          // CCP账户注册；1注册,0不注册
	private final int noRegister = 0;                        // CCP账户不注册

	/**
	 * 获取用户激活状态
	 */
	private boolean getIsActivation(String strUserId){
	 return sp.getIsActivation(strUserId);
	}
	/**
	 * C+判断账号在几合一平台是否已开通
	 */	
	private void requestAdvanceUser(final BaseActivity activity, final String userId) {
		// The server status code decides the next step; an error from the task goes to fail with
		// its message.
		AdvanceUserTask task = new AdvanceUserTask(new ICPlusLoginCallBack<AdvanceUserRep>() {
			
			@Override
			public void success(AdvanceUserRep result, boolean isSuccess) {
			    String statusCode = result.getStatusCode();
			    AdvanceUserStatusCode(statusCode,activity,userId);
			}
			
			@Override
			public void fail(String errorMessage) {
				CbcServiceImpl.this.fail(activity, errorMessage);
			}	  
		});
		excutor.executeTaskIfNotExist(task);
	}
 
	/**
     *  根据开通状态码处理后续流程
     */
    private void AdvanceUserStatusCode(String statusCode,BaseActivity activity,String userId){
    	// Code 0 opens ActivationActivity and hides loading. Code 1 stores the user as activated
    	// and logs in again without registering. Code 2 shows the generic failure. Any other code,
    	// or null, matches no branch and nothing more is done.
    	if(activation.equals(statusCode)){
    	    // 进入激活页面
    	    Intent i = new Intent(activity,
    		    	ActivationActivity.class );
    	    activity.startActivity(i);
    	    activity.hideLoading();
    	}else if(cbcLogin.equals(statusCode)){
    		sp.saveActivationStatus(userId, true);
    		//再登录一次
    		ActivationUserReq req = getActivationUserReq(noRegister);
    		// userId is passed as empty so the success handler skips its own save, because the
    		// flag was already stored just above.
    		login(activity,req, "",null);
    	}else if(fail.equals(statusCode)){
    		fail(activity, ERRMSG);
    		
    	}
    }  
    
    /**
     * 登录C+-SaaS
     * @param activity
     * @param req
     * @param userId
     * @param result
     */
    public void login(final BaseActivity activity, ActivationUserReq req, final String userId, final LoginTask.ILoginResult result)
	{
    	if(loginResult == null){
    		loginResult = new LoginTask.ILoginResult(){

				@Override
				public void success(String account, String password) 
				{
					// An empty userId, as passed after the advance-user check, skips the save.
					if(!TextUtils.isEmpty(userId))
						sp.saveActivationStatus(userId, true);
					// The caller's callback is told first; socket init, the main screen and the
					// socket event then follow in that order.
					if(result !=null)result.success(account, password);
					
					LoginActivity.loginSuccessInitSocket();
					// 首页跳转
					startMainActivity(activity);
					startSocket(activity);
				}

				@Override
				public void failed(String errorMessage) 
				{
					if(result !=null)result.failed(errorMessage);
					String ms = errorMessage;
					// Checks run in order and the first match wins, so a message containing both
					// 绑定 and the base failure text gets the phone-in-use text. For example, a
					// message containing 请求组织信息失败 becomes 登录失败3, one containing only 登录失败 becomes
					// 登录失败2, and an unmatched message is shown as it is.
					if(errorMessage.contains("绑定")){
						ms = "输入的手机号已经使用，请更换.";
					}else if(errorMessage.contains("请求组织信息失败")){
						ms = ERRMSG + "3";
					}else if(errorMessage.contains(ERRMSG)){
						ms = ERRMSG + "2";
					}else if(errorMessage.contains("C+用户key不存在")){
						ms = "绑定失败";
					}
					CbcServiceImpl.this.fail(activity, ms);
					
				}
    			
    		};
    	}
    	
    	// The inner callback forwards to whatever loginResult holds when the task finishes, so a
    	// handler set with setLoginResult after this call still takes effect.
    	LoginTask loginTask = new LoginTask(AppSystem.getInstance().getContext());
        loginTask.asyncLogin(req, new LoginTask.ILoginResult()
        {
            @Override
            public void success(String account, String password) 
            {
            	if(loginResult != null)
            		loginResult.success(account, password);
            }

            @Override
            public void failed(String errorMessage) 
            {
            	if(loginResult != null)
            		loginResult.failed(errorMessage);
            }
        });
	}
    
    /**
     * 设置登录回调
     */
    public void setLoginResult(LoginTask.ILoginResult loginResult){
    	// Replaces the shared handler. Passing null makes the next login call build the default
    	// handler again.
    	this.loginResult = loginResult;
    }
    
	
    
    /**
     * 传递激活的用户实体
     ***/
    private ActivationUserReq getActivationUserReq(int register){
	    ActivationUserReq req = new ActivationUserReq();
	    UserInfoFCDTO dto = new UserInfoFCDTO();
	    // The account is the iwcode, an underscore and the stored login account; for example,
	    // iwcode A and account bob give A_bob.
	    String account = sp.getIwcode() + "_";
	    CPlusSharePreference cPlusSp = CPlusSharePreference.getInstance(AppSystem.getInstance().getContext());
	    account += cPlusSp.getLoginAccount();
	    dto.setAccount(account);
	    // Auth code and phone are sent empty, the GUID is the third key, and register is 1 to
	    // register or 0 not to.
	    dto.setAuthCode("");
	    dto.setTelPhone("");
	    dto.setThirdKey(sp.getGUID());
	    dto.setIsRegister(register);
	    String type = sp.getAppServiceTypeValue();
	    if(type == null){// 未设置时读取appId.xml中的配置
		  type = AppSystem.getInstance().readXMLFromAssets("appId.xml", "C+ClientType");
	    }
	    dto.setAccountSrc(type);
	    req.setUserInfoDTO(dto);
	    return req;
    }
    
    /**
     * 登录失败 
     * 
     * @param errorMessage
     */
    private void fail(BaseActivity activity,String errorMessage) {
	  // Does nothing when there is no activity or no message to show.
	  if (activity != null && !TextUtils.isEmpty(errorMessage)) {
		    activity.hideLoading();
		    activity.showToast(errorMessage);
		// This is an exact class match, so a subclass of JDLoginActivity is not sent back to
		// CPlusLoginActivity.
		if(activity.getClass().equals(
			JDLoginActivity.class)){
		 // 从JD登录页失败时返回到C+登录页面
		 Intent intent = new Intent(activity,
			CPlusLoginActivity.class);
		 activity.startActivity(intent);
		}
	    } 
    }
    
    
    /**
     * The stored flag lets an already activated user skip the server check and log in directly.
     */
    private void CBCSynchronize(BaseActivity activity,String userId){
	   
	    //判断该账号在几合一平台是否激活
	    boolean isActivation = getIsActivation(userId);
	    if(isActivation)
	    {
	        ActivationUserReq req = getActivationUserReq(noRegister);
	        login(activity,req, userId, null);
	    }else{
	        // 请求激活的
	        requestAdvanceUser(activity,userId);
	    }
    }
    
	/**
	 * 开启Socket 
	 * @param activity
	 */
    private void startSocket(final BaseActivity activity){
        InitSocketEvent event = new InitSocketEvent();
        // Posted on the default event bus with message type jc_msg and the activity as context,
        // for subscribers that open the socket.
        event.setMsgType("jc_msg");
        event.setContext(activity);
        EventControler.getDefault().post(event);
    }
    
    /**
     * 登录的用户同步
     */
    @Override
    public void Sync(BaseActivity activity,String userId) {
        // Only the values 1 and 0, compared ignoring case, lead anywhere; a missing or different
        // value leaves the flow with no navigation.
        String value = AppSystem.getInstance().readXMLFromAssets("appId.xml",
                "C+UserSync");
        // 当前APP有同步功能
        if ("1".equalsIgnoreCase(value)) {
            // 走CBC的流程
            CBCSynchronize(activity,userId);
        } else if ("0".equalsIgnoreCase(value)) {
            // 表明该APP没有同步功能，直接进入首页
            startMainActivity(activity);
            startSocket(activity);
        }
    }

    /**
     * Returns the raw C+UserSync value that Sync branches on.
     */
    public String getUserSyncType() {
        String value = AppSystem.getInstance().readXMLFromAssets("appId.xml",
                "C+UserSync");
        return value;
    }
    
    /**
     * 开始菜单页面
     */
    private void startMainActivity(final BaseActivity activity) 
    {
        BaseTask startMainTask = new BaseTask()
        {
            @Override
            public void doTask() throws JHException 
            {
                // 根据appId.xml里的layoutType设置启动页面
                Intent intent = new Intent();
                // layoutType from appId.xml selects a Format whose activity class name is loaded
                // by reflection. The new screen is started within this package and the current
                // activity is finished.
                HashMap<String, Format> formats = FormatConfigLoader.newInstance().getFormats();
                String type = AppSystem.getInstance().readXMLFromAssets("appId.xml",
                        "layoutType");
                Format f = formats.get(type);
                String ac = f.getActivity();
                Class<?> clas;
                try {
                    clas = Class.forName(ac);
                    intent.setClass(activity, clas);
                    intent.setPackage(activity.getPackageName());
                    activity.startActivity(intent);
                    activity.finish();
                } 
                catch (ClassNotFoundException e) {
                    // If the class cannot be loaded, the error is only printed and the current
                    // activity stays open.
                    e.printStackTrace();
                }
            }
        };
        // The lookup runs as a BaseTask through the activity's excuteTask.
        activity.excuteTask(startMainTask);
    }

}
