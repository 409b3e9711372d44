/*
 * Inflates a video layout into a container and wires its buttons, seek bars and media listeners to
 * one shared VideoPlayer state. The listeners change playback directly and queue image-loading
 * tasks on serialExecutor, whose results come back through the handler. They also hand volumeTask
 * to backgroundExecutor. MuteClickListener and the completion and touch listeners share soundOn
 * and savedVolume. The public start, pause and resume methods post tasks to the handler instead of
 * touching the view directly, so the view work runs on the handler's thread.
 */
package welrenex;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrenex.android.resource.drawable.StaticDrawables;
import com.welrenex.android.resource.id.IDs;
import com.welrenex.context.WelreNexContext;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import llc.ufwa.concurrency.Callback;
import llc.ufwa.concurrency.LimitingExecutorServiceFactory;
import llc.ufwa.concurrency.SerialExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoPlayer {
	static final Logger log = LoggerFactory.getLogger(VideoPlayer.class);
	final VideoPlayerView videoView;
	final ImageButton pauseButton;
	/**
	 * Lowest volume that unmuting may restore; always at least 1.
	 */
	final int minVolume;
	/**
	 * Half of the stream maximum, rounded down; this is the highest volume that unmuting restores.
	 */
	final int maxHalfVolume;
	/**
	 * Runs the drawable loaders; it is a SerialExecutor built over the given service.
	 */
	final Executor serialExecutor;
	/**
	 * Runs volumeTask and the empty tasks; it is built by LimitingExecutorServiceFactory with a
	 * limit argument of 1.
	 */
	final Executor backgroundExecutor;
	final StaticDrawables drawables;
	/**
	 * VolumeProgressUpdater that the click, seek and resume paths hand to backgroundExecutor after
	 * a control change.
	 */
	final Runnable volumeTask;
	/**
	 * Music volume to restore when sound is turned back on; MuteClickListener writes it when sound
	 * goes off.
	 */
	volatile int savedVolume;
	/**
	 * Starts false; MuteClickListener flips it, and it controls whether the volume bar may be
	 * shown.
	 */
	volatile boolean soundOn;
	Callback<Void, Void> callback;
	/**
	 * Called first in onCompletion, before the video is rewound.
	 */
	Callback<Void, VideoPlayer> onCompletedCallback;
	private final ViewGroup container;
	private final Context context;
	private final int layoutId;
	private final Handler handler;
	private Callback<Void, Void> closeCallback;
	private Callback<Void, VideoPlayer> onPreparedCallback;
	private final View rootView;
	private final boolean withButtons;

	/**
	 * Same as the full constructor, with no prepared or completed callback and a NullCallback for
	 * errors.
	 */
	public VideoPlayer(Context context, WelreNexContext welrenexContext,
			Uri videoUri, Callback<Void, Void> callback, ViewGroup container,
			Handler handler, ExecutorService executorService,
			Callback<Void, Void> closeCallback, int layoutId,
			boolean withButtons) {
		this(context, welrenexContext, videoUri, callback, container, handler,
				executorService, closeCallback, null, null,
				new NullCallback(), layoutId, withButtons);
	}

	/**
	 * The layout must be inflated before any findViewById call. Each final field, including
	 * minVolume and pauseButton, must be assigned exactly once along every path.
	 */
	public VideoPlayer(Context context, WelreNexContext welrenexContext,
			Uri videoUri, Callback<Void, Void> callback, ViewGroup container,
			Handler handler, ExecutorService executorService,
			Callback<Void, Void> closeCallback,
			Callback<Void, VideoPlayer> onPreparedCallback,
			Callback<Void, VideoPlayer> onCompletedCallback,
			Callback<Void, Void> onErrorCallback, int layoutId,
			boolean withButtons) {

		this.onCompletedCallback = onCompletedCallback;

		this.closeCallback = closeCallback;
		this.onPreparedCallback = onPreparedCallback;
		this.container = container;
		this.handler = handler;
		this.context = context;
		this.layoutId = layoutId;
		this.withButtons = withButtons;

		// Both executors wrap the same service, so the image loads and the volume task share its
		// threads.
		serialExecutor = new SerialExecutor(executorService);
		backgroundExecutor = LimitingExecutorServiceFactory
				.createExecutorService(executorService, executorService, 1);

		drawables = new StaticDrawables(welrenexContext);

		rootView = new VideoAdInflater(welrenexContext, context,
				layoutId, executorService).inflate();

		videoView = (VideoPlayerView) rootView.findViewById(IDs.video);

		videoView.setOnErrorListener(new VideoErrorListener(this,
				onErrorCallback, context));

		// When onPreparedCallback is null, no prepared listener is attached.
		if (onPreparedCallback != null) {
			videoView.setOnPreparedListener(new VideoPreparedListener(this,
					onPreparedCallback));
		}

		final ImageButton infoButton = (ImageButton) rootView
				.findViewById(IDs.info_button);
		final TextView timeText = (TextView) rootView
				.findViewById(IDs.progress_time);
		final SeekBar seekBar = (SeekBar) rootView
				.findViewById(IDs.video_progress);

		final SeekBar volumeBar = (SeekBar) rootView.findViewById(IDs.volume);
		// The 0–100 range matches the percentage that VolumeSeekListener scales against the stream
		// maximum.
		volumeBar.setMax(100);
		volumeBar.setVisibility(View.GONE);

		soundOn = false;

		// A null closeCallback hides the info button instead of giving it a click handler.
		if (this.closeCallback == null) {
			infoButton.setVisibility(View.GONE);
		} else {
			infoButton.setOnClickListener(new ReplayClickListener(this,
					closeCallback, container, context, handler));
		}

		final View bottomButtons = rootView.findViewById(IDs.buttons_bottom);

		log.debug("withButtons in vidplayer" + withButtons);
		if (withButtons) {
			bottomButtons.setVisibility(View.VISIBLE);
		} else {
			bottomButtons.setVisibility(View.GONE);
		}

		final AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Lowest usable volume is a tenth of the maximum, but never zero
		if ((int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .1) == 0) {
			minVolume = 1;
		} else {
			minVolume = (int) (audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .1);
		}
		// With a maximum of 15, minVolume is 1 and maxHalfVolume is 7. With a maximum of 7, the
		// tenth rounds to 0, so minVolume is forced to 1 and maxHalfVolume is 3.
		maxHalfVolume = (int) (audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * .5);
		// The volume is captured before any mute, so the first unmute has a value to test against
		// the range.
		savedVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		log.debug("original volume is " + savedVolume + ", minVolume="
				+ minVolume + ", maxHalfVolume=" + maxHalfVolume);

		// The same audio manager, bars and label go to the listeners below, so all of them act on
		// one set of views.
		volumeTask = new VolumeProgressUpdater(this, audioManager, volumeBar,
				handler, seekBar, timeText, bottomButtons);

		videoView.setVideoURI(videoUri);

		// The player only appears once rootView is added to the caller's container.
		container.addView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		videoView
				.setOnTouchListener(new ShowControlsTouchListener(
						this, withButtons, bottomButtons, volumeBar));

		final ImageButton muteButton = (ImageButton) rootView
				.findViewById(IDs.mute_button);

		muteButton.setOnClickListener(new MuteClickListener(this, handler,
				muteButton, audioManager, withButtons, bottomButtons, volumeBar));

		final ImageButton restartButton = (ImageButton) rootView
				.findViewById(IDs.restart_button);

		// The image appliers read this button when they run, so it must be set before any click
		// can queue them.
		pauseButton = (ImageButton) rootView.findViewById(IDs.pause_button);

		final ImageButton skipButton = (ImageButton) rootView
				.findViewById(IDs.skip_button);

		restartButton.setOnClickListener(new RestartClickListener(this,
				handler));

		skipButton.setOnClickListener(new SkipClickListener(this));
		// The completion listener receives videoUri so that it can set the source again on one
		// device model.
		videoView.setOnCompletionListener(new VideoPlayerCompletionListener(
				this, seekBar, timeText, withButtons, bottomButtons,
				volumeBar, handler, videoUri));
		pauseButton
				.setOnClickListener(new PlayPauseClickListener(
						this, handler));

		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(
				this, audioManager));

		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this,
				handler, timeText));
	}

	/**
	 * Posts StartPlaybackTask, which starts the video and then calls resume.
	 */
	public void start() {
		this.handler.post(new StartPlaybackTask(this));
	}

	/**
	 * Zeroes the music stream directly, without changing soundOn or savedVolume.
	 */
	public void mute() {
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
				.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

	/**
	 * Posts ResumeCallbackTask so that volumeTask is handed to the background executor from the
	 * handler's thread.
	 */
	public void resume() {
		if (volumeTask != null) {
			handler.post(new ResumeCallbackTask(this));
		}
	}

	/**
	 * Posts PausePlaybackTask instead of pausing here, so the view is paused on the handler's
	 * thread.
	 */
	public void pause() {
		this.handler.post(new PausePlaybackTask(this));
	}

	/**
	 * Uses GONE instead of INVISIBLE, so a hidden player takes no layout space.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			rootView.setVisibility(View.VISIBLE);
		} else {
			rootView.setVisibility(View.GONE);
		}
	}

	public void setCallback(Callback<Void, Void> callback) {
		this.callback = callback;
	}

	public VideoPlayerView getVideoView() {
		return videoView;
	}
}
