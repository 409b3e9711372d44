package welrenex;

final class ExpiryTask implements Runnable {
	
	final int token;
	
	ExpiryTask(int registeredToken) {
		token = registeredToken;
	}

	@Override
	public void run() {
		// drops the registration if it was not taken in the meantime
		try {
			// Ten seconds; if interrupted, the entry stays until taken.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			return;
		}
		
		
		PendingPresentationRegistry.takePending(token);
		
	}

}
