/*
 * Wraps the MRAID root layout and its context in a ViewWrapper and hands it, with an
 * ExpandEventsListener, to the create-ad callback; any Throwable, including one from onCreated, is
 * logged and not rethrown.
 */
package welrenex;

import com.welrenex.imd.MraidInterface;

public class MraidCreateRunnable implements Runnable {

	final MraidInterface mraid;
	
	public MraidCreateRunnable(MraidInterface mraid) {
		this.mraid = mraid;
	}
	@Override
	public void run() {
        try {
			MraidInterface.getCreateAdCallback(mraid).onCreated(new ViewWrapper(MraidInterface.getQzoneContext(mraid),
					MraidInterface.getRootLayout(mraid)), new ExpandEventsListener(this));
		} catch (Throwable e) {
			MraidInterface.getLogger().error("ERROR:", e);
		}
		
	}

}
