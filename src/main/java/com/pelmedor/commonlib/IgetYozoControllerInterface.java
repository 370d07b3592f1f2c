/*
 * Declares one call that takes an activity and the file-open details in a FileOpenConverterDto.
 */
package com.pelmedor.commonlib;

import android.app.Activity;

import com.pelmedor.commonlib.dto.FileOpenConverterDto;

/**
 * 获取永中Controller 的接口
 */
public interface IgetYozoControllerInterface {
	public void getYozoController(Activity context, FileOpenConverterDto fileopenDto);
}
