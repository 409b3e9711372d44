/*
 * Times replay clicks against a five-second window measured from the previous click. A click more
 * than five seconds after the last one runs the callback at once. A quicker click swaps the
 * container's content for a fresh ContainerFactory view and posts the callback for the rest of the
 * window.
 */
package welrenex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import llc.ufwa.concurrency.Callback;

class ReplayClickListener implements View.OnClickListener {

	final VideoPlayer videoView;

	final Callback callback;

	final ViewGroup container;

	final Context context;

	final Handler handler;

	private long lastClickTime;

	ReplayClickListener(VideoPlayer videoView, Callback callback,
			ViewGroup container, Context context, Handler handler) {
		super();
		this.videoView = videoView;
		this.callback = callback;
		this.container = container;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {

		Runnable dly = new DelayedClickRunnable(this);
		long clickTime = System.currentTimeMillis();
		long timeSince = clickTime - lastClickTime;
		// Updated on every click, so the gap is always measured from the latest click. The first
		// click sees lastClickTime of 0, so its gap is huge and it runs at once.
		lastClickTime = clickTime;

		// Clicks under 5000 ms after the previous click replace the container's content and delay
		// the callback for the rest; e.g. 1200 ms since gives 3800 ms.
		if (timeSince < 5000) {
			container.removeAllViews();
			ContainerFactory factory = new ContainerFactory(context);
			container.addView(factory.createView());

			handler.postDelayed(dly, 5000 - timeSince);
		} else {
			dly.run();
		}

	}

}
