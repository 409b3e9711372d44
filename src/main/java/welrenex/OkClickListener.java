/*
 * Sends the multiple-mode result: each checked position becomes a true entry in a
 * SparseBooleanArray, which is sent with the adapter's item count before the popup is dismissed.
 */
package welrenex;

import android.util.SparseBooleanArray;
import android.view.View;

class OkClickListener implements View.OnClickListener {
	final ChoicePopup owner;

	final CoreMessenger messenger;

	OkClickListener(ChoicePopup owner, CoreMessenger messenger) {
		super();
		this.owner = owner;
		this.messenger = messenger;
	}

	@Override
	public void onClick(View v) {
		final SparseBooleanArray array = new SparseBooleanArray();

		for (final int chk : owner.adapter.getCheckedIds()) {
			array.append(chk, true);
		}

		messenger.sendSelection(owner.adapter.getCount(), array);

		owner.popup.dismiss();
	}

}
