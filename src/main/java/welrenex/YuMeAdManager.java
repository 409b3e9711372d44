/*
 * Owns at most one SDK wrapper and guards every use of it with the instance lock. initSdk creates
 * the wrapper lazily and passes it any activity already set; a LaunchException sets disabled,
 * which nothing here clears, so later init attempts stop. shutdown stops the ad and drops the
 * wrapper, so a later initSdk can build a new one. While no wrapper exists, the other calls do
 * nothing and isAdAvailable returns false.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.yume.android.sdk.YuMeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YuMeAdManager {

	final static Logger log = LoggerFactory.getLogger(YuMeAdManager.class);

	private final Context context;
	private final String domainId;
	private final String configId;
	private YuMeSdkWrapper sdk;

	private boolean disabled;

	/**
	 * SDK errors during reset are logged and swallowed.
	 */
	public synchronized void reset() {
		if (sdk == null) {
			return;
		}

		try {
			sdk.resetAd();
		} catch (YuMeException e) {
			log.error("ERROR:", e);
		}
	}

	public YuMeAdManager(Context context, String domainId, String configId) {
		this.context = context;
		this.domainId = domainId;
		this.configId = configId;
	}

	/**
	 * The other init errors are only logged, which leaves sdk null so the next call tries again.
	 */
	public synchronized void initSdk() {
		if (sdk == null && !disabled) {

			try {
				sdk = new YuMeSdkWrapper(context, domainId, configId,
						new YuMeInitFailureCallback(this));
				if (activity != null) {
					sdk.setActivity(activity);
				}
			} catch (LaunchException e) {
				log.error("ERROR:", e);
				disabled = true;
			} catch (YuMeException e) {
				log.error("ERROR:", e);
			} catch (RefreshException e) {
				log.error("ERROR:", e);
			}
		}
	}

	/**
	 * The caller's listener is replaced by YuMeStopAdListener, whose callbacks do nothing, before
	 * the ad is stopped.
	 */
	public synchronized void shutdown() {

		if (sdk != null) {
			sdk.setListener(new YuMeStopAdListener(this));
			sdk.stopAd();

			sdk = null;
		}
	}

	private Activity activity;

	public synchronized void setActivity(Activity activity) {
		this.activity = activity;

		if (sdk != null) {
			sdk.setActivity(activity);
		}
	}

	public synchronized void clearActivity() {
		this.activity = null;

		if (sdk != null) {
			sdk.setActivity(null);
		}
	}

	public interface YuMeAdListener {
		void onAdEnded(boolean force);

		void onAdPlaying();

		void onAdClicked();

	}

	/**
	 * A listener set before initSdk is not kept; it must be set again once the wrapper exists.
	 */
	public synchronized void setListener(YuMeAdListener listener) {
		if (sdk != null) {
			sdk.setListener(listener);
		}
	}

	public synchronized void showAd(FrameLayout container)
			throws YuMeException {
		if (sdk != null) {
			sdk.showAd(container);
		}
	}

	public synchronized boolean isAdAvailable(boolean forLaunch) {
		boolean toRet = false;

		if (sdk != null) {
			try {
				toRet = sdk.isAdAvailable(forLaunch);
			} catch (YuMeException e) {
				log.error("ERROR:", e);
			}
		}

		return toRet;
	}

}
