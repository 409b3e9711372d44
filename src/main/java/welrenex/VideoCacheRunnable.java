/*
 * Downloads the video at url into a local file, then posts a VideoPlaybackRunnable to the main
 * looper to build the player. The destination is one fixed file name per app, so each run
 * overwrites the last download. Any failure is logged and reported to the create-ad callback's
 * onError, and playback is not posted.
 */
package welrenex;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.welrenex.android.resource.drawable.AssetsRunnable;
import com.welrenex.highlander.exception.HighlanderException;
import com.welrenex.imd.MraidInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;

public class VideoCacheRunnable implements Runnable {

	final MraidInterface mraid;
	final String url;
	/**
	 * Kept for MraidVideoClickCallback, which opens it when the video is tapped.
	 */
	final String clickUrl;
	
	public VideoCacheRunnable(MraidInterface mraid, final String url, final String clickUrl) {
		this.mraid = mraid;
		this.url = url;
		this.clickUrl = clickUrl;
	}
	@Override
	public void run() {
        OutputStream output;
        // Every catch below except the last also clears the current ad after reporting; the final
        // Throwable catch only reports. FileNotFoundException, MalformedURLException and
        // SocketException extend IOException, so they must be caught before it.
        try {
			File dir;
        	// External storage is used only when mraid.hasPermission reports
        	// WRITE_EXTERNAL_STORAGE and the SDK is below M (API 23); otherwise the app's cache
        	// directory is used.
        	if(mraid.hasPermission(MraidInterface.getContext(mraid), "android.permission.WRITE_EXTERNAL_STORAGE") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        		dir = new File(Environment.getExternalStorageDirectory().getPath() + "/postitial/ads/mopub");
        	} else {
        		dir = new File(MraidInterface.getContext(mraid).getCacheDir().getPath() + "/postitial/ads/mopub");
        	}
    		// The result of mkdirs is not checked; if the directory is still missing, opening the
    		// file below throws FileNotFoundException.
    		dir.mkdirs();
    		// For a url ending in "clip.MP4", the name is the package name plus
    		// "-video-cache-file.mp4"; any other url gets no extension.
    		final File file = new File(dir, MraidInterface.getContext(mraid).getPackageName() + "-video-cache-file" +
    				(url.toLowerCase().endsWith(".mp4") ? ".mp4" : ""));
            output = new FileOutputStream(file);
			AssetsRunnable.saveUrl(output, url);

    		final Handler handler = new MainThreadHandler(Looper.getMainLooper());
    		
    		handler.post(new VideoPlaybackRunnable(this, file, handler));
        } catch (FileNotFoundException e) {
        	MraidInterface.getLogger().error("ERROR:", e);
        	MraidInterface.getCreateAdCallback(mraid).onError(new HighlanderException("FILE NOT FOUND", e));
        	MraidInterface.setCurrentAd(mraid, null);
		} catch (MalformedURLException e) {
        	MraidInterface.getLogger().error("ERROR:", e);
            MraidInterface.getCreateAdCallback(mraid).onError(new HighlanderException("MalformedURLException", e));
            MraidInterface.setCurrentAd(mraid, null);
		} catch (SocketException e) {
        	MraidInterface.getLogger().error("ERROR:", e);
            MraidInterface.getCreateAdCallback(mraid).onError(new HighlanderException("SocketException", e));
            MraidInterface.setCurrentAd(mraid, null);
		} catch (IOException e) {
        	MraidInterface.getLogger().error("ERROR:", e);
            MraidInterface.getCreateAdCallback(mraid).onError(new HighlanderException("IOException", e));
            MraidInterface.setCurrentAd(mraid, null);
		} catch (Throwable e) {
        	MraidInterface.getLogger().error("ERROR:", e);
            MraidInterface.getCreateAdCallback(mraid).onError(new HighlanderException("ERROR", e));
		}
	}
}
