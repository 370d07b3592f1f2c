/*
 * Provides a callback class whose success and fail methods do nothing, meant to be subclassed and
 * overridden.
 */
package com.jh.common.utils;

import com.jh.getcode.GetCodeResponseDTO;

/**
 * 网页初始化参数替换
 */
public class ReplaceInitWebParameters {

	/**
	 * 获取一次性验证码的回调
	 */
	public static class ReplaceCallBack {
		public ReplaceCallBack(Object tag) {
		}

		public void success(GetCodeResponseDTO getCode) {
		}

		public void fail(String msg) {
		}
	}
}
