/*
 * Starts the given intent from the MRAID context, reached through MraidVideoClickCallback,
 * VideoPlaybackRunnable and VideoCacheRunnable in turn.
 */
package welrenex;

import android.content.Intent;

import com.welrenex.imd.MraidInterface;

class StartActivityRunnable implements Runnable {
	final MraidVideoClickCallback outer;
	final Intent intent;

	StartActivityRunnable(MraidVideoClickCallback outer, Intent intent) {
		this.outer = outer;
		this.intent = intent;
	}
	
	@Override
	public void run() {
        MraidInterface
        	.getContext(outer.outer.outer.mraid)
        	.startActivity(intent);
	}
}
