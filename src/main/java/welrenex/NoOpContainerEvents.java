/*
 * Container events handler owned by a BannerAdListener that ignores both expansion and dismissal.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class NoOpContainerEvents implements AdContainerEvents
{

	final BannerAdListener outer;

	NoOpContainerEvents(final BannerAdListener outer)
	{
		this.outer = outer;
	}

	@Override
	public void onExpanded()
	{
	}

	@Override
	public void onDismissed()
	{
	}

}
