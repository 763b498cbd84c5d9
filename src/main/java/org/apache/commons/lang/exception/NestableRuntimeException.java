package org.apache.commons.lang.exception;

import app.asset.NestedThrowable;
import app.asset.ThrowableHelper;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An unchecked exception that stores the cause given to initCause and returns it from getCause.
 * The printStackTrace overloads route through a ThrowableHelper built around this instance, and
 * printOwnStackTrace prints only the superclass trace.
 */
public class NestableRuntimeException
	extends RuntimeException
	implements NestedThrowable {

	protected ThrowableHelper helper =
		new ThrowableHelper(this);

	private Throwable cause = null;
	public synchronized Throwable initCause(Throwable cause) {
		// Throwable's own initCause check runs before the field is set, so a rejected call leaves
		// it unchanged.
		super.initCause(cause);
		this.cause = cause;
		return this;
	}
	public Throwable getCause() {
		return cause;
	}

	/**
	 * Prefers the given message, else the cause's toString, else null.
	 */
	public String getMessage() {
		if (super.getMessage() != null) {
			return super.getMessage();
		} else if (cause != null) {
			return cause.toString();
		} else {
			return null;
		}
	}

	public void printStackTrace() {
		helper.printStackTrace();
	}
	public void printStackTrace(PrintStream out) {
		helper.printStackTrace(out);
	}
	public void printStackTrace(PrintWriter out) {
		helper.printStackTrace(out);
	}
	public final void printOwnStackTrace(PrintWriter out) {
		super.printStackTrace(out);
	}

}
