/*
 * On a selection in single mode, sends the chosen row's item id through the messenger and
 * dismisses the popup. In multiple mode it does nothing, leaving the send to Ok.
 */
package welrenex;

import llc.ufwa.concurrency.Callback;

class ItemSelectCallback implements Callback {
	final ChoicePopup owner;

	final CoreMessenger messenger;

	ItemSelectCallback(ChoicePopup owner, CoreMessenger messenger) {
		super();
		this.owner = owner;
		this.messenger = messenger;
	}

	@Override
	public Object call(Object in) {
		return selectItem((Integer) in);
	}

	public Void selectItem(Integer which) {
		if (!owner.adapter.isMultiple()) {
			messenger.sendIndex((int) owner.adapter.getItemId(which));
			owner.popup.dismiss();
		}

		return null;
	}
}
