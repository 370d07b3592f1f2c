// Stand-in for the platform's task base run by ConcurrenceExcutor.
package com.jh.app.util;

import com.jh.exception.JHException;

public abstract class BaseTask {
	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
	}

	public void fail(JHException e) {
		fail(e.getMessage());
	}
}
