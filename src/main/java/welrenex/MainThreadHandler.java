/*
 * Android Handler that logs any Throwable raised while handling or dispatching a message instead
 * of letting it reach the looper. Posted runnables run inside dispatchMessage, so a failing
 * runnable is logged and the looper carries on with later messages.
 */
package welrenex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainThreadHandler extends Handler {

    private static final Logger log = LoggerFactory.getLogger(MainThreadHandler.class);

    public MainThreadHandler(Looper looper) {
        super(looper);
    }

    public MainThreadHandler() {

    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
        } catch (Throwable t) {
            log.error("ERROR:", t);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Throwable t) {
            log.error("ERROR:", t);
        }
    }

}
