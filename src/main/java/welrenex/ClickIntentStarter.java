/*
 * Runnable that VideoClickCallback posts with a short delay. It starts the click-through intent
 * from the engine's app context, then reports adClicked to the render listener.
 */
package welrenex;

import android.content.Intent;

class ClickIntentStarter implements Runnable {

	final VideoClickCallback owner;
	final Intent intent;
	ClickIntentStarter(VideoClickCallback owner, Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public void run (){
		owner.owner.task.renderEngine.appContext.startActivity(intent);
		owner.owner.task.renderEngine.listener.adClicked();
	}

}
