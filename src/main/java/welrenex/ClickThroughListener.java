/*
 * On the first tap, pings the image ad's click tracking URLs on a background thread and opens the
 * owner's click URL through an ACTION_VIEW intent.
 */
package welrenex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welrenex.highlander.utils.TrackingUtil;

class ClickThroughListener implements View.OnClickListener {
	
	final ImageRenderEngine owner;
	
	ClickThroughListener(ImageRenderEngine owner) {
		this.owner = owner;
	}
	
	boolean clicked;

	@Override
	public void onClick(View view) {
		// Once the flag is set, later taps do nothing, so tracking and the launch happen at most
		// once per listener.
		if (!clicked) {
			clicked = true;
			TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(owner.context),owner.trackingUrls.getClickUrls());
			final Intent theIntent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required when an activity is started from a context that is not an
			// Activity.
			theIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			theIntent.setData(Uri.parse(owner.clickUrl));
			owner.context.startActivity(theIntent);
		}
	}
	
	
}
