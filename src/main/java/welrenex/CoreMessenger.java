/*
 * Reports list box results to a core object by reflectively calling its declared sendMessage
 * method, which may be non-public. sendSelection uses a four-argument form carrying the item count
 * and the checked array. sendIndex and sendCancel use a three-argument form. Any reflection
 * failure is only logged, so the caller never learns that a send failed.
 */
package welrenex;

import android.util.SparseBooleanArray;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreMessenger {

	private static final Logger logger = LoggerFactory
			.getLogger(CoreMessenger.class);
	private final Object target;

	private final Class<? extends Object> targetClass;

	public CoreMessenger(final Object target) {
		this.target = target;
		// Only the target's own class is searched, since getDeclaredMethod does not look at
		// superclasses.
		targetClass = target.getClass();
	}

	public void sendSelection(final int originalCount,
			final SparseBooleanArray checked) {
		try {
			// Looks up sendMessage(int, int, int, Object) and calls it with code 123, the original
			// item count and the checked array.
			final Method method = targetClass.getDeclaredMethod(
					"sendMessage", int.class, int.class, int.class,
					Object.class);
			method.setAccessible(true);
			method.invoke(target, 123, originalCount, 0, checked);
		} catch (final NoSuchMethodException e) {
			logger.error("ERROR:", e);
		} catch (final SecurityException e) {
			logger.error("ERROR", e);
		} catch (final IllegalAccessException e) {
			logger.error("ERROR", e);
		} catch (final IllegalArgumentException e) {
			logger.error("ERROR", e);
		} catch (final InvocationTargetException e) {
			logger.error("ERROR", e);
		}
	}

	public void sendIndex(final int index) {
		logger.debug("send ok " + targetClass.getName());
		// Logs every declared method name before the call, as a debug listing of the target class.
		final Method methods[] = targetClass.getDeclaredMethods();

		for (final Method m : methods) {
			logger.debug("method " + m.getName());
		}
		try {
			final Method method = targetClass.getDeclaredMethod(
					"sendMessage", int.class, int.class, int.class);
			method.setAccessible(true);
			method.invoke(target, 124, index, 0);
		} catch (final NoSuchMethodException e) {
			logger.error("ERROR:", e);
		} catch (final SecurityException e) {
			logger.error("ERROR", e);
		} catch (final IllegalAccessException e) {
			logger.error("ERROR", e);
		} catch (final IllegalArgumentException e) {
			logger.error("ERROR", e);
		} catch (final InvocationTargetException e) {
			logger.error("ERROR", e);
		}
	}

	public void sendCancel() {
		try {
			final Method method = targetClass.getDeclaredMethod(
					"sendMessage", int.class, int.class, int.class);
			method.setAccessible(true);
			// Makes the same call as sendIndex, with -2 in place of an item index.
			method.invoke(target, 124, -2, 0);
		} catch (final NoSuchMethodException e) {
			logger.error("ERROR:", e);
		} catch (final SecurityException e) {
			logger.error("ERROR", e);
		} catch (final IllegalAccessException e) {
			logger.error("ERROR", e);
		} catch (final IllegalArgumentException e) {
			logger.error("ERROR", e);
		} catch (final InvocationTargetException e) {
			logger.error("ERROR", e);
		}
	}
}
