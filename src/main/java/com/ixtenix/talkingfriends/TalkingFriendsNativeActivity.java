/*
 * Configures the shared base activity for this app and supplies its app-specific settings, game
 * center, ad manager, game wall header and video playback objects. onCreate fills static build and
 * service fields before calling the superclass. onNewIntent asks the lazily created video playback
 * whether playback should resume.
 */
package com.ixtenix.talkingfriends;

import android.content.Intent;
import android.os.Bundle;

import com.bee7.gamewall.interfaces.GamewallHeaderCallbackInterface;
import com.bee7.gamewall.views.CustomGameWallHeader;
import com.ixtenix.unity.AppVersion;
import com.ixtenix.unity.UnityCallback;
import com.ixtenix.engine.EngineGameCenter;
import com.ixtenix.unity.UnityHelper;
import com.ixtenix.unity.ads.UnityAdManager;
import com.ixtenix.engine.store.settings.BaseStoreSettings;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.talkingfriends.ads.FashionSplashAdManager;
import com.ixtenix.talkingfriends.gamecenter.TalkingFriendsGameCenter;
import com.ixtenix.talkingfriends.gamewall.GameWallHeaderCS;
import com.ixtenix.talkingfriends.settings.AppSettings;
import com.ixtenix.talkingfriends.video.VideoPlayback;

public class TalkingFriendsNativeActivity extends UnityHelper {

	private VideoPlayback videoPlayback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These assignments come before super.onCreate, so every one of them is already set when
		// the base class's onCreate runs.
		AppVersion.BUILD_TYPE = BuildConfig.BUILD_TYPE;
		AppVersion.BUILD_VENDOR = BuildConfig.FLAVOR_vendor;
		AppVersion.DEVEL = BuildConfig.DEBUG;
		AppVersion.RC = BuildConfig.RC;

		APP_NAME_COMPACT = "ColorSplash";

		BEE7_PUBLISHER_API_KEY = "YOUR_BEE7_PUBLISHER_API_KEY";
		BEE7_ADVERTISER_API_KEY = "YOUR_BEE7_ADVERTISER_API_KEY";
		BEE7_SCHEME = "o7talkingfriends";

		VKONTAKTE_APP_ID = "YOUR_VKONTAKTE_APP_ID";
		VKONTAKTE_GROUP_ID = "YOUR_VKONTAKTE_GROUP_ID";

		PROMO_LIBRARY_VERSION = "1.2";

		DEV_EMAIL = "support@company.example";

		wantAudioManager = false;

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(VideoPlayback.TAG, "onNewIntent");
		// Goes through the getter rather than the field, so a playback object exists even if none
		// was created before this intent arrived.
		getVideoPlayback().checkForVideoPlayerResume();
	}

	@Override
	public BaseStoreSettings getSettings() {
		// Created on the first request and reused on every later call.
		if (settings == null) {
			settings = new AppSettings();
		}
		return settings;
	}

	@Override
	public EngineGameCenter getEngineGameCenterImpl() {
		// Each call returns a new instance; unlike getSettings, nothing is cached here.
		return new TalkingFriendsGameCenter(this);
	}

	@Override
	public UnityAdManager getEngineAdManagerImpl() {
		return new FashionSplashAdManager(this);
	}

	@Override
	public CustomGameWallHeader getGameWallHeaderImpl(
	        GamewallHeaderCallbackInterface callbackInterface) {
		return new GameWallHeaderCS(this, callbackInterface);
	}

	/**
	 * Lazily creates one VideoPlayback per activity instance and returns that same object on later
	 * calls; the check is not synchronized.
	 */
	@UnityCallback
	public VideoPlayback getVideoPlayback() {
		Log.d(VideoPlayback.TAG, "getVideoPlayback");
		if (videoPlayback == null) {
			Log.d(VideoPlayback.TAG, "getVideoPlayback - new instance");
			videoPlayback = new VideoPlayback(this);
		}
		return videoPlayback;
	}
}
