/*
 * Creates and drives one SDK instance in prefetch mode. The constructor rejects API levels below
 * 16 with LaunchException, configures the ad params and starts init, throwing RefreshException
 * when the init call returns false. The init outcome and ad readiness arrive later through
 * YuMeAppCallbacks, which writes the package-private flags and reads activity and listener.
 * Stopping, showing and availability calls go straight to the SDK.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;

import com.yume.android.sdk.YuMeAdBlockType;
import com.yume.android.sdk.YuMeAdParams;
import com.yume.android.sdk.YuMeException;
import com.yume.android.sdk.YuMeSDKInterfaceImpl;
import com.yume.android.sdk.YuMeSdkUsageMode;
import com.yume.android.sdk.YuMeStorageMode;

import llc.ufwa.concurrency.Callback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YuMeSdkWrapper {

	final static Logger log = LoggerFactory.getLogger(YuMeSdkWrapper.class);
	

	/**
	 * Written by YuMeAppCallbacks from SDK events. Here initSucceeded and initFailed are only
	 * logged, while adReady gates non-launch availability.
	 */
	boolean initSucceeded;
	boolean initFailed;
	boolean adReady;
	
	private final Context context;
	private final String domainId;
	private final String configId;
	private final Callback<Void, Void> initCallback;
	final  YuMeSDKInterfaceImpl sdk;

	Activity activity;
	
	public YuMeSdkWrapper(Context appContext, String domainId,
			String configId, Callback<Void, Void> initCallback) throws YuMeException, RefreshException, LaunchException {
		super();
		this.context = appContext;
		this.initCallback = initCallback;
		this.domainId = domainId;
		this.configId = configId;
		

		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN )
		{
			log.debug("Android API Level < 16. Hence, not instantiating YuMe SDK, BSP and Player.");
			throw new LaunchException();
		}

		log.debug("Android API Level >= 16.");
		
		sdk = new YuMeSDKInterfaceImpl();
		
				
		log.debug("YuMe SDK instantiated...");

		YuMeAdParams adParams  = new YuMeAdParams();
		adParams.adServerUrl = "http://shadow01.yumenetworks.com/";
		adParams.domainId = this.domainId;
		adParams.storageSize = 20;
		adParams.adTimeout = 8;
		adParams.videoTimeout = 8;
		adParams.eAdBlockType = YuMeAdBlockType.PREROLL;
		adParams.eSdkUsageMode = YuMeSdkUsageMode.PREFETCH_MODE;
		adParams.eStorageMode = YuMeStorageMode.INTERNAL_STORAGE;

		YuMeAppCallbacks calls = new YuMeAppCallbacks(this, initCallback, context);
		
		if (!sdk.YuMeSDK_Init(adParams, calls) ) 
		{
			throw new RefreshException();
		}
	}

	public void setActivity(Activity act) {
		this.activity = act;
	}

	public void stopAd() {
		try {
			stopSdkAd();
		} catch (YuMeException e) {
			log.error("ERROR:", e);
		}
	}

	private void stopSdkAd() throws YuMeException {
		sdk.YuMeSDK_StopAd();
	}

	/**
	 * Launch checks always ask the SDK. Non-launch checks return false without asking until
	 * AD_READY_TO_PLAY has set adReady.
	 */
	public boolean isAdAvailable(boolean forLaunch) throws YuMeException {
				
		boolean available = false;
		
		if (!forLaunch && !adReady) {
			log.debug("Init failed i think " + initFailed + " "
					+ initSucceeded + " " + adReady + " " + forLaunch);
		} else {
			available = sdk.YuMeSDK_IsAdAvailable();
			if (!available) {
				log.error("YuMeSDK_IsAdAvailable(): No Prefetched Ad Present.");
			} else {
				log.debug("was available");
			}
		}	
		
		return available;
		
	}

	public void showAd(FrameLayout container) throws YuMeException {
		sdk.YuMeSDK_ShowAd(container);
	}

	YuMeAdManager.YuMeAdListener listener = new YuMeDefaultAdListener(this);
	
	/**
	 * Null is accepted; resetAd then skips the listener call.
	 */
	public void setListener(YuMeAdManager.YuMeAdListener listener ) {
		this.listener = listener;
	}

	/**
	 * Unlike stopAd, this notifies the listener with onAdEnded(true) first and lets SDK errors
	 * propagate.
	 */
	public void resetAd() throws YuMeException {
		if (listener != null) {
			listener.onAdEnded(true);
		}

		sdk.YuMeSDK_StopAd();
	}
	
}
