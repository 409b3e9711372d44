/*
 * Applies one progress snapshot: sets the progress bar to the percent and the time text to minutes
 * and zero-padded seconds, e.g. 2 and 5 give 2:05.
 */
package welrenex;

class ProgressTextUpdate implements Runnable {

	final VolumeProgressUpdater updater;

	final int percent;

	final int minutes;

	final int seconds;

	ProgressTextUpdate(VolumeProgressUpdater updater, int percent,
			int minutes, int seconds) {
		super();
		this.updater = updater;
		this.percent = percent;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		updater.progressBar.setProgress(percent);
		updater.timeText.setText(String.format("%d:%02d", minutes, seconds));
	}
}
