package com.welrenex.imd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.render.RenderEngineListener;

import welrenex.MainThreadHandler;
import welrenex.VideoPlayer;
import welrenex.VideoStartRunnable;
import welrenex.ViewReattachRunnable;
import welrenex.MraidCreateRunnable;
import welrenex.VideoCacheRunnable;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.concurrency.NeverCrashingExecutor;
import llc.ufwa.concurrency.SerialExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bridge called by MRAID ad JavaScript. The static accessors expose private state to the runnables
 * this class posts, each of which is given this instance.
 */
public class MraidInterface {
	/**
	 * The video ad currently held by this interface.
	 */
	private VideoPlayer currentAd;
	/**
	 * Logger for this class
	 */
	private static final Logger logger = LoggerFactory.getLogger(MraidInterface.class);
	/**
	 * Used for making and managing ads.
	 */
	private final WelreNexContext qzoneContext;
	/**
	 * Used for moving an ad into a container.
	 */
	private final RelativeLayout containerLayout;
	/**
	 * The layout that is used for putting buttons, etc on an ad when it becomes
	 * fullscreen.
	 */
	private final RelativeLayout overlayLayout;
	/**
	 * The layout that is used for putting buttons, etc on an ad when it becomes
	 * fullscreen.
	 */
	private final RelativeLayout rootLayout;
	/**
	 * Cached in this class for use allowing the web view to possibly be
	 * detached from the view hierarchy.
	 */
	private final Context context;
	/**
	 * A callback that will be triggered when the ad is loaded and ready for
	 * display.
	 */
	private final CreateAdCallback createAdCallback;

	/**
	 * These are the properties from the request.
	 */
	private final Map<String, String> properties;

	/**
	 * The render engine listener to use for click callbacks.
	 */
	private final RenderEngineListener renderEngineListener;

	/**
	 * The raw executor; video loads go through serialExecutor instead.
	 */
	private final ExecutorService executorService;
	
	private final Executor serialExecutor;
	/**
	 * Null until setCurrentAd is called.
	 */
	public static VideoPlayer getCurrentAd(MraidInterface mraid){
		return mraid.currentAd;
	}
	
	/**
	 * Returns the ad it stored, so callers can assign and use it in one expression.
	 */
	public static VideoPlayer setCurrentAd(MraidInterface mraid, VideoPlayer ad){
		mraid.currentAd = ad;
		return ad;
	}
	
	public static Logger getLogger(){
		return logger;
	}
	
	public static CreateAdCallback getCreateAdCallback(MraidInterface mraid){
		return mraid.createAdCallback;
	}
	
	public static RelativeLayout getContainerLayout(MraidInterface mraid){
		return mraid.containerLayout;
	}
	
	public static RelativeLayout getOverlayLayout(MraidInterface mraid){
		return mraid.overlayLayout;
	}
	
	public static WelreNexContext getQzoneContext(MraidInterface mraid){
		return mraid.qzoneContext;
	}
	
	public static RelativeLayout getRootLayout(MraidInterface mraid){
		return mraid.rootLayout;
	}
	
	public static Context getContext(MraidInterface mraid){
		return mraid.context;
	}
	
	public static ExecutorService getExecutorService(MraidInterface mraid){
		return mraid.executorService;
	}
	public static Callback getCallback(MraidInterface mraid){
		return mraid.callback;
	}
	
	public static RenderEngineListener getRenderEngineListener(MraidInterface mraid){
		return mraid.renderEngineListener;
	}

	/**
	 * A callback that will be fired after the ad tag loads, onAppear.
	 */
	private final Callback<Void, VideoPlayer> callback;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Used for allowing the web view to be detached from the view
	 *            hierarchy.
	 * @param qzoneContext
	 *            Used for making and managing ads.
	 * @param createAdCallback
	 *            A callback that will be triggered when the ad is loaded and
	 *            ready for display.
	 * @param properties
	 *            The properties from the request.
	 * @param renderEngineListener
	 *            The render engine listener to use for click callbacks.
	 * @param callback
	 *            A callback that will be fired after the ad tag loads, onAppear.
	 * @param rootLayout
	 *            The layout that is used for putting buttons, etc on an ad when
	 *            it becomes fullscreen.
	 * @param executorService
	 *            The executor backing the serial executor used for loading videos.
	 */
	public MraidInterface(final Context context, final WelreNexContext qzoneContext, final CreateAdCallback createAdCallback, final Map<String, String> properties, RenderEngineListener renderEngineListener, final Callback<Void, VideoPlayer> callback, final RelativeLayout rootLayout, final ExecutorService executorService) {
		this.qzoneContext = qzoneContext;
		this.executorService = executorService;
		// loadVideo work is queued through this SerialExecutor wrapper, not directly on
		// executorService.
		this.serialExecutor = new SerialExecutor(new NeverCrashingExecutor(executorService));
		this.context = context;
		this.createAdCallback = createAdCallback;
		this.properties = properties;
		this.renderEngineListener = renderEngineListener;
		this.callback = callback;
		// The container and overlay layouts are created and owned here. The root layout comes from
		// the caller.
		containerLayout = new RelativeLayout(context);
		overlayLayout = new RelativeLayout(context);
		this.rootLayout = rootLayout;
	}

	/**
	 * Start the video. Called from JS.
	 */
	@JavascriptInterface
	public void startVideo() {
		// JavaScript interface calls arrive on a WebView background thread. View work is therefore
		// posted to the main looper.
		logger.debug("starting video");
		
		//call from the main thread for ui stuff
		MainThreadHandler mainthreadHandler = new MainThreadHandler(Looper.getMainLooper());
		mainthreadHandler.post(new VideoStartRunnable(this));
	}

	/**
	 * Signal to the createAdCallback that the user is finished with the ad (so
	 * remove it). Called from JS.
	 */
	@JavascriptInterface
	public void close() {
		logger.debug("close called");
		createAdCallback.onDismissed();
	}

	@JavascriptInterface
	public void hide() {
		logger.debug("hide called");
		// Behaves exactly like close: both report a dismissal.
		createAdCallback.onDismissed();
	}

	/**
	 * Replay the video on the main thread. Called from JS.
	 */
	@JavascriptInterface
	public void replayVideo() {
		logger.debug("replaying video");
		MainThreadHandler mainthreadHandler = new MainThreadHandler(Looper.getMainLooper());
		// Replay is posted to the main thread because it touches views.
		mainthreadHandler.post(new ViewReattachRunnable(this));
	}




	/**
	 * Trigger a regular onComplete because no video was found. Called from JS.
	 */
	@JavascriptInterface
	public void noVideoFound() {
		logger.debug("no video found, calling regular oncomplete");

		MainThreadHandler mainthreadHandler = new MainThreadHandler(Looper.getMainLooper());
		// Posted to the main thread like the other view-affecting calls.
		mainthreadHandler.post(new MraidCreateRunnable(this));
	}

	/**
	 * Load the video on the serial executor. Called from JS.
	 * 
	 * @param videoUrl
	 *            The URL of the video to play.
	 * @param clickUrl
	 *            The ClickURL to go along with this ad.
	 */
	@JavascriptInterface
	public void loadVideo(String videoUrl, String clickUrl) {
		logger.debug("loading video: " + videoUrl + " with clickUrl=" + clickUrl);
		
		
	
		// Caching runs on the executor, so the JavaScript thread returns immediately.
		serialExecutor.execute(new VideoCacheRunnable(this, videoUrl, clickUrl));
	}
	
	
	
	/**
	 * Checks only permissions declared in the manifest of the given context's package, not whether
	 * they are granted at runtime. Not callable from JavaScript. Any failure, such as an unknown
	 * package, is logged and reported as false.
	 */
	public boolean hasPermission(Context con,String check){
		logger.debug("hasPermission called");
		try {
			PackageInfo info = con.getPackageManager().getPackageInfo(con.getPackageName(), PackageManager.GET_PERMISSIONS);
			// The array is null when the package declares no permissions.
			if (info.requestedPermissions != null) {
				for (String p : info.requestedPermissions) {
					if (p.equals(check)) {
						return true;
					}
				}
			}
		} catch (Throwable t) {
			logger.error("ERROR",t);
		}
		return false;
	}

}
