/*
 * Runnable that marks the given banner view as refreshing and then refreshes it through the view's
 * static helpers. Any Throwable is logged instead of reaching the thread that runs it.
 */
package welrenex;

import com.welrenex.android.WelreNexBannerView;

public class BannerViewRunnable implements Runnable {
	final WelreNexBannerView view;
	
	public BannerViewRunnable(WelreNexBannerView view) {
		this.view = view;
	}

	@Override
	public void run()
	  {
	    WelreNexBannerView.setRefreshing(view, true);

	    try {
	      WelreNexBannerView.refresh(view, true);
	    } catch (Throwable t) {
	      WelreNexBannerView.getLogger().error("ERROR:", t);
	    }
	  }
}
