/*
 * Stands in for the WebView's private handler. Messages whose callback class name ends in
 * InvokeListBox are read by reflection into ChoiceItems and shown in the ChoicePopup. All other
 * messages are passed to the original handler, which the hook runnable saves in
 * webView.privateHandler before installing this one.
 */
package welrenex;

import android.os.Message;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class ListBoxMessageHandler extends MainThreadHandler {

	final WebViewHookRunnable hook;

	ListBoxMessageHandler(WebViewHookRunnable hook) {
		super();
		this.hook = hook;
	}

	@Override
	public void dispatchMessage(Message msg) {

		try {

			// List box requests are shown in the custom popup, others go to the original handler
			if ((msg.getCallback() != null)
					&& msg.getCallback().getClass().getName()
							.endsWith("InvokeListBox")) {
				Runnable run = msg.getCallback();

				// Starts as true but is overwritten from the mMultiple field, which is read first.
				boolean multi = true;
				List<ChoiceItem> items = new ArrayList<ChoiceItem>();

				Field f;

				try {
					f = run.getClass().getDeclaredField("mMultiple");
					f.setAccessible(true);
					
					multi = f.getBoolean(run);

					f = run.getClass().getDeclaredField("mContainers");

					f.setAccessible(true);

					// Each container supplies mString, mEnabled and mId, which become the text,
					// enabled value and id of one ChoiceItem, kept in array order.
					Object conts[] = (Object[]) f.get(run);

					for (Object cont : conts) {

						f = cont.getClass().getDeclaredField("mString");
						Field enabledField = cont.getClass().getDeclaredField("mEnabled");

						Field idField = cont.getClass().getDeclaredField("mId");

						f.setAccessible(true);
						enabledField.setAccessible(true);
						idField.setAccessible(true);
						String text = (String) f.get(cont);

						int enabled = (Integer) enabledField.get(cont);
						int id = (Integer) idField.get(cont);

						ChoiceItem added = new ChoiceItem(text, enabled, id);

						items.add(added);

					}

				} catch (NoSuchFieldException e) {
					WebViewContextPatcher.logger.error("ERROR:", e);
					// On any reflection failure the message is dropped: no popup is shown and the
					// original handler is not called.
					return;
				} catch (SecurityException e) {
					WebViewContextPatcher.logger.error("ERROR:", e);
					return;
				} catch (IllegalArgumentException e) {
					WebViewContextPatcher.logger.error("ERROR:", e);
					return;
				} catch (IllegalAccessException e) {
					WebViewContextPatcher.logger.error("ERROR:", e);
					return;
				}

				hook.webView.listener.setItems(items, multi);

				hook.webView.listener.show();

			} else {

				try {
					// A failure inside the original handler is logged here, so it does not leave
					// this method.
					hook.webView.privateHandler.dispatchMessage(msg);
				} catch (Throwable e) {
					WebViewContextPatcher.logger.error("ERROR", e);
				}
			}
		} catch (Throwable e) {
			WebViewContextPatcher.logger.error("ERROR:", e);
		}
	}
}
