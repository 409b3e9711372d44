/*
 * Checked exception carrying a message and, optionally, its underlying cause.
 */
package com.welrenex.highlander.exception;

public class HighlanderException extends Exception {

	public HighlanderException(final String msg) {
		super(msg);
	}

	public HighlanderException(final String msg, final Throwable t) {
		super(msg, t);
	}

}
