/*
 * No-ad result holding only the native listener that produced it.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

class NativeListenerNoAd implements Refreshable.NoAd{

	
	final AdMarvelNativeListener target;
	
	NativeListenerNoAd(AdMarvelNativeListener target){
		this.target = target;
	}
	
}
