// Stand-in for the platform's push message (Gson-parsed from the push JSON).
package com.jh.common.messagecenter.model;

public class PackageData {
	private String msgid;
	private String msg;
	private String appid;
	private String msgtype;
	private long packId;
	private String reback;
	private String xns;
	private String cmd;
	private String ProductType;
	private String ProductSecondType;
	private String oflmsg;

	public String getMsgid() {
		return msgid;
	}

	public String getMsg() {
		return msg;
	}

	public String getAppid() {
		return appid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public long getPackId() {
		return packId;
	}

	public String getReback() {
		return reback;
	}

	public String getXns() {
		return xns;
	}

	public String getCmd() {
		return cmd;
	}

	public String getProductType() {
		return ProductType;
	}

	public String getProductSecondType() {
		return ProductSecondType;
	}

	public String getOflmsg() {
		return oflmsg;
	}
}
