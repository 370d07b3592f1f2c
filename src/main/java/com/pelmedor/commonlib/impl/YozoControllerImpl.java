/*
 * Turns a FileOpenConverterDto into a call to YozoOfficeImpl.yozoOpen, mapping its read-only flag
 * to a start type and passing on the path, state and download URL.
 */
package com.pelmedor.commonlib.impl;

import android.app.Activity;

import com.pelmedor.commonlib.IgetYozoControllerInterface;
import com.pelmedor.commonlib.dto.FileOpenConverterDto;

public class YozoControllerImpl implements IgetYozoControllerInterface {

/**
 * Kept as a field, so its value carries over between calls on the same instance.
 */
private int startType;
	
	private static final int REQUEST_CODE = 10;






	@Override
	public void getYozoController(Activity context,
			FileOpenConverterDto fileopenDto) {
		YozoOfficeImpl mYozoOfficeImpl = new YozoOfficeImpl(
				context);
		
		// A flag of 0 maps to start type 1 and a flag of 1 maps to 0. Any other value leaves
		// startType as an earlier call set it, or 0 if there was none.
		if (fileopenDto.getIsReadOnly() == 0) {
			startType = 1;
		} else if (fileopenDto.getIsReadOnly() == 1) {
			startType = 0;
		}
		
		// Both key arguments are empty strings, and request code 10 is what the calling activity
		// receives in onActivityResult.
		mYozoOfficeImpl.yozoOpen(fileopenDto.getFilePath(),
				REQUEST_CODE, startType, "", "",fileopenDto.getState(),fileopenDto.getApkUrl());
	}
	
}
