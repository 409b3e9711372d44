package com.ixtenix.talkingfriends.ad.premium;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.funnetworks.news.SoftNewsManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.talkingfriends.ad.AdInterfaces;
import com.ixtenix.talkingfriends.ad.AdManager;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.unity.R;

import java.util.Collections;

/**
 * The premium ad: the house floater, shown in the host's floater view at the floater position.
 * Views are touched on the UI thread only.
 */
public class Premium {

	private static final String TAG = "Premium";
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	private AdInterfaces.FloaterListener floaterListener;
	private volatile View floater;

	public interface AdLoadedListener {
		void adLoaded();
	}

	public interface Listener {
	}

	public Premium(SoftNewsManager newsManager) {
	}

	public void setFloaterListener(AdInterfaces.FloaterListener listener) {
		floaterListener = listener;
	}

	/**
	 * Builds the floater on the UI thread; the listener hears of the first load.
	 */
	public void loadAd(final AdLoadedListener listener) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (floater != null) {
					return;
				}
				Activity activity = AdManager.getAdManagerCallback().getActivity();
				TextView view = new TextView(activity);
				view.setText(R.string.floater);
				view.setGravity(Gravity.CENTER);
				view.setBackgroundColor(activity.getResources().getColor(R.color.floater));
				floater = view;
				Logger.debug(TAG, "floater loaded");
				listener.adLoaded();
			}
		});
	}

	/**
	 * Shows the loaded floater when the tag is the floater position and the host allows premium
	 * ads; true when it will be shown.
	 */
	public boolean showAd(String tag, Listener listener) {
		final BaseAdManager.AdManagerCallback callback = AdManager.getAdManagerCallback();
		final View view = floater;
		if (view == null || !callback.canShowPremium()
				|| !callback.isFloater(Collections.singleton(tag))) {
			return false;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() != null) {
					return;
				}
				ViewGroup place = (ViewGroup) callback.getActivity().findViewById(callback.getFloaterID());
				place.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				place.setVisibility(View.VISIBLE);
				callback.premiumShown();
				if (floaterListener != null) {
					floaterListener.floaterShown();
				}
			}
		});
		return true;
	}

	public void hideAd() {
		final View view = floater;
		if (view == null) {
			return;
		}
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() == null) {
					return;
				}
				((ViewGroup) view.getParent()).removeView(view);
				if (floaterListener != null) {
					floaterListener.floaterHidden();
				}
			}
		});
	}
}
