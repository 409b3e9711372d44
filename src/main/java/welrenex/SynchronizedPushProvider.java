/*
 * Push provider whose push stores the item and then calls notifyAll under its own monitor, waking
 * the AdLoader banner loop that waits on it; notifyAll runs even if storing throws.
 */
package welrenex;

import com.welrenex.android.configuration.Refreshable;

import llc.ufwa.data.resource.provider.DefaultPushProvider;

class SynchronizedPushProvider extends DefaultPushProvider<Refreshable.RefreshedAd>
{

	final AdLoader outer;

	SynchronizedPushProvider(final AdLoader outer)
	{
		this.outer = outer;
	}

	@Override
	public void push(Refreshable.RefreshedAd item)
	{
		pushSynchronized(item);
	}

	public synchronized void pushSynchronized(final Refreshable.RefreshedAd item)
	{
		try
		{
			super.push(item);
		} finally
		{
			notifyAll();
		}
	}

}
