package welrenex;

import android.view.View;

class CloseButtonRevealer2 implements Runnable{
	
	final CloseButtonHider2 parent;
	final View view;
	
	CloseButtonRevealer2(final CloseButtonHider2 parent, final View view) {
		this.parent = parent;
		this.view = view;
	}
	
	@Override
	public void run() {
		try {
			// Integer division truncates first: with delaySeconds 2.5 the button reappears only
			// once the quotient reaches 3. Until then it re-checks every 100 ms.
			if (parent.watch.getTime()/1000L > parent.delaySeconds) {
				view.setVisibility(View.VISIBLE);
			} else {
				parent.handler.postDelayed(this, 100);
			}
		} catch (Exception e) {
			CloseButtonHelper.logger.error("close button loop failed. ERROR: ", e);
		}
		
	}	
}
