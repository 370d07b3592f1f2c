// Stand-in for the platform's runnable executor.
package com.jh.app.util;

import com.jh.app.taskcontrol.TaskThreads;

public class RunnableExecutor {
	private static final RunnableExecutor INSTANCE = new RunnableExecutor();

	public static RunnableExecutor getInstance() {
		return INSTANCE;
	}

	public void executeTask(Runnable runnable) {
		TaskThreads.execute(runnable);
	}
}
