package welrenex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds tasks until flush, then hands them, and every later task, straight to the executor.
 */
public class DeferredExecutor {

    /**
     * Tasks queued before flush run in the order they were scheduled, each as often as it was.
     */
    private final List<Runnable> pending = new ArrayList<Runnable>();
    private final Executor executor;
    private boolean flushed;

    public DeferredExecutor(Executor exe){
        executor = exe;
    }

    public synchronized void schedule(Runnable r) {
        if (!flushed) {
            pending.add(r);
        } else {
            executor.execute(r);
        }
    }

    /**
     * Calling this again only sets the flag, since the queue has already been emptied.
     */
    public synchronized void flush() {
        flushed = true;
        for (Runnable r: pending){
            executor.execute(r);
        }
        pending.clear();
    }

    public synchronized boolean isFlushed() {
        return flushed;
    }

}
