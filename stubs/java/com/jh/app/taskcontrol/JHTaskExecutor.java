// Stand-in for the platform's task executor.
package com.jh.app.taskcontrol;

import com.jh.exception.JHException;

public class JHTaskExecutor {
	private static final JHTaskExecutor INSTANCE = new JHTaskExecutor();

	public static JHTaskExecutor getInstance() {
		return INSTANCE;
	}

	public void addTask(final JHBaseTask task) {
		TaskThreads.run(new TaskThreads.Body() {
			@Override
			public void doTask() throws JHException {
				task.doTask();
			}

			@Override
			public void success() {
				task.success();
			}

			@Override
			public void fail(JHException e) {
				task.fail(e.getMessage());
			}
		});
	}
}
