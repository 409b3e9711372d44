/*
 * Hides the close button found from the view's root and hands it to a NonVastCloseButtonRevealer
 * on the same handler. The revealer shows the button again once the shared StopWatch exceeds
 * delaySeconds.
 */
package welrenex;

import android.os.Handler;
import android.view.View;

import com.welrenex.android.resource.id.IDs;

import llc.ufwa.util.StopWatch;

final class NonVastCloseButtonHider implements Runnable {
	
	final View view;
	/**
	 * Started by CloseButtonHelper before this task was posted, so elapsed time includes the first
	 * one-second wait.
	 */
	final StopWatch watch;
	final double delaySeconds;
	final Handler handler;
	
	NonVastCloseButtonHider (final View view, final StopWatch watch, final double delaySeconds,
					   final Handler handler) {
		this.view = view;
		this.watch = watch;
		this.delaySeconds = delaySeconds;
		this.handler = handler;
		
	}
	
	@Override
	public void run() {
		try {
			final View closeButton = view.getRootView().findViewById(IDs.close);
			// If no close button is found, this call throws; the error is logged and no revealer
			// is posted.
			closeButton.setVisibility(View.INVISIBLE);
			
			handler.post(new NonVastCloseButtonRevealer(this, closeButton));
		} catch (Exception e) {
			CloseButtonHelper.logger.error("Close Button Retreive/Hide Failed: ERROR: ", e);

		}
		
	}
}
