/*
 * Component entry point whose initApp callback receives the application and a config string but
 * does no work.
 */
package com.pelmedor.fileeditorcomponent;

import android.app.Application;

import com.jh.component.AppInit;

public class FileEditorApp implements AppInit {

	public FileEditorApp(){
	}
	
	@Override
	public void initApp(Application application, String config) {
		
	}

}
