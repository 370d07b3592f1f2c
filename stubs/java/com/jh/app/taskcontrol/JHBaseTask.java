// Stand-in for the platform's task base: doTask runs on a worker thread, then success() or
// fail(message) on the main thread.
package com.jh.app.taskcontrol;

import com.jh.exception.JHException;

public abstract class JHBaseTask {
	public abstract void doTask() throws JHException;

	public void success() {
	}

	public void fail(String errorMessage) {
	}
}
