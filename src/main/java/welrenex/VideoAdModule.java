/*
 * Exposes a single AdRefresher through the ad framework's AdModule contract. setActivity forwards
 * to AdRefresher's static store, so every AdRefresher shares the activity. Until setActivity is
 * called, refreshes that reach the activity check return NoAdNoActivity.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;

import com.welrenex.android.configuration.AdModule;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.postitial.CoreValues;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ad module that builds one AdRefresher from the Android context held by the given WelreNex context.
 */
public class VideoAdModule implements AdModule
{
	private static final Logger logger = LoggerFactory.getLogger(VideoAdModule.class);
	private final PostitialControlObject controlObject;
	private final WelreNexContext iqContext;
	private final Context appContext;
	private final AdRefresher refreshable;

	public VideoAdModule(final WelreNexContext context, final PostitialControlObject controlObject, ExecutorService executor)
	{
		this.iqContext = context;
		this.controlObject = controlObject;
		// The WelreNexContext must also be a ContextHolder, or this cast throws ClassCastException.
		this.appContext = ((ContextHolder)context).getAndroidContext();
		// Built once here and returned by every getRefreshable call, so its cached
		// AudienceUnlockManager persists across refreshes.
		this.refreshable = new AdRefresher(appContext, context, controlObject);
	}

	public static void setActivity(Activity currentActivity)
	{
		AdRefresher.setActivity(currentActivity);
	}

	@Override
	public Refreshable getRefreshable()
	{
		return refreshable;
	}

	@Override
	public String getCV()
	{
		return CoreValues.getCV();
	}

	@Override
	public int getPI()
	{
		// A fixed value per module; AudienceAdModule returns 223, so the two modules report
		// different values.
		return 224;
	}
}
