/*
 * Answers the SDK's callback interface for one wrapper. It supplies contexts and ad view geometry,
 * and turns SDK events into state flags on the wrapper and calls on the wrapper's listener. Init
 * success starts ad prefetching, and init failure calls the init callback with null. Readiness
 * events set or clear adReady, which the wrapper's isAdAvailable consults.
 */
package welrenex;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yume.android.sdk.YuMeAdBlockType;
import com.yume.android.sdk.YuMeAdEvent;
import com.yume.android.sdk.YuMeAdStatus;
import com.yume.android.sdk.YuMeAdViewInfo;
import com.yume.android.sdk.YuMeAppInterface;
import com.yume.android.sdk.YuMeException;

import llc.ufwa.concurrency.Callback;

class YuMeAppCallbacks implements YuMeAppInterface {
	final YuMeSdkWrapper sdkWrapper;
	final Callback initCallback;
	final Context appContext;

	YuMeAppCallbacks(YuMeSdkWrapper sdkWrapper, Callback initCallback,
			Context appContext) {
		super();
		this.sdkWrapper = sdkWrapper;
		this.initCallback = initCallback;
		this.appContext = appContext;
	}

	@Override
	public Context YuMeApp_GetActivityContext() {
		return sdkWrapper.activity;
	}

	@Override
	public Context YuMeApp_GetApplicationContext() {
		return appContext;
	}

	/**
	 * Reports the full display size in pixels with zero offsets; with no application context it
	 * returns null.
	 */
	@Override
	public YuMeAdViewInfo YuMeApp_GetAdViewInfo() {

		if (appContext != null) {

			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);

			YuMeAdViewInfo adDisplaySize = new YuMeAdViewInfo();

			adDisplaySize.width = metrics.widthPixels;
			adDisplaySize.height = metrics.heightPixels;
			adDisplaySize.left = 0;
			adDisplaySize.top = 0;
			adDisplaySize.statusBarAndTitleBarHeight = 0;

			return adDisplaySize;

		} else {
			return null;
		}
	}

	@Override
	public String YuMeApp_GetUpdatedQSParams() {
		return null;
	}

	@Override
	public void YuMeApp_EventListener(YuMeAdBlockType type, YuMeAdEvent event,
			YuMeAdStatus status) {

		YuMeSdkWrapper.log.debug("YuMeApp_EventListener: YuMeAdEvent: " + event
				+ ", YuMeAdStatus: " + status + "(" + type + ")");

		switch (event) {

		case INIT_SUCCESS:
			sdkWrapper.initSucceeded = true;
			// Init succeeded, so start prefetching ads

			try {
				// Prefetching starts only after init succeeds; a failure here is logged and
				// initSucceeded stays true.
				sdkWrapper.sdk.YuMeSDK_InitAd();
			} catch(
					YuMeException e
							)
			{
				YuMeSdkWrapper.log.debug("ERROR:", e);
			}

			YuMeSdkWrapper.log.error("INIT_SUCCESS.");
			break;
		case INIT_FAILED:
			sdkWrapper.initFailed = true;
			// With the callback that YuMeAdManager supplies, this call shuts that manager down.
			initCallback.call(null);

			YuMeSdkWrapper.log.error("INIT_FAILED.");
			break;
		case AD_READY_TO_PLAY:
			{
				sdkWrapper.adReady = true;

				YuMeSdkWrapper.log.error("AD_READY_TO_PLAY.");
				break;
			}
		case AD_CLICKED:
			{
				if(sdkWrapper.listener != null)
				{
					sdkWrapper.listener.onAdClicked();
				}
				break;
			}
		case AD_STOPPED:
			{
				// A stop reports onAdEnded(true), while completion reports onAdEnded(false).
				sdkWrapper.adReady = false;

				YuMeSdkWrapper.log.error("AD_STOPPED.");
				sdkWrapper.listener.onAdEnded(true);
				break;
			}
		case AD_COMPLETED:
			{
				sdkWrapper.adReady = false;

				YuMeSdkWrapper.log.error("AD_COMPLETED.");
				sdkWrapper.listener.onAdEnded(false);
				break;
			}
		case AD_PLAYING:
			{
				// Playing clears adReady, so a non-launch availability check returns false while
				// an ad plays.
				sdkWrapper.adReady = false;

				YuMeSdkWrapper.log.error("AD_PLAYING.");
				if (sdkWrapper.listener != null) {
					sdkWrapper.listener.onAdPlaying();
				}
				break;
			}
		case AD_NOT_READY:
			{
				// Every not-ready status clears adReady; an expired cache logs CACHED_AD_EXPIRED
				// instead of AD_NOT_READY.
				sdkWrapper.adReady = false;

				if(status == YuMeAdStatus.EMPTY_AD_IN_CACHE)
				{
					// cache empty
				}

				if(status == YuMeAdStatus.CACHED_AD_EXPIRED)
				{
					YuMeSdkWrapper.log.error("CACHED_AD_EXPIRED.");

					break;
				}

				YuMeSdkWrapper.log.error("AD_NOT_READY.");
				break;
			}
		default:
			break;
		}
	}
}
