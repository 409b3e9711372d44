/*
 * Static map from integer tokens to pending presentations. register stores a presentation under
 * the next counter value and queues an ExpiryTask to remove it later; takePending removes it and
 * returns it once.
 */
package welrenex;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PendingPresentationRegistry {
	
	private static final Map<Integer, InterstitialPresentation> pending = new HashMap<Integer, InterstitialPresentation>();
	private static volatile int counter;
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	
	// Stores the presentation under a new token and schedules its removal.
	public static synchronized int register(InterstitialPresentation presentation) {
		counter++;
		int current = counter;
		executor.execute(new ExpiryTask(current));
		pending.put(counter, presentation);
		return counter;
	}
	
	/**
	 * Returns null if the token was never issued, was already taken or has expired.
	 */
	public static synchronized InterstitialPresentation takePending(int token) {
		return pending.remove(token);
	}

}
