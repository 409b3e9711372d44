/*
 * Holds at most one AdMobLoader and drives its lifecycle through synchronized calls. loadAd
 * creates a loader when none is held and the session is not blocked. The loader starts loading
 * once an activity is bound, whether bindActivity comes before or after loadAd. detachActivity
 * shows the held ad and drops it, releaseAd drops it without destroying it, and destroyAd destroys
 * it first. After any of these, the next loadAd builds a new loader.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdSession
{
	private static final Logger logger = LoggerFactory.getLogger(AdSession.class);
	
	public interface AdEventCallback
	{
		void onStarted();
		
		void onClosed(boolean complete);
	}
	
	public AdMobLoader ad;
	private boolean blocked;
	
	private final Map<String, String> params;
	
	
	
	private final String unitId;
	
	private final Context context;
	private final boolean testMode;
	private Activity activity;

	public synchronized void detachActivity(Activity currentActivity)
	{
		if(ad != null)
		{
			ad.showAd(currentActivity);
			ad=null;
		}
		
	}
	
	public boolean isReady()
	{
		if(ad!=null)
		{
			return ad.isRewardedFailed();
		}
		return false;
	}


	public AdSession(Context context, String unitId, boolean testMode, Map<String, String> params)
	{
		this.context = context;
		this.unitId = unitId;
		this.testMode = testMode;
		this.params = params;
	}

	public synchronized void loadAd()
	{
		if(ad == null && !blocked)
		{
			ad = new AdMobLoader(context, unitId,testMode, params);
			if(activity != null)
			{
				ad.loadAd(activity);
			}
		}
	}
	
	public synchronized void destroyAd()
	{
		if(ad != null)
		{
			ad.destroy();
			ad = null;
		}
	}

	public synchronized void releaseAd()
	{
		if(ad != null)
		{
			ad = null;
		}
	}

	public synchronized void bindActivity(Activity activity)
	{
		this.activity = activity;
		if(ad != null)
		{
			ad.loadAd(activity);
		}
	}

	public synchronized void clearActivity()
	{
		activity = null;
		if(ad != null)
		{
			ad.loadAd(null);
		}
	}

	/**
	 * Applies only to the loader held now, so a callback set before loadAd or after a release is
	 * not carried to the next loader.
	 */
	public synchronized void setCallback(AdEventCallback callback)
	{
		if(ad != null)
		{
			ad.setListener(callback);
		}
	}

	public synchronized boolean isLoaded()
	{
		if(ad!=null)
		{
			return ad.isRewardedLoaded();
		}
		return false;
	}
}
