/*
 * Runnable that pauses the AdColony SDK; dispatchActivity posts it when given null.
 */
package welrenex;

import com.jirbo.adcolony.AdColony;

final class AdColonyPauser implements Runnable {

		AdColonyPauser() {
		}

		@Override
		public void run() {
			AdColony.pause();
		}
	}
