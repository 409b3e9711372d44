/*
 * Finds the object that owns WebView's private handler: either the view itself, through
 * mPrivateHandler, or the view's mProvider object. Once an owner has an mWebViewCore field, it
 * creates the CoreMessenger and ChoicePopup, saves the original handler and installs a
 * ListBoxMessageHandler in its place. Fields are visited in map order, and the loop stops at the
 * first owner that has mWebViewCore.
 */
package welrenex;

import android.os.Handler;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

class WebViewHookRunnable implements Runnable {

	final WebViewContextPatcher webView;

	final Executor executor;

	WebViewHookRunnable(WebViewContextPatcher webView, Executor executor) {
		super();
		this.webView = webView;
		this.executor = executor;
	}

	@Override
	public void run() {
		try {

			for (Field handlerSearcher : WebViewContextPatcher
					.getAllFields(WebView.class).values()) {
				if (handlerSearcher.getName().equals("mPrivateHandler")) {
					webView.privateHandlerField = handlerSearcher;
					webView.handlerOwner = webView;
				} else if (handlerSearcher.getName().equals("mProvider")) {
					handlerSearcher.setAccessible(true);
					// For mProvider, the owner is the provider object, and mPrivateHandler is
					// looked up on that object's own class.
					webView.handlerOwner = handlerSearcher.get(webView);
					Map<String, Field> privHandlerFld = WebViewContextPatcher
							.getAllFields(webView.handlerOwner.getClass());
					webView.privateHandlerField = privHandlerFld
							.get("mPrivateHandler");
				} else {
					continue;
				}

				Map<String, Field> fields = WebViewContextPatcher
						.getAllFields(webView.handlerOwner.getClass());

				List<Field> asArr = new ArrayList<Field>(fields.values());
				Collections.sort(asArr, new FieldNameComparator(this));

				// Without mWebViewCore this owner is passed over and the search goes on, leaving
				// handlerOwner and privateHandlerField at their last values.
				Field mCore = fields.get("mWebViewCore");

				if (mCore != null) {
					mCore.setAccessible(true);

					CoreMessenger coreSender = new CoreMessenger(
							mCore.get(webView.handlerOwner));

					webView.listener = new ChoicePopup(webView.getContext(),
							coreSender, executor);

					// Replaces the WebView's private handler to intercept list box messages
					webView.privateHandlerField.setAccessible(true);
					// Saved before the swap, so the new handler can forward other messages to it
					// and setActivity can put it back.
					webView.privateHandler = (Handler) webView.privateHandlerField
							.get(webView.handlerOwner);
					webView.privateHandlerField.set(webView.handlerOwner,
							new ListBoxMessageHandler(this));

					break;
				}

			}
		} catch (Throwable e) {
			WebViewContextPatcher.logger.error("ERROR", e);
		}
	}

}
