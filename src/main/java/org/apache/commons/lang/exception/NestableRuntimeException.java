package org.apache.commons.lang.exception;

import app.asset.NestedThrowable;
import app.asset.ThrowableHelper;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NestableRuntimeException
	extends RuntimeException
	implements NestedThrowable {

	protected ThrowableHelper a =
		new ThrowableHelper(this);

	private Throwable a_2 = null;
	public synchronized Throwable initCause(Throwable cause) {
		super.initCause(cause);
		a_2 = cause;
		return this;
	}
	public Throwable getCause() {
		return a_2;
	}

	/**
	 * Falls back to the cause's toString() when no message was given. Returns null when there is
	 * neither.
	 */
	public String getMessage() {
		if (super.getMessage() != null) {
			return super.getMessage();
		} else if (a_2 != null) {
			return a_2.toString();
		} else {
			return null;
		}
	}

	/**
	 * Printing is delegated to the helper.
	 */
	public void printStackTrace() {
		a.printStackTrace();
	}
	public void printStackTrace(PrintStream out) {
		a.printStackTrace(out);
	}
	public void printStackTrace(PrintWriter out) {
		a.printStackTrace(out);
	}
	/**
	 * Calls Throwable's own printStackTrace, bypassing the overrides above.
	 */
	public final void a(PrintWriter out) {
		super.printStackTrace(out);
	}

}
