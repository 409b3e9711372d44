package welrenex;

import android.view.View;

class NonVastCloseButtonRevealer implements Runnable{
	
	final NonVastCloseButtonHider parent;
	final View view;
	
	NonVastCloseButtonRevealer(final NonVastCloseButtonHider parent, final View view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public void run() {
		try {
			// The button reappears once more than delaySeconds have passed. Until then it re-checks
			// every 100 ms.
			if (parent.watch.getTime()/1000.0 > parent.delaySeconds) {
				view.setVisibility(View.VISIBLE);
			} else {
				parent.handler.postDelayed(this, 100);
			}
		} catch (Exception e) {
			CloseButtonHelper.logger.error("close button loop failed. ERROR: ", e);
		}
		
	}	
}
