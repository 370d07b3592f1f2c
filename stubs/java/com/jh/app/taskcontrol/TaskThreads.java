// Stand-in for the platform's task threads: runs doTask on a worker pool and delivers the
// outcome on the main thread; counts what is pending so a host can wait until all is done.
package com.jh.app.taskcontrol;

import android.os.Handler;
import android.os.Looper;

import com.jh.exception.JHException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreads {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final AtomicInteger PENDING = new AtomicInteger();

	public interface Body {
		void doTask() throws JHException;

		void success();

		void fail(JHException e);
	}

	private TaskThreads() {
	}

	public static void run(final Body body) {
		PENDING.incrementAndGet();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				JHException error = null;
				try {
					body.doTask();
				} catch (JHException e) {
					error = e;
				} catch (RuntimeException e) {
					e.printStackTrace();
					error = new JHException(String.valueOf(e.getMessage()), e);
				}
				final JHException result = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							if (result == null) {
								body.success();
							} else {
								body.fail(result);
							}
						} finally {
							PENDING.decrementAndGet();
						}
					}
				});
			}
		});
	}

	public static void execute(final Runnable runnable) {
		PENDING.incrementAndGet();
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					PENDING.decrementAndGet();
				}
			}
		});
	}

	/** True when no task is running or waiting to deliver its result. */
	public static boolean isIdle() {
		return PENDING.get() == 0;
	}
}
