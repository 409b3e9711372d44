/*
 * Records one row's checkbox change in the adapter's checked set and passes the position to the
 * selection callback, which in single mode sends the item and closes the popup.
 */
package welrenex;

import android.widget.CompoundButton;

class SingleChoiceListener implements CompoundButton.OnCheckedChangeListener {
	final ChoiceListAdapter adapter;

	final int position;

	SingleChoiceListener(ChoiceListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.checked.add(position);
		} else {
			adapter.checked.remove(position);
		}

		adapter.selectionCallback.call(position);

	}

}
