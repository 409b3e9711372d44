/*
 * Hides the close button in the current view hierarchy for a delay taken from the parameters, then
 * shows it again. scheduleCloseHide starts a StopWatch and, one second later, a
 * NonVastCloseButtonHider runs on the main looper. The hider hides the button and starts a
 * revealer that re-posts itself every 100 ms until the watch passes the delay.
 */
package welrenex;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welrenex.android.resource.id.IDs;

import java.util.Map;

import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloseButtonHelper {
	static final Logger logger = LoggerFactory.getLogger(CloseButtonHelper.class);
	
	
	public static void scheduleCloseHide(final View view, final Map<String,String> parameters) {
		try {
			// Returns early when no close button is found. If this check itself throws, the
			// failure is only logged and scheduling goes on.
			if (hasCloseButtonChild((ViewGroup) view.getRootView())) {
				
			} else {
				return;
			}
		} catch (Exception f) {
			logger.debug("close button FAILED EXCEPTION: "+f);
		}
		final StopWatch watch = new StopWatch();
		watch.start();
		
		try {
			// A missing key makes Double.valueOf throw, and a non-numeric value throws
			// NumberFormatException. Both are logged by the catch below and nothing is scheduled.
			// A zero or negative delay also schedules nothing.
			final double delaySeconds = Double.valueOf(parameters.get("HIDE_VIDEO_CLOSE_NONVAST"));
			if (delaySeconds > 0) {
				final Handler handler = new MainThreadHandler(Looper.getMainLooper());

				handler.postDelayed(
					new NonVastCloseButtonHider(view, watch, delaySeconds, handler), 1000);
			}
		} catch (Exception e) {
			logger.error("Close Button Outer Failed: ERROR: ", e);
		}
	}
	/**
	 * Searches only those direct children of the root that are ViewGroups; findViewById on each
	 * one covers that child's whole subtree.
	 */
	private static boolean hasCloseButtonChild(ViewGroup parent) {
		for (int j = 0, maxj = parent.getChildCount(); j < maxj ; j++) {
			View view = parent.getChildAt(j);
			if (view instanceof ViewGroup && hasCloseButton((ViewGroup)view)) {
				return true;
			}
		}
		return false;
	}
	private static boolean hasCloseButton(ViewGroup parent) {
		return (parent.findViewById(IDs.close) != null);
	} 

}
