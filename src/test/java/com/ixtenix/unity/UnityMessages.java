package com.ixtenix.unity;

import android.os.HandlerThread;
import android.os.Looper;

import com.ixtenix.talkingfriends.event.EventBus;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Records the lines that the Unity stand-in prints, and lets the main looper and the worker
 * threads settle.
 */
public final class UnityMessages {

    private static final String PREFIX = "Unity <- ";
    private static final List<String> lines = new ArrayList<String>();
    private static PrintStream original;
    private static Set<Thread> baseline;

    private UnityMessages() {
    }

    /**
     * Forgets what was recorded so far, and the EventBus listeners of earlier tests' activities,
     * which would otherwise stay registered in this JVM; the first call starts recording.
     */
    public static synchronized void start() {
        try {
            Field listeners = EventBus.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Map<?, ?>) listeners.get(EventBus.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new LineTee(original), true));
        }
        baseline = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        lines.clear();
    }

    /**
     * The messages since start(), each as {@code <gameObject>.<method>(<message>)}.
     */
    public static synchronized List<String> lines() {
        return new ArrayList<String>(lines);
    }

    public static synchronized boolean contains(String part) {
        for (String line : lines) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized int count(String part) {
        int n = 0;
        for (String line : lines) {
            if (line.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Runs the main looper's due tasks until it is idle and no worker thread started since
     * start() is still busy, or 10 s pass.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < deadline) {
            looper.idle();
            if (!workersBusy() && looper.isIdle()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean workersBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t == Thread.currentThread() || !t.isAlive() || t.isDaemon()
                    || (baseline != null && baseline.contains(t) && !(t instanceof HandlerThread)) || isIdlePoolThread(t)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * A handler thread (kept for the whole run, so checked even when started earlier) is idle
     * while it waits with nothing due in its queue.
     */
    private static boolean isIdlePoolThread(Thread t) {
        if (t instanceof HandlerThread) {
            Looper looper = ((HandlerThread) t).getLooper();
            Thread.State state = t.getState();
            return (state == Thread.State.WAITING || state == Thread.State.TIMED_WAITING)
                    && looper != null && shadowOf(looper).isIdle();
        }
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getMethodName().equals("getTask") && e.getClassName().endsWith("ThreadPoolExecutor")) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void record(String line) {
        if (line.startsWith(PREFIX)) {
            lines.add(line.substring(PREFIX.length()));
        }
    }

    /**
     * Passes everything on to the original stream and records each complete line.
     */
    private static class LineTee extends OutputStream {
        private final PrintStream out;
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

        LineTee(PrintStream out) {
            this.out = out;
        }

        @Override
        public synchronized void write(int b) {
            out.write(b);
            if (b == '\n') {
                record(line.toString().replace("\r", ""));
                line.reset();
            } else {
                line.write(b);
            }
        }
    }
}
