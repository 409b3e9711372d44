/*
 * Ad module that builds an AdLoader from the Android context of a WelreNexContext and exposes it
 * as its refreshable. It also returns the core values and a fixed identifier. The given context
 * must also be a ContextHolder, or the cast in the constructor throws ClassCastException.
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
 * Ad module around an AdLoader built from the Android context of the given WelreNexContext.
 */
public class InterstitialModule implements AdModule {

    private static final Logger log = LoggerFactory.getLogger(InterstitialModule.class);

    private final AdLoader refreshable;

    private final WelreNexContext context;
    private final PostitialControlObject controlObject;
    private final Context appContext;

    public InterstitialModule(WelreNexContext context, PostitialControlObject controlObject, ExecutorService service) {

        this.context = context;
        this.controlObject = controlObject;
        // The cast fails with ClassCastException for any WelreNexContext that is not also a
        // ContextHolder.
        this.appContext = ((ContextHolder) context).getAndroidContext();

        refreshable = new AdLoader(appContext, context, controlObject);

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
        // Returns the same constant for every instance.
        return 219;
    }

    /**
     * Only forwards the activity to AdLoader.updateActivity.
     */
    public static void closeAd(Activity activity) {

        AdLoader.updateActivity(activity);

    }

}
