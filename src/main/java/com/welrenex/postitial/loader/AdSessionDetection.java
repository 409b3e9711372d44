/*
 * Decides whether an ad may be shown now and returns an AdDetected or AdNotDetected marker,
 * neither of which carries any data. detectAd first requires a network connection from the
 * context. For banner, interstitial and both after-exit launch types it then asks the state
 * machine's canShowAnyAds and treats only a zero result as permission.
 */
package com.welrenex.postitial.loader;

import com.welrenex.configuration.AdLaunchType;
import com.welrenex.context.WelreNexContext;
import com.welrenex.postitial.launcher.AdStatesMachine;

public class AdSessionDetection {
	
	public static class AdDetection {


		
	}
	
	public static class AdDetected extends AdDetection {
		
		
	}
	
	public static class AdNotDetected extends AdDetection {
		
		
	}
	
	private final WelreNexContext context;
	private final AdStatesMachine adStatesMachine;

	public AdSessionDetection(
			WelreNexContext context,
			AdStatesMachine adStatesMachine) {
		this.adStatesMachine = adStatesMachine;
		this.context = context;
	}

	public AdDetection detectAd(AdLaunchType launchType) {
		final AdDetection toReturn;
		
		final boolean networkUp = context.isNetworkConnected();
		
		if (networkUp) {
		
			final boolean suceeded;
			
			switch (launchType) {
				case BANNER:
					if (adStatesMachine.canShowAnyAds() != 0) {
						suceeded = false;
					} else {
						suceeded = true;
					}
					break;
				case AFTER_EXIT_BACK:
				case AFTER_EXIT_HOME:
				case INTERSTITIAL:
					if (adStatesMachine.canShowAnyAds() != 0) {
						suceeded = false;
					} else {
						suceeded = true;
					}
					break;
				// Launch types not listed above are always refused, even with the network up.
				default:
					suceeded = false;
					break;
				
			}
			
			if (suceeded) {
				toReturn = new AdDetected(); 
			} else {
				toReturn = new AdNotDetected();
			}
		} else {
			toReturn = new AdNotDetected();
		}
		return toReturn;
	}
	
}
