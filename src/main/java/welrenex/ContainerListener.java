/*
 * Container events handler for interstitials that ignores both expansion and dismissal.
 */
package welrenex;

import com.welrenex.highlander.engine.render.AdContainerEvents;

class ContainerListener implements AdContainerEvents
{

	final AdLoader outer;

	ContainerListener(final AdLoader outer)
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
