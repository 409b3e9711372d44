/*
 * Handles the popup's Cancel button: reports a cancel to the core through the messenger, then
 * dismisses the owning popup.
 */
package welrenex;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ChoicePopup owner;

	final CoreMessenger messenger;

	CancelClickListener(ChoicePopup owner, CoreMessenger messenger) {
		super();
		this.owner = owner;
		this.messenger = messenger;
	}

	@Override
	public void onClick(View v) {
		messenger.sendCancel();
		owner.popup.dismiss();
	}

}
