/*
 * Render engine for VAST video ads. The constructor reads and optionally cleans the VAST_BODY
 * property, parses it, and keeps either a stream URL or a video URL with an optional image URL.
 * createAdView hands the callback a container and an events object, then runs VideoStreamTask or
 * VideoDownloadTask on workExecutor. Those tasks schedule their on-screen steps on taskQueue,
 * which adViewShown flushes. The fields videoFile and playbackRequested, written by those steps,
 * decide whether the remote stream or the cached file is played.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.engine.CreateAdCallback;
import com.welrenex.highlander.engine.render.DefaultRenderEngine;
import com.welrenex.highlander.engine.render.RenderEngineListener;
import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.highlander.utils.TrackingUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.concurrency.NeverCrashingExecutor;
import llc.ufwa.concurrency.SerialExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VastRenderEngine extends DefaultRenderEngine {
    final static Logger LOG = LoggerFactory.getLogger(VastRenderEngine.class);
    final VastAd vastAd;
    /**
     * A static single-thread executor shared by every engine instance; VideoViewSetup passes it to
     * the streaming VideoTracker.
     */
    final static ExecutorService executor = Executors.newSingleThreadExecutor();
    final VastParser configParser;
    /**
     * workExecutor and serialExecutor are separate SerialExecutor instances over the same
     * threadPool. Download and stream tasks go to workExecutor, while taskQueue is built on
     * serialExecutor.
     */
    final Executor workExecutor;
    final ExecutorService threadPool;
    final WelreNexContext context;
    final Context androidContext;
    final private RenderEngineListener listener;
    /**
     * Tracking URLs read from the properties, kept apart from those inside the VAST document; the
     * impression and click handlers here and in VideoClickListener ping both sets.
     */
    TrackingUrls trackingConfig;
    /**
     * The cached copy of the stream, assigned only by VideoStreamTask; it is deleted on dismissal
     * and again in finalize.
     */
    File videoFile;
    String imageUrl;
    String videoUrl;
    String streamUrl;
    /**
     * Set by the first handled VideoClickCallback click. Because it lives on the engine,
     * completion, tracking and launch happen at most once per engine.
     */
    private boolean videoClicked = false;
    /**
     * Set by playStream. VideoStreamTask and StreamAfterLoadTask read it so that the stream and
     * the cached file are not both started.
     */
    boolean playbackRequested = false;
    private final SerialExecutor serialExecutor;
    /**
     * Holds on-screen steps until adViewShown flushes it; VideoStreamTask reads isFlushed to tell
     * whether the ad has been shown.
     */
    DeferredExecutor taskQueue;
    private DeferredExecutor secondaryTaskQueue;


    /**
     * Throws if the body is empty, cannot be parsed, or yields no stream or video URL. When a
     * stream URL exists it wins, and videoUrl and imageUrl stay null.
     */
    public VastRenderEngine(Context androidContext, WelreNexContext context, Map<String, String> properties, RenderEngineListener listener, ExecutorService threadPool) throws HighlanderException {
        super(properties);
        workExecutor = new SerialExecutor(new NeverCrashingExecutor(threadPool));
        this.threadPool = threadPool;
        serialExecutor = new SerialExecutor(new NeverCrashingExecutor(threadPool));
        taskQueue = new DeferredExecutor(serialExecutor);
        secondaryTaskQueue = new DeferredExecutor(serialExecutor);

        this.context = context;
        this.androidContext = androidContext;
        this.listener = listener;

        trackingConfig = new TrackingUrls(properties);
        String vastBody = getProperties().get("VAST_BODY");
        if (vastBody == null || vastBody.trim().isEmpty()) {
            LOG.debug("Empty vast body");
            throw new HighlanderException("ERROR getting vast body");
        }
        // The body is logged in two halves; for a 9-character body the split is at 4, giving lines
        // of 4 and 5 characters.
        int vastBodyLegthHalf1 = vastBody.length() / 2;
        LOG.debug("vast body: " + vastBody.substring(0, vastBodyLegthHalf1));
        LOG.debug(vastBody.substring(vastBodyLegthHalf1, vastBody.length()));
        // Cleanup runs in a fixed order: trim, then turn each literal backslash-n pair into a
        // newline, then drop every remaining backslash. Removing backslashes first would leave a
        // bare n where a newline was meant; for example, a backslash, n, b becomes a newline
        // followed by b. These three flags must be exactly lowercase true.
        if ("true".equals(getProperties().get("TRIM_BODY"))) {
            vastBody = vastBody.trim();
        }

        if ("true".equals(getProperties().get("REPLACE_NEWLINES"))) {
            vastBody = vastBody.replaceAll("\\\\n", "\n");
        }

        if ("true".equals(getProperties().get("REMOVE_FORWARDSLASHES"))) {
            vastBody = vastBody.replaceAll("\\\\", "");
        }
        int vastBodyLegthHalf2 = vastBody.length() / 2;
        LOG.debug("vast body2: " + vastBody.substring(0, vastBodyLegthHalf2));
        LOG.debug(vastBody.substring(vastBodyLegthHalf2, vastBody.length()));

        configParser = new VastParser(androidContext, getProperties());

        vastAd = configParser.parse(vastBody);

        if (vastAd == null) {
            LOG.debug("Couldn't extract configuration");
            throw new HighlanderException("ERROR parsing vast ad");
        }
        String myStreamUrl = vastAd.getStreamUrl();
        if (myStreamUrl == null) {
            videoUrl = vastAd.getVideoUrl();
            imageUrl = vastAd.getImageUrl();

            // An image URL alone does not qualify: without a video URL the constructor throws even
            // when imageUrl is set.
            if (videoUrl == null) {
                LOG.debug("Vast url was null");
                throw new HighlanderException("Failed to get ad URL");
            }
        } else {
            LOG.debug("extracted URL" + myStreamUrl);
            streamUrl = myStreamUrl;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Deletes the cached stream when the collector finalizes the engine, on top of the
        // deletion in EngineContainerEvents.onDismissed.
        VideoCache.delete(videoFile);
        super.finalize();
    }

    @Override
    public void createAdView(CreateAdCallback callback) throws HighlanderException {
        RelativeLayout container = new RelativeLayout(androidContext);
        // The callback gets the container and events before any download or stream begins, so the
        // host can attach the view while the work continues on workExecutor.
        callback.onCreated(new ViewWrapper(context, container), new EngineContainerEvents(this, container, callback));

        // Streaming ad
        if (streamUrl != null) {
            // The constructor leaves either streamUrl or videoUrl set, so the exception below is
            // reached only if those fields are changed after construction.
            streamVideo(callback, container);
        } else if (videoUrl != null || imageUrl != null) {
            downloadVideo(callback, container);
        } else {
            throw new HighlanderException("Invalid ad type");
        }
    }

    private void downloadVideo(CreateAdCallback callback, RelativeLayout container) throws
            HighlanderException {
        // The constructor already rejects an ad without a video URL.
        if (videoUrl != null) {
            workExecutor.execute(new VideoDownloadTask(this,callback,container));
        } else {
            throw new HighlanderException("failed");
        }
    }

    private void streamVideo(final CreateAdCallback callback, final RelativeLayout container) {
        // createAdView calls this only when streamUrl is set, so no URL check is made here.
        workExecutor.execute(new VideoStreamTask(this,callback,container));
    }

    /**
     * Sets up the streaming video view on the main thread.
     *
     * @param uri
     * @param callback
     * @param container
     */
    public void playStream(final Uri uri, final CreateAdCallback callback, final
    RelativeLayout container) {
        // The flag is set before the post, so a caller that checks it right after this returns
        // sees the request even though the view is built later on the main looper.
        playbackRequested = true;

        final Handler handler = new MainThreadHandler(Looper.getMainLooper());
        final String clickUrl = vastAd.getClickThroughUrl();
        // VideoViewSetup builds the player and click callback, then schedules the actual start on
        // taskQueue.
        handler.post(new VideoViewSetup(this,uri,container,handler,clickUrl,callback));
    }

    final void pingImpression(final VastAd vastAd) {
        if (vastAd != null) {
            // VAST impression URLs go through VideoTracker on threadPool, and the
            // property-configured impression URLs are pinged separately; a null ad skips only the
            // first set.
            VideoTracker.pingUrls(vastAd.getImpressionUrls(), threadPool);
        }
        TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(androidContext), trackingConfig.getImpressionUrls());
    }

    final void startPlayback(VideoTracker tracker, VideoPlayerView videoView, final CreateAdCallback callback, MediaPlayer player, RelativeLayout cont) {
        if (player != null) {
            LOG.debug("starting mediaPlayer");

            AudioManager am = (AudioManager) androidContext.getSystemService(Context.AUDIO_SERVICE);
            // With a maximum of 15, minVolume is 1 (1.5 truncated) and maxVolumeHalf is 7. A
            // volume of 12 drops to 7, 0 or 1 rises to 7, and 2 through 7 stay as they are. A
            // maximum below 10 truncates the tenth to 0, which becomes 1. Flags of 0 change the
            // volume without showing the system volume UI.
            int minVolume = (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .1) == 0 ? 1 : (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .1);
            int maxVolumeHalf = (int) (am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .5);
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (currentVolume > maxVolumeHalf) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeHalf, 0);
            } else if (currentVolume <= minVolume) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolumeHalf, 0);
            } else {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
            player.start();
        }

        // The close-button schedule runs whether or not a player was given.
        scheduleCloseButton(cont, videoView);
    }

    @Override
    public void adViewShown() {
        // Flushing lets the playback steps queued by the download and stream paths run.
        taskQueue.flush();
    }

    private void scheduleCloseButton(final RelativeLayout cont, final VideoPlayerView videoView) {

        try {
            // A missing HIDE_VIDEO_CLOSE makes Double.valueOf throw, and an unparsable one throws
            // NumberFormatException. The catch below logs either case, so no hider is scheduled; a
            // value of 0 or less also schedules nothing.
            double hideDelay = Double.valueOf(getProperties().get("HIDE_VIDEO_CLOSE"));
            boolean inSeconds = "true".equalsIgnoreCase(getProperties().get("HIDE_VIDEO_CLOSE_IN_SECONDS"));
            if (hideDelay > 0) {
                Handler handler = new MainThreadHandler(Looper.getMainLooper());
                // The hider first runs one second from now and receives the delay, the seconds
                // flag and one hundredth of the delay; a delay of 5 passes 0.05.
                handler.postDelayed(new CloseButtonHider(this,cont,videoView,inSeconds,hideDelay,handler,hideDelay / 100.0), 1000);
            }
        } catch (Exception e) {
            LOG.error("Close Button Retreive/Hide Failed: ERROR: ", e);

        }
    }

    /**
     * Click handler installed on the streaming VideoPlayer. The generic call entry casts its
     * argument to Void and delegates to onClick.
     */
    class VideoClickCallback implements Callback {
        private final VideoPlayer adView;
        private final CreateAdCallback callback;
        private final String clickUrl;
        private final VideoTracker videoTracker;
        private final RelativeLayout container;

        public VideoClickCallback(final String clickUrl, VideoTracker videoTracker, final RelativeLayout container, final CreateAdCallback callback, final VideoPlayer adView) {
            this.adView = adView;
            this.callback = callback;
            this.container = container;
            this.videoTracker = videoTracker;
            this.clickUrl = clickUrl;
        }

        @Override
        public Object call(Object o) {
            return onClick((Void) o);
        }
        
        public Void onClick(Void v) {
            if (clickUrl != null) {
                // With CLICK_AFTER_COMPLETE exactly true, clicks are ignored until the tracker
                // reports completion; any other value lets every click through.
                if (videoTracker.isComplete() || !"true".equals(getProperties().get("CLICK_AFTER_COMPLETE"))) {
                    LOG.debug("Video clicked");
                    // videoClicked belongs to the engine, so after one handled click every later
                    // click on any of its players returns here before tracking or launching.
                    if (!videoClicked) {
                        callback.onVideoComplete(false);
                        videoClicked = true;
                    } else {
                        return null;
                    }

                    LOG.debug("Video click HANDLED");

                    TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(androidContext), trackingConfig.getClickUrls());

                    TrackingUtil.pingOnBackgroundThread(new NetworkCheckCallback(androidContext), vastAd.getClickTrackingUrls());

                    if (adView.getVideoView().isPlaying()) {
                        adView.getVideoView().stopPlayback();
                    }

                    // As in CompanionTouchListener, a black layer and then a fresh container are
                    // stacked over the ad before the click-through opens.
                    final RelativeLayout adContainer = (RelativeLayout) new ContainerFactory(androidContext).create();
                    final RelativeLayout blackness = new RelativeLayout(androidContext);
                    blackness.setBackgroundColor(Color.BLACK);
                    container.addView(blackness);
                    container.addView(adContainer);
                    final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                    if (!(androidContext instanceof Activity)) {
                        // Launching from a non-Activity context needs its own task
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    }

                    final Handler handle = new MainThreadHandler();
                    // ClickActivityLauncher starts the intent 100 ms after this post.
                    handle.postDelayed(new ClickActivityLauncher(this,i), 100);
                }
            }

            return null;
        }
    }
}
