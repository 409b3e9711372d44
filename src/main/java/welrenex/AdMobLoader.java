/*
 * Loads and shows one AdMob full-screen ad: a rewarded video when params has ADMOB_AD_TYPE set to
 * REWARDED, an interstitial otherwise. SDK calls are posted to the main looper or run on the
 * activity's UI thread through small runnables that read and write this object's package-private
 * fields. RewardedListener records load success or failure in the rewarded flags and forwards
 * playback events to the current AdEventCallback, which starts as a no-op listener until
 * setListener replaces it.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdMobLoader
{

	private final static Logger logger = LoggerFactory
			.getLogger(AdMobLoader.class);

	final Context context;

	private final String unitId;
	private final boolean testMode;

	private final Map<String, String> params;

	/**
	 * Set by RewardedListener and read through isRewardedFailed and isRewardedLoaded; no load in
	 * this class resets either flag.
	 */
	boolean rewardedFailed;

	RewardedVideoAd rewardedAd;

	boolean rewardedLoaded;

	InterstitialAd interstitialAd;

	AdSession.AdEventCallback listener = new EmptyAdListener(this);

	public AdMobLoader(Context c, String unitId, boolean testMode,
			Map<String, String> params)
	{
		this.params = params;
		this.testMode = testMode;
		this.context = c;
		this.unitId = unitId;
	}

	public void loadAd(Activity activity)
	{
		Handler handler = new SafeHandler(Looper.getMainLooper());

		// Without an activity or unit id nothing loads; an existing rewarded ad instead gets a
		// PauseRunnable posted.
		if ((activity == null) || (unitId == null))
		{
			if (rewardedAd != null)
			{
				handler.post(new PauseRunnable(this));
			}
			return;
		}

		if ("REWARDED".equals(params.get("ADMOB_AD_TYPE")))
		{
			handler.post(new RewardedLoadRunnable(this, activity));
		} else
		{
			// The interstitial is built and given its listeners on the calling thread; only the
			// request itself is posted.
			interstitialAd = new InterstitialAd(activity.getApplicationContext());
			interstitialAd.setAdUnitId(unitId);
			interstitialAd.setRewardedVideoAdListener(new AdMobRewardedVideoListener(
					this));

			interstitialAd.setAdListener(new AdStateListener(this));
			handler.post(new RequestInterstitialRunnable(this));
		}
	}

	/**
	 * Same hex encoding as AdLoader.md5, used to name the test device from its ANDROID_ID.
	 */
	public static final String md5(final String s)
	{
		final String MD5 = "MD5";
		try
		{
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
			{
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e)
		{
		}
		return "";
	}

	final void requestInterstitial()
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		if (testMode)
		{
			builder.addTestDevice(md5(
					Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID))
					.toUpperCase());
		}
		AdRequest req = builder.build();
		interstitialAd.loadAd(req);
	}

	final void requestRewarded()
	{
		AdRequest.Builder builder = new AdRequest.Builder();
		Bundle extras = new Bundle();
		extras.putBoolean("_noRefresh", true);
		builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

		if (testMode)
		{
			builder.addTestDevice(md5(
					Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID))
					.toUpperCase());
		}
		AdRequest req = builder.build();
		// rewardedAd must already be set, which RewardedLoadRunnable does just before calling
		// this.
		rewardedAd.loadAd(unitId, req);
	}

	public void destroy()
	{
		destroyRewarded();
	}

	/**
	 * Nothing is posted when no rewarded ad was ever created.
	 */
	private void destroyRewarded()
	{
		if (rewardedAd == null)
		{
			return;
		}
		Handler handler = new SafeHandler(Looper.getMainLooper());
		handler.post(new DestroyRunnable(this));
	}

	public boolean isRewardedLoaded()
	{
		return rewardedLoaded;
	}

	public boolean isRewardedFailed()
	{
		return rewardedFailed;
	}

	public void setListener(AdSession.AdEventCallback listener)
	{
		this.listener = listener;
	}

	/**
	 * An interstitial wins over a rewarded ad when both exist; with neither, nothing is shown.
	 */
	public void showAd(final Activity activity)
	{
		if (this.interstitialAd != null)
		{
			activity.runOnUiThread(new ShowInterstitialRunnable(this));
		} else if (this.rewardedAd != null)
		{
			activity.runOnUiThread(new ShowVideoRunnable(this));
		}
	}
}
