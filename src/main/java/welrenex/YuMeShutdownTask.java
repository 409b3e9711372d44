/*
 * Shuts down and clears the shared manager under the class lock, so it cannot run between
 * refresh's null check and its use of the manager.
 */
package welrenex;

final class YuMeShutdownTask implements Runnable {
	@Override
	public void run() {
		synchronized (YuMeRefresher.class) {
			if (YuMeRefresher.adManager != null) {
				YuMeRefresher.adManager.shutdown();
				YuMeRefresher.adManager = null;
			}
		}
	}
}
