/*
 * Implements WelreNexHandler by forwarding post and postDelayed to the handler field of the given
 * ContextHolder, which is read again on every call.
 */
package welrenex;

import com.welrenex.context.WelreNexHandler;

class HandlerAdapter implements WelreNexHandler {
	final ContextHolder manager;

	HandlerAdapter(ContextHolder manager) {
		this.manager = manager;
	}

	@Override
	public void post(Runnable runnable) {
		manager.handler.post(runnable);
	}

	@Override
	public void postDelayed(Runnable runnable,
			long delay) {

		manager.handler.postDelayed(runnable,
				delay);
	}
}
