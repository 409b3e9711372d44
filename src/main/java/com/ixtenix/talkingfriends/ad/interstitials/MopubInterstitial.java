/*
 * Wraps a MoPub SDK interstitial for one of five placement types fixed at construction. init
 * requires an ad unit id, and for the two types flagged is13plus it also requires that over-13 ad
 * positions are allowed. fetchAd reads ad info on a worker thread, then on the UI thread lazily
 * creates the SDK object through setup, builds a keyword string and starts loading. SDK listener
 * callbacks turn into adLoaded/adFailed and click/close logging, and showAd shows at most once per
 * instance through the adShown counter. newInstance destroys this instance's SDK object and
 * returns a fresh provider that carries over the grid params.
 */
package com.ixtenix.talkingfriends.ad.interstitials;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.AgeGenderCheckHelper;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.AdParams;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.talkingfriends.ad.Interstitial;
import com.ixtenix.talkingfriends.ad.O7AdInfo;
import com.ixtenix.talkingfriends.exceptions.AgeGateNotPassedException;
import com.ixtenix.talkingfriends.exceptions.MissingAdProviderIdException;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MopubInterstitial
		extends BaseInterstitial.BaseAd<MopubInterstitial.GridParams>
		implements BaseInterstitial.Ads, MoPubInterstitial.InterstitialAdListener {

	private static final String TAG = "MopubInterstitial";

	private Interstitial mInterstitial;
	private MoPubInterstitial mMopub;
	private Lock lock = new ReentrantLock();
	private Condition cond = lock.newCondition();
	/**
	 * Set in the constructor and read again on the UI thread inside fetchAd's posted runnable.
	 */
	private volatile MopubType mType = MopubType.NORMAL;
	/**
	 * Static, so it is shared by every instance; newInstance fills it from stored grid data
	 * whenever it is still null, and getKeywords splits it on commas.
	 */
	private static String mInstalledApps;
	private O7AdInfo mAdInfo;

	public enum MopubType {
		/**
		 * Only TWITTER and TWITTER_VIDEO pass true; the others get false through the no-argument
		 * constructor.
		 */
		FIRST, VIDEO, NORMAL, TWITTER(true), TWITTER_VIDEO(true);

		private final boolean is13plus;

		MopubType() {
			this(false);
		}

		MopubType(boolean is13plus) {
			this.is13plus = is13plus;
		}
	}


	public MopubInterstitial(Interstitial interstitial, MopubType type) {
		// BaseAd is an inner class, so the enclosing Interstitial instance has to be supplied
		// explicitly.
		interstitial.super();
		mInterstitial = interstitial;
		mType = type;
	}

	@Override
	public void init() {
		super.init();
		// A null id means no grid placement is set and the type has no production unit id.
		if (getId(false) == null) {
			throw new MissingAdProviderIdException(this);
		}
		if (mType.is13plus) {
			if (!mInterstitial.getAdManagerCallback().getAdManager().canUseOver13AdPositions()) {
				throw new AgeGateNotPassedException(this);
			}
		}
	}

	@Override
	public BaseInterstitial.Ads newInstance() {

		if (mMopub != null) {
			mMopub.destroy(); // we need to destroy it before throwing it away
		}

		if (mInstalledApps == null) {
			try {
				String gridData = Util.retrieveData(
						mInterstitial.adManagerCallback.getActivity(),
						"gridData");
				mInstalledApps = Util
						.getIas(mInterstitial.adManagerCallback
								.getActivity(), gridData);
			} catch (IOException e) {

			}
		}
		mAdInfo = AdManager.getAdInfo(getActivity());
		// The returned instance starts with no SDK object of its own and creates one in setup on
		// its first fetch; copyGridParams carries placement over.
		return new MopubInterstitial(mInterstitial, mType).copyGridParams(this);
	}

	private boolean canUseTwitter() {
		return mInterstitial.adManagerCallback.getAdManager().canUseOver13AdPositions();
	}

	protected String getUserID() {
		return Util.getUniqueUserID(mInterstitial.adManagerCallback
				.getActivity());
	}

	/**
	 * Joins all entries as key:value pairs separated by commas, in HashMap order rather than
	 * insertion order; for example apps "a,b" give entries a:1 and b:1 among the payload keys, and
	 * a repeated app name collapses to one entry.
	 */
	private String getKeywords() {

		Map<String, String> params = new HashMap<String, String>();

		// grid data
		if (mInstalledApps != null) {
			String[] apps = mInstalledApps.split(",");
			for (String app : apps) {
				params.put(app, "1");
			}
		}

		// payload
		params.put("o7v", FunNetworks.getVersion());
		params.put("o7lc", Locale.getDefault().getLanguage());
		Activity main = mInterstitial.adManagerCallback.getActivity();
		params.put("o7wifi", "" + Util.isWifi(main));
		params.put("o7appid", "" + main.getPackageName());
		// A user id is sent only when ad info allows it, preferring the ID from ad info and
		// falling back to getUserID.
		if (mAdInfo != null && mAdInfo.canUse) {
			if (mAdInfo.ID != null) {
				params.put("o7uid", "" + mAdInfo.ID);
			} else {
				params.put("o7uid", "" + getUserID());
			}
		}

		// Age and gender are sent only for 13+ types, only when over-13 positions are allowed, and
		// only as far as the helper permits each one.
		boolean canPassAge = false;
		boolean canPassGender = false;
		if (mType.is13plus) {
			if (mInterstitial.getAdManagerCallback().getAdManager().canUseOver13AdPositions()) {
				canPassAge = AgeGenderCheckHelper.canPassAge(AdManager.getAdManagerCallback().getActivity());
				canPassGender = AgeGenderCheckHelper.canPassGender(AdManager.getAdManagerCallback().getActivity());
			}
		}

		if (canPassAge) {
			int yob = getAdManager().getAgeGateYearOfBirth();
			// A year of birth of zero or less means none is known, so no age key is added.
			if (yob > 0) {
				// Counts calendar years only: a year of birth 15 years before the current year
				// gives m_age 15 whatever the birthday.
				int age = Calendar.getInstance().get(Calendar.YEAR) - yob;
				params.put("m_age", "" + age);
			}
		}

		if (canPassGender) {
			int gender = getAdManager().getAgeGateUserGender(getAdManager().getActivity());
			// Only 1 and 2 map to a value; any other gender code adds no m_gender key.
			if (gender == 1)
				params.put("m_gender", "m");
			if (gender == 2)
				params.put("m_gender", "f");
		}

		StringBuilder sb = new StringBuilder();

		for (Map.Entry<String, String> elt : params.entrySet()) {
			sb.append(elt.getKey()).append(":").append(elt.getValue())
					.append(",");
		}

		// Drops the trailing comma left by the loop.
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}

		return sb.toString();

	}

	/**
	 * In test mode the type's test unit id is used and placement is ignored; otherwise a non-null
	 * placement wins. FIRST, NORMAL and TWITTER share one test id, and the two video types share
	 * the other.
	 */
	private String getId(boolean isTestMode) {
		String id;
		if (!isTestMode && getGridParams().placement != null) {
			id = getGridParams().placement;
		} else {
			id = null;

			// look at param mType
			switch (mType) {
				case FIRST:
					id = isTestMode ? AdParams.MoPub.testInterstitialUnitID
							: AdParams.MoPub.interstitialMopubFirstUnitID;
					break;
				case NORMAL:
					id = isTestMode ? AdParams.MoPub.testInterstitialUnitID
							: AdParams.MoPub.interstitialUnitID;
					break;
				case VIDEO:
					id = isTestMode ? AdParams.MoPub.testInterstitialVideoUnitID
							: AdParams.MoPub.interstitialVideoUnitID;
					break;
				case TWITTER:
					id = isTestMode ? AdParams.MoPub.testInterstitialUnitID
							: AdParams.MoPub.twitterInterstitialUnitID;
					break;
				case TWITTER_VIDEO:
					id = isTestMode ? AdParams.MoPub.testInterstitialVideoUnitID
							: AdParams.MoPub.twitterInterstitialVideoUnitID;
					break;
			}
		}
		return id;
	}

	/**
	 * Synchronized, and it returns early if an SDK object already exists, so each instance creates
	 * at most one.
	 */
	private synchronized void setup() {
		if (mMopub != null) {
			return;
		}

		Activity activity = mInterstitial.adManagerCallback.getActivity();
		mMopub = new MoPubInterstitial(activity, getId(isInTestMode()));
		// The name is "mopub" for NORMAL and otherwise "mopub-" plus the lowercased type, e.g.
		// "mopub-video".
		String name = "mopub"
				+ ((MopubType.NORMAL != mType) ? ("-" + mType.name().toLowerCase(
						Locale.US))
						: "");
		// The enum name would give "mopub-twitter_video", so this type is looked up under a
		// hyphenated name instead.
		if (mType == MopubType.TWITTER_VIDEO) {
			name = "mopub" + "-twitter-video";
		}

		// If nothing is registered under that name, the next line throws NullPointerException.
		MopubInterstitial adProvider = (MopubInterstitial) Interstitial
				.getAdProviderList().get(name);
		// The registered provider receives the same SDK object, so it can report on and show the
		// ad this instance loads.
		adProvider.mMopub = mMopub;

		// Callbacks come back to this instance, so its adLoaded/adFailed drive the fetch result.
		mMopub.setInterstitialAdListener(this);
	}

	@Override
	public void fetchAd() {
		new Thread(new Runnable() {
			public void run() {
				// fetch ad info off the main thread
				final O7AdInfo o7AdInfo = mInterstitial.adManagerCallback.getAdManager().getAdInfo(
						mInterstitial.adManagerCallback.getActivity());

				// The ad info is handed to the UI thread, where setup, keywords and load run.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (mType.is13plus) {
							// 13+ types fail with code 3 without loading when over-13 positions
							// are not allowed or o7AdInfo.isLAT is true.
							if ((!canUseTwitter()) || o7AdInfo.isLAT) {
								Logger.debug(TAG, "can't use twitter");
								adFailed(3);
								return;
							}
						}
						setup();

						// Must be set before getKeywords, which reads the user id decision from
						// it.
						mAdInfo = o7AdInfo;
						String mopubKwd = getKeywords();
						Logger.debug(TAG, "fetchAd() mopub keywords for type "
								+ mType + " are " + mopubKwd);
						mMopub.setKeywords(mopubKwd);
						mMopub.load();
					}
				});
			}
		}).start();
	}

	@Override
	public boolean showAd() {
		Logger.debug(TAG, "showAd()");

		boolean shown = false;

		if (mMopub == null) {
			Logger.error(TAG,
					"showAd: MopubInterstitial mMopub object is null");
		} else if (!mMopub.isReady()) {
			Logger.error(
					TAG,
					"showAd: MopubInterstitial SDK says we have no ad to show");
		} else {
			// Post-increment: the first call sees 0 and shows the ad, while later calls only raise
			// the counter and return false; haveAd then reports no ad.
			if (adShown++ > 0) {
				Logger.debug(
						TAG,
						"MopubInterstitial showAd() adShown count is bigger than 0 returning: "
								+ (adShown - 1));
			} else {
				getAdManager().checkIfInterstitialWillBeShown(getName());
				mMopub.show();
				mInterstitial.adManagerCallback.logEvent("FullPageAdShown", "adProvider", "mopub");
				shown = true;
			}
		}

		return shown;
	}

	@Override
	public boolean haveAd() {
		return mMopub != null && mMopub.isReady() && adShown <= 0;
	}

	@Override
	public String getName() {
		// Adds the same suffix as setup, e.g. VIDEO gives the base name plus "-video"; NORMAL adds
		// nothing.
		return super.getName() + ((MopubType.NORMAL != mType) ? ("-" + mType.name().toLowerCase(Locale.US)) : "");
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Logger.debug(TAG, "onInterstitialLoaded");

		adLoaded();
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
									 MoPubErrorCode errorCode) {
		Logger.debug(TAG, "onInterstitialFailed = " + errorCode);

		// NO_FILL maps to code 1, and every other error code maps to 3.
		adFailed(errorCode == MoPubErrorCode.NO_FILL ? 1 : 3);
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Logger.debug(TAG, "onInterstitialShown");
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Logger.debug(TAG, "onInterstitialClicked");

		logClickedEvent();
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Logger.debug(TAG, "onInterstitialDismissed");

		logClosedEvent();
	}

	@Override
	protected GridParams newGridParams() {
		return new GridParams();
	}

	/**
	 * When set and not in test mode, placement replaces the type's unit id in getId; getParams
	 * renders "placement=null" when it is unset.
	 */
	public static class GridParams extends BaseAdManager.GridParams implements NonObfuscatable {
		public String placement;

		@Override
		protected String getParams() {
			return "placement=" + placement;
		}
	}

}
