/*
 * Renders a video ad in stages across threads. createAdView hands an empty RelativeLayout to the
 * callback at once, then queues a VideoLoadTask that caches the video in the background.
 * PlayerSetupTask then builds the player on the main thread and hands PlaybackStartTask to
 * viewHandler; adViewShown flushes viewHandler. videoFile is shared state: VideoLoadTask sets it,
 * PlayerSetupTask reads it, and both onDismissed and finalize delete it.
 */
package welrenex;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.render.DefaultRenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineListener;
import com.welrenex.highlander.utils.TrackingUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import llc.ufwa.concurrency.NeverCrashingExecutor;
import llc.ufwa.concurrency.SerialExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoRenderEngine2 extends DefaultRenderEngine {
	static final Logger log = LoggerFactory.getLogger(VideoRenderEngine2.class);
	final WelreNexContext context;
	final RenderEngineListener listener;
	final Context appContext;

	/**
	 * Null until VideoLoadTask finishes caching.
	 */
	File videoFile;
	TrackingUrls trackingUrls;

	private final ExecutorService executor;
    private final Executor serialExecutor;
	/**
	 * PlayerSetupTask schedules PlaybackStartTask on this executor, and adViewShown flushes it.
	 */
	DeferredExecutor viewHandler;
	final ExecutorService backgroundExecutor;
	private final int randomId;
	
	public VideoRenderEngine2(Context appContext, WelreNexContext context, Map<String,String> properties, RenderEngineListener listener, ExecutorService executor) {
		super(properties);
        viewHandler = new DeferredExecutor(executor);
        this.context = context;
		this.executor = executor;
		// Every VideoLoadTask from createAdView runs through this wrapper around the shared
		// executor.
		serialExecutor = new SerialExecutor(new NeverCrashingExecutor(executor));
		this.backgroundExecutor = executor;
		this.listener = listener;
		this.appContext = appContext;
		this.trackingUrls = new TrackingUrls(properties);
		this.randomId = (int) (Math.random() * Integer.MAX_VALUE);

		// Check and see if impressions should fire on load, instead of on video start.
		if ("true".equalsIgnoreCase(getProperties().get("IMPRESSIONS_ON_LOAD"))) {
			// In this mode impressions are pinged as soon as the engine is built.
			TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(appContext), trackingUrls.getImpressionUrls());
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// The cached file is also deleted when the engine is collected, in case onDismissed never
		// ran.
		VideoCache.deleteFile(videoFile);

		super.finalize();
	}

	@Override
	public void createAdView(CreateAdCallback callback) {

		String videoUrl = getProperties().get("URL_PROPERTY");
		
		RelativeLayout containingLayout = new RelativeLayout(appContext);

		// The callback gets the layout before any video is cached; the player view is added to it
		// later by PlayerSetupTask.
		callback.onCreated(
				new ViewWrapper(context, containingLayout), 
				new CachedVideoContainerEvents(this, containingLayout));

		// Check and see if impressions should fire on load, instead of on video start.
		if ("true".equalsIgnoreCase(getProperties().get("IMPRESSIONS_ON_LOAD"))) {
			trackImpressions();
		}

		serialExecutor.execute(
				new VideoLoadTask(this, videoUrl, containingLayout, callback));
	}

	/**
	 * Pings only when IMPRESSIONS_ON_LOAD is not "true", which is the video-start mode used by
	 * PlaybackStartTask.
	 */
	final void trackImpressions() {
		// Check and see if impressions should fire on load, instead of on video start.
		if (!"true".equalsIgnoreCase(getProperties().get("IMPRESSIONS_ON_LOAD"))) {
			TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(appContext), trackingUrls.getImpressionUrls());
		}
	}

	@Override
	public void adViewShown() {
		// Runs whatever viewHandler is holding, including the PlaybackStartTask that
		// PlayerSetupTask schedules there.
		viewHandler.flush();
	}
}
