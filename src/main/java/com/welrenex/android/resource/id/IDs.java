/*
 * Hands out process-unique int identifiers from a synchronized counter. Each named constant takes
 * the next one during class initialization, in the order the fields appear in the text.
 */
package com.welrenex.android.resource.id;

import llc.ufwa.data.exception.ResourceException;
import llc.ufwa.data.resource.provider.ResourceProvider;

public class IDs {
	
	/**
	 * This field must stay declared above the constants. Static initializers run from top to
	 * bottom, so a constant placed earlier would call provide on a null field. The counter starts
	 * at 0 and post-increments, so top gets 0, holder gets 1 and volume gets 18.
	 */
	private static final ResourceProvider<Integer> idProvider = new ResourceProvider<Integer>() {
		
		@Override
		public boolean exists() {
			return true;
		}
		
		private int id;
		
		@Override
		public synchronized Integer provide() {
			return id++;
		}
	};
	
	/**
	 * 
	 * This method should never fail, a runtime exception is thrown, but this should never happen
	 */
	public static int providerNewID() {
		// The catch is only there because the ResourceProvider type declares a checked exception;
		// this provider's provide throws none.
		try {
			return idProvider.provide();
		} catch (ResourceException e) {
			throw new RuntimeException("<IDs><1>, This should never happend");
		}
	}

	/**
	 * Each value depends on its position: inserting a constant shifts the id of every constant
	 * below it by one.
	 */
	public static final int top = providerNewID();

	public static final int holder = providerNewID();
	
	public static final int close = providerNewID();
	
	public static final int video = providerNewID();
	
	public static final int mute_button = providerNewID();
	
	public static final int info_button = providerNewID();
	
	public static final int buttons_bottom = providerNewID();
	
	public static final int video_progress = providerNewID();
	
	public static final int buttons_holder = providerNewID();

	public static final int restart_button = providerNewID();
	
	public static final int pause_button = providerNewID();
	
	public static final int skip_button = providerNewID();
	
	public static final int progress_time = providerNewID();
	
	public static final int progressBar1 = providerNewID();
	
	public static final int adfonic_view = providerNewID();
	
	public static final int image = providerNewID();
	
	public static final int waiting = providerNewID();
	
	public static final int web = providerNewID();
	
	public static final int volume = providerNewID();
	
	private IDs() {}
	
}
