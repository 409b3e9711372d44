/*
 * Writes minutes and zero-padded seconds to the time label as m:ss, so 1 and 5 give 1:05.
 */
package welrenex;

class TimeTextUpdater implements Runnable {
	final SeekBarListener owner;
	final int minutes;
	final int seconds;

	TimeTextUpdater(SeekBarListener owner, int minutes,
			int seconds) {
		this.owner = owner;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	@Override
	public void run() {
		owner.timeText.setText(String.format("%d:%02d", minutes,
				seconds));
	}
}
