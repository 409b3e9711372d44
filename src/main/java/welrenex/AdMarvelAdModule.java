/*
 * Adapts the AdMarvel ad source to the host's AdModule contract. The constructor takes the Android
 * Context from the host context, which must be a ContextHolder or a ClassCastException is thrown.
 * It builds one AdMarvelRefreshable, which getRefreshable returns on every call. dispatchActivity
 * only records the Activity for interstitial loads and makes no SDK pause or resume call.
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

public class AdMarvelAdModule implements AdModule {
	
	private static final Logger log = LoggerFactory.getLogger(AdMarvelAdModule.class);
	
	private final WelreNexContext context;
	private final PostitialControlObject controlObject;
	private final AdMarvelRefreshable refreshable;
	private final Context appContext;
	
	public AdMarvelAdModule(WelreNexContext context, PostitialControlObject controlObject, ExecutorService service) {
		
		this.context = context;
		this.controlObject = controlObject;
		this.appContext = ((ContextHolder)context).getContext();
		
		this.refreshable = new AdMarvelRefreshable(appContext, context, controlObject);
	}
	
	public static void dispatchActivity(Activity activity) {
		AdMarvelRefreshable.setActivity(activity);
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
		return 179;
	}
}
