/*
 * Checked exception with a message and optional cause; attemptLoad reports it as bad configs.
 */
package com.welrenex.postitial.loader;

public class AdLoadException extends Exception{

	public AdLoadException(String message) {
		super(message);
	}
	
	public AdLoadException(String message, Throwable t) {
		super(message, t);
	}

}
