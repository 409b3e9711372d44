/*
 * Callback that takes an activity and, if the owning AdLoader's session has loaded, detaches that
 * activity and clears the session so the next refresh builds a new one.
 */
package welrenex;

import android.app.Activity;

import llc.ufwa.concurrency.Callback;

class ActivityCallback implements Callback<Void, Activity>
{

	final AdLoader outer;

	ActivityCallback(final AdLoader outer)
	{
		this.outer = outer;
	}

	@Override
	public Void call(Activity item)
	{
		return onActivity(item);
	}

	public Void onActivity(final Activity activity)
	{
		if ((outer.session != null) && outer.session.isLoaded())
		{
			outer.session.detachActivity(activity);
			outer.session = null;
		}
		return null;
	}

}
