/*
 * Replays a text script of calls against the game activity under Robolectric and prints what each
 * call returns. main runs the single test through JUnitCore; run reads the script, starts
 * recording with UnityMessages.start, builds the activity, then hands each line either to host for
 * lifecycle and click actions or to invoke, which reaches the object through a getter and the
 * method by reflection. After setup and after every line, settle drains the main looper and waits
 * for worker threads, so each line sees the effects of the one before it.
 */
package com.ixtenix.unity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenix.talkingfriends.TalkingFriendsNativeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the game activity under Robolectric and plays Unity's part from a file of calls,
 * one a line: {@code <object> <method> [args]}. The object is reached through the activity's
 * getter of that name (adManager → getAdManager()), as Unity does; the last argument takes the rest
 * of the line. The object {@code activity} stands for the host and the player: pause, resume, back,
 * newIntent, and click &lt;text&gt;, a tap on the shown view with that text.
 * Each call's return value is printed, then the main looper and the worker threads settle and
 * one second of the main looper's time passes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * Runs this class through JUnitCore so the script can be played from the command line, prints
     * each failure's stack trace, and exits with 1 if any test failed, else 0.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The script path comes from the system property calls, with stubs/calls.txt relative to
        // the working directory as the default; all lines are read before the activity is built,
        // so a missing file fails before any game code runs.
        List<String> calls = Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/calls.txt")));
        // start has to come before the activity is built: it clears leftover EventBus listeners
        // and takes the thread baseline that settle compares against, so threads the activity
        // starts count as workers to wait for.
        UnityMessages.start();
        // setup takes the activity through create, start and resume and makes it visible, so the
        // first script line meets a running game.
        ActivityController<TalkingFriendsNativeActivity> controller = Robolectric.buildActivity(TalkingFriendsNativeActivity.class).setup();
        settle();
        for (String call : calls) {
            call = call.trim();
            // Lines are trimmed first, so indented blank lines and indented lines starting with #
            // are skipped as well.
            if (call.isEmpty() || call.startsWith("#")) {
                continue;
            }
            System.out.println("> " + call);
            // The limit of 3 keeps the spaces in the last part: 'adManager setBannerAdVisible
            // true' gives [adManager, setBannerAdVisible, true], and 'activity click Play Now'
            // gives rest 'Play Now'.
            String[] words = call.split("\\s+", 3);
            String rest = words.length > 2 ? words[2] : "";
            // The first word activity always goes to host, so a getter named getActivity can't be
            // reached through invoke.
            if (words[0].equals("activity")) {
                host(controller, words[1], rest);
            } else {
                invoke(controller.get(), words[0], words[1], rest);
            }
            settle();
        }
    }

    /**
     * Settling before and after advancing the clock does three things in turn: the first pass lets
     * work already posted finish, idling runs tasks delayed by up to one second, and the second
     * pass waits for whatever those tasks started.
     */
    private static void settle() {
        UnityMessages.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UnityMessages.settle();
    }

    /**
     * Maps each action word onto the controller or the activity. pause and resume go through the
     * controller so the lifecycle state it tracks stays in step, text is only used by click, and
     * any other word throws, which stops the script.
     */
    private static void host(ActivityController<TalkingFriendsNativeActivity> controller, String action, String text) {
        if (action.equals("pause")) {
            controller.pause();
        } else if (action.equals("resume")) {
            controller.resume();
        } else if (action.equals("back")) {
            controller.get().onBackPressed();
        } else if (action.equals("newIntent")) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW));
        } else if (action.equals("click")) {
            // Searching from the decor view covers the whole activity window, including views
            // added over the content view.
            View view = find(controller.get().getWindow().getDecorView(), text);
            if (view == null) {
                throw new IllegalArgumentException("No shown view with the text: " + text);
            }
            view.performClick();
        } else {
            throw new IllegalArgumentException("Unknown host action: " + action);
        }
    }

    /**
     * Depth-first search that skips any subtree whose root is not shown. It visits children from
     * last to first, so of two views with the same text the later child wins. Only an exact match
     * of the full text counts.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The getter name is built by capitalising the first letter, so adManager becomes
     * getAdManager. Overloads are tried in the order getMethods returns them, and the first one
     * whose parameter count fits the words of rest is called.
     */
    private static void invoke(TalkingFriendsNativeActivity activity, String objectName, String methodName, String rest) throws Exception {
        Object target = activity.getClass().getMethod("get" + Character.toUpperCase(objectName.charAt(0)) + objectName.substring(1)).invoke(activity);
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            // rest is split into at most as many words as the method takes, so the last parameter
            // gets the remaining text with its spaces. A method without parameters gets no words,
            // whatever rest holds.
            String[] words = types.length == 0 ? new String[0] : rest.split("\\s+", types.length);
            // An empty rest splits to one empty word, which would otherwise match any
            // one-parameter method. That match is let through only for a String parameter, so 'x
            // f' can call f(String) with an empty string but not f(int).
            if (words.length != types.length || (types.length == 1 && rest.isEmpty() && types[0] != String.class)) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = convert(words[i], types[i]);
            }
            Object result = method.invoke(target, args);
            // Only non-void methods are printed. Object arrays are shown element by element, and a
            // null result prints as null.
            if (method.getReturnType() != void.class) {
                System.out.println("= " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
            }
            return;
        }
        // Reached when no public method has that name with a parameter count that fits the words.
        throw new NoSuchMethodException(objectName + "." + methodName + " with arguments '" + rest + "'");
    }

    /**
     * Converts by the parameter's declared type, and any other type, String included, gets the raw
     * word. Boolean.parseBoolean gives false for every word except true in any case, while the
     * number parsers throw NumberFormatException on a bad word.
     */
    private static Object convert(String word, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(word);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(word);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(word);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(word);
        }
        return word;
    }
}
