/*
 * Wires an InMobiRefreshable into the ad framework's AdModule contract. The constructor pulls the
 * Android context out of the WelreNexContext and builds the single refreshable that getRefreshable
 * always returns. setActivity forwards to the static InMobiRefreshable.setActivity, so no module
 * instance is needed.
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
 * Ad module backed by an InMobiRefreshable built from the Android context of the given WelreNex
 * context.
 */
public class AudienceAdModule implements AdModule
{
	private static final Logger logger = LoggerFactory.getLogger(AudienceAdModule.class);
	private final PostitialControlObject controlObject;
	private final WelreNexContext iqContext;
	private final Context appContext;
	private final InMobiRefreshable refreshable;

	public AudienceAdModule(final WelreNexContext context, final PostitialControlObject controlObject, ExecutorService executor)
	{
		this.iqContext = context;
		this.controlObject = controlObject;
		// The WelreNexContext must also be a ContextHolder, or this cast throws ClassCastException.
		this.appContext = ((ContextHolder)context).getAndroidContext();
		this.refreshable = new InMobiRefreshable(appContext, context, controlObject);
	}

	public static void setActivity(Activity currentActivity)
	{
		InMobiRefreshable.setActivity(currentActivity);
	}

	@Override
	public Refreshable getRefreshable()
	{
		return refreshable;
	}

	@Override
	public String getCV()
	{
		// Both this module and VideoAdModule delegate to the same CoreValues.getCV().
		return CoreValues.getCV();
	}

	@Override
	public int getPI()
	{
		// A fixed value per module; VideoAdModule returns 224, so the two modules report different
		// values.
		return 223;
	}
}
