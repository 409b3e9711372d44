/*
 * In multiple mode, keeps the adapter's checked set in line with one row's checkbox, reports the
 * position to the selection callback and invalidates the list so rows are rebuilt.
 */
package welrenex;

import android.widget.CompoundButton;

class MultiChoiceListener implements CompoundButton.OnCheckedChangeListener {
	final ChoiceListAdapter adapter;

	final int position;

	MultiChoiceListener(ChoiceListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ChoiceListAdapter.logger.debug("checked " + isChecked);
		if (isChecked) {
			adapter.checked.add(position);
		} else {
			adapter.checked.remove(position);
		}

		adapter.selectionCallback.call(position);
		adapter.notifyDataSetInvalidated();
	}

}
