// Stand-in for the platform's concurrent executor of BaseTasks.
package com.jh.app.util;

import com.jh.app.taskcontrol.TaskThreads;
import com.jh.exception.JHException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ConcurrenceExcutor {
	private static final ConcurrenceExcutor INSTANCE = new ConcurrenceExcutor(5);
	private final Set<BaseTask> running = Collections.synchronizedSet(new HashSet<BaseTask>());

	public ConcurrenceExcutor(int threads) {
	}

	public static ConcurrenceExcutor getInstance() {
		return INSTANCE;
	}

	public void addTask(final BaseTask task) {
		running.add(task);
		TaskThreads.run(new TaskThreads.Body() {
			@Override
			public void doTask() throws JHException {
				task.doTask();
			}

			@Override
			public void success() {
				running.remove(task);
				task.success();
			}

			@Override
			public void fail(JHException e) {
				running.remove(task);
				task.fail(e);
			}
		});
	}

	public void addTaskFirst(BaseTask task) {
		addTask(task);
	}

	public void executeTaskIfNotExist(BaseTask task) {
		if (!running.contains(task)) {
			addTask(task);
		}
	}
}
