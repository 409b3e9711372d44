/*
 * Provides an ad module whose refreshable is a HighlanderRefreshable, built once in the
 * constructor from the given context, control object and shared thread pool. The build values come
 * from CoreValues, and getCV and getPI simply forward to CoreValues.
 */
package com.welrenex.postitial.configuration.module;

import com.welrenex.android.configuration.AdModule;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.postitial.CoreValues;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HighlanderModule implements AdModule {
	
	private static final Logger logger = LoggerFactory.getLogger(HighlanderModule.class);
	
	private final WelreNexContext context;
	private final PostitialControlObject controlObject;
	private final HighlanderRefreshable refreshable;
	
	public HighlanderModule(WelreNexContext context, PostitialControlObject controlObject, final ExecutorService bulkThreads) {
		this.context = context;
		this.controlObject = controlObject;
		// getCV and getPI are called during construction, and the refreshable stores their results
		// as plain final values that it does not re-read later.
		refreshable = new HighlanderRefreshable(context, controlObject, getCV(), getPI(), bulkThreads);
	}
	
	@Override
	public Refreshable getRefreshable() {
		return this.refreshable;
	}

	@Override
	public String getCV() {
		return CoreValues.getCV();
	}

	@Override
	public int getPI() {
		return CoreValues.getPI();
	}

}
