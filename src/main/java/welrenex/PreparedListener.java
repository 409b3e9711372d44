/*
 * Runs when MediaPlayer finishes preparing. It marks the video view prepared (state 2) and reads
 * pause and seek capabilities through reflection on the player's metadata. It then notifies the
 * view's prepared listener, enables any controller, records the video size and applies a pending
 * seek. Playback starts only if the target state is 3 and the surface fits. A failure in the first
 * reflection step is logged and leaves meta null, which makes all three capability flags default
 * to true.
 */
package welrenex;

import android.media.MediaPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoPlayerView videoView;

	PreparedListener(VideoPlayerView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {

		// Set first, so the prepared listener called below already observes state 2.
		videoView.currentState = 2;

		Method getMetadataMethod;
		Object meta = null;

		try {
			// getMetadata is looked up at runtime rather than called directly. If it is absent,
			// NoSuchMethodException is logged and meta stays null.
			getMetadataMethod = MediaPlayer.class.getMethod("getMetadata", boolean.class, boolean.class);

			if (getMetadataMethod != null) {
				meta = getMetadataMethod.invoke(mp, new Object[] { false, false });
			}
		} catch (final SecurityException e) {

			VideoPlayerView.log.error("<VideoView><3>, videoview error security exception:", e);
		} catch (final NoSuchMethodException e) {
			VideoPlayerView.log.error("<VideoView><4>, videoview error no such method exception:", e);
		} catch (final IllegalArgumentException e) {
			VideoPlayerView.log.error("<VideoView><5>, error:", e);
		} catch (final IllegalAccessException e) {
			VideoPlayerView.log.error("<VideoView><6>, error:", e);
		} catch (final InvocationTargetException e) {
			VideoPlayerView.log.error("<VideoView><7>, error:", e);
		}

		try {

			if (meta != null) {

				// has and getBoolean are likewise resolved on the metadata object's runtime class.
				final Method hasMethod = meta.getClass().getMethod("has", int.class);
				final Method getBooleanMethod = meta.getClass().getMethod("getBoolean", int.class);

				// Metadata keys 29, 30 and 31: pause, seek backward and seek forward availability
				videoView.canPause = !((Boolean) hasMethod.invoke(meta, 29)) || ((Boolean) getBooleanMethod.invoke(meta, 29));
				// Each flag is true unless its key is present and false. A missing key 30 leaves
				// canSeekBack true, while key 30 present with value false makes it false.
				videoView.canSeekBack = !((Boolean) hasMethod.invoke(meta, 30)) || ((Boolean) getBooleanMethod.invoke(meta, 30));
				videoView.canSeekForward = !((Boolean) hasMethod.invoke(meta, 31)) || ((Boolean) getBooleanMethod.invoke(meta, 31));
			} else {
				// Without metadata, every control is assumed to be allowed.
				videoView.canPause = videoView.canSeekBack = videoView.canSeekForward = true;
			}
		} catch (final IllegalArgumentException e) {
			// A failure partway through keeps the flags already assigned above and leaves the
			// remaining ones at their previous values.
			VideoPlayerView.log.error("<VideoView><8>, ERROR:", e);

		} catch (final IllegalAccessException e) {
			VideoPlayerView.log.error("<VideoView><9>, ERROR:", e);
		} catch (final InvocationTargetException e) {
			VideoPlayerView.log.error("<VideoView><10>, ERROR:", e);
		} catch (final SecurityException e) {
			VideoPlayerView.log.error("<VideoView><11>, ERROR:", e);
		} catch (final NoSuchMethodException e) {
			VideoPlayerView.log.error("<VideoView><12>, ERROR:", e);
		}

		if (videoView.onPreparedListener != null) {
			// The client's listener receives the view's own mediaPlayer field, not the mp
			// argument.
			videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
		}

		if (videoView.mediaController != null) {
			videoView.mediaController.setEnabled(true);
		}

		// The size is stored on the view because SurfaceCallback.surfaceChanged compares it with
		// the surface size before starting.
		videoView.videoWidth = mp.getVideoWidth();
		videoView.videoHeight = mp.getVideoHeight();

		// A position requested before preparation finished is applied now; 0 means no seek is
		// pending.
		int seekToRewind = videoView.seekWhenPrepared;

		if (seekToRewind != 0) {
			videoView.seekTo(seekToRewind);
		}

		// With a known size, the holder is fixed to it, and playback starts here only if the
		// surface already matches. Otherwise surfaceChanged starts it once the surface reaches
		// that size.
		if ((videoView.videoWidth != 0) && (videoView.videoHeight != 0)) {

			videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);

			if ((videoView.surfaceWidth == videoView.videoWidth) && (videoView.surfaceHeight == videoView.videoHeight)) {

				// Target state 3 means playback was requested; the controller is shown after
				// starting.
				if (videoView.targetState == 3) {
					videoView.start();

					if (videoView.mediaController != null) {
						videoView.mediaController.show();
					}

				} else if (!videoView.isPlaying() && ((seekToRewind != 0) || (videoView.getCurrentPosition() > 0)) && videoView.mediaController != null) {
					// When not starting, the controller stays up with no timeout if there is a
					// position to resume from, such as a pending seek of 5000 or a current
					// position above 0.
					videoView.mediaController.show(0);

				}
			}
		} else {

			// A zero width or height, as with audio-only content, skips surface sizing and starts
			// directly when playback was requested.
			if (videoView.targetState == 3) {

				videoView.start();

			}

		}

	}
}
