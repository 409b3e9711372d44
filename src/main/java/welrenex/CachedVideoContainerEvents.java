/*
 * Container lifecycle hooks for a VideoRenderEngine2 layout. Expanding does nothing. Dismissing
 * releases the player view found under IDs.video, if any, and deletes the engine's cached video
 * file.
 */
package welrenex;

import android.widget.RelativeLayout;

import com.welrenex.android.resource.id.IDs;
import com.welrenex.highlander.engine.render.AdContainerEvents;

class CachedVideoContainerEvents implements AdContainerEvents {
	final VideoRenderEngine2 renderEngine;
	final RelativeLayout layout;

	CachedVideoContainerEvents(VideoRenderEngine2 renderEngine, RelativeLayout layout) {
		this.renderEngine = renderEngine;
		this.layout = layout;
	}

	@Override
	public void onExpanded() {
	}

	@Override
	public void onDismissed() {
		VideoPlayerView videoView = (VideoPlayerView) layout
				.findViewById(IDs.video);
		if (videoView != null) {
			videoView.release();
		}
		// The file is deleted even when no player view is found.
		VideoCache.deleteFile(renderEngine.videoFile);
	}

}
