/*
 * Serves as the AdModule entry point. The constructor pulls the Android context out of the
 * WelreNexContext and builds one YuMeRefresher, which getRefreshable hands out on every call.
 * setActivity forwards to YuMeRefresher's static setter, getCV reports the core values string and
 * getPI returns a fixed 209.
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

public class InMobiAdModule implements AdModule {

    private static final Logger logger = LoggerFactory.getLogger(InMobiAdModule.class);
    private final Context appContext;
    private final WelreNexContext context;
    private final YuMeRefresher refreshable;
    private final PostitialControlObject controlObject;

    public InMobiAdModule(final WelreNexContext icontext,
                          final PostitialControlObject controlObject,
                          final ExecutorService execService) {
        this.context = icontext;
        this.controlObject = controlObject;
        // The WelreNexContext passed in must also be a ContextHolder, or this cast throws
        // ClassCastException.
        this.appContext = ((ContextHolder) icontext).getContext();
        refreshable = new YuMeRefresher(appContext, context, controlObject);
    }

	public static void setActivity(Activity activity) {
		logger.debug("YuMe setActivity");
		YuMeRefresher.setActivity(activity);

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
        return 209;
    }

}
