/*
 * Posted by VideoPlayer.resume; hands the player's volume task to the background executor when
 * that task exists.
 */
package welrenex;

class ResumeCallbackTask implements Runnable {
	final VideoPlayer owner;

	ResumeCallbackTask(VideoPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.volumeTask != null) {
			owner.backgroundExecutor.execute(owner.volumeTask);
		}
	}
}
