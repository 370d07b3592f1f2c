/*
 * Holds a service verification response as string properties with plain getter/setter pairs. The
 * pairs carry the status and message, app identifiers, and server host, port and deployment
 * settings. No accessor checks or converts its value.
 */
package com.tallelin.logincomponent.verification.dto;

/**
 * 返回数据格式
 */
public class ServiceVerificationRep
{
	/**
	 * Status is kept as text rather than a number or enum, so callers compare it as a string.
	 */
	private String status;
	private String message;

	private String appid;
	private String iwcode;

	/**
	 * The port is also a String, so any numeric use needs parsing by the caller.
	 */
	private String weChatPort;
	private String fileServer;
	private String ccpServer;
	private String weChatHost;
	/**
	 * Every field stays null until its setter is called.
	 */
	private String jinhetongDeployType;


	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getIwcode() {
		return iwcode;
	}

	public void setIwcode(String iwcode) {
		this.iwcode = iwcode;
	}

	public String getWeChatPort() {
		return weChatPort;
	}

	public void setWeChatPort(String weChatPort) {
		this.weChatPort = weChatPort;
	}

	public String getFileServer() {
		return fileServer;
	}

	public void setFileServer(String fileServer) {
		this.fileServer = fileServer;
	}

	public String getCcpServer() {
		return ccpServer;
	}

	public void setCcpServer(String ccpServer) {
		this.ccpServer = ccpServer;
	}

	public String getWeChatHost() {
		return weChatHost;
	}

	public void setWeChatHost(String weChatHost) {
		this.weChatHost = weChatHost;
	}

	public String getJinhetongDeployType() {
		return jinhetongDeployType;
	}

	public void setJinhetongDeployType(String jinhetongDeployType) {
		this.jinhetongDeployType = jinhetongDeployType;
	}
}
