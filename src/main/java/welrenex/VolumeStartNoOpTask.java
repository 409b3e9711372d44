/*
 * Runnable with an empty body, queued when the user starts dragging the volume bar.
 */
package welrenex;

class VolumeStartNoOpTask implements Runnable {
	final VolumeSeekListener owner;

	VolumeStartNoOpTask(VolumeSeekListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}
