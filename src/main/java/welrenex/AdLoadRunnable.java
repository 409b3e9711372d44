/*
 * Runnable that starts a prepared banner request on its AdView; AdLoader posts it to the main
 * looper so loadAd runs on the UI thread.
 */
package welrenex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class AdLoadRunnable implements Runnable
{

	final AdLoader outer;

	final AdView view;
	final AdRequest request;

	AdLoadRunnable(final AdLoader outer, AdView view, AdRequest request)
	{
		this.outer = outer;
		this.view = view;
		this.request = request;
	}

	@Override
	public void run()
	{
		view.loadAd(request);
	}

}
