/*
 * Bean carrying a signed-in user's data: login token, ids, names, organization and department
 * identifiers, level group, position, images, phone, theme address, password state and login time.
 * Every field is a String except pwPeriod (int) and loginTime (long). Setters store the given
 * value without checks, and getters return it as stored. Flag-like values such as isAndroidLogin,
 * userIsOnline and pwExpireFlag are kept as text, so callers must compare strings, not booleans.
 * Nothing overrides equals, so two instances are equal only when they are the same object.
 */
package com.pelmedor.jc6native.domain;

public class UserInfo {
    // 用户登录令牌
    private String token;
    
    // 用户id
    private String userId;

    //用户名/登录账号
    private String userName;

    // 用户状态
    private String status;

    // 用户图片路径
    private String userPath;
    
    // 登录密码
    private String password;
    
    private String position; //用户职务

    private String commOrgLevel; //用户级别
    
    /**
     * Stored and returned as given; the class adds no meaning or validation.
     */
    private String commOrgIdenty;
    
    /**
     * A String, not a boolean, so null, empty and any text are all possible values.
     */
    private String isAndroidLogin;
    //手机号码
    private String telphone;

    /**
     * 上次密码修改距今时长
     */
    private int pwPeriod;

    /**
     * Primitive long, so it reads 0 until setLoginTime is called.
     */
    private long loginTime;
    /**
	 * 当前用户所属组织的标识
	 */
	private String saasOrgidentity;
	/**
	 * 当前用户所属级别组id
	 */
	private String levelGroupId;
	
	/**
	 * Kept alongside deptName, so the id and the display name can be read separately.
	 */
	private String deptId;     
	private String deptName;
	//用户头像原图
	private String largeUserImg;
	
	/**所属级别组*/
	private String levelGroupName;
	/**职位名称*/
	private String positionName;
	// 用户是否在线
    private String userIsOnline;
    
    /** 密码是否过期*/
    private String pwExpireFlag;
    /**
     * Separate from saasOrgidentity; the two fields are set and read independently.
     */
    private String saasOrgId;
    /**
     * Separate from userPath and largeUserImg; each image field has its own setter.
     */
    private String userImg;
    //帐号
    private String accounts;
    //主题皮肤更新地址或版本号
  	private String  themeUrl;
    
    public String getUserPath() {
		return userPath;
	}

	public void setUserPath(String userPath) {
		this.userPath = userPath;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * userId
	 * 
	 * @return 返回用户id
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * userId
	 * 
	 * @param userId  定义用户id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}

    public String getCommOrgLevel() {
        return commOrgLevel;
    }

    public void setCommOrgLevel(String commOrgLevel) {
        this.commOrgLevel = commOrgLevel;
    }

    public String getCommOrgIdenty() {
        return commOrgIdenty;
    }

    public void setCommOrgIdenty(String commOrgIdenty) {
        this.commOrgIdenty = commOrgIdenty;
    }

	public String getIsAndroidLogin() {
		return isAndroidLogin;
	}

    public void setIsAndroidLogin(String isAndroidLogin) {
        this.isAndroidLogin = isAndroidLogin;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    /**
     * Returns 0 when setPwPeriod was never called, since an int field defaults to 0.
     */
    public int getPwPeriod() {
        return pwPeriod;
    }

    public void setPwPeriod(int pwPeriod) {
        this.pwPeriod = pwPeriod;
    }

    /**
     * Returns 0 when setLoginTime was never called, as no initial value is assigned.
     */
    public long getLoginTime() {
        return loginTime;
    }


    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

	public String getSaasOrgidentity() {
		return saasOrgidentity;
	}

	public void setSaasOrgidentity(String saasOrgidentity) {
		this.saasOrgidentity = saasOrgidentity;
	}

	public String getLevelGroupId() {
		return levelGroupId;
	}

	public void setLevelGroupId(String levelGroupId) {
		this.levelGroupId = levelGroupId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getLargeUserImg() {
		return largeUserImg;
	}

	public void setLargeUserImg(String largeUserImg) {
		this.largeUserImg = largeUserImg;
	}

	/**
	 * Returns the stored text, or null when never set; no conversion to boolean takes place.
	 */
	public String getUserIsOnline() {
		return userIsOnline;
	}

	public void setUserIsOnline(String userIsOnline) {
		this.userIsOnline = userIsOnline;
	}

	/**
	 * Returns the stored text, or null when never set, so callers must handle a missing value.
	 */
	public String getPwExpireFlag() {
		return pwExpireFlag;
	}

	public void setPwExpireFlag(String pwExpireFlag) {
		this.pwExpireFlag = pwExpireFlag;
	}

	public String getSaasOrgId() {
		return saasOrgId;
	}

	public void setSaasOrgId(String saasOrgId) {
		this.saasOrgId = saasOrgId;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getAccounts() {
		return accounts;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts;
	}

	public String getLevelGroupName() {
		return levelGroupName;
	}

	public void setLevelGroupName(String levelGroupName) {
		this.levelGroupName = levelGroupName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getThemeUrl() {
		return themeUrl;
	}

	public void setThemeUrl(String themeUrl) {
		this.themeUrl = themeUrl;
	}
    
}
