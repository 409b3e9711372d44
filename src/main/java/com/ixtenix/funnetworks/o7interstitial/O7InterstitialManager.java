package com.ixtenix.funnetworks.o7interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixtenix.funnetworks.news.SoftNewsManager;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.ad.BaseAdManager;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityHelper;
import com.ixtenix.unity.ads.UnityAdManager;
import com.ixtenix.unity.ads.UnityAdManagerCallback;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The maker's own full-screen interstitial: a web page, preloaded per channel, that promotes one
 * app. The page names that app in {@code <meta name="app-id" content="...">}.
 */
public class O7InterstitialManager {

	private static final String TAG = "O7InterstitialManager";
	private static final Pattern APP_ID = Pattern.compile("<meta\\s+name=\"app-id\"\\s+content=\"([^\"]*)\"");

	private final Activity activity;
	private String pageUrl;
	private String page;

	public O7InterstitialManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * This build's O7 interstitials do not use the soft news.
	 */
	public static void setNewsManager(SoftNewsManager softNewsManager) {
	}

	/**
	 * Loads the page at urlPrefix + channelId on a worker thread. Unity hears that the channel is
	 * ready, with the promoted app's id, or not ready when the page cannot be had.
	 */
	public void preloadInterstitialAsync(final String urlPrefix, final String channelId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = urlPrefix + channelId;
				try {
					final String html = Util.readUrl(url);
					Matcher m = APP_ID.matcher(html);
					final String appId = m.find() ? m.group(1) : null;
					UnityHelper.runOnUiThreadCustom(new Runnable() {
						@Override
						public void run() {
							pageUrl = url;
							page = html;
							UnityAdManager.setO7InterstitialAdReady(channelId, appId, true);
						}
					});
				} catch (IOException e) {
					Logger.error(TAG, "Cannot preload " + url + ": " + e);
					UnityAdManager.setO7InterstitialAdReady(channelId, null, false);
				}
			}
		}, "o7interstitial").start();
	}

	/**
	 * Shows the preloaded page in the placeholder, with a close button; the page is used once.
	 * Returns the shown view, or null when nothing was preloaded.
	 */
	public View open(final ViewGroup placeholder) {
		if (page == null) {
			return null;
		}
		final FrameLayout view = new FrameLayout(activity);
		WebView webView = new WebView(activity);
		webView.loadDataWithBaseURL(pageUrl, page, "text/html", "UTF-8", null);
		view.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button close = new Button(activity);
		close.setText(R.string.close);
		// Back closes the page as its button does, while the page is on screen.
		final UnityAdManagerCallback adManagerCallback = ((UnityHelper) activity).getAdManager().getAdManagerCallback();
		final BaseAdManager.OnBackPressedListener closer = new BaseAdManager.OnBackPressedListener() {
			@Override
			public boolean onBackPressed() {
				placeholder.removeView(view);
				adManagerCallback.removeOnBackPressedListener(this);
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
		page = null;
		placeholder.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adManagerCallback.addOnBackPressedListener(closer);
		return view;
	}
}
