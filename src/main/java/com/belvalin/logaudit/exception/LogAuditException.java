/*
 * A runtime exception that keeps its own message, cause and stack-trace text, returning them from
 * the overridden accessors; every printStackTrace overload prints that stored text.
 */
package com.belvalin.logaudit.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class LogAuditException extends RuntimeException {

	private static final long serialVersionUID = 1585557740035822673L;
	private String message;
	private String stackTrace;
	private Throwable cause;

	public Throwable getCause() {
		return this.cause;
	}

	public String toString() {
		return getMessage();
	}

	public String getMessage() {
		return this.message;
	}

	public void printStackTrace() {
		System.err.print(this.stackTrace);
	}

	public void printStackTrace(PrintStream stream) {
		PrintWriter writer = new PrintWriter(stream);
		printStackTrace(writer);
		writer.flush();
	}

	public void printStackTrace(PrintWriter writer) {
		writer.print(this.stackTrace);
	}

	public LogAuditException(String msg) {
		super(msg);
		this.message = msg;

		// With no cause, the stored trace is just the message, so printStackTrace prints only msg.
		this.stackTrace = msg;
	}

	public LogAuditException(String msg, Throwable throwable) {
		// E.g. "save failed; nested exception is timeout"; the cause's full trace is captured as
		// text.
		super(msg + "; nested exception is " + throwable.getMessage());
		this.message = super.getMessage();

		this.cause = throwable;

		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter));
		this.stackTrace = stringWriter.toString();
	}
}
