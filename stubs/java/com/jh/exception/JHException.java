// Stand-in for the platform's task exception: a task's doTask throws it to report a failure.
package com.jh.exception;

public class JHException extends RuntimeException {
	public JHException(String message) {
		super(message);
	}

	public JHException(String message, Throwable cause) {
		super(message, cause);
	}
}
