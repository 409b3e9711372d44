/*
 * Default AdEventCallback for AdMobLoader that ignores start and close events.
 */
package welrenex;

class EmptyAdListener implements AdSession.AdEventCallback
{

	final AdMobLoader outer;

	EmptyAdListener(final AdMobLoader outer)
	{
		this.outer = outer;
	}

	@Override
	public void onClosed(boolean error)
	{
	}

	@Override
	public void onStarted()
	{
	}

}
