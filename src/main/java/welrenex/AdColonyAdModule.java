/*
 * Adapts the AdColony ad source to the host's AdModule contract. The constructor takes the Android
 * Context from the host context and builds one AdColonyRefreshable, which getRefreshable returns
 * on every call. dispatchActivity is static: it hands the current Activity to every tracked
 * AdColony session, then queues an SDK resume on the main thread for a non-null Activity, or a
 * pause for null.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welrenex.android.configuration.AdModule;
import com.welrenex.android.configuration.PostitialControlObject;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.postitial.CoreValues;

import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdColonyAdModule implements AdModule {
	
	private static final Logger log = LoggerFactory.getLogger(AdColonyAdModule.class);
	
	private final WelreNexContext context;
	private final PostitialControlObject controlObject;

	private final AdColonyRefreshable refreshable;
	private final Context appContext;
	
	public AdColonyAdModule(WelreNexContext context, PostitialControlObject controlObject, ExecutorService service) {
		
		this.context = context;
		this.controlObject = controlObject;
		// The context must be a ContextHolder; any other WelreNexContext throws ClassCastException
		// here.
		this.appContext = ((ContextHolder)context).getContext();
		
		this.refreshable = new AdColonyRefreshable(appContext, context, controlObject);
	}
	
	/**
	 * Call with the foreground Activity on resume and with null on pause. The sessions are updated
	 * on the calling thread, while the SDK call is posted to the main looper and runs later.
	 */
	public static void dispatchActivity(Activity activity) {
		AdColonyRefreshable.setActivity(activity);
        Handler handler = new SafeHandler(Looper.getMainLooper());
        if (activity != null) {
        	handler.post(new AdColonyResumer(activity));
        } else {
        	handler.post(new AdColonyPauser());
        }
	}

	@Override
	public Refreshable getRefreshable() {
		return refreshable;
	}

	@Override
	public String getCV() {
		return CoreValues.getCV();
	}

	@Override
	public int getPI() {
		return 219;
	}
}
