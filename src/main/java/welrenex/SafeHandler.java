/*
 * A Handler that catches and logs any Throwable thrown while dispatching or handling a message, so
 * a failing message or callback does not propagate out of the looper.
 */
package welrenex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafeHandler extends Handler {
	private static final Logger log = LoggerFactory.getLogger(SafeHandler.class);

	public SafeHandler(final Looper looper) {
		super(looper);
	}

	public SafeHandler() {
		super();
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			super.handleMessage(msg);
		} catch (Throwable t) {
			log.error("ERROR:", t);
		}
	}

	@Override
	public void dispatchMessage(Message msg) {
		try {
			// Wrapping dispatchMessage also covers posted Runnables, which do not go through
			// handleMessage.
			super.dispatchMessage(msg);
		} catch (Throwable t) {
			log.error("ERROR:", t);
		}
	}
}
