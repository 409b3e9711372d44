/*
 * Wraps an AdEventsListener and forwards each ad event to it on the Android main looper, posting a
 * notifier runnable through its own MainThreadHandler. Boolean flags limit each event to one
 * delivery. Loaded and failed exclude each other, so whichever is reported first blocks the other.
 * Dismissal posts a dismissed notice only after an impression, and a completion with true only
 * after a video start; that completion calls back into videoCompleted, so it is dropped if a
 * completion was already sent.
 */
package welrenex;

import android.os.Looper;

import com.welrenex.android.AdEventsListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdEventsForwarder implements AdEventsListener {

    /**
     * Shared with the notifier classes, which log listener exceptions through it.
     */
    public static final Logger log = LoggerFactory.getLogger(AdEventsForwarder.class);

    private final MainThreadHandler handler;
    /**
     * May be null; the notifiers that call it check for null first.
     */
    final AdEventsListener listener;

    private boolean loadedSent;
    private boolean impressionSent;
    private boolean failedSent;
    private boolean startedSent;
    private boolean completedSent;

    public AdEventsForwarder(AdEventsListener listener) {
        this.listener = listener;
        this.handler = new MainThreadHandler(Looper.getMainLooper());
    }

    @Override
    public void adLoaded() {
        // Example: if adFailedToLoad runs and then adLoaded, only the failure is delivered,
        // because failedSent is already true.
        if (!loadedSent && !failedSent) {
            log.debug("ad loaded ad event callback");
            loadedSent = true;
            handler.post(new LoadedNotifier(this));
        }
    }

    @Override
    public void adImpression() {
        if (!impressionSent) {
            log.debug("ad impression ad event callback");
            impressionSent = true;
            handler.post(new ImpressionNotifier(this));
        }
    }

    @Override
    public void adFailedToLoad() {
        if (!failedSent && !loadedSent) {
            log.debug("ad failed ad event callback");
            failedSent = true;
            handler.post(new FailedNotifier(this));
        }
    }

    @Override
    public void videoStarted() {
        if (!startedSent) {
            log.debug("ad started ad event callback");
            startedSent = true;
            handler.post(new StartedNotifier(this));
        }
    }

    @Override
    public void videoCompleted(boolean completed) {
        if (!completedSent) {
            log.debug("ad video comlete ad event callback " + completed);
            completedSent = true;
            handler.post(new CompletedNotifier(this, completed));
        }
    }

    @Override
    public void adDismissed() {
        // No flag guards dismissal, so each call posts again; the CompletedTrueNotifier reaches
        // the listener only if no completion has been sent yet.
        log.debug("ad dismissed fired. ad event callback");
        if (impressionSent) {
            handler.post(new DismissedNotifier(this));
        }
        if (startedSent) {
            handler.post(new CompletedTrueNotifier(this));
        }
    }

}
