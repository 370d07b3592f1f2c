// Stand-in for the platform's template click event: the template starts clas with the clicked object.
package com.jh.templateinterface.event;

import android.content.Context;

public class ClickEvent {
	private final String msg;
	private final int tag;
	private Context context;
	private Object object;
	private Class<?> clas;

	public ClickEvent(String msg, int tag) {
		this.msg = msg;
		this.tag = tag;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Class<?> getClas() {
		return clas;
	}

	public void setClas(Class<?> clas) {
		this.clas = clas;
	}
}
