package welrenex;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Holds tasks until flush, then hands them, and every later task, straight to the executor.
 */
public class DeferredExecutor {

    /**
     * Because this is a set, equal tasks queued before flush run once, and their order is not
     * kept.
     */
    private final Set<Runnable> pending = new HashSet<Runnable>();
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

    public boolean isFlushed() {
        return flushed;
    }

}
