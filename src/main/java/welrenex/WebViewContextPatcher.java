/*
 * A WebView that, when built with a non-Activity context, hooks its private message handler so
 * list box requests appear in a ChoicePopup. It can later swap an Activity into the context fields
 * of itself and its internals. The hook always runs on the main thread and is skipped from KitKat
 * on. setActivity reuses the handler field, owner and original handler recorded by the hook,
 * writing that original handler back.
 */
package welrenex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebViewContextPatcher extends WebView {
	static final Logger logger = LoggerFactory
			.getLogger(WebViewContextPatcher.class);

	ChoiceView listener;

	Handler privateHandler;

	Object handlerOwner;

	Field privateHandlerField;

	public WebViewContextPatcher(Context context, final Executor executor) {
		super(context);

		if (!(context instanceof Activity)) {
			setFocusable(true);
			setOnTouchListener(new ContextPatcherFocusTouchListener(this));
		} else {
			// With an Activity context, neither the touch listener nor the hook is installed.
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return;
		}

		Runnable runnable = new WebViewHookRunnable(this, executor);

		// Runs the hook inline when already on the main thread; otherwise it is posted to the main
		// looper.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			runnable.run();
		} else {
			new MainThreadHandler(Looper.getMainLooper()).post(runnable);
		}
	}

	// Collects declared fields of the class and its superclasses; subclass fields win
	static Map<String, Field> getAllFields(Class<?> clz) {

		Map<String, Field> result = new HashMap<String, Field>();

		for (Field f : clz.getDeclaredFields()) {
			result.put(f.getName(), f);
		}

		if (clz.getSuperclass() != null) {
			Map<String, Field> superFields = getAllFields(clz.getSuperclass());

			for (Map.Entry<String, Field> ent : superFields.entrySet()) {
				if (!result.containsKey(ent.getKey())) {
					result.put(ent.getKey(), ent.getValue());
				}
			}
		}

		return result;
	}

	public void setActivity(Activity activity) {

		try {
			// Replaces Context fields only inside objects whose class name contains CallbackProxy,
			// found by walking this view's fields; one visited set is shared through the whole
			// walk.
			replaceContext("CallbackProxy", this, activity,
					new HashSet<Class<?>>());
		} catch (Throwable e) {
			logger.error("ERROR", e);
		}
		logger.debug("1");

		try {
			Map<String, Field> fields = getAllFields(WebView.class);
			// Sets WebView's own mContext to the activity. If the hook has run, the original
			// private handler is then written back into its owner.
			Field f = fields.get("mContext");
			if (f != null) {
				f.setAccessible(true);
				f.set(this, activity);
				if (privateHandlerField != null && handlerOwner != null) {
					if (privateHandler != null) {
						privateHandlerField.set(handlerOwner, privateHandler);
					}
				}
			}

			// Only the first field named mProvider or mPrivateHandler is handled, because the loop
			// breaks after it; HashMap order decides which comes first.
			for (Field fld : fields.values()) {

				Object iface = null;
				if (fld.getName().equals("mProvider")) {
					fld.setAccessible(true);
					iface = fld.get(this);
				} else if (fld.getName().equals("mPrivateHandler")) {
					iface = this;
				}

				if (iface == null) {
					continue;
				}
				Map<String, Field> ifaceFields = getAllFields(iface.getClass());
				Field ifaceCon = ifaceFields.get("mContext");
				if (ifaceCon != null) {
					ifaceCon.setAccessible(true);
					ifaceCon.set(iface, activity);

					if (handlerOwner != null && privateHandler != null) {
						privateHandlerField.set(handlerOwner, privateHandler);
					}
				}

				Field coreField = ifaceFields.get("mWebViewCore");
				if (coreField != null) {
					coreField.setAccessible(true);
					Object core = coreField.get(iface);
					if (core != null) {
						Field coreContext = getAllFields(core.getClass()).get(
								"mContext");
						if (coreContext != null) {
							coreContext.setAccessible(true);
							coreContext.set(core, activity);
						}
					}
				}

				break;
			}

			logger.debug("4");
		} catch (Throwable e) {
			logger.error("ERROR", e);
		}

	}

	// Walks the object graph by reflection and replaces Context fields with the given one
	public static void replaceContext(String only, Object that,
			Context con, HashSet<Class<?>> visited) throws IllegalAccessException {
		Class<?> c = that.getClass();

		logger.debug("setting context 1 " + c.getCanonicalName());
		visited.add(c);

		for (Field f : getAllFields(c).values()) {

			logger.debug("field " + f.getName());
			f.setAccessible(true);
			Object val = f.get(that);

			// While searching, null values and objects of an already visited class are skipped.
			// Classes, not instances, are tracked, so only the first object of each class is
			// entered.
			if (only != null
					&& (val == null || (val.getClass() == null) || visited
							.contains(val.getClass()))) {
				continue;
			}
			
			// Objects whose class name lacks the marker are searched further with the same marker,
			// even if they are Contexts.
			if(only!=null && !val.getClass().toString().contains(only)){
				replaceContext(only, val, con, visited);
				continue;
			}
			
			if(val instanceof Context){
				logger.debug("setting context " + f.getName());
				f.set(that, con);
				continue;
			}
			// Inside a marker object, the next call has a null marker: it replaces that object's
			// direct Context fields and recurses no further.
			if (only != null) {
				replaceContext(null, val, con, visited);
			}
		}
	}

}
