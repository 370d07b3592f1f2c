/*
 * Implements the AppInit hook with an initApp that does nothing.
 */
package com.pelmedor.commonlib;

import android.app.Application;

import com.jh.component.AppInit;

public class YozoOfficeApp implements AppInit{
	
	@Override
	public void initApp(Application applicationContext, String active) {
		
	}
}
