package com.ixtenix.talkingfriends.ad.postitial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.NonObfuscatable;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.unity.R;

import java.io.IOException;

/**
 * The maker's own postitial: a full-page web page shown when the user returns to the game. setup
 * retrieves the page the grid names (postitialUrl); onResume shows it over the activity when one
 * is retrieved and the callback allows it, then retrieves the next one.
 */
public final class O7Postitial {

	private static final String TAG = "O7Postitial";
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Quitting with a postitial sends the app to the home screen instead of showing an ad.
	 */
	public static boolean beAndroidCompliant = true;

	private static PostitialCallback callback;
	private static Context context;
	private static volatile String pageUrl;
	private static volatile String page;

	private O7Postitial() {
	}

	public static void setupCallback(PostitialCallback postitialCallback) {
		callback = postitialCallback;
	}

	public static void init(Application application) {
		context = application;
	}

	/**
	 * Drops the postitial retrieved before and retrieves one on a worker thread, then reports it
	 * to the callback.
	 */
	public static void setup(Activity activity) {
		page = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					GridPostitial grid = Util.JSONToObj(context, "jsonResponse", GridPostitial.class);
					if (grid == null || grid.postitialUrl == null) {
						Logger.debug(TAG, "the grid names no postitial");
						return;
					}
					final String html = Util.readUrl(grid.postitialUrl);
					final String url = grid.postitialUrl;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							pageUrl = url;
							page = html;
							callback.postitialRetrieved();
						}
					});
				} catch (IOException e) {
					Logger.error(TAG, "Cannot retrieve the postitial: " + e);
				}
			}
		}, "postitial").start();
	}

	/**
	 * Runs on the UI thread when the user returns to the game.
	 */
	public static void onResume(final Activity activity) {
		if (page == null || !callback.canShowPostitial()) {
			return;
		}
		final FrameLayout view = new FrameLayout(activity);
		WebView webView = new WebView(activity);
		webView.loadDataWithBaseURL(pageUrl, page, "text/html", "UTF-8", null);
		view.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button close = new Button(activity);
		close.setText(R.string.close);
		// Back closes the page as its button does, while the page is on screen.
		final BaseAdManager.OnBackPressedListener closer = new BaseAdManager.OnBackPressedListener() {
			@Override
			public boolean onBackPressed() {
				((ViewGroup) view.getParent()).removeView(view);
				callback.removeOnBackPressedListener(this);
				return true;
			}
		};
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closer.onBackPressed();
			}
		});
		view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		callback.addOnBackPressedListener(closer);
		page = null;
		Logger.debug(TAG, "postitial shown");
		callback.postitialShown();
		setup(activity);
	}

	public static void onPause(Activity activity) {
		Logger.debug(TAG, "onPause");
	}

	private static class GridPostitial implements NonObfuscatable {
		public String postitialUrl;
	}
}
